/*
 * Holds one home menu tile. load fills all four fields in one call and returns the same object, so
 * a tile can be made with HomeItemBean().load(...).
 */
package com.galnera.application.ui.home.item

/**
 * One home menu tile: title, subtitle, icon (mipmap) and background (drawable).
 */
class HomeItemBean {
    var title: String? = null
    var content: String? = null
    var imageResource: Int = 0
    var bgResource: Int = 0

    fun load(title: String, content: String, imageResource: Int, bgResource: Int): HomeItemBean {
        this.title = title
        this.content = content
        this.imageResource = imageResource
        this.bgResource = bgResource
        return this
    }
}
