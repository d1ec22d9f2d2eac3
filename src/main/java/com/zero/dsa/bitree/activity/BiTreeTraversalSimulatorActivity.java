/*
 * Hosts the four traversal simulator fragments in a ViewPager with a tab indicator whose titles
 * follow the same preorder, inorder, postorder and level-order order as the fragments. When a
 * result arrives with request code 1 and data, the node array under "bitree_nodes" is rebuilt into
 * one BiTree and passed to all four fragments, so every tab shows the same tree.
 */
package com.zero.dsa.bitree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.ad.BannerAdActivity;
import com.zero.dsa.base.FragmentListAdapter;
import com.zero.dsa.bitree.model.BiTree;
import com.zero.dsa.bitree.traversal.InOrderTraversalFragment;
import com.zero.dsa.bitree.traversal.LevelOrderTraversalFragment;
import com.zero.dsa.bitree.traversal.PostOrderTraversalFragment;
import com.zero.dsa.bitree.traversal.PreOrderTraversalFragment;
import com.zero.dsa.ui.LineTitleAdapter;
import com.zero.dsa.ui.TreeNodeUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class BiTreeTraversalSimulatorActivity extends BannerAdActivity{

    private MagicIndicator indicator;
    private ViewPager viewPager;

    private PreOrderTraversalFragment preorderFragment;
    private InOrderTraversalFragment inorderFragment;
    private PostOrderTraversalFragment postorderFragment;
    private LevelOrderTraversalFragment levelorderFragment;

    /**
     * Must be filled before initViews, since LineTitleAdapter takes it there. Its order matches
     * the fragment list.
     */
    private String[] titles;

    private void initViews() {
        indicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);
        // The limit of 4 is at least the three other pages, so every fragment stays loaded while
        // any tab is shown.
        viewPager.setOffscreenPageLimit(4);
        preorderFragment = new PreOrderTraversalFragment();
        inorderFragment = new InOrderTraversalFragment();
        postorderFragment = new PostOrderTraversalFragment();
        levelorderFragment = new LevelOrderTraversalFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(preorderFragment);
        fragments.add(inorderFragment);
        fragments.add(postorderFragment);
        fragments.add(levelorderFragment);
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);


        LineTitleAdapter linePagerAdapter = new LineTitleAdapter(BiTreeTraversalSimulatorActivity.this, viewPager, titles);

        CommonNavigator commonNavigator = new CommonNavigator(BiTreeTraversalSimulatorActivity.this);
        commonNavigator.setAdapter(linePagerAdapter);
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }




    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);
        setTitleRes(R.string.bitree_traversal_simulator);

        // Title index i labels fragment i, so this order must match the order of fragments.add in
        // initViews.
        titles = new String[]{
                getResources().getString(R.string.preorder),
                getResources().getString(R.string.inorder),
                getResources().getString(R.string.postorder),
                getResources().getString(R.string.levelorder)
        };


        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bitree_traversal_simulator;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with non-null data is handled, and resultCode is not checked. The
        // extra key matches the one confirmNodes in BiTreeCreatorActivity writes.
        if (requestCode == 1 && data != null){
            String[] nodes = data.getStringArrayExtra("bitree_nodes");
            // A single tree is built and the same instance goes to every fragment.
            BiTree bitree = TreeNodeUtils.createBiTree(nodes);
            preorderFragment.setBiTree(bitree);
            inorderFragment.setBiTree(bitree);
            postorderFragment.setBiTree(bitree);
            levelorderFragment.setBiTree(bitree);
        }
    }
}
