/*
 * Checks HealthBaseDataActivity, which loads the user's user_health profile from the stub server
 * and lets it be edited by typing and with wheel pickers before submitting. withProfile() seeds a
 * single profile. The first test accepts each picker's default and checks both the screen and the
 * saved row. The second test checks the refusals and that nothing changed in the store.
 */
package com.galnera.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.galnera.AppTestBase;
import com.galnera.application.ui.home.health.basedata.HealthBaseDataActivity;
import com.galnera.hykn.R;

import org.junit.Test;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.Store;

/** 健康基本信息: the profile is shown, edited with the pickers and saved. */
public class HealthBaseDataTest extends AppTestBase {

    /**
     * Like a plain text search, but a view counts only if it is shown, so the 确定 button of the
     * picker now open is found rather than a hidden one.
     */
    private static View shown(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = shown(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens a picker row and confirms what its wheels show. */
    private void pick(HealthBaseDataActivity a, int row) {
        // No wheel is turned, so the defaults are taken: birthday 1990-01-01, gender 男 saved as
        // sex 1, blood type A型.
        click(a, row);
        click(shown(a.getWindow().getDecorView(), "确定"));
    }

    private Store.User withProfile() {
        Store.User u = loggedIn();
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("realname", "张兰");
        // sex 0 is shown as 女; the picked 男 is saved as 1.
        p.put("sex", "0");
        p.put("birthday", "1950-03-02");
        p.put("age", "76");
        p.put("blood_type", "B型");
        p.put("mobile", MOBILE);
        p.put("emergency_contact", "张强");
        p.put("emergency_mobile", "13900000002");
        server.store.of(u, "user_health").add(p);
        return u;
    }

    @Test
    public void theProfileShowsAndIsSavedWithThePickedBirthdayAgeGenderAndBloodType() {
        Store.User u = withProfile();
        HealthBaseDataActivity a = start(HealthBaseDataActivity.class);
        assertEquals("张兰", text(a, R.id.et_real_name));
        assertEquals("女", text(a, R.id.tv_gender));
        assertEquals("76", text(a, R.id.tv_age));
        assertEquals("张强", text(a, R.id.et_jin_ji));

        type(a, R.id.et_real_name, "张兰英");
        pick(a, R.id.ll_birthday);
        // The expected age is the current calendar year minus the default birth year 1990; month
        // and day are not considered.
        String age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990);
        assertEquals("1990-01-01", text(a, R.id.tv_birthday));
        assertEquals(age, text(a, R.id.tv_age));
        pick(a, R.id.ll_gender);
        pick(a, R.id.ll_bold);
        assertEquals("男", text(a, R.id.tv_gender));
        assertEquals("A型", text(a, R.id.tv_bold));
        click(a, R.id.btn_submit);

        Map<String, Object> saved = server.store.of(u, "user_health").get(0);
        assertEquals("张兰英", saved.get("realname"));
        assertEquals("1990-01-01", saved.get("birthday"));
        assertEquals(age, saved.get("age"));
        assertEquals("1", saved.get("sex"));
        assertEquals("A型", saved.get("blood_type"));
        assertEquals("已保存", toast());
        // A successful save shows a toast and finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void theServerRefusesAnEmptyNameAndAWrongMobile() {
        Store.User u = withProfile();
        HealthBaseDataActivity a = start(HealthBaseDataActivity.class);
        // Each refusal keeps the activity open and leaves the stored mobile unchanged.
        type(a, R.id.et_real_name, "");
        click(a, R.id.btn_submit);
        assertEquals("请输入姓名", toast());
        type(a, R.id.et_real_name, "张兰");
        type(a, R.id.et_mobile, "12345");
        click(a, R.id.btn_submit);
        assertEquals("手机号格式不正确", toast());
        assertFalse(a.isFinishing());
        assertEquals(MOBILE, server.store.of(u, "user_health").get(0).get("mobile"));
    }
}
