/*
 * Lets the user build a binary tree in a BiTreeCreateView, save it to a stored history, reload a
 * saved tree from a popup, and confirm it back to the caller. Nodes travel as a String array.
 * TreeNodeUtils turns the array into a string for history and analytics, and turns it back into an
 * array or a BiTree when history is read. Confirm stores the current tree, puts the raw array in
 * the result under "bitree_nodes" and closes. The history label and icon start disabled when
 * nothing is stored and are enabled after a save. A one-time guide overlay points at a placeholder
 * view on first launch.
 */
package com.zero.dsa.bitree.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.ad.BannerAdActivity;
import com.zero.dsa.bitree.model.BiTree;
import com.zero.dsa.bitree.widget.BiTreeCreateView;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.ui.GuideHelper;
import com.zero.dsa.ui.ToastUtils;
import com.zero.dsa.ui.TreeNodeUtils;
import com.zero.dsa.ui.ViewHelper;
import com.zero.dsa.widget.GuideView;

import java.util.HashMap;

public class BiTreeCreatorActivity extends BannerAdActivity implements View.OnClickListener{

    private BiTreeCreateView bitreeCreateView;
    private TextView historyText;
    private ImageView historyIcon;
    protected PopupWindow popupWindow;

    private View guidePlace;
    private GuideView guideOverlay;

    /**
     * Turns the history label and icon on or off together. init disables them when history is
     * empty, and the save button enables them again.
     */
    private void setControlsEnabled(boolean enabled){
        historyText.setEnabled(enabled);
        historyIcon.setEnabled(enabled);
    }

    /**
     * Reads the current nodes and turns them into a string with nodesToString. It stores that
     * string in history and logs it with the confirm event. The raw array, not the string, goes
     * back in the result intent with result code 1 before the activity finishes.
     */
    private void confirmNodes() {
        String[] nodes = bitreeCreateView.getNodes();
        String nodesStr = TreeNodeUtils.nodesToString(nodes);
        TreeNodeUtils.saveHistory(this, nodesStr);
        HashMap<String, String> map = new HashMap<>();
        map.put("bitree_string", nodesStr);
        Analytics.getInstance().onEvent(this, "bitree_creator_confirm_click", map);

        Intent data = new Intent();
        data.putExtra("bitree_nodes", nodes);
        setResult(1, data);
        finish();
    }

    /**
     * The guide runs only when GuideHelper reports it has not been shown yet. It builds a circular
     * highlight around guidePlace with the tip view below it, offset by 20.
     */
    private void showGuide() {
        if (!GuideHelper.isBitreeCreateGuideShown(this)){
            View view = LayoutInflater.from(this).inflate(R.layout.bitree_creator_guide_layout, null);
            guideOverlay = GuideView.Builder.create(this)
                    .setTargetView(guidePlace)
                    .setTipView(view)
                    .setOffset(0, 20)
                    .setDirection(GuideView.Direction.BOTTOM)
                    .setGuideShape(GuideView.GuideShape.CIRCULAR)
                    .setShadowColor(getResources().getColor(R.color.shadow))
                    .setCallback(new GuideView.GuideCallback() {
                        @Override
                        public void onGuideClick() {
                            // A tap anywhere on the guide closes it. The shown flag is already
                            // set, so the guide will not return.
                            guideOverlay.dismiss();
                        }
                    })
                    .build();
            guideOverlay.show();

            // The flag is recorded right after show, not when the guide is dismissed. Leaving the
            // screen before tapping still counts as shown.
            GuideHelper.markBitreeCreateGuideShown(this);
        }
    }

    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);

        setTitleRes(R.string.bitree_creator);

        historyText = findViewById(R.id.tv_history);
        historyIcon = findViewById(R.id.iv_history);

        bitreeCreateView = findViewById(R.id.bitree_create_view);

        guidePlace = findViewById(R.id.view_bitree_create_guide_place);

        // The editor starts from a 32-slot array in which only index 1 holds "A" and index 0 stays
        // null, giving a one-node tree.
        String[] defaultNodes = new String[32];
        defaultNodes[1] = "A";
        bitreeCreateView.setNodes(defaultNodes);

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.ll_history).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);

        // History is read here only to pick the starting enabled state of the history controls.
        // The popup reads it again each time it opens.
        String[] historyNodesStr = TreeNodeUtils.getHistory(this);
        if (historyNodesStr == null || historyNodesStr.length == 0){
            setControlsEnabled(false);
        }

        showGuide();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bitree_creator;
    }

    /**
     * The popup is built once and reused. Each call clears its rows and rebuilds them from the
     * history stored at that moment, so trees saved since the last opening appear. Each row shows
     * the preorder sequence of the tree rebuilt from one stored string. The popup is shown only
     * when history is non-empty, so an empty history leaves nothing on screen.
     */
    protected void showHistoryPopup() {
        if (popupWindow == null){
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_bitree_history, null);
            popupWindow = new PopupWindow(contentView, getResources().getDimensionPixelSize(R.dimen.speed_popup_window_width), LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // The empty background drawable is set together with outside-touchable so that
            // touching outside the popup closes it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
        LinearLayout popupContent = (LinearLayout)popupWindow.getContentView();
        popupContent.removeAllViews();
        final String[] historyNodesStr = TreeNodeUtils.getHistory(this);
        if (historyNodesStr != null && historyNodesStr.length != 0){
            for (int i=0;i<historyNodesStr.length;i++){
                // Copied into a final local so each row's listener captures its own string rather
                // than the loop index.
                final String nodeStr = historyNodesStr[i];
                BiTree bitree = TreeNodeUtils.createBiTree(TreeNodeUtils.stringToNodes(nodeStr));
                TextView textView = (TextView)LayoutInflater.from(this).inflate(R.layout.bitree_history_popup_item_textview, null);
                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.bitree_history_popup_item_height));
                textView.setText(bitree.getPreOrder());
                textView.setLayoutParams(lps);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.getInstance().onEvent(BiTreeCreatorActivity.this, "bitree_creator_history_select");
                        // Picking a row passes the string to saveHistory again before loading its
                        // nodes into the editor. The popup then closes.
                        TreeNodeUtils.saveHistory(BiTreeCreatorActivity.this, nodeStr);
                        bitreeCreateView.setNodes(TreeNodeUtils.stringToNodes(nodeStr));
                        popupWindow.dismiss();
                    }
                });
                popupContent.addView(textView);
                // A divider follows every row, the last one included.
                popupContent.addView(ViewHelper.createDivider(this));
            }
            popupWindow.showAsDropDown(findViewById(R.id.ll_history));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm:
                confirmNodes();
                break;
            case R.id.tv_save:
                // Save stores the tree the same way confirm does but stays on this screen. It also
                // enables the history controls that init may have turned off.
                String[] nodes = bitreeCreateView.getNodes();
                String nodesStr = TreeNodeUtils.nodesToString(nodes);
                TreeNodeUtils.saveHistory(this, nodesStr);
                setControlsEnabled(true);

                HashMap<String, String> map = new HashMap<>();
                map.put("bitree_string", nodesStr);
                Analytics.getInstance().onEvent(this, "bitree_creator_save_click", map);
                ToastUtils.showToast(this, R.string.save_bitree_toast);
                break;
            case R.id.ll_history:
                Analytics.getInstance().onEvent(this, "bitree_creator_history_click");
                showHistoryPopup();
                break;
        }

    }



}
