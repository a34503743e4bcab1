package com.zentevel.lxm.atr1600.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout for a RecyclerView inside a scrolling parent. GridLayoutManager's auto-measure
 * already sizes a wrap_content RecyclerView to all of its rows.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
