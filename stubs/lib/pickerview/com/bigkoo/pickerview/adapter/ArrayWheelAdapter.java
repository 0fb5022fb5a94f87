// Stand-in for Android-PickerView (com.bigkoo.pickerview.adapter): a WheelView adapter over a list.
// It keeps the list itself, so changes to the list show after the wheel redraws.
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        // Out-of-range indexes throw here, unlike the library's adapter.
        return items.get(index);
    }
}
