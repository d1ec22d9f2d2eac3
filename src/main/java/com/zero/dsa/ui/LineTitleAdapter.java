/*
 * Supplies tab titles for a MagicIndicator CommonNavigator bound to a ViewPager. It produces one
 * title per string, each as wide as the screen width divided by the number of titles. Tapping a
 * title moves the pager to that page, and selection toggles the TextView's selected state so that
 * its layout's selector can style it. The indicator is a line in the app colour.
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class LineTitleAdapter extends CommonNavigatorAdapter {
    /**
     * Its length sets both the tab count and each tab's width, so it must not be empty once titles
     * are requested.
     */
    private String[] titles;
    private Context context;
    private ViewPager viewPager;

    public LineTitleAdapter(Context context, ViewPager viewPager, String[] titles) {
        this.context = context;
        this.viewPager = viewPager;
        this.titles = titles;
    }

    /**
     * Static, so the same indicator can be built without an adapter instance; MODE_MATCH_EDGE
     * makes the line as wide as the title.
     */
    public static IPagerIndicator createIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
        indicator.setColors(context.getResources().getColor(R.color.app_common_color));
        return indicator;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The context argument is ignored; the view is built with the context given to the
        // constructor.
        return createTitleView(index);
    }

    private IPagerTitleView createTitleView(final int index) {
        CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(context);
        // Integer division: 1080 px and 3 titles give 360 px each, while 1080 px and 7 titles give
        // 154 px each, leaving 2 px unused.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(context) / titles.length, FrameLayout.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(context).inflate(R.layout.include_stack_and_queue_indicator, null);
        pagerTitleView.setContentView(view, layoutParams);
        // Declared final so the anonymous listener below can capture it.
        final TextView titleView = view.findViewById(R.id.tv);
        titleView.setText(titles[index]);

        pagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index captured at creation is the page number, so titles and pages must be
                // in the same order.
                viewPager.setCurrentItem(index);
            }
        });

        pagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {
                titleView.setSelected(true);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                titleView.setSelected(false);
            }

            // onEnter and onLeave are empty, so nothing changes gradually during a swipe; only the
            // discrete select and deselect calls have an effect.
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
