// Stand-in for Silhouette (com.freddy.silhouette): a LinearLayout; the project uses only LinearLayout members.
package com.freddy.silhouette.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Ignores Silhouette's shape and selector attributes.
 */
class SleLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
