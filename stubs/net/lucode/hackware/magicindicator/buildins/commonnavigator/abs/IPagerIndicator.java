// Stand-in for the MagicIndicator tab-strip library (not served): a small working tab strip,
// one title per page in a row with an optional line under the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/** An indicator: a View laid over the title row that marks the selected title. */
public interface IPagerIndicator {
    /**
     * The real interface instead takes page scroll and selection events plus title positions.
     */
    void onTitleSelected(View title, int index);
}
