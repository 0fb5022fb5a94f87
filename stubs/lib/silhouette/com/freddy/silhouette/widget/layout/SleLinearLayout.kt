// Stand-in for Silhouette (com.freddy.silhouette): a LinearLayout; the project uses only LinearLayout members.
package com.freddy.silhouette.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class SleLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
