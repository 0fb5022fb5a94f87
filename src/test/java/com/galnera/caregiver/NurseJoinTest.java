/*
 * Drives the caregiver enrolment screen and the caregiver's order-taking switch against the stub
 * server, checking both what the screens show and what the server's store records. Each test logs
 * a user in, then taps, types and picks photos through the real views. The store's maps are read
 * back after the clicks, so assertions see what the screens sent. pickPhotos stands in for the
 * external gallery by answering the started activity with temp files. caregiver switches the
 * session to the seeded caregiver account, whose profile already exists.
 */
package com.galnera.caregiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galnera.AppTestBase;
import com.galnera.application.MyApplication;
import com.galnera.application.ui.main.UserBean;
import com.galnera.application.ui.mine.MineFragment;
import com.galnera.application.ui.mine.nurse.join.NurseJoinActivity;
import com.galnera.hykn.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.Store;

/** Caregiver application with qualification photos, and the caregiver's work times. */
public class NurseJoinTest extends AppTestBase {

    @Test
    public void applyUploadsThePhotosAndTheStatusShowsOnReopen() throws Exception {
        Store.User u = loggedIn();
        NurseJoinActivity a = start(NurseJoinActivity.class);
        pickPhotos(a, 3);
        // Three photos are picked and the first is then deleted through its iv_del button, so the
        // upload below must carry exactly 2 images.
        click(((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.iv_del));
        type(a, R.id.et_name, "张阿姨");
        type(a, R.id.et_mobile, "13800000001");
        type(a, R.id.et_desc, "护理经验五年");
        click(a, R.id.btn_submit);
        // A successful submit both toasts and closes the screen; the stored profile is checked
        // only after that.
        assertEquals("入驻成功", toast());
        assertTrue(a.isFinishing());
        Map<String, Object> p = server.store.of(u, "nurse_profile").get(0);
        assertEquals("张阿姨", p.get("name"));
        assertEquals(2, ((List<?>) p.get("images")).size());
        // A second launch reads the saved profile back, so the submit button turns into a disabled
        // status label and the description field is refilled.
        NurseJoinActivity again = start(NurseJoinActivity.class);
        assertEquals("已入驻", text(again, R.id.btn_submit));
        assertFalse(again.findViewById(R.id.btn_submit).isEnabled());
        assertEquals("护理经验五年", text(again, R.id.et_desc));
    }

    @Test
    public void applyChecksTheFormAndShowsTheServersRefusal() throws Exception {
        Store.User u = loggedIn();
        NurseJoinActivity a = start(NurseJoinActivity.class);
        // Submitting an empty form fails on the name before any other field is checked.
        click(a, R.id.btn_submit);
        assertEquals("请输入姓名", toast());
        type(a, R.id.et_name, "张阿姨");
        type(a, R.id.et_mobile, "12345");
        type(a, R.id.et_desc, "护理经验五年");
        click(a, R.id.btn_submit);
        // The mobile is already invalid here, yet the missing-photo message comes first: the
        // checks run name, then photos, then mobile.
        assertEquals("请上传资质", toast());
        pickPhotos(a, 1);
        click(a, R.id.btn_submit);
        assertEquals("手机号不正确", toast());
        assertFalse(a.isFinishing());
        // No failed submit may leave a profile behind or close the screen.
        assertTrue(server.store.of(u, "nurse_profile").isEmpty());
    }

    @Test
    public void workTimesStopAndRestartTakingOrders() {
        // The caregiver's seeded profile is the live map the server edits, so later reads of p
        // show each toggle.
        Map<String, Object> p = server.store.of(caregiver(), "nurse_profile").get(0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        settle();
        assertEquals("接单中", text(host, R.id.tv_switch_status));
        // Tapping the switch while taking orders stops at once, with no dialog, and stores is_open
        // 0.
        click(host, R.id.iv_switch);
        assertEquals(0, p.get("is_open"));
        assertEquals("休息中", text(host, R.id.tv_switch_status));
        click(host, R.id.iv_switch);
        // Switching back on does not write is_open directly; it opens the service-time dialog as a
        // child fragment of MineFragment under this tag.
        android.view.View dialog = mine.getChildFragmentManager().findFragmentByTag("DialogNurseServiceTime").requireView();
        String[] times = {"07:30", "11:00", "14:00", "17:30"};
        int[] ids = {R.id.tv_am_start_time, R.id.tv_am_end_time, R.id.tv_pm_start_time, R.id.tv_pm_end_time};
        // The four time fields are filled in the order morning start, morning end, afternoon
        // start, afternoon end, matching the two arrays index by index.
        for (int i = 0; i < 4; i++) ((TextView) dialog.findViewById(ids[i])).setText(times[i]);
        click(dialog.findViewById(R.id.btn_submit));
        assertEquals("已开启接单", toast());
        assertEquals(1, p.get("is_open"));
        assertEquals("07:30", p.get("am_start_time_text"));
        assertEquals("接单中", text(host, R.id.tv_switch_status));
    }

    /** Taps the add cell and returns count images from the gallery, as the picker does. */
    private void pickPhotos(Activity a, int count) throws Exception {
        // The picker needs this storage permission before it will start, so it is granted on every
        // call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Resets the picker library's static lastClickTime, so each call starts from the same
        // state whatever taps came before.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        // The add cell is always the grid's last child, after any photos already picked.
        click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.fiv));
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File f = File.createTempFile("cert" + i, ".jpg");
            // The last byte is the index, so each temp file's content differs from the others.
            Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i});
            LocalMedia m = LocalMedia.generateLocalMedia(f.getPath(), "image/jpeg");
            m.setRealPath(f.getPath());
            m.setFileName(f.getName());
            picked.add(m);
        }
        // The result is sent back with the intent the screen itself started, under the extra key
        // the screen reads the picked media from.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", picked));
        settle();
    }

    /**
     * Logs in the seeded account with this mobile on both sides: the server session, the app's
     * token and user bean, and the mobile saved in MMKV, then accepts the agreement.
     */
    private Store.User caregiver() {
        Store.User u = server.store.userByMobile("13800000002");
        server.store.login(u);
        MyApplication.getInstance().setToken(u.token);
        MyApplication.getInstance().setUser(JSON.parseObject(JSON.toJSONString(u.toJson()), UserBean.class));
        MMKV.defaultMMKV().encode("mobile", u.mobile);
        agree();
        return u;
    }
}
