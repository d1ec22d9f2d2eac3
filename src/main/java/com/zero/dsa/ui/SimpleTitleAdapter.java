/*
 * Supplies tab titles for a MagicIndicator CommonNavigator bound to a ViewPager, using the code
 * preview title layout and no indicator object. Each title is as wide as the screen width divided
 * by the number of titles. A tap selects that page in the pager, and selection flips the
 * TextView's selected state.
 */
package com.zero.dsa.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class SimpleTitleAdapter extends CommonNavigatorAdapter {
    private String[] titles;
    private Context context;
    private ViewPager viewPager;

    public SimpleTitleAdapter(Context context, ViewPager viewPager, String[] titles) {
        this.context = context;
        this.viewPager = viewPager;
        this.titles = titles;
    }

    /**
     * Always returns null rather than an indicator, unlike LineTitleAdapter.createIndicator.
     */
    public static IPagerIndicator createIndicator(Context context) {
        return null;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The passed context is ignored in favour of the constructor's context.
        return createTitleView(index);
    }

    private IPagerTitleView createTitleView(final int index) {
        CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(context);
        // Each tab gets the screen width divided by the title count, rounded down: 720 px over 2
        // titles gives 360 px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(context) / titles.length, FrameLayout.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(context).inflate(R.layout.include_code_preview_indicator, null);
        pagerTitleView.setContentView(view, layoutParams);
        final TextView titleView = view.findViewById(R.id.tv);
        titleView.setText(titles[index]);


        pagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages are addressed by title index, so the titles array must follow the pager's
                // page order.
                viewPager.setCurrentItem(index);
            }
        });

        pagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {
                // Only the selected flag changes; colours and other styling come from the
                // include_code_preview_indicator layout.
                titleView.setSelected(true);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                titleView.setSelected(false);
            }

            // Left empty, so swiping gives no gradual effect.
            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }
        });

        return pagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return createIndicator(context);
    }
}
