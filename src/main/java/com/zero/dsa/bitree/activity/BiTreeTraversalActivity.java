/*
 * Demonstrates the four traversals of one fixed binary tree, each in its own BiTreeView with a
 * text line and play and code buttons. A play icon starts the animated traversal in its view.
 * After each step the view calls animEnd, which posts a message to stepHandler to advance that
 * view and shows a growing prefix of the traversal sequence. The four sequences are computed once
 * from the shared BiTree when the screen opens. Code icons open a preview of the traversal in C
 * and Java, and one button opens the traversal simulator.
 */
package com.zero.dsa.bitree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.ad.BannerAdActivity;
import com.zero.dsa.bitree.model.BiTree;
import com.zero.dsa.bitree.widget.BiTreeView;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.list.widget.AnimEndListener;

public class BiTreeTraversalActivity extends BannerAdActivity implements View.OnClickListener, AnimEndListener{

    private BiTreeView preorderView;
    private BiTreeView inorderView;
    private BiTreeView postorderView;
    private BiTreeView levelorderView;

    private TextView preorderText;
    private TextView inorderText;
    private TextView postorderText;
    private TextView levelorderText;

    private ImageView preorderIcon;
    private ImageView inorderIcon;
    private ImageView postorderIcon;
    private ImageView levelorderIcon;

    private String preorderSeq;
    private String inorderSeq;
    private String postorderSeq;
    private String levelorderSeq;

