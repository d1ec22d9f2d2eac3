/*
 * Shows the stack and queue demonstrations as two swipeable pages, with a MagicIndicator title
 * strip over the ViewPager. init sets the screen title and the two page titles. initViewPager then
 * builds the fragment adapter, gives the titles to a CommonNavigator and binds the strip to the
 * pager.
 */
package com.zero.dsa.stack.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.ad.BannerAdActivity;
import com.zero.dsa.base.FragmentListAdapter;
import com.zero.dsa.stack.fragment.QueueFragment;
import com.zero.dsa.stack.fragment.StackFragment;
import com.zero.dsa.ui.LineTitleAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class StackAndQueueActivity extends BannerAdActivity {
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private String[] titles;

    private void initViewPager() {
        indicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);
        // Stack is added before queue to match the order of the titles array, so page 0 is titled
        // stack and page 1 queue.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new StackFragment());
        fragmentList.add(new QueueFragment());
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragmentList));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new LineTitleAdapter(this, viewPager, titles));
        indicator.setNavigator(commonNavigator);
        // Links the pager's scroll and selection events to the indicator so its highlight follows
        // swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleRes(R.string.stack_and_queue);
        Resources resources = getResources();
        // Set before initViewPager, which passes this array to the title adapter.
        titles = new String[]{
                resources.getString(R.string.stack),
                resources.getString(R.string.queue)
        };
        initViewPager();
    }

    /**
     * Supplies the magic_indicator and view_pager views that initViewPager expects.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_stack_and_queue;
    }
}
