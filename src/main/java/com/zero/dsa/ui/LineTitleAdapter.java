package com.zero.dsa.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;

public class LineTitleAdapter extends net.lucode.hackware.magicindicator.b.a.a.a_2 {
    private String[] titles;
    private Context context;
    private ViewPager viewPager;

    public LineTitleAdapter(Context context, ViewPager viewPager, String[] titles) {
        this.context = context;
        this.viewPager = viewPager;
        this.titles = titles;
    }

    /**
     * Static and stateless: a new indicator is built on every call, coloured with
     * app_common_color.
     */
    public static net.lucode.hackware.magicindicator.b.a.a.c_2 createIndicator(Context context) {
        net.lucode.hackware.magicindicator.b.a.b.a_2 indicator = new net.lucode.hackware.magicindicator.b.a.b.a_2(context);
        indicator.setMode(0);
        indicator.setColors(context.getResources().getColor(R.color.app_common_color));
        return indicator;
    }

    @Override
    public int a() {
        return titles.length;
    }

    @Override
    public net.lucode.hackware.magicindicator.b.a.a.d a(Context context, final int index) {
        return createTitleView(index);
    }

    private net.lucode.hackware.magicindicator.b.a.a.d createTitleView(final int index) {
        net.lucode.hackware.magicindicator.b.a.d.a_2 pagerTitleView = new net.lucode.hackware.magicindicator.b.a.d.a_2(context);
        // Equal share of the screen width per title, e.g. 720 px over 2 titles gives 360 px each;
        // titles must be non-empty or this throws ArithmeticException.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(context) / titles.length, FrameLayout.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(context).inflate(R.layout.include_stack_and_queue_indicator, null);
        pagerTitleView.a(view, layoutParams);
        // The include_stack_and_queue_indicator layout must hold an R.id.tv TextView; a missing id
        // makes the setText below throw.
        final TextView titleView = (TextView) view.findViewById(R.id.tv);
        titleView.setText(titles[index]);

        // index is captured per view, so each title switches the pager to its own page.
        pagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(index);
            }
        });

        pagerTitleView.setOnPagerTitleChangeListener(new net.lucode.hackware.magicindicator.b.a.d.a_2.b_2() {

            // Only the selected flag toggles; the percent-based callbacks stay empty.
            @Override
            public void a(int index, int totalCount) {
                titleView.setSelected(true);
            }

            @Override
            public void b(int index, int totalCount) {
                titleView.setSelected(false);
            }

            @Override
            public void b(int index, int totalCount, float enterPercent, boolean rightToLeft) {
            }

            @Override
            public void a(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }
        });

        return pagerTitleView;
    }

    @Override
    public net.lucode.hackware.magicindicator.b.a.a.c_2 b(Context context) {
        return createIndicator(context);
    }
}
