package com.zentevel.lxm.atr1600.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The app's button type in layouts. Callers use only the plain View API (visibility and click
 * listeners), so it adds nothing to AppCompatButton.
 */
public class FButton extends AppCompatButton {

    public FButton(Context context) {
        super(context);
    }

    public FButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
