package com.zentevel.lxm.atr1600.customview;

import android.view.View;

/**
 * Click listener that passes a click on to onMultiClick only when at least MIN_CLICK_DELAY_TIME
 * ms have gone by since the last click it passed on, so quick repeated taps count once.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    // 两次点击间隔不能少于1000ms
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            onMultiClick(v);
        }
    }
}
