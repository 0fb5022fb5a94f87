/*
 * Builds a new PictureSelectorStyle on each call from three part styles (title bar, bottom bar and
 * main select style) that share one dark, one white and one grey colour. The context is needed
 * only for the white colour resource and for converting dp sizes to pixels.
 */
package com.galnera.mylibrary.widget.pictureselector;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.galnera.mylibrary.R;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DensityUtil;

/**
 * The look of the picture picker.
 */
public class MyPictureSelectorStyle {

    /**
     * A WeChat-like picker: dark bars, the album name as a rounded pill in the title, a "send"
     * button at the top right, and numbered selection marks.
     */
    public PictureSelectorStyle WechatPictureSelectorStyle(Context context) {
        // These three colours are reused across all three part styles, so changing one here
        // changes the matching parts of every bar.
        int dark = Color.parseColor("#393a3e");
        int white = ContextCompat.getColor(context, R.color.white);
        int grey = Color.parseColor("#9b9b9b");

        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setTitleBackgroundColor(dark);
        titleBarStyle.setTitleTextColor(white);
        titleBarStyle.setTitleLeftBackResource(R.mipmap.ps_ic_normal_back);
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);
        titleBarStyle.setTitleDrawableRightResource(R.mipmap.ps_ic_grey_arrow);
        titleBarStyle.setHideCancelButton(true);
        titleBarStyle.setAlbumTitleRelativeLeft(true);
        titleBarStyle.setPreviewTitleLeftBackResource(R.mipmap.ps_ic_normal_back);

        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomNarBarBackgroundColor(dark);
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(dark);
        // Each bottom bar button pairs a normal text and colour (grey) with a select text and
        // colour (white), in the same pattern as the send button below.
        bottomNavBarStyle.setBottomPreviewNormalText(R.string.ps_preview);
        bottomNavBarStyle.setBottomPreviewNormalTextColor(grey);
        bottomNavBarStyle.setBottomPreviewSelectText(R.string.ps_preview_num);
        bottomNavBarStyle.setBottomPreviewSelectTextColor(white);
        bottomNavBarStyle.setBottomEditorText(R.string.ps_editor);
        bottomNavBarStyle.setBottomEditorTextColor(white);
        bottomNavBarStyle.setBottomOriginalText(R.string.ps_default_original_image);
        bottomNavBarStyle.setBottomOriginalTextColor(white);
        bottomNavBarStyle.setCompleteCountTips(false);

        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setStatusBarColor(dark);
        selectMainStyle.setNavigationBarColor(dark);
        selectMainStyle.setMainListBackgroundColor(Color.parseColor("#1f1f1f"));
        // Numbered selection marks are used both in the grid and in the preview, each with its own
        // selector drawable.
        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setPreviewSelectNumberStyle(true);
        selectMainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        // The complete button is moved to the top and the preview select mark to the bottom, and
        // the preview also shows a gallery row of the picked items.
        selectMainStyle.setCompleteSelectRelativeTop(true);
        selectMainStyle.setPreviewSelectRelativeBottom(true);
        selectMainStyle.setPreviewDisplaySelectGallery(true);
        // The preview select mark's right margin and the gallery item size are both 52 dp,
        // converted to pixels for the current screen density.
        selectMainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(context, 52));
        selectMainStyle.setPreviewSelectText(R.string.ps_select);
        selectMainStyle.setPreviewSelectTextColor(white);
        selectMainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        selectMainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(context, 52));
        // Send button: the normal text, grey colour and normal background apply before anything is
        // picked; the select text, white colour and the other background apply once something is.
        selectMainStyle.setSelectNormalText(R.string.ps_send);
        selectMainStyle.setSelectNormalTextColor(grey);
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        selectMainStyle.setSelectText(R.string.ps_send_num);
        selectMainStyle.setSelectTextColor(white);
        selectMainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);

        // The three part styles are attached to a new style object, and nothing else is configured
        // on it.
        PictureSelectorStyle style = new PictureSelectorStyle();
        style.setTitleBarStyle(titleBarStyle);
        style.setBottomBarStyle(bottomNavBarStyle);
        style.setSelectMainStyle(selectMainStyle);
        return style;
    }
}
