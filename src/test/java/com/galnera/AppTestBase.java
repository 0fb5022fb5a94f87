/*
 * Base class for the app's Robolectric tests. Before each test it clears static state that
 * libraries keep between tests and starts a new StubServer, whose url goes into the galnera.server
 * system property; after each test it drains the main looper and stops the server. Helpers set up
 * consent or a logged-in user, start activities, and tap and type as a user does. Each interaction
 * ends in settle or until, which pump the main looper and wait until the HTTP client has no
 * running or queued calls, so assertions see the finished result of each request.
 */
package com.galnera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnera.application.MyApplication;
import com.galnera.application.ui.main.UserBean;
import com.hjq.http.EasyConfig;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import stubs.server.Store;
import stubs.server.StubServer;

/** Starts the stand-in server for each test and points the app's ApiService at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Credentials of the user the server's store is seeded with: loggedIn looks that user up by
     * this mobile, and the login tests type this password.
     */
    protected static final String MOBILE = "13800000001";
    protected static final String PASSWORD = "123456";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // The picker library's static lastClickTime survives between tests in the same process. It
        // is set back to 0 so each test starts as if no click had happened.
        java.lang.reflect.Field picker = Class.forName("com.luck.picture.lib.utils.DoubleUtils").getDeclaredField("lastClickTime");
        picker.setAccessible(true);
        picker.setLong(null, 0L);
        // AndroidUtilCode keeps the application and the open screens of earlier tests
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // The private INSTANCE and its activity list are reached by reflection. Clearing the list
        // after init leaves it empty, whatever earlier tests registered.
        Class<?> impl = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
        java.lang.reflect.Field instance = impl.getDeclaredField("INSTANCE");
        java.lang.reflect.Field list = impl.getDeclaredField("mActivityList");
        instance.setAccessible(true);
        list.setAccessible(true);
        ((java.util.List<?>) list.get(instance.get(null))).clear();
        // Port 0 lets the server take any free port, and url() reports the port actually bound.
        server = StubServer.start(0);
        System.setProperty("galnera.server", server.url());
    }

    @After
    public void stopServer() {
        // layout work a DialogX dialog left pending must not run into the next test
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        server.stop();
    }

    /** The consent the launcher stores, then the app's start of its SDKs, as SplashActivity does. */
    protected void agree() {
        // Both keys are written before initApp, as the launcher does once consent is given.
        // Without agree(), EasyHttp stays unconfigured and until treats the client as idle.
        MMKV.defaultMMKV().encode("agree_use_the_app", true);
        MMKV.defaultMMKV().encode("is_first_open", 1);
        MyApplication.getInstance().initApp();
    }

    /** The seeded user logged in (token and user stored as a login leaves them), then agree(). */
    protected Store.User loggedIn() {
        // The user is marked logged in on the server and handed to the app: the token, the user as
        // a UserBean copied through its JSON form, and the mobile in MMKV. No login screen is
        // needed.
        Store.User u = server.store.userByMobile(MOBILE);
        server.store.login(u);
        MyApplication.getInstance().setToken(u.token);
        MyApplication.getInstance().setUser(JSON.parseObject(JSON.toJSONString(u.toJson()), UserBean.class));
        MMKV.defaultMMKV().encode("mobile", u.mobile);
        agree();
        return u;
    }

    /** The next request to path fails with a server error; the requests after it are answered again. */
    protected void failNext(String path) {
        // A one-element array lets the lambda reach the handler that route returns, which is the
        // one registered before. The first call puts that handler back and then fails, so exactly
        // one request gets the error.
        StubServer.Handler[] real = new StubServer.Handler[1];
        real[0] = server.route(path, c -> {
            server.route(path, real[0]);
            throw new StubServer.Fail("服务器繁忙");
        });
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before settle lets
        // its first requests finish.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return a;
    }

    /** Lets every HTTP call finish and runs what it posted to the main thread. */
    protected void settle() {
        // A condition that always holds makes until return as soon as the client has stayed idle
        // for several rounds.
        until(() -> true);
    }

    /** Runs the main looper and waits for the HTTP calls until condition holds (10 s at most). */
    protected void until(BooleanSupplier condition) {
        // Each round idles the main looper, then checks EasyHttp's OkHttp dispatcher. Work posted
        // by a finished call can start another call, so a single idle moment is not enough.
        long end = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            try {
                Dispatcher d = EasyConfig.getInstance().getClient().dispatcher();
                busy = d.runningCallsCount() + d.queuedCallsCount() > 0;
            } catch (RuntimeException notConfigured) {
                // EasyHttp not started yet (no consent): nothing can be in flight
            }
            // Returns only after four rounds in a row with no call in flight and the condition
            // true, which takes at least about 40 ms: quiet goes 1, 2, 3, 4, and the fourth passes
            // the test. A round with calls resets the count; a false condition alone leaves it
            // unchanged.
            if (!busy && condition.getAsBoolean() && ++quiet > 3) return;
            if (busy) quiet = 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // On timeout the looper is idled once more and the method returns without failing, so the
        // caller's assertions report the problem.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** A tap as a user makes it: later than the screen's click interval after the last one. */
    protected void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        v.performClick();
        settle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether a TextView under view (an activity's window, a DialogX dialog in it) shows text. */
    protected static boolean shows(View view, String text) {
        // Depth-first search for a visible TextView whose text contains text; only the text needs
        // to match, not the whole string.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    protected static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    /** The text of the latest toast (ToastUtils puts it in its own view). */
    protected static String toast() {
        // ShadowToast's text covers toasts made with plain text. When that is empty, the toast's
        // own view is searched for its first non-empty TextView text. The result is null when no
        // toast has been shown.
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        String plain = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (plain != null && !plain.isEmpty()) return plain;
        return t.getView() == null ? null : textIn(t.getView());
    }

    private static String textIn(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = textIn(g.getChildAt(i));
                if (t != null && !t.isEmpty()) return t;
            }
        }
        return null;
    }

    /** The resource an ImageView's picture was set from. */
    protected static int icon(View image) {
        // Works only for drawables created from a resource, whose id is read from the drawable's
        // shadow.
        return shadowOf(((android.widget.ImageView) image).getDrawable()).getCreatedFromResId();
    }

    protected static Intent next(Activity a) {
        // Each call takes the next started intent off Robolectric's queue, so a second call
        // returns the following intent or null.
        return shadowOf(a).getNextStartedActivity();
    }
}
