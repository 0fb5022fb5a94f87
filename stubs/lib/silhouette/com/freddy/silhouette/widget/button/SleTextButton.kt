// Stand-in for Silhouette (com.freddy.silhouette): a text button; the project uses only TextView members.
package com.freddy.silhouette.widget.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class SleTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr)
