// Small replacement for net.lucode.hackware.magicindicator (IPagerNavigator), not the library itself.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows; it is told of the pager's scrolling. */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
