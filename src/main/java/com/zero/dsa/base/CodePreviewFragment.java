/*
 * Panel that shows two code samples, C++ and Java, as tabs in a ViewPager with a MagicIndicator
 * title strip, plus a title and a close button. setPreview can run before or after the views
 * exist: it stores the indexes and passes them to two CodeDisplayFragment children kept for the
 * fragment's lifetime. refreshContent reloads the title and both texts when the views are created
 * and on each resume.
 */
package com.zero.dsa.base;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.ui.SimpleTitleAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class CodePreviewFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleView;

    private int titleRes;
    private int cppIndex;
    private int javaIndex;

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private String[] tabTitles;

    /**
     * Created with this fragment and kept, so setPreview can set their indexes before they are
     * attached.
     */
    private CodeDisplayFragment cppFragment = new CodeDisplayFragment();
    private CodeDisplayFragment javaFragment = new CodeDisplayFragment();

    private void initTabs() {
        magicIndicator = (MagicIndicator) findView(R.id.magic_indicator);
        viewPager = (ViewPager) findView(R.id.view_pager);
        List<Fragment> fragments = new ArrayList<>();
        cppFragment.setCodeIndex(cppIndex);
        javaFragment.setCodeIndex(javaIndex);
        fragments.add(cppFragment);
        fragments.add(javaFragment);
        // Uses the child fragment manager because these pages live inside this fragment.
        viewPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), fragments));

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new SimpleTitleAdapter(getContext(), viewPager, tabTitles));
        magicIndicator.setNavigator(commonNavigator);

        // Binds indicator and pager so that swipes and tab taps stay in step.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void refreshContent() {
        // 0 means no title resource was given, and the title is left as it is.
        if (titleRes != 0) {
            if (titleView != null) {
                titleView.setText(titleRes);
            }
        }
        cppFragment.updateCode();
        javaFragment.updateCode();
    }

    public void setPreview(int titleRes, int cppIndex, int javaIndex) {
        this.titleRes = titleRes;
        this.cppIndex = cppIndex;
        this.javaIndex = javaIndex;

        // Passed on to the children at once because they may already be showing; refreshContent
        // then reloads their text.
        cppFragment.setCodeIndex(cppIndex);
        javaFragment.setCodeIndex(javaIndex);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_code_preview;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findView(R.id.tv_code_preview_title);
        findView(R.id.iv_close).setOnClickListener(this);
        // The order matches the fragments list: tab 0 is C++ and tab 1 is Java.
        tabTitles = new String[]{"C++", "Java"};
        initTabs();
        refreshContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                close();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshContent();
    }

}
