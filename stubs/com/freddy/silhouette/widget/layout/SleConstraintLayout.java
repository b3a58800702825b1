// Stand-in for Silhouette's SleConstraintLayout: the app uses it only as a plain ConstraintLayout from XML.
package com.freddy.silhouette.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class SleConstraintLayout extends ConstraintLayout {
    public SleConstraintLayout(Context context) {
        super(context);
    }

    public SleConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
