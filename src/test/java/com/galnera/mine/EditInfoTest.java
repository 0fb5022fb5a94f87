/*
 * Exercises the personal info screen. The avatar is changed through the photo dialog and the
 * picker's returned result. The nickname is edited in `EditUserNameActivity`. The entry rows open
 * the account screens. Results from the picker and from the nickname editor are handed back with
 * `receiveResult`, so each test carries the intent the screen started and feeds that result to it.
 */
package com.galnera.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.galnera.AppTestBase;
import com.galnera.application.ui.home.score.MyScoreActivity;
import com.galnera.application.ui.mine.info.EditInfoActivity;
import com.galnera.application.ui.mine.info.username.EditUserNameActivity;
import com.galnera.application.ui.mine.setting.accountdelete.AccountDeleteActivity;
import com.galnera.application.ui.mine.setting.changemobile.ChangeMobileActivity;
import com.galnera.application.ui.mine.setting.changepassword.ChangePasswordActivity;
import com.galnera.hykn.R;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import stubs.server.Store;

/** 个人资料: the avatar through DialogSelectPhoto and PictureSelector, the nickname, the entries to the account screens. */
public class EditInfoTest extends AppTestBase {

    @Test
    public void avatarFromAlbumOrCameraIsUploadedAndShown() throws Exception {
        Store.User u = loggedIn();
        // With these permissions granted up front, both album and camera go straight to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditInfoActivity a = start(EditInfoActivity.class);
        // The same flow runs twice, first from the album and then from the camera, and each pass
        // must upload and show its own file.
        for (int button : new int[]{R.id.btn_album, R.id.btn_photo}) {
            click(a, R.id.cl_avatar);
            click(ShadowDialog.getLatestDialog().findViewById(button));
            // This is the picker intent the dialog just started, and it is needed to match the
            // result handed back below.
            Intent picker = next(a);
            // PictureSelector hands back the picked, cropped and compressed image in its result
            File photo = File.createTempFile("avatar", ".jpg");
            // A small file is written so that the upload has content to send.
            Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            LocalMedia media = LocalMedia.generateLocalMedia(photo.getPath(), "image/jpeg");
            media.setCompressPath(photo.getPath());
            media.setFileName(photo.getName());
            media.setWidth(100);
            media.setHeight(100);
            ArrayList<LocalMedia> picked = new ArrayList<>();
            picked.add(media);
            // The picked media list is returned under the picker's selection key, as if the picker
            // had finished.
            shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
            settle();
            // The avatar URL ends up under the stub server's `uploads/` folder and keeps the temp
            // file's name.
            assertEquals(server.url() + "uploads/", u.avatar.substring(0, u.avatar.lastIndexOf('/') + 1));
            assertTrue(u.avatar.endsWith(photo.getName()));
            // The Glide request attached to the avatar view names the new avatar URL as its model.
            assertTrue(String.valueOf(a.findViewById(R.id.riv).getTag(R.id.glide_custom_view_target_tag)).contains("[model=" + u.avatar));
        }
    }

    @Test
    public void nicknameIsEditedAndEntriesOpenTheAccountScreens() {
        Store.User u = loggedIn();
        EditInfoActivity a = start(EditInfoActivity.class);
        assertEquals(MOBILE, text(a, R.id.tv_mobile_bind));
        click(a, R.id.ll_nickname);
        Intent edit = next(a);
        EditUserNameActivity e = start(EditUserNameActivity.class, edit);
        assertEquals(u.nickname, text(e, R.id.et_content));
        type(e, R.id.et_content, "小张");
        click(e, R.id.btn_submit);
        assertEquals("小张", u.nickname);
        assertTrue(e.isFinishing());
        // The editor's result code and intent are handed back to the info screen, which shows the
        // new nickname only after this.
        shadowOf(a).receiveResult(edit, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        assertEquals("小张", text(a, R.id.tv_nickname));

        // Each pair is an entry row and the screen it must open, checked in turn against the next
        // started intent.
        Object[][] entries = {{R.id.ll_mobile_bind, ChangeMobileActivity.class}, {R.id.ll_password_change, ChangePasswordActivity.class},
                {R.id.ll_my_ji_fen, MyScoreActivity.class}, {R.id.ll_account_delete, AccountDeleteActivity.class}};
        for (Object[] entry : entries) {
            click(a, (int) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), next(a).getComponent().getClassName());
        }
    }

    @Test
    public void anEmptyOrBlankNicknameIsRefused() {
        Store.User u = loggedIn();
        EditUserNameActivity e = start(EditUserNameActivity.class);
        click(e, R.id.btn_submit);
        // Submitting an empty field shows 请输入昵称 on screen.
        assertTrue(shows(e, "请输入昵称"));
        type(e, R.id.et_content, "   ");
        click(e, R.id.btn_submit);
        // A name of only spaces gets past that check but is refused with a separate toast.
        assertEquals("昵称不能为空", toast());
        assertEquals("张阿姨", u.nickname);
        assertFalse(e.isFinishing());
    }
}
