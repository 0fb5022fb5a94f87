/*
 * Checks the user page inside `MainActivity`. The stub user is changed before the activity starts,
 * so the values read from `api/user/getInfo` are the changed ones. Then each entry row is tapped,
 * and the next started intent is compared with the expected screen and, for order lists, with its
 * `type` extra. The customer-service row is checked last because it goes through a confirm dialog
 * and a dial intent rather than an app screen.
 */
package com.galnera.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galnera.AppTestBase;
import com.galnera.application.ui.home.activities.my.MyActivitiesActivity;
import com.galnera.application.ui.home.score.MyScoreActivity;
import com.galnera.application.ui.main.MainActivity;
import com.galnera.application.ui.mine.MineFragment;
import com.galnera.application.ui.mine.aboutus.AboutUsActivity;
import com.galnera.application.ui.mine.address.MyAddressActivity;
import com.galnera.application.ui.mine.coupon.CouponActivity;
import com.galnera.application.ui.mine.info.EditInfoActivity;
import com.galnera.application.ui.mine.mycollection.MyCollectionActivity;
import com.galnera.application.ui.mine.myhouseorder.MyHouseOrderListActivity;
import com.galnera.application.ui.mine.myorder.MyOrderListActivity;
import com.galnera.application.ui.mine.myrestaurant.MyRestaurantOrderActivity;
import com.galnera.application.ui.mine.nurse.join.NurseJoinActivity;
import com.galnera.application.ui.mine.nurse.mynurseorder.MyNurseOrderActivity;
import com.galnera.application.ui.mine.setting.SettingActivity;
import com.galnera.application.ui.mine.wallet.MyWalletActivity;
import com.galnera.hykn.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store;

/** The "我的" tab of the main screen (MineFragment): the user's data from api/user/getInfo and the screens its entries open. */
public class MineTest extends AppTestBase {

    @Test
    public void showsTheUsersDataAndOpensEachEntry() {
        Store.User u = loggedIn();
        // These changes are made before `start`, so the screen's first load already returns them.
        u.nickname = "张阿姨新";
        u.extra.put("money", "321.50");
        MainActivity a = start(MainActivity.class);
        // Tapping the second tab button shows the user page, and its fragment is then found among
        // the activity's fragments.
        click(a.findViewById(R.id.tab2).findViewById(R.id.tab_btn_container));
        View mine = a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get().requireView();
        assertEquals("张阿姨新", text(mine, R.id.tv_nickname));
        assertEquals(MOBILE, text(mine, R.id.tv_mobile));
        assertEquals(String.valueOf(u.extra.get("score")), text(mine, R.id.tv_score));
        assertEquals(String.valueOf(u.extra.get("enroll_num")), text(mine, R.id.tv_enroll_num));
        assertEquals(String.valueOf(u.extra.get("coupon_num")), text(mine, R.id.tv_coupon_num));
        // The money value is shown with a yuan sign before it and its two decimals kept.
        assertEquals("￥321.50", text(mine, R.id.tv_money));

        // Each entry lists a row id and the screen it must open. A third value, where present, is
        // the expected `type` extra, which picks the order status tab.
        Object[][] entries = {
                {R.id.iv_right, SettingActivity.class}, {R.id.ll_edit_info, EditInfoActivity.class},
                {R.id.ll_ji_fen, MyScoreActivity.class}, {R.id.ll_my_ji_fen, MyScoreActivity.class},
                {R.id.ll_my_wallet, MyWalletActivity.class}, {R.id.ll_my_order, MyOrderListActivity.class, 0},
                {R.id.ll_my_order1, MyOrderListActivity.class, 1}, {R.id.ll_my_order5, MyOrderListActivity.class, 5},
                {R.id.ll_my_house_order, MyHouseOrderListActivity.class, 0}, {R.id.ll_my_house_order4, MyHouseOrderListActivity.class, 4},
                {R.id.ll_my_nurse_order, MyNurseOrderActivity.class}, {R.id.ll_my_restaurant_order, MyRestaurantOrderActivity.class},
                {R.id.ll_address, MyAddressActivity.class}, {R.id.ll_about_us, AboutUsActivity.class},
                {R.id.ll_coupon_number, CouponActivity.class}, {R.id.ll_coupon, CouponActivity.class},
                {R.id.ll_wdyy, MyActivitiesActivity.class}, {R.id.ll_wdbm, MyActivitiesActivity.class},
                {R.id.ll_my_collection, MyCollectionActivity.class}, {R.id.ll_nurse_join, NurseJoinActivity.class},
        };
        for (Object[] e : entries) {
            click(mine.findViewById((int) e[0]));
            Intent next = next(a);
            assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
            // −1 is the default when the extra is absent, so a missing `type` fails the
            // comparison.
            if (e.length > 2) assertEquals(e[2], next.getIntExtra("type", -1));
        }
        click(mine.findViewById(R.id.ll_ke_fu));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        // The dial intent is read from the application's queue of started activities.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number dialled is the stub user's `kefu_telephone` value.
        assertEquals("tel:" + u.extra.get("kefu_telephone"), dial.getData().toString());
    }

    /**
     * Reads the text of a `TextView` inside any view, which is used here for the fragment's view.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
