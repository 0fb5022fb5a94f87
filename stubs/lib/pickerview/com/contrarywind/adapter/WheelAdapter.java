// Stand-in for Android-PickerView WheelView (com.contrarywind.adapter): the items a WheelView shows.
package com.contrarywind.adapter;

/**
 * Unlike the library's interface, this one has no indexOf method.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
