/*
 * Hosts the three radix conversion simulators as swipeable pages. A ViewPager holds the binary,
 * octal and hex conversion fragments. A MagicIndicator strip above it shows one title per page.
 * init sets the screen title and loads the three page titles from resources, then initViewPager
 * looks up both views and wires the fragment adapter, the title navigator and the pager together.
 */
package com.zero.dsa.stack.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.ad.BannerAdActivity;
import com.zero.dsa.base.FragmentListAdapter;
import com.zero.dsa.stack.fragment.BinaryConversionFragment;
import com.zero.dsa.stack.fragment.HexConversionFragment;
import com.zero.dsa.stack.fragment.OctalConversionFragment;
import com.zero.dsa.ui.LineTitleAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class NumberConversionSimulatorActivity extends BannerAdActivity {
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private String[] titles;

    /**
     * Fragments are added in the same binary, octal, hex order as the titles array, so each page
     * index matches its title index.
     */
    private void initViewPager() {
        indicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);
        BinaryConversionFragment binaryConversionFragment = new BinaryConversionFragment();
        OctalConversionFragment octalConversionFragment = new OctalConversionFragment();
        HexConversionFragment hexConversionFragment = new HexConversionFragment();
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(binaryConversionFragment);
        fragmentList.add(octalConversionFragment);
        fragmentList.add(hexConversionFragment);
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragmentList));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new LineTitleAdapter(this, viewPager, titles));
        indicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the strip
        // tracks the page while the user swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitleRes(R.string.number_conversion_simulator);
        Resources resources = getResources();
        // Filled before initViewPager runs, so the title adapter never gets a null array.
        titles = new String[]{
                resources.getString(R.string.binary),
                resources.getString(R.string.octal),
                resources.getString(R.string.hex)
        };
        initViewPager();
    }

    /**
     * The layout must contain the magic_indicator and view_pager views that initViewPager looks
     * up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_number_conversion_simulator;
    }
}
