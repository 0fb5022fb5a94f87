package tmphl2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.crimson.library.tab.AdvancedTabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog;
import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected;
import com.kongzue.dialogx.datepicker.DatePickerDialog;
import com.kongzue.dialogx.datepicker.interfaces.OnDateSelected;
import com.rich.library.CalendarSelectView;
import com.rich.library.ConfirmSelectDateCallback;
import com.rich.library.DayTimeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import cn.mtjsoft.barcodescanning.ScanningManager;
import cn.mtjsoft.barcodescanning.config.Config;
import cn.mtjsoft.barcodescanning.interfaces.ScanResultListener;

@RunWith(RobolectricTestRunner.class)
public class HL2SmokeTmpTest {

    private AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static List<View> find(View v, String text, List<View> out) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, out);
        return out;
    }

    private void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void location() {
        LocationClient c = new LocationClient(null == null ? org.robolectric.RuntimeEnvironment.getApplication() : null);
        LocationClientOption o = new LocationClientOption(); o.setCoorType("bd09ll"); o.setIsNeedAddress(true); c.setLocOption(o);
        final BDLocation[] got = new BDLocation[1];
        c.registerLocationListener(new BDAbstractLocationListener() { public void onReceiveLocation(BDLocation l) { got[0] = l; } });
        c.start(); idle();
        assertEquals("北京市", got[0].getCity());
        assertEquals("bd09ll", got[0].getCoorType());
    }

    @Test
    public void wheel() {
        AppCompatActivity a = activity();
        WheelView w = new WheelView(a);
        FrameLayout root = new FrameLayout(a); a.setContentView(root);
        root.addView(w, new FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        w.setAdapter(new ArrayWheelAdapter<>(new ArrayList<>(Arrays.asList("a", "b", "c", "d"))));
        w.setCurrentItem(0); w.setCyclic(false);
        final int[] sel = {-1};
        w.setOnItemSelectedListener(i -> sel[0] = i);
        root.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 300, root.getMeasuredHeight());
        int h = w.getHeight();
        assertTrue(h > 0);
        long t = SystemClock.uptimeMillis();
        // tap one row below the centre
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, h / 2f + h / 5f, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, h / 2f + h / 5f, 0));
        idle();
        assertEquals(1, w.getCurrentItem());
        assertEquals(1, sel[0]);
        w.draw(new android.graphics.Canvas(Bitmap.createBitmap(300, h, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void calendar() {
        AppCompatActivity a = activity();
        CalendarSelectView v = new CalendarSelectView(a);
        a.setContentView(v);
        final String[] got = {null};
        v.setConfirmCallback(new ConfirmSelectDateCallback() {
            public void selectSingleDate(DayTimeEntity t) { got[0] = "single " + t; }
            public void selectMultDate(DayTimeEntity s, DayTimeEntity e) { got[0] = "mult " + s.day + "-" + e.day; }
        });
        Calendar start = Calendar.getInstance(); start.set(2024, 0, 10);
        Calendar end = Calendar.getInstance(); end.set(2025, 0, 10);
        v.setCalendarRange(start, end, new DayTimeEntity(2024, 0, 10, -1, -1), new DayTimeEntity(2024, 12, 1, -1, -1));
        List<View> d15 = find(v, "15", new ArrayList<>());
        d15.get(0).performClick();
        assertTrue(got[0], got[0].startsWith("single"));
        find(v, "20", new ArrayList<>()).get(0).performClick();
        assertEquals("mult 15-20", got[0]);
        assertTrue(find(v, "5", new ArrayList<>()).get(0).hasOnClickListeners() == false);
    }

    @Test
    public void datePicker() {
        activity();
        final String[] got = {null};
        DatePickerDialog.build().setTitle("").setMinTime(1900, 1, 1).setMaxTime(2024, 5, 20).setDefaultSelect(1990, 1, 1)
                .show(new OnDateSelected() { public void onSelect(String text, int y, int m, int d) { got[0] = text; } });
        idle();
        View decor = com.kongzue.dialogx.interfaces.BaseDialog.getTopActivity().getWindow().getDecorView();
        List<View> ok = find(decor, "确定", new ArrayList<>());
        assertFalse(ok.isEmpty());
        ok.get(0).performClick(); idle();
        assertEquals("1990-01-01", got[0]);
        final String[] g2 = {null};
        CustomWheelPickerDialog.build().setTitle("性别").addWheel(new String[]{"男", "女"})
                .show(new OnCustomWheelPickerSelected() { public void onSelected(CustomWheelPickerDialog p, String t, String[] ts, int[] i) { g2[0] = t + i[0]; } });
        idle();
        ok = find(decor, "确定", new ArrayList<>());
        ok.get(ok.size() - 1).performClick(); idle();
        assertEquals("男0", g2[0]);
    }

    @Test
    public void cardDatePicker() {
        AppCompatActivity a = activity();
        final long[] got = {0};
        com.loper7.date_time_picker.dialog.CardDatePickerDialog.Companion.builder(a).setTitle("t").showBackNow(false)
                .setDefaultTime(1700000000000L).setDisplayType(new ArrayList<>(Arrays.asList(3, 4)))
                .setOnChoose("确定", ms -> { got[0] = ms; return kotlin.Unit.INSTANCE; }).build().show();
        Dialog d = ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), "确定", new ArrayList<>()).get(0).performClick();
        assertEquals(1700000000000L / 60000 * 60000, got[0]);
    }

    @Test
    public void tabs() {
        AppCompatActivity a = activity();
        FrameLayout root = new FrameLayout(a);
        AdvancedTabLayout tabs = new AdvancedTabLayout(a);
        ViewPager2 vp = new ViewPager2(a);
        vp.setId(View.generateViewId());
        android.widget.LinearLayout col = new android.widget.LinearLayout(a); col.setOrientation(1);
        col.addView(tabs, new android.widget.LinearLayout.LayoutParams(-1, 100));
        col.addView(vp, new android.widget.LinearLayout.LayoutParams(-1, -1));
        a.setContentView(col);
        List<Fragment> fs = new ArrayList<>(Arrays.asList(new Fragment(), new Fragment()));
        tabs.setViewPager2(vp, a, fs, Arrays.asList("A", "B"));
        final int[] sel = {-1};
        tabs.setViewPage2ScrollListener(p -> { sel[0] = p; return kotlin.Unit.INSTANCE; }, (p, o, px) -> kotlin.Unit.INSTANCE, s -> kotlin.Unit.INSTANCE);
        tabs.setViewPager2ItemCacheSize(2);
        idle();
        find(tabs, "B", new ArrayList<>()).get(0).performClick(); idle();
        assertEquals(1, vp.getCurrentItem());
        assertEquals(1, sel[0]);
        assertEquals(2, tabs.getViewPager2ItemCacheSize());
    }

    @Test
    public void scan() throws Exception {
        AppCompatActivity a = activity();
        BitMatrix m = new QRCodeWriter().encode("collect_key=abc", BarcodeFormat.QR_CODE, 300, 300);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        File f = File.createTempFile("qrcode", ".png");
        javax.imageio.ImageIO.write(img, "png", f);
        android.graphics.Bitmap bm = android.graphics.BitmapFactory.decodeStream(a.getContentResolver().openInputStream(Uri.fromFile(f)));
        System.out.println("HL2 bitmap " + bm + " " + (bm == null ? "" : bm.getWidth() + "x" + bm.getHeight()));
        int[] px = new int[bm.getWidth() * bm.getHeight()]; bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        System.out.println("HL2 px " + px[0] + " " + px[px.length/2]);
        try { System.out.println("HL2 decode " + new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText()); } catch (Throwable e) { e.printStackTrace(System.out); }
        final String[] got = {null, null};
        ScanningManager.getInstance().openScanningActivity(a, new Config(true, 0, (view, cb) -> cb.callBackUri(Uri.fromFile(f)), new ScanResultListener() {
            public void onSuccessListener(String v) { got[0] = v; }
            public void onFailureListener(String e) { got[1] = e; }
            public void onCompleteListener(String v) { }
        }));
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && got[0] == null && got[1] == null; i++) { Thread.sleep(100); idle(); }
        assertEquals("collect_key=abc", got[0]);
    }
}
