// Stand-in for the MagicIndicator tab-strip library (not served): a small working tab strip,
// one title per page in a row with an optional line under the selected one.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/** Makes the strip follow the pager: its current page now, and each page selected later. */
public class ViewPagerHelper {
    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        // Forwards only selections, not scroll offsets, so the strip jumps instead of tracking a
        // swipe.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
