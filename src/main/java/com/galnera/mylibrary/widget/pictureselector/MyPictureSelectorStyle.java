/*
 * Builds a new PictureSelectorStyle on each call from three parts set up in turn: the title bar,
 * the main selection and preview screens, and the bottom bar. The parts are attached to the style
 * only at the end. The Context is used only to read PictureSelector's strings, so the texts come
 * from that library's resources.
 */
package com.galnera.mylibrary.widget.pictureselector;

import android.content.Context;
import android.graphics.Color;

import com.luck.picture.lib.R;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;

/**
 * Picker looks used by the app. {@link #WechatPictureSelectorStyle(Context)}: dark bars, numbered
 * selection, the "send" button on the title bar and a gallery strip in the preview, drawn with
 * PictureSelector's own drawables and strings.
 */
public class MyPictureSelectorStyle {
    /**
     * Shared by the title bars, the status and navigation bars and both bottom bars, so all of
     * them match.
     */
    private static final int BAR_COLOR = Color.parseColor("#393A3E");
    /**
     * Text color of the complete and preview buttons in their normal state; the select states use
     * white.
     */
    private static final int GREY_TEXT = Color.parseColor("#9B9B9D");

    public PictureSelectorStyle WechatPictureSelectorStyle(Context context) {
        PictureSelectorStyle style = new PictureSelectorStyle();

        TitleBarStyle titleBar = new TitleBarStyle();
        titleBar.setTitleBackgroundColor(BAR_COLOR);
        titleBar.setPreviewTitleBackgroundColor(BAR_COLOR);
        titleBar.setTitleTextColor(Color.WHITE);
        titleBar.setTitleLeftBackResource(R.drawable.ps_ic_normal_back);
        titleBar.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);
        titleBar.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
        // Puts the album title at the left; the next two calls drop the cancel button and the line
        // under the title bar.
        titleBar.setAlbumTitleRelativeLeft(true);
        titleBar.setHideCancelButton(true);
        titleBar.setDisplayTitleBarLine(false);

        SelectMainStyle main = new SelectMainStyle();
        main.setMainListBackgroundColor(Color.parseColor("#1A1A1A"));
        main.setPreviewBackgroundColor(Color.BLACK);
        // Numbered selection in both the grid and the preview, each with its own selector drawable
        // set just below.
        main.setSelectNumberStyle(true);
        main.setPreviewSelectNumberStyle(true);
        main.setSelectBackground(R.drawable.ps_default_num_selector);
        main.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        main.setPreviewSelectText(context.getString(R.string.ps_select));
        main.setPreviewSelectTextColor(Color.WHITE);
        // Moves the complete button to the top bar and the preview's select control to the bottom;
        // the gallery strip and its background follow.
        main.setCompleteSelectRelativeTop(true);
        main.setPreviewSelectRelativeBottom(true);
        main.setPreviewDisplaySelectGallery(true);
        main.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        // Text, color and background of the complete button come in two sets: the normal ones
        // here, then the select ones.
        main.setSelectNormalText(context.getString(R.string.ps_send));
        main.setSelectNormalTextColor(GREY_TEXT);
        main.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        main.setSelectText(context.getString(R.string.ps_send_num));
        main.setSelectTextColor(Color.WHITE);
        main.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        main.setStatusBarColor(BAR_COLOR);
        main.setNavigationBarColor(BAR_COLOR);

        BottomNavBarStyle bottomBar = new BottomNavBarStyle();
        bottomBar.setBottomNarBarBackgroundColor(BAR_COLOR);
        bottomBar.setBottomPreviewNarBarBackgroundColor(BAR_COLOR);
        bottomBar.setBottomPreviewNormalText(context.getString(R.string.ps_preview));
        bottomBar.setBottomPreviewNormalTextColor(GREY_TEXT);
        bottomBar.setBottomPreviewSelectText(context.getString(R.string.ps_preview_num));
        bottomBar.setBottomPreviewSelectTextColor(Color.WHITE);
        bottomBar.setBottomEditorTextColor(Color.WHITE);
        bottomBar.setBottomOriginalTextColor(Color.WHITE);
        // Turns off the count tips on the complete button.
        bottomBar.setCompleteCountTips(false);

        style.setTitleBarStyle(titleBar);
        style.setSelectMainStyle(main);
        style.setBottomBarStyle(bottomBar);
        return style;
    }
}
