// Stand-in for Anko (org.jetbrains.anko): system services.
package org.jetbrains.anko

import android.content.Context
import android.view.inputmethod.InputMethodManager

/** The input method service. */
val Context.inputMethodManager: InputMethodManager
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
