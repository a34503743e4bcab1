/*
 * A FrameLayout that can be checked. It keeps a mChecked flag and, whenever that flag changes,
 * rebuilds its drawable state so that state_checked is included. Any state-list background or
 * child that duplicates the parent state can then react to the selection. The constructor also
 * wraps a plain-color background in a StateListDrawable that shows gray while pressed.
 */
package com.zentevel.lxm.atr1600.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * 实现FrameLayout选中效果
 **/

public class CheckableFrameLayout extends FrameLayout implements Checkable{

    private boolean mChecked = false;

    /**
     * Only the two-argument constructor exists, so the view can be inflated from a layout but not
     * built with a context alone.
     */
    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable drawable = this.getBackground();

        // Only a plain ColorDrawable background gets the pressed overlay. Any other background, or
        // none at all, is left as it is.
        if (drawable instanceof ColorDrawable)
        {
            //背景为纯色
            ColorDrawable colorDrawable = (ColorDrawable) drawable;
            //获取到原始的颜色
            int color = colorDrawable.getColor();

            Drawable oldBackground = getBackground();
            StateListDrawable backgroundDrawable = new StateListDrawable();
            ColorDrawable pressed = new ColorDrawable(Color.parseColor("#BDBDBD"));
            //按下时用灰色，其余状态保留原始背景
            backgroundDrawable.addState(new int[] { android.R.attr.state_pressed },pressed);
            // An empty state set matches every state, and StateListDrawable uses the first match,
            // so this entry must come after the pressed one or it would hide it.
            backgroundDrawable.addState(new int[] {}, oldBackground);
            setBackground(backgroundDrawable);

        }

    }

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // When the value is unchanged, the drawable state is not refreshed.
        if (checked != mChecked) {
            mChecked = checked;
            // 触发重新调用onCreateDrawableState()
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asking super for extraSpace + 1 reserves the slot that mergeDrawableStates fills with
        // state_checked. Without that slot the merge has no room for the extra state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            // 加入选中状态
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
