package tmpcore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galnera.AppTestBase;
import com.galnera.application.ui.login.LoginActivity;
import com.galnera.application.ui.main.MainActivity;
import com.galnera.application.ui.splash.DialogAgreement;
import com.galnera.application.ui.splash.SplashActivity;
import com.galnera.mylibrary.widget.SmoothCheckBox;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CoreSmokeTmpTest extends AppTestBase {

    @Test
    public void splashConsentThenLogin() {
        SplashActivity s = start(SplashActivity.class);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DialogAgreement);
        assertTrue(d.isShowing());
        System.out.println("TITLE " + ((TextView) d.findViewById(com.galnera.application.R.id.tv_title)).getText());
        click(d.findViewById(com.galnera.application.R.id.btn_right));
        assertTrue(MMKV.defaultMMKV().decodeBool("agree_use_the_app", false));
        Intent i = next(s);
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(s.isFinishing());

        LoginActivity l = start(LoginActivity.class);
        type(l, com.galnera.application.R.id.et_mobile, MOBILE);
        type(l, com.galnera.application.R.id.et_password, PASSWORD);
        ((SmoothCheckBox) l.findViewById(com.galnera.application.R.id.cb)).setChecked(true, false);
        click(l, com.galnera.application.R.id.btn_submit);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("TOKEN " + com.galnera.application.MyApplication.getInstance().getToken());
        Intent m = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (m == null) m = next(l);
        assertNotNull(m);
        assertEquals(MainActivity.class.getName(), m.getComponent().getClassName());
    }

    @Test
    public void splashLoggedInOpensMain() {
        loggedIn();
        SplashActivity s = start(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), next(s).getComponent().getClassName());
        MainActivity m = start(MainActivity.class);
        assertEquals("首页", text(m, com.galnera.application.R.id.tab_btn_title));
        m.findViewById(com.galnera.application.R.id.tab2).findViewById(com.galnera.application.R.id.tab_btn_container).performClick();
        settle();
        System.out.println("PAGE " + ((androidx.viewpager.widget.ViewPager) m.findViewById(com.galnera.application.R.id.sp_main)).getCurrentItem());
    }

    @Test
    public void expiredGoesToLogin() {
        loggedIn();
        MMKV.defaultMMKV().encode("already_logout", true);
        SplashActivity s = start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), next(s).getComponent().getClassName());
        assertFalse(MMKV.defaultMMKV().decodeBool("already_logout", false));
    }
}
