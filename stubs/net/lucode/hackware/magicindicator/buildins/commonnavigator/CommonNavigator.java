// Stand-in for the MagicIndicator tab-strip library (not served): a small working tab strip,
// one title per page in a row with an optional line under the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/** Lays the adapter's title views out in a row, with its indicator (if any) drawn over them. */
public class CommonNavigator extends FrameLayout {
    private final LinearLayout titleRow;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private IPagerIndicator indicator;
    private int selectedIndex = -1;

    public CommonNavigator(Context context) {
        super(context);
        titleRow = new LinearLayout(context);
        // Titles sit in a plain row that never scrolls, unlike the real navigator, which scrolls
        // horizontally unless adjust mode is set.
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Reads the adapter once; the real navigator also rebuilds when the adapter calls
     * notifyDataSetChanged.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        titleRow.removeAllViews();
        titles.clear();
        if (indicator != null) {
            removeView((View) indicator);
        }
        selectedIndex = -1;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            titleRow.addView((View) title, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Deselects the previous title, selects the one at position and moves the indicator under it. */
    public void onPageSelected(int position) {
        if (position < 0 || position >= titles.size() || position == selectedIndex) {
            return;
        }
        if (selectedIndex >= 0) {
            titles.get(selectedIndex).onDeselected(selectedIndex, titles.size());
        }
        selectedIndex = position;
        titles.get(position).onSelected(position, titles.size());
        if (indicator != null) {
            indicator.onTitleSelected((View) titles.get(position), position);
        }
    }
}
