/*
 * A button that switches its text between masked and plain when the user releases a touch over the
 * icon area at its right edge. init sizes every compound drawable to a square of toggleIconSize dp
 * and starts the text masked. onTouchEvent flips the visibililty flag, swaps the transformation
 * method and right icon to match, and keeps the cursor at the end of the text. The initial right
 * icon comes from the layout, so the toggle zone is active only when a right drawable was supplied
 * there.
 */
package com.zentevel.lxm.atr1600.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.utils.ScreenUtils;

public class ButtonCustomIcon extends AppCompatButton {
    private Drawable visibilityDrawable;

    /**
     * This size is in dp and is converted to pixels with dip2px each time it is used, for both the
     * bounds and the touch zone.
     */
    private int toggleIconSize = 24;
    private boolean visibililty = false;

    public ButtonCustomIcon(Context context) {
        this(context,null);
    }

    public ButtonCustomIcon(Context context, AttributeSet attrs) {
        // The default style is editTextStyle, so the button takes edit-text styling unless the
        // layout overrides it.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ButtonCustomIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // getCompoundDrawables returns left, top, right and bottom in that order.
        // setCompoundDrawables uses each drawable's own bounds, so every non-null drawable needs
        // its bounds set first or it may not show.
        for (int i=0; i<4; i++) {
            if (this.getCompoundDrawables()[i] != null) {
                this.getCompoundDrawables()[i].setBounds(0, 0, ScreenUtils.dip2px(getContext(), toggleIconSize), ScreenUtils.dip2px(getContext(), toggleIconSize));
            }
        }
        // The same drawables are applied again so that the new bounds take effect.
        this.setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1],this.getCompoundDrawables()[2], this.getCompoundDrawables()[3]);

        // by default, password is hidden
        this.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (this.getCompoundDrawables()[2] != null) {
                // The zone is the rightmost 1.5 icon widths. For example, if dip2px turns 24 dp
                // into 48 px, a release counts only when x > width - 72.
                boolean clickableArea = event.getX() > this.getWidth() - (ScreenUtils.dip2px(getContext(), toggleIconSize)) * 1.5;
                if (clickableArea) {
                    // reverse password visibility
                    visibililty = !visibililty;

                    if(visibililty) {
                        // A freshly loaded drawable has no bounds, which is why the shared
                        // setBounds call below is needed for either icon.
                        visibilityDrawable = getResources().getDrawable(
                                R.drawable.ic_visibility_black_24dp);

                        // show password
                        this.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        visibilityDrawable = getResources().getDrawable(
                                R.drawable.ic_visibility_off_black_24dp);

                        // hide password
                        this.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    // keep cursor
                    CharSequence text = this.getText();
                    // Changing the transformation method can move the selection, so it is put back
                    // at the end of the text.
                    if (text instanceof Spannable) {
                        Spannable spannableText = (Spannable) text;
                        Selection.setSelection(spannableText, text.length());
                    }

                    visibilityDrawable.setBounds(0, 0, ScreenUtils.dip2px(getContext(), toggleIconSize), ScreenUtils.dip2px(getContext(), toggleIconSize));
                    this.setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1], visibilityDrawable, this.getCompoundDrawables()[3]);
                }
            }
        }
        // Super still runs after a toggle, so the normal click listener also fires on the same
        // release.
        return super.onTouchEvent(event);
    }
}
