// Stand-in for Longan (com.dylanc.longan): short toast.
package com.dylanc.longan

import android.content.Context
import android.widget.Toast

/** Shows [message] in a short toast and returns it. */
fun Context.toast(message: CharSequence?): Toast =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
