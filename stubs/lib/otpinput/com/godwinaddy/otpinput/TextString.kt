// Stand-in for otpinput (com.godwinaddy.otpinput): the text of a TextView or EditText as a String.
package com.godwinaddy.otpinput

import android.widget.TextView

/** The current text as a String, "" when there is none. */
fun TextView.textString(): String = text?.toString() ?: ""
