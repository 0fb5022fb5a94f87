/*
 * Renders a View into a bitmap by drawing it onto a Canvas backed by a new ARGB_8888 bitmap.
 */
package com.galnera.mylibrary.utils.imagesave

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * Captures what a view shows.
 */
class ViewShotUtil {

    /**
     * Draws [view], as laid out on screen, into a new bitmap of its size.
     */
    fun getBitmapFromView(view: View): Bitmap {
        // The view must be laid out first: createBitmap throws when the width or height is 0.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
