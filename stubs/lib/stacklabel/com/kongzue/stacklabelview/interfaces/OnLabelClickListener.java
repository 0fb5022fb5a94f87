// Stand-in for StackLabel (com.kongzue.stacklabelview): the click callback of one label.
package com.kongzue.stacklabelview.interfaces;

import android.view.View;

public interface OnLabelClickListener {
    void onClick(int index, View v, String s);
}
