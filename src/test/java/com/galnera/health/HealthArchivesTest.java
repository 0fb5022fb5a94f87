/*
 * Tests the health-archive tab of HealthActivity against the stub server. archives() opens the tab
 * and returns the fragment's view, where the data-center entry, the measurement rows and the
 * history list are used. Entering the data center first needs an archive password, set with an SMS
 * code; after that a check dialog guards DataCenterActivity. Each dialog is taken from
 * ShadowDialog.getLatestDialog right after the click that opens it. Fields are filled with put()
 * so that their text watchers run.
 */
package com.galnera.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.galnera.AppTestBase;
import com.galnera.application.ui.home.health.HealthActivity;
import com.galnera.application.ui.home.health.archives.HealthArchivesFragment;
import com.galnera.application.ui.home.health.datacenter.DataCenterActivity;
import com.galnera.hykn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubs.server.Store;

/** 健康档案: the archive password, the measurement dialogs and the history list. */
public class HealthArchivesTest extends AppTestBase {
    /**
     * Set by archives(); the first test reads the started intent from it.
     */
    private HealthActivity activity;

    private View archives() {
        activity = start(HealthActivity.class);
        // The tab is found by its label. Its fragment is looked up only after the click has added
        // it.
        click(viewWithText(activity.getWindow().getDecorView(), "健康档案"));
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HealthArchivesFragment) return f.requireView();
        }
        throw new AssertionError("no archives tab");
    }

    private static View viewWithText(View v, String text) {
        // Depth-first search in pre-order that returns the first exact text match, or null when
        // there is none.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = viewWithText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * setText fires the field's text watchers just as typing does, and the BMI result depends on
     * them.
     */
    private static void put(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    @Test
    public void setThePasswordWithAnSmsCodeThenAWrongOneIsRefusedAndTheRightOneOpensTheDataCenter() {
        Store.User u = loggedIn();
        View page = archives();
        click(page.findViewById(R.id.ll_data_center));
        Dialog set = ShadowDialog.getLatestDialog();
        // The set-password dialog shows the account's mobile. tv_code requests a code and is
        // disabled once pressed.
        assertEquals(MOBILE, ((TextView) set.findViewById(R.id.tv_mobile)).getText().toString());
        click(set.findViewById(R.id.tv_code));
        assertFalse(set.findViewById(R.id.tv_code).isEnabled());
        // Reads back the code the store issued for MOBILE under the sethpwd scene, so the server
        // accepts it.
        put(set, R.id.et_code, server.store.smsCode(MOBILE, "sethpwd"));
        put(set, R.id.et_pwd, "246810");
        put(set, R.id.et_pwd2, "246810");
        click(set.findViewById(R.id.btn_submit));
        assertFalse(set.isShowing());
        assertEquals("246810", server.store.of(u, "health_pwd").get(0).get("password"));
        // Once the password is saved, the user carries is_health_pwd 1 and a check dialog takes
        // the set dialog's place.
        assertEquals(1, u.extra.get("is_health_pwd"));

        Dialog check = ShadowDialog.getLatestDialog();
        // A wrong password shows a toast and keeps the dialog open; the right one closes it and
        // starts DataCenterActivity.
        put(check, R.id.et_pwd, "111111");
        click(check.findViewById(R.id.btn_submit));
        assertEquals("密码错误", toast());
        assertTrue(check.isShowing());
        put(check, R.id.et_pwd, "246810");
        click(check.findViewById(R.id.btn_submit));
        assertFalse(check.isShowing());
        assertEquals(DataCenterActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void theRangesAndHistoryShowAndEachMeasurementDialogAddsARecord() {
        Store.User u = loggedIn();
        View page = archives();
        // The reference ranges come from the server, and the history already shows a seeded
        // reading.
        assertEquals("18.5~23.9", ((TextView) page.findViewById(R.id.tv_bmi)).getText().toString());
        assertEquals("90~139", ((TextView) page.findViewById(R.id.tv_xy1)).getText().toString());
        assertTrue(shows(page, "128/82"));

        click(page.findViewById(R.id.ll_bmi));
        Dialog bmi = ShadowDialog.getLatestDialog();
        // Lone dots are entered first, so the result is worked out from unparsable input before
        // the real values arrive. 70 kg at 175 cm gives 70 / 1.75² = 70 / 3.0625 = 22.857, shown
        // as 22.86 in the dialog and stored as 22.9.
        put(bmi, R.id.et_weight, ".");
        put(bmi, R.id.et_height, ".");
        put(bmi, R.id.et_weight, "70");
        put(bmi, R.id.et_height, "175");
        assertEquals("22.86", ((TextView) bmi.findViewById(R.id.tv_result)).getText().toString());
        click(bmi.findViewById(R.id.btn_submit));
        assertTrue(shows(page, "22.9"));
        click(page.findViewById(R.id.ll_blood_pressure));
        Dialog bp = ShadowDialog.getLatestDialog();
        put(bp, R.id.et_ssy, "120");
        put(bp, R.id.et_szy, "80");
        click(bp.findViewById(R.id.btn_submit));
        assertTrue(shows(page, "120/80"));
        click(page.findViewById(R.id.ll_blood_sugar));
        Dialog bs = ShadowDialog.getLatestDialog();
        put(bs, R.id.et_blood_sugar1, "5.2");
        put(bs, R.id.et_blood_sugar2, "6.8");
        click(bs.findViewById(R.id.btn_submit));
        assertTrue(shows(page, "5.2/6.8"));
        List<Map<String, Object>> records = server.store.of(u, "health_record");
        // The two seeded records plus three new ones make five, newest first: blood sugar, then
        // pressure, then BMI.
        assertEquals(5, records.size());
        assertEquals("5.2/6.8", records.get(0).get("blood_sugar"));
        assertEquals("120/80", records.get(1).get("blood_pressure"));
        assertEquals("22.9", records.get(2).get("bmi"));
    }

    @Test
    public void emptyFieldsStopTheDialogsAndTheServersRefusalsAreShown() {
        Store.User u = loggedIn();
        View page = archives();
        click(page.findViewById(R.id.ll_bmi));
        Dialog bmi = ShadowDialog.getLatestDialog();
        // An empty weight, a missing diastolic value and a diastolic of 130 above a systolic of
        // 120 are each refused. None of them adds a record, so only the two seeded ones remain.
        click(bmi.findViewById(R.id.btn_submit));
        assertEquals("请输入体重", toast());
        click(page.findViewById(R.id.ll_blood_pressure));
        Dialog bp = ShadowDialog.getLatestDialog();
        put(bp, R.id.et_ssy, "120");
        click(bp.findViewById(R.id.btn_submit));
        assertEquals("请输入舒张压数据", toast());
        put(bp, R.id.et_szy, "130");
        click(bp.findViewById(R.id.btn_submit));
        assertEquals("舒张压应低于收缩压", toast());
        assertEquals(2, server.store.of(u, "health_record").size());

        click(page.findViewById(R.id.ll_data_center));
        Dialog set = ShadowDialog.getLatestDialog();
        // Without a code the dialog stops at once. A code of 0000 is refused, the dialog stays
        // open and no password is stored.
        click(set.findViewById(R.id.btn_submit));
        assertEquals("请输入验证码", toast());
        put(set, R.id.et_code, "0000");
        put(set, R.id.et_pwd, "246810");
        put(set, R.id.et_pwd2, "246810");
        click(set.findViewById(R.id.btn_submit));
        assertEquals("验证码不正确", toast());
        assertTrue(set.isShowing());
        assertTrue(server.store.of(u, "health_pwd").isEmpty());
    }
}