    /**
     * One BiTree instance is shared by all four views. animEnd relies on this when it takes the
     * node count from preorderView for every view.
     */
    private void initBiTree() {
        BiTree bitree = new BiTree();
        // The preorder string holds nine letters and ten '#' marks, the n+1 empty links that a
        // preorder listing of nine nodes contains.
        bitree.createByPreOrder("ABD#G##E##C#FH##I##");
        preorderView.setBiTree(bitree);
        inorderView.setBiTree(bitree);
        postorderView.setBiTree(bitree);
        levelorderView.setBiTree(bitree);
        // These sequences are cached for animEnd, which shows their prefixes. Each must have at
        // least getNodeCount characters for substring to succeed.
        preorderSeq = bitree.getPreOrder();
        inorderSeq = bitree.getInOrder();
        postorderSeq = bitree.getPostOrder();
        levelorderSeq = bitree.getLevelOrder();
    }


    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);
        setTitleRes(R.string.bitree_traversal);

        preorderView = findViewById(R.id.bitree_preorder);
        inorderView = findViewById(R.id.bitree_inorder);
        postorderView = findViewById(R.id.bitree_postorder);
        levelorderView = findViewById(R.id.bitree_levelorder);

        findViewById(R.id.tv_goto_simulator).setOnClickListener(this);

        // The activity listens to all four views, and animEnd tells them apart by view id.
        preorderView.setAnimEndListener(this);
        inorderView.setAnimEndListener(this);
        postorderView.setAnimEndListener(this);
        levelorderView.setAnimEndListener(this);

        preorderText = findViewById(R.id.tv_preorder);
        inorderText = findViewById(R.id.tv_inorder);
        postorderText = findViewById(R.id.tv_postorder);
        levelorderText = findViewById(R.id.tv_levelorder);

        preorderIcon = findViewById(R.id.iv_preorder);
        inorderIcon = findViewById(R.id.iv_inorder);
        postorderIcon = findViewById(R.id.iv_postorder);
        levelorderIcon = findViewById(R.id.iv_levelorder);

        preorderIcon.setOnClickListener(this);
        inorderIcon.setOnClickListener(this);
        postorderIcon.setOnClickListener(this);
        levelorderIcon.setOnClickListener(this);

        findViewById(R.id.iv_code_preorder).setOnClickListener(this);
        findViewById(R.id.iv_code_inorder).setOnClickListener(this);
        findViewById(R.id.iv_code_postorder).setOnClickListener(this);
        findViewById(R.id.iv_code_levelorder).setOnClickListener(this);

        // Runs last, after every view has been found, because initBiTree uses all four tree views.
        initBiTree();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bitree_traversal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_goto_simulator:
                Intent intent = new Intent(this, BiTreeTraversalSimulatorActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_preorder:
                Analytics.getInstance().onEvent(this, "bitree_preorder_traversal_eg_play");
                // Only starts the animation. The following steps are driven by animEnd and
                // stepHandler.
                preorderView.startPreOrderTraversal();
                break;
            case R.id.iv_inorder:
                Analytics.getInstance().onEvent(this, "bitree_inorder_traversal_eg_play");
                inorderView.startInOrderTraversal();
                break;
            case R.id.iv_postorder:
                Analytics.getInstance().onEvent(this, "bitree_postorder_traversal_eg_play");
                postorderView.startPostOrderTraversal();
                break;
            case R.id.iv_levelorder:
                Analytics.getInstance().onEvent(this, "bitree_levelorder_traversal_eg_play");
                levelorderView.startLevelOrderTraversal();
                break;
            case R.id.iv_code_preorder:
                Analytics.getInstance().onEvent(this, "bitree_preorder_traversal_code");
                // Passes the traversal's title together with its C and Java source resources.
                showCodePreview(R.string.preorder, R.raw.bitree_preorder_traversal_c, R.raw.bitree_preorder_traversal_java);
                break;
            case R.id.iv_code_inorder:
                Analytics.getInstance().onEvent(this, "bitree_inorder_traversal_code");
                showCodePreview(R.string.inorder, R.raw.bitree_inorder_traversal_c, R.raw.bitree_inorder_traversal_java);
                break;
            case R.id.iv_code_postorder:
                Analytics.getInstance().onEvent(this, "bitree_postorder_traversal_code");
                showCodePreview(R.string.postorder, R.raw.bitree_postorder_traversal_c, R.raw.bitree_postorder_traversal_java);
                break;
            case R.id.iv_code_levelorder:
                Analytics.getInstance().onEvent(this, "bitree_levelorder_traversal_code");
                showCodePreview(R.string.levelorder, R.raw.bitree_levelorder_traversal_c, R.raw.bitree_levelorder_traversal_java);
                break;
             default:
                break;
        }
    }

    // msg.what selects which tree view advances its traversal animation
    private Handler stepHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what carries the BiTree traversal constant sent by animEnd. Being a field
            // initializer with the no-argument constructor, the Handler is bound to the looper of
            // the thread that creates the activity.
            switch (msg.what) {
                case BiTree.PRE_ORDER:
                    preorderView.showNextStep();
                    break;
                case BiTree.IN_ORDER:
                    inorderView.showNextStep();
                    break;
                case BiTree.POST_ORDER:
                    postorderView.showNextStep();
                    break;
                case BiTree.LEVEL_ORDER:
                    levelorderView.showNextStep();
                    break;
            }
        }
    };

    /**
     * Called when a view finishes an animation step. The next step goes through the Handler, so
     * showNextStep runs after this callback returns instead of nesting inside it. Stepping stops once
     * stepLimit exceeds the node count.
     */
    @Override
    public void animEnd(View view) {
        // Example: when preorderView reports stepLimit 3 and the tree has 9 nodes, 3 <= 9, so the
        // next step is posted and the first three characters of preorderSeq are shown. At
        // stepLimit 9 the whole sequence is shown. Above 9, nothing is posted and the animation
        // rests.
        int id = view.getId();
        // One count serves all four branches because every view holds the same tree.
        int nodeCount = preorderView.getNodeCount();
        if (id == R.id.bitree_preorder){
            int stepLimit = preorderView.getStepLimit();
            if (stepLimit <= nodeCount){
                // The message is only queued here. The text below is updated before showNextStep
                // runs.
                stepHandler.sendEmptyMessage(BiTree.PRE_ORDER);
                preorderText.setText(preorderSeq.substring(0, stepLimit));
            }
        }else if (id == R.id.bitree_inorder){
            int stepLimit = inorderView.getStepLimit();
            if (stepLimit <= nodeCount){
                stepHandler.sendEmptyMessage(BiTree.IN_ORDER);
                inorderText.setText(inorderSeq.substring(0, stepLimit));
            }
        }else if (id == R.id.bitree_postorder){
            int stepLimit = postorderView.getStepLimit();
            if (stepLimit <= nodeCount){
                stepHandler.sendEmptyMessage(BiTree.POST_ORDER);
                postorderText.setText(postorderSeq.substring(0, stepLimit));
            }
        }else if (id == R.id.bitree_levelorder){
            int stepLimit = levelorderView.getStepLimit();
            if (stepLimit <= nodeCount){
                stepHandler.sendEmptyMessage(BiTree.LEVEL_ORDER);
                levelorderText.setText(levelorderSeq.substring(0, stepLimit));
            }
        }

    }


}
