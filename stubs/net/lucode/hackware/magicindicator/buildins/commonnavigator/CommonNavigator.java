// Stand-in for the MagicIndicator tab-strip library (not served): a small working tab strip,
// one title per page in a row with an optional line under the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.b.a.a.a_2;
import net.lucode.hackware.magicindicator.b.a.a.c_2;
import net.lucode.hackware.magicindicator.b.a.a.d;

import java.util.ArrayList;
import java.util.List;

/** Lays the adapter's title views out in a row, with its indicator (if any) drawn over them. */
public class CommonNavigator extends FrameLayout {
    private final LinearLayout titleRow;
    private final List<d> titles = new ArrayList<>();
    private c_2 indicator;
    private int selectedIndex = -1;

    public CommonNavigator(Context context) {
        super(context);
        titleRow = new LinearLayout(context);
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(a_2 adapter) {
        titleRow.removeAllViews();
        titles.clear();
        if (indicator != null) {
            removeView((View) indicator);
        }
        selectedIndex = -1;
        int count = adapter.a();
        for (int i = 0; i < count; i++) {
            d title = adapter.a(getContext(), i);
            titles.add(title);
            titleRow.addView((View) title, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.b(getContext());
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
