// Stand-in for CityPicker (com.zaaach.citypicker): what the city picker reports.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {

    /** A city was picked; [position] is its place in the row or list it was picked from. */
    void onPick(int position, City data);

    /** The picker asks for the current location; answer with CityPicker.locateComplete. */
    void onLocate();

    /** The picker was closed without a pick. */
    void onCancel();
}
