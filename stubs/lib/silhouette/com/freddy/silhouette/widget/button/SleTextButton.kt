// Stand-in for Silhouette (com.freddy.silhouette): a text button; the project uses only TextView members.
package com.freddy.silhouette.widget.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Ignores Silhouette's shape and selector attributes.
 */
class SleTextButton(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
