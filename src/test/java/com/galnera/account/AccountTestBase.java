package com.galnera.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnera.AppTestBase;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.List;

/** What the account tests share: AndroidUtilCode's activity list without earlier tests' screens, taps on a shown text. */
abstract class AccountTestBase extends AppTestBase {

    /** ActivityUtils starts and finishes through a static list that still holds the screens of earlier tests. */
    @Before
    public void forgetEarlierScreens() throws Exception {
        Class<?> impl = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
        Field instance = impl.getDeclaredField("INSTANCE");
        Field list = impl.getDeclaredField("mActivityList");
        instance.setAccessible(true);
        list.setAccessible(true);
        ((List<?>) list.get(instance.get(null))).clear();
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
