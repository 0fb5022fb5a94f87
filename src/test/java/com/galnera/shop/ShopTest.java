package com.galnera.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnera.AppTestBase;
import com.galnera.application.ui.home.shop.ShopActivity;
import com.galnera.application.ui.home.shop.detail.ShopDetailActivity;
import com.galnera.hykn.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The shop: products, detail, collect and cart. */
public class ShopTest extends AppTestBase {

    @Test
    public void searchFilterAndOpenAProduct() {
        loggedIn();
        ShopActivity shop = start(ShopActivity.class);
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        System.out.println("items " + list.getAdapter().getItemCount() + " " + list.getChildCount());
        assertTrue(shows(shop, "有机小米"));
        type(shop, R.id.et_search_content, "燕麦");
        click(shop, R.id.tv_search);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shows(shop, "无糖燕麦片"));
        click(list.getChildAt(0));
        Intent detail = next(shop);
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
    }
}
