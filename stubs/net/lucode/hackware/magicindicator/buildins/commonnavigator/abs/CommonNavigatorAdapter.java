// Stand-in for the MagicIndicator tab-strip library (not served): a small working tab strip,
// one title per page in a row with an optional line under the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** The navigator's adapter: the title count, each title view and the indicator (may be null). */
public abstract class CommonNavigatorAdapter {
    /** The number of titles. */
    public abstract int getCount();

    /** The title view at index. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator drawn under the selected title, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
