/*
 * Tests MainActivity as a whole: switching between its two tabs, back handling, the H5 entry with
 * the user's token, the version check at start, full-screen toggling, and location across two
 * instances. The update test first uploads an APK through the server's upload API, so the version
 * record points at a file the app really downloads; the file that lands on disk is compared byte
 * for byte. The location test reaches BaseLocationActivity's private listener by reflection, to
 * hand it a location that the anonymous BDLocation subclass reports as mocked.
 */
package com.galnera.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.azhon.appupdate.config.Constant;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.dylanc.longan.ScreenKt;
import com.galnera.application.ui.h5.H5ViewActivity;
import com.galnera.application.ui.main.MainActivity;
import com.galnera.application.utils.baidu.BaseLocationActivity;
import com.galnera.hykn.R;
import com.galnera.mylibrary.widget.NoScrollViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.server.Store;

/** The main screen: its two tabs, back, the H5 entry and the version check. */
public class MainTest extends HomeBase {

    @Test
    public void tabsSwitchBackReturnsHomeAndTheBaoMingButtonOpensTheH5Page() {
        Store.User u = loggedIn();
        MainActivity main = start(MainActivity.class);
        // No dialog is shown at start: with the seeded version record, no update is offered.
        assertNull(ShadowDialog.getLatestDialog());
        NoScrollViewPager pager = main.findViewById(R.id.sp_main);
        // Clicks the container inside the second tab view, which moves the pager to page 1, the
        // tab that shows the nickname.
        click(main.findViewById(R.id.tab2).findViewById(R.id.tab_btn_container));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shows(main, u.nickname));
        // Back from the second tab returns to home; back on home only shows the exit toast instead
        // of finishing.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        main.onBackPressed();
        assertEquals("再按一次退出", toast());
        click(main, R.id.iv_bao_ming);
        Intent h5 = next(main);
        assertEquals(H5ViewActivity.class.getName(), h5.getComponent().getClassName());
        // The H5 URL carries the token followed by a status bar height, whose value is not pinned.
        assertTrue(h5.getStringExtra("mUrl").startsWith("https://h5.example/h6/#/?token=" + u.token + "&statusBarHeight="));
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        loggedIn();
        byte[] apk = "new release".getBytes();
        Map<String, Object> version = server.store.object("version");
        // Version code 25 is expected to be newer than the app's own, so the offer appears, titled
        // with 1.2.5.
        version.put("version_code", "25");
        version.put("android_update_version", "1.2.5");
        version.put("apk_url", upload("app.apk", apk));
        MainActivity main = start(MainActivity.class);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 V1.2.5", shadowOf(offer).getTitle().toString());
        click(offer.getButton(AlertDialog.BUTTON_POSITIVE));
        // The download runs off the main thread, so the test waits until the installer Intent has
        // been started.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", next(main).getType());
        // The library saves the download under its APK_PATH for this package, with the name
        // appupdate.apk.
        File saved = new File(String.format(Constant.INSTANCE.getAPK_PATH(), main.getPackageName()), "appupdate.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aVersionAnswerWithoutDataOffersNothing() {
        loggedIn();
        // The route answers with no data, so the version check must neither show a dialog nor
        // close the screen.
        server.route("api/index/getversion", c -> null);
        MainActivity main = start(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(main.isFinishing());
    }

    @Test
    public void fullScreenHidesTheBarsAndLeavingItShowsThem() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        WindowInsetsController bars = main.getWindow().getDecorView().getWindowInsetsController();
        ScreenKt.setFullScreen(main, true);
        // Full screen clears the status-bar bit in the requested visible types, and showing the
        // bars sets it again. The fragment overload acts on the same window.
        assertEquals(0, bars.getRequestedVisibleTypes() & WindowInsets.Type.statusBars());
        ScreenKt.setFullScreen(home, false);
        assertNotEquals(0, bars.getRequestedVisibleTypes() & WindowInsets.Type.statusBars());
        ScreenKt.setFullScreen(home, true);
        assertEquals(0, bars.getRequestedVisibleTypes() & WindowInsets.Type.statusBars());
    }

    @Test
    public void aMockedFixIsRejectedAndASecondMainScreenStillGetsItsFix() throws Exception {
        loggedIn();
        // Location permission is granted up front, so both instances ask for a location without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals("北京市", first.get().getCityname());
        first.pause();
        // The second instance resumes before the first is stopped, as in a real switch between
        // screens, and still receives its own location.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        first.stop();
        settle();
        assertEquals("北京市", second.get().getCityname());

        // The listener is private in BaseLocationActivity, so reflection is needed to deliver a
        // location by hand.
        Field f = BaseLocationActivity.class.getDeclaredField("mListener");
        f.setAccessible(true);
        BDLocation mocked = new BDLocation() {
            @Override
            public int getMockGnssStrategy() {
                // The mocked location answers getMockGnssStrategy with 1 and gives an empty
                // BDLocation as its real location.
                return 1;
            }

            @Override
            public BDLocation getReallLocation() {
                return new BDLocation();
            }
        };
        ((BDAbstractLocationListener) f.get(second.get())).onReceiveLocation(mocked);
        // The latitude still matches the earlier result, so the mocked location did not replace
        // it.
        assertEquals("39.915", second.get().getLatitude());
    }

    /** Puts a file on the server as the app's upload does; answers its URL. */
    private String upload(String name, byte[] bytes) throws Exception {
        // The token of the user with MOBILE is sent as a form field, so that user must already
        // exist; every caller runs loggedIn() first.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", server.store.userByMobile(MOBILE).token)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).build();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "api/common/upload").post(body).build()).execute()) {
            // The server's JSON answer holds the file's URL at data.fullurl, and that URL is what
            // the version record points to.
            return JSON.parseObject(r.body().string()).getJSONObject("data").getString("fullurl");
        }
    }
}
