// Stand-in for CityPicker (com.zaaach.citypicker): a full-screen city picker with the located city,
// the hot cities and the city list of CityData.
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {

    /** The locateComplete state of a successful location. */
    private static final int LOCATE_SUCCESS = 132;
    private static final int HOT_CITIES_PER_ROW = 4;

    private final Fragment fragment;
    private boolean enableAnimation;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener onPickListener;
    private Dialog dialog;
    private TextView locatedView;
    private LocatedCity locatedCity;

    private CityPicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static CityPicker from(Fragment fragment) {
        return new CityPicker(fragment);
    }

    /** Whether the picker slides in and out. */
    public CityPicker enableAnimation(boolean enable) {
        enableAnimation = enable;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> hotCities) {
        this.hotCities = hotCities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;
        return this;
    }

    /** Shows the picker and asks the listener for the current location. */
    public void show() {
        Context context = fragment.requireContext();
        dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = dp(context, 12);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        TextView title = text(context, "选择城市", 18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView cancel = text(context, "取消", 15);
        cancel.setOnClickListener(v -> dialog.cancel());
        bar.addView(cancel);
        root.addView(bar);

        root.addView(label(context, "当前定位"));
        locatedView = text(context, "", 15);
        locatedView.setPadding(padding, padding, padding, padding);
        locatedView.setOnClickListener(v -> {
            if (locatedCity != null) {
                pick(0, locatedCity);
            } else {
                locate();
            }
        });
        root.addView(locatedView);

        root.addView(label(context, "热门城市"));
        LinearLayout row = null;
        for (int i = 0; i < hotCities.size(); i++) {
            if (i % HOT_CITIES_PER_ROW == 0) {
                row = new LinearLayout(context);
                row.setPadding(padding, padding / 2, padding, padding / 2);
                root.addView(row);
            }
            final int position = i;
            final HotCity city = hotCities.get(i);
            TextView hot = text(context, city.getName(), 14);
            hot.setGravity(Gravity.CENTER);
            hot.setBackgroundColor(Color.parseColor("#F5F5F5"));
            hot.setPadding(0, padding / 2, 0, padding / 2);
            hot.setOnClickListener(v -> pick(position, city));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(padding / 3, 0, padding / 3, 0);
            row.addView(hot, params);
        }
        for (int rest = hotCities.size() % HOT_CITIES_PER_ROW; rest > 0 && rest < HOT_CITIES_PER_ROW; rest++) {
            row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
        }

        root.addView(label(context, "全部城市"));
        final List<City> cities = CityData.all();
        List<String> names = new ArrayList<>();
        for (City city : cities) {
            names.add(city.getName() + "（" + city.getProvince() + "）");
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> pick(position, cities.get(position)));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        dialog.setContentView(root);
        dialog.setOnCancelListener(d -> {
            if (onPickListener != null) onPickListener.onCancel();
        });
        if (enableAnimation && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        dialog.show();
        locate();
    }

    /** The answer to onLocate: [state] 132 means [city] is where the device is; any other state is a failure. */
    public void locateComplete(LocatedCity city, int state) {
        if (state == LOCATE_SUCCESS) {
            locatedCity = city;
            if (locatedView != null) locatedView.setText(city.getName());
        } else {
            locatedCity = null;
            if (locatedView != null) locatedView.setText("定位失败，点击重试");
        }
    }

    private void locate() {
        locatedCity = null;
        locatedView.setText("正在定位…");
        if (onPickListener != null) onPickListener.onLocate();
    }

    private void pick(int position, City city) {
        dialog.dismiss();
        if (onPickListener != null) onPickListener.onPick(position, city);
    }

    private static TextView label(Context context, String text) {
        TextView label = text(context, text, 13);
        int padding = dp(context, 12);
        label.setPadding(padding, padding / 2, padding, padding / 2);
        label.setTextColor(Color.parseColor("#999999"));
        label.setBackgroundColor(Color.parseColor("#F0F0F0"));
        return label;
    }

    private static TextView text(Context context, String text, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(Color.parseColor("#333333"));
        return view;
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
