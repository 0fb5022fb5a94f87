/*
 * Exercises the service catalogue screens against the stub server. AllServiceActivity has a
 * category list on the left, services on the right and a keyword search. ServiceDetailActivity has
 * time-slot and quantity dialogs that lead to OrderConfirm2Activity. The caregiver list and detail
 * show the point stored under branch_id. Activities start with the intent extras they read, and
 * items are reached through row() after a forced layout. When a click starts another activity,
 * next() returns its intent, whose extras are checked or, for the caregiver, reused to start it.
 */
package com.galnera.eldercare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnera.AppTestBase;
import com.galnera.application.ui.home.oldage.allservice.AllServiceActivity;
import com.galnera.application.ui.home.oldage.nursing.NursingListActivity;
import com.galnera.application.ui.home.oldage.nursing.detail.NursingDetailActivity;
import com.galnera.application.ui.home.oldage.servicedetail.ServiceDetailActivity;
import com.galnera.application.ui.home.oldage.servicedetail.order.OrderConfirm2Activity;
import com.galnera.hykn.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** All services by category and keyword, a service's detail with its time and quantity dialogs, the caregivers. */
public class ServicesTest extends AppTestBase {

    @Test
    public void categoriesAndKeywordNarrowTheServices() {
        loggedIn();
        AllServiceActivity a = start(AllServiceActivity.class, new Intent(application(), AllServiceActivity.class)
                .putExtra("id", "2").putExtra("title", "康复护理"));
        // The id extra 2 selects that category on start. The left list has all-services first
        // among five entries, and the right list shows the category's two services.
        assertTrue(shows(row(a, R.id.recyclerViewLeft, 0), "全部服务"));
        assertEquals(5, count(a, R.id.recyclerViewLeft));
        assertEquals(2, count(a, R.id.recyclerViewRight));
        assertTrue(shows(row(a, R.id.recyclerViewRight, 0), "康复训练"));

        // Left row 3 puts its name in the title bar and shows the marker view v on that row.
        click(row(a, R.id.recyclerViewLeft, 3));
        assertEquals("医疗陪护", text(a, R.id.tv_topbar_title));
        assertTrue(shows(row(a, R.id.recyclerViewRight, 1), "住院陪护"));
        assertTrue(row(a, R.id.recyclerViewLeft, 3).findViewById(R.id.v).getVisibility() == View.VISIBLE);

        // Back on all services, the keyword 陪 matches three services across all categories; the
        // first opens the detail with id 1.
        click(row(a, R.id.recyclerViewLeft, 0));
        type(a, R.id.et_search_content, "陪");
        click(a, R.id.tv_search);
        assertEquals(3, count(a, R.id.recyclerViewRight));
        click(row(a, R.id.recyclerViewRight, 0));
        assertEquals("1", next(a).getStringExtra("id"));
    }

    @Test
    public void aServiceShowsItsFreeSlotsAndBooksTheChosenQuantity() {
        loggedIn();
        ServiceDetailActivity a = start(ServiceDetailActivity.class, new Intent(application(), ServiceDetailActivity.class).putExtra("id", "3"));
        assertEquals("康复训练", text(a, R.id.tv_title));
        assertEquals("￥120.00", text(a, R.id.tv_price));
        assertEquals("元/小时", text(a, R.id.tv_unit));

        click(a, R.id.tv_select_date);
        View times = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The time dialog lists seven days on the left. Index 1 is the day after today, and its
        // first slot is 08:00-09:00.
        assertEquals(7, count(times, R.id.recyclerViewLeft));
        click(row(times, R.id.recyclerViewLeft, 1));
        click(row(times, R.id.recyclerViewRight, 0));
        // The expected day is now plus 86,400,000 ms (one day) formatted as MM-dd, so the field
        // must begin with that day and end with the slot.
        String day = new java.text.SimpleDateFormat("MM-dd", java.util.Locale.ROOT).format(new java.util.Date(System.currentTimeMillis() + 86_400_000L));
        assertTrue(text(a, R.id.tv_select_date).startsWith(day) && text(a, R.id.tv_select_date).endsWith("08:00-09:00"));

        click(a, R.id.btn_submit);
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The quantity starts at 1 and each tv_add adds one, so two taps send hour 3 along with
        // service id 3.
        click(confirm.findViewById(R.id.tv_add));
        click(confirm.findViewById(R.id.tv_add));
        click(confirm.findViewById(R.id.btn_submit));
        Intent order = next(a);
        assertEquals(OrderConfirm2Activity.class.getName(), order.getComponent().getClassName());
        assertEquals("3", order.getStringExtra("id"));
        assertEquals("3", order.getStringExtra("hour"));
    }

    @Test
    public void caregiversOfTheStoredPointAndOneCaregivesDetail() {
        loggedIn();
        MMKV.defaultMMKV().encode("branch_id", "1");
        NursingListActivity list = start(NursingListActivity.class);
        // Point 1 has four caregivers. Row 2 carries id 3, and its intent is reused to start the
        // detail, which shows that caregiver's name, level and description.
        assertEquals(4, count(list, R.id.recyclerView));
        click(row(list, R.id.recyclerView, 2));
        Intent detail = next(list);
        assertEquals("3", detail.getStringExtra("id"));
        NursingDetailActivity d = start(NursingDetailActivity.class, detail);
        assertEquals("赵建国", text(d, R.id.tv_title));
        assertEquals("康复师", text(d, R.id.tv_level));
        assertEquals("康复治疗专业毕业，擅长术后康复训练。", text(d, R.id.tv_desc));
    }

    private static android.app.Application application() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /**
     * count() reads only the adapter's item count, which needs no layout, unlike row().
     */
    private static int count(Activity a, int list) {
        return count(a.getWindow().getDecorView(), list);
    }

    private static int count(View root, int list) {
        return ((RecyclerView) root.findViewById(list)).getAdapter().getItemCount();
    }

    private static View row(Activity a, int list, int position) {
        return row(a.getWindow().getDecorView(), list, position);
    }

    /** The item view at position of the list, laid out as on a 1080 px wide screen. */
    private static View row(View root, int list, int position) {
        RecyclerView rv = root.findViewById(list);
        // Forced layout at a 1080 px width with unbounded height, so every requested holder is
        // bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
