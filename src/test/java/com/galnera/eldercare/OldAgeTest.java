/*
 * Checks the elder-care home against the stub server, both in OldAgeActivity and in the
 * OldAgeFragment tab of JianKangActivity. The chosen service point is kept in MMKV under branch_id
 * and branch_name. With no stored point the screen opens a picker dialog. Choosing a row stores
 * that point's id and loads its service types, caregivers, hot services and banner. later() must
 * follow each pick or refresh before the lists are read. row() forces a layout before reading an
 * item, and next() shows which activity a click started.
 */
package com.galnera.eldercare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnera.AppTestBase;
import com.galnera.application.ui.home.oldage.OldAgeActivity;
import com.galnera.application.ui.home.oldage.allservice.AllServiceActivity;
import com.galnera.application.ui.home.oldage.nursing.NursingListActivity;
import com.galnera.application.ui.home.oldage.nursing.detail.NursingDetailActivity;
import com.galnera.application.ui.home.oldage.servicedetail.ServiceDetailActivity;
import com.galnera.application.ui.home2.jiankang.JianKangActivity;
import com.galnera.application.ui.home2.jiankang.OldAgeFragment;
import com.galnera.hykn.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The elder-care home (activity and the 健康研究会 tab): service point picker, types, caregivers, hot services, banner. */
public class OldAgeTest extends AppTestBase {

    @Test
    public void firstVisitPicksTheNearestPointAndShowsItsHome() {
        loggedIn();
        // The stored position decides which point is nearest, so picker row 0 is the point that
        // ends up stored as id 2.
        MMKV.defaultMMKV().encode("latitude", "40.0");
        MMKV.defaultMMKV().encode("longitude", "116.47");
        OldAgeActivity a = start(OldAgeActivity.class);
        // The picker opens on start because nothing is stored under branch_id yet.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(row(picker, R.id.recyclerView, 0), "康乐苑居家养老服务中心"));
        click(row(picker, R.id.recyclerView, 0));
        later();
        assertEquals("2", MMKV.defaultMMKV().decodeString("branch_id"));
        assertEquals("康乐苑居家养老服务中心", text(a, R.id.tv_right));
        // Service-type row 4 is the all-services entry, which opens AllServiceActivity with id
        // "0". Caregiver row 0 opens with id "5".
        assertTrue(shows(row(a, R.id.recyclerViewServiceType, 4), "全部服务"));
        assertTrue(shows(row(a, R.id.recyclerView, 0), "周美华"));
        assertTrue(shows(row(a, R.id.recyclerViewHot, 0), "居家陪护"));
        // getRealCount counts the banner's own items; this point has one.
        assertEquals(1, ((Banner<?, ?>) a.findViewById(R.id.banner)).getRealCount());

        click(row(a, R.id.recyclerViewServiceType, 4));
        Intent all = next(a);
        assertEquals(AllServiceActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("0", all.getStringExtra("id"));
        click(row(a, R.id.recyclerView, 0));
        assertEquals("5", next(a).getStringExtra("id"));
        click(row(a, R.id.recyclerViewHot, 0));
        assertEquals(ServiceDetailActivity.class.getName(), next(a).getComponent().getClassName());
        click(a, R.id.tv_more);
        assertEquals(NursingListActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void theHealthTabLoadsTheStoredPointAndChangesIt() {
        loggedIn();
        MMKV.defaultMMKV().encode("branch_id", "1");
        MMKV.defaultMMKV().encode("branch_name", "阳光社区养老服务站");
        JianKangActivity a = start(JianKangActivity.class);
        // Tab 4 holds OldAgeFragment. Stored point 1 is loaded without the picker, and its
        // caregiver list is shown.
        click(tab(a, 4));
        later();
        View page = fragment(a, OldAgeFragment.class).requireView();
        assertTrue(shows(row(page, R.id.recyclerView, 0), "王秀兰"));
        // rl_topbar reopens the picker. Row 2 stores id 3, and the caregiver list reloads for that
        // point.
        click(page.findViewById(R.id.rl_topbar));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(row(picker, R.id.recyclerView, 2));
        later();
        assertEquals("3", MMKV.defaultMMKV().decodeString("branch_id"));
        assertTrue(shows(row(page, R.id.recyclerView, 0), "郑小红"));
        click(row(page, R.id.recyclerView, 0));
        assertEquals(NursingDetailActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void closingThePickerKeepsNoPointAndAnUnknownPointIsRefused() {
        loggedIn();
        OldAgeActivity a = start(OldAgeActivity.class);
        // iv_close dismisses the picker without a choice, so tv_right stays empty and branch_id
        // stays unset; decodeString's second argument supplies an empty default.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(a, R.id.tv_right));
        assertEquals("", MMKV.defaultMMKV().decodeString("branch_id", ""));

        // An id that the stub has no point for makes the start-up load end in a toast.
        MMKV.defaultMMKV().encode("branch_id", "99");
        start(OldAgeActivity.class);
        assertEquals("服务网点不存在", toast());
    }

    @Test
    public void aFailedRefreshEndsTheSpinner() {
        loggedIn();
        MMKV.defaultMMKV().encode("branch_id", "1");
        OldAgeActivity a = start(OldAgeActivity.class);
        SmartRefreshLayout srl = a.findViewById(R.id.srl);
        // Only the next index request fails. The first later() lets autoRefresh start that failing
        // request, and the second gives the finishing animation time. The layout then returns to
        // RefreshState.None instead of staying in refresh.
        failNext("api/nurse_serve/index");
        srl.autoRefresh();
        later();
        later();
        assertEquals(RefreshState.None, srl.getState());
    }

    /** Lets the refresh animations run, then the requests they start. */
    private void later() {
        // Two seconds of main-looper time covers the animation delays, and settle() runs
        // afterwards within the same call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }

    /** The title of the tab at index in the activity's tab bar. */
    private static View tab(Activity a, int index) {
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(index);
    }

    /**
     * Returns the first fragment of that type held by the activity's own fragment manager, so
     * fragments nested inside other fragments are not found.
     */
    private static <F extends Fragment> F fragment(androidx.fragment.app.FragmentActivity a, Class<F> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View row(Activity a, int list, int position) {
        return row(a.getWindow().getDecorView(), list, position);
    }

    /** The item view at position of the list, laid out as on a 1080 px wide screen. */
    private static View row(View root, int list, int position) {
        RecyclerView rv = root.findViewById(list);
        // Same forced layout as in the other tests: fixed width, unbounded height, so every
        // requested holder is bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
