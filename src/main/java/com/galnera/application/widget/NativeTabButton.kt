/*
 * Builds a bottom tab from base_layout_native_tab_button and switches its look between two states.
 * setUnselectedImage both stores and shows the plain icon, while setSelectedImage only stores the
 * active one. setSelectedButton swaps the icon and the title color. A tap on the container calls
 * MainActivity.setFragmentShow with this tab's index.
 */
package com.galnera.application.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galnera.application.R
import com.galnera.application.ui.main.MainActivity

/**
 * One bottom tab of MainActivity: an icon over a title. A tap shows the page of its index;
 * MainActivity then marks the selected tab through setSelectedButton.
 */
class NativeTabButton(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val ivIcon: ImageView
    private val tvTitle: TextView
    /**
     * index defaults to 0, so a tab whose index was never set shows the first page when tapped.
     */
    private var index = 0
    private var selectedImage: Drawable? = null
    private var unselectedImage: Drawable? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.base_layout_native_tab_button, this, true)
        ivIcon = findViewById(R.id.tab_btn_default)
        tvTitle = findViewById(R.id.tab_btn_title)
        // Outside a MainActivity context the cast gives null and the tap does nothing.
        findViewById<View>(R.id.tab_btn_container).setOnClickListener {
            (context as? MainActivity)?.setFragmentShow(index)
        }
    }

    fun setTitle(title: String) {
        tvTitle.text = title
    }

    fun setIndex(index: Int) {
        this.index = index
    }

    fun setSelectedImage(drawable: Drawable?) {
        selectedImage = drawable
    }

    fun setUnselectedImage(drawable: Drawable?) {
        unselectedImage = drawable
        ivIcon.setImageDrawable(drawable)
    }

    fun setSelectedButton(selected: Boolean) {
        // A null drawable clears the icon. For example, a tab selected before setSelectedImage was
        // called shows no icon.
        ivIcon.setImageDrawable(if (selected) selectedImage else unselectedImage)
        tvTitle.setTextColor(
            ContextCompat.getColor(
                context,
                if (selected) com.galnera.mylibrary.R.color.colorPrimary else com.galnera.mylibrary.R.color.color_text9
            )
        )
    }
}
