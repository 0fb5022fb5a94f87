// Stand-in for Anko (org.jetbrains.anko): colour-resource setters on views.
package org.jetbrains.anko

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

/** Sets the text colour from a colour resource. */
fun TextView.setTextColorResource(colorRes: Int) = setTextColor(ContextCompat.getColor(context, colorRes))

/** Write-only: sets the text colour from a colour resource. */
var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("textColorResource has no getter")
    @JvmName("assignTextColorResource")
    set(colorRes) = setTextColorResource(colorRes)

/** Sets the background colour from a colour resource. */
fun View.setBackgroundColorResource(colorRes: Int) = setBackgroundColor(ContextCompat.getColor(context, colorRes))

/** Write-only: sets the background colour from a colour resource. */
var View.backgroundColorResource: Int
    get() = throw UnsupportedOperationException("backgroundColorResource has no getter")
    @JvmName("assignBackgroundColorResource")
    set(colorRes) = setBackgroundColorResource(colorRes)
