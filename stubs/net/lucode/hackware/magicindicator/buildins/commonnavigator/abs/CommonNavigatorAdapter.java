// Small replacement for net.lucode.hackware.magicindicator (CommonNavigatorAdapter), not the library itself.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Gives a CommonNavigator its titles and (or null) its indicator. */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
