/*
 * Shows a popup below an anchor view; on API 24 and later it first sets the popup height to the
 * space between the anchor's visible bottom edge and the bottom of the display.
 */
package com.galnera.application.ui.index4.gift.gift_right;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {

        /**
         * Acts on the popupWindow argument, not on this instance.
         */
        public void showAsDropDown(PopupWindow popupWindow, View anchor, int xOffset, int yOffset){
            if (Build.VERSION.SDK_INT >= 24) {
                Rect visibleFrame = new Rect();
                anchor .getGlobalVisibleRect(visibleFrame);
                // For example, a 1920-pixel display with the anchor's visible bottom at 600 gives
                // a height of 1320.
                int  height = anchor .getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                popupWindow.setHeight(height);
                popupWindow.showAsDropDown(anchor , xOffset, yOffset);
            } else {
                popupWindow.showAsDropDown(anchor , xOffset, yOffset);
            }
        }

}
