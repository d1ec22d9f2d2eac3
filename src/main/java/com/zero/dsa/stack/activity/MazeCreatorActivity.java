/*
 * Lets the user edit a maze grid and hand it back to the activity that started it. The maze view
 * is put in edit mode and filled from the starting intent's "maze_array_edit" extra. The size
 * items swap in a preset grid, and save stores the current grid through MazeUtil's history.
 * Confirm saves the grid, then returns it as "maze_array_result" with result code 1 and finishes.
 * A history popup rebuilds its list from stored entries each time it opens, and loads a picked
 * entry back into the editor. On first run, guides walk through the maze, size and history
 * controls in turn.
 */
package com.zero.dsa.stack.activity;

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
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.stack.widget.MazePresets;
import com.zero.dsa.stack.widget.MazeUtil;
import com.zero.dsa.stack.widget.ZMazePreView;
import com.zero.dsa.stack.widget.ZMazeView;
import com.zero.dsa.ui.GuideHelper;
import com.zero.dsa.ui.ToastUtils;
import com.zero.dsa.ui.ViewHelper;
import com.zero.dsa.widget.GuideView;

import java.util.HashMap;

public class MazeCreatorActivity extends BannerAdActivity implements View.OnClickListener {

    private ZMazeView mazeView;
    private LinearLayout sizeLayout;
    private TextView sizeText;
    private LinearLayout historyLayout;
    private TextView historyText;
    /**
     * Both popups are created on first use and then reused; their content is refreshed each time
     * they are shown.
     */
    private PopupWindow sizePopup;
    protected PopupWindow historyPopup;
    private ImageView historyIcon;

    private GuideView guideMaze;
    private GuideView guideSize;
    private GuideView guideHistory;

    /**
     * Reports the grid size as the column count of the first row of the current maze, so a 9x9
     * grid logs "9"; the maze needs at least one row.
     */
    private void logMazeEvent(String action) {
        int[][] maze = MazeUtil.toArray(mazeView.getMazeBlocks());
        HashMap<String, String> param = new HashMap<>();
        param.put("maze_size", String.valueOf(maze[0].length));
        Analytics.getInstance().onEvent(this, action, param);
    }

    /**
     * Only changes the enabled state of the label and icon; the click listener sits on
     * historyLayout, which is not touched here.
     */
    private void setHistoryEnabled(boolean enable) {
        historyText.setEnabled(enable);
        historyIcon.setEnabled(enable);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        //init views
        setTitleRes(R.string.maze_creator);
        sizeLayout = findViewById(R.id.ll_size);
        sizeLayout.setOnClickListener(this);
        sizeText = findViewById(R.id.tv_size);
        historyLayout = findViewById(R.id.ll_history);
        historyLayout.setOnClickListener(this);
        historyText = findViewById(R.id.tv_history);
        historyIcon = findViewById(R.id.iv_history);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);

        //init maze view
        mazeView = findViewById(R.id.zmazeview);
        mazeView.setIsEditMode(true);
        loadMazeFromIntent();

        // History starts disabled when nothing is stored; saveMazeHistory turns it on again after
        // the first save.
        String[] histories = MazeUtil.loadHistory(this);
        if (histories == null || histories.length == 0) {
            setHistoryEnabled(false);
        }

        setupGuides();

    }

    private void setupGuides() {
        // 加引导层
        if (!GuideHelper.isMazeCreatorGuideShown(this)) {
            guideMaze = GuideHelper.showMazeGuide(this, mazeView, new GuideView.GuideCallback() {
                @Override
                public void onGuideClick() {
                    guideMaze.dismiss();
                    guideSize.show();
                }
            });

            guideSize = GuideHelper.showTopLeftGuide(this, sizeLayout, getString(R.string.guide_tips_maze_size), new GuideView.GuideCallback() {
                @Override
                public void onGuideClick() {
                    guideSize.dismiss();
                    guideHistory.show();
                }
            });

            guideHistory = GuideHelper.showTopRightGuide(this, historyLayout, getString(R.string.guide_tips_maze_history), new GuideView.GuideCallback() {
                @Override
                public void onGuideClick() {
                    guideHistory.dismiss();
                }
            });

            guideMaze.show();
            GuideHelper.markMazeCreatorGuideShown(this);
        }
    }

    private void showSizePopup() {
        // Built once, as a focusable popup with a fixed width and wrapped height; a background is
        // set and outside touches are enabled so a tap outside closes it.
        if (this.sizePopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_maze_size, null);
            this.sizePopup = new PopupWindow(contentView, getResources().getDimensionPixelSize(R.dimen.maze_size_popup_window_width),
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            this.sizePopup.setBackgroundDrawable(new BitmapDrawable());
            this.sizePopup.setOutsideTouchable(true);
        }
        View contentView = this.sizePopup.getContentView();
        TextView item6 = contentView.findViewById(R.id.tv_size_6);
        TextView item8 = contentView.findViewById(R.id.tv_size_8);
        TextView item9 = contentView.findViewById(R.id.tv_size_9);
        TextView item10 = contentView.findViewById(R.id.tv_size_10);

        // Listeners are attached on every opening; all four size items route to this activity's
        // onClick.
        item6.setOnClickListener(this);
        item8.setOnClickListener(this);
        item9.setOnClickListener(this);
        item10.setOnClickListener(this);
        this.sizePopup.showAsDropDown(sizeLayout);
    }

    private void returnMazeResult() {
        // The maze view's blocks are turned into an int grid, which is serialized into the result
        // bundle.
        int[][] selected = MazeUtil.toArray(mazeView.getMazeBlocks());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("maze_array_result", selected);
        intent.putExtras(bundle);
        // Result code 1; the simulator reads the result by request code 1 and non-null data, not
        // by this code.
        setResult(1, intent);

        // finish() only schedules the close, so the confirm branch can still read the maze view
        // when it logs after this returns.
        finish();
    }

    private void saveMazeHistory() {
        // Saving anything makes the history popup usable, so the history controls are re-enabled.
        MazeUtil.saveHistory(this, MazeUtil.toArray(mazeView.getMazeBlocks()));
        setHistoryEnabled(true);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_maze_creator;
    }

    protected void showHistoryPopup() {
        if (this.historyPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_bitree_history, null);
            this.historyPopup = new PopupWindow(contentView, getResources().getDimensionPixelSize(R.dimen.speed_popup_window_width),
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            this.historyPopup.setBackgroundDrawable(new BitmapDrawable());
            this.historyPopup.setOutsideTouchable(true);
        }
        LinearLayout contentView = (LinearLayout) this.historyPopup.getContentView();

        // The list is cleared and rebuilt from storage every time so it reflects saves made since
        // it was last opened; with no stored entries it returns before showing, and the popup
        // stays closed.
        contentView.removeAllViews();

        String[] history = MazeUtil.loadHistory(this);
        if (history == null || history.length == 0) {
            return;
        }

        for (int i = 0; i < history.length; i++) {
            // Each stored string is parsed back into a grid; the label uses the first row's length
            // on both sides, so a 10-column grid reads "10x10".
            final int[][] blocks = MazeUtil.parseMaze(history[i]);
            int size = blocks[0].length;
            View item = LayoutInflater.from(this).inflate(R.layout.maze_history_popup_item_layout, null);
            item.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.bitree_history_popup_item_height)));
            TextView sizeText = item.findViewById(R.id.tv_size);
            sizeText.setText(size + "x" + size);
            ZMazePreView mazePreView = item.findViewById(R.id.zmazepreview);
            mazePreView.setArrays(blocks);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking an entry passes it to saveHistory again, then loads it into the
                    // editor and closes the popup.
                    MazeUtil.saveHistory(MazeCreatorActivity.this, blocks);
                    mazeView.setMazeBlocks(MazeUtil.toBlocks(blocks));
                    historyPopup.dismiss();
                }
            });

            contentView.addView(item);
            // A divider follows every item, including the last.
            contentView.addView(ViewHelper.createDivider(this));
        }
        this.historyPopup.showAsDropDown(findViewById(R.id.ll_history));
    }

    private void loadMazeFromIntent() {
        // The serialized grid is read as Object[] and copied row by row into an int[][], which
        // works whether the bundle returns the original int[][] or an Object[] of int rows. The
        // launching intent must carry extras; the simulator's editMaze supplies them. A missing
        // key leaves the view's current maze as it was.
        Object[] inputArray = (Object[]) getIntent().getExtras().getSerializable("maze_array_edit");

        if (inputArray != null) {
            int[][] arrays = new int[inputArray.length][];
            for (int i = 0; i < inputArray.length; i++) {
                arrays[i] = (int[]) inputArray[i];
            }
            mazeView.setMazeBlocks(MazeUtil.toBlocks(arrays));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the size branches fill this map.
        HashMap<String, String> param = new HashMap<>();
        switch (v.getId()) {
            case R.id.ll_history:
                showHistoryPopup();
                Analytics.getInstance().onEvent(this, "maze_creator_history_click");
                break;
            case R.id.ll_size:
                showSizePopup();
                break;
            case R.id.tv_confirm:
                // Saves first so the confirmed maze also goes into history, then returns it to the
                // caller.
                saveMazeHistory();
                returnMazeResult();
                logMazeEvent("maze_creator_confirm");
                break;
            case R.id.tv_save:
                saveMazeHistory();
                ToastUtils.showToast(this, R.string.maze_save_toast);
                logMazeEvent("maze_creator_save");
                break;
            case R.id.tv_size_6:
                // Each size item replaces the whole grid with its preset, updates the size label,
                // closes the popup and logs the chosen size.
                mazeView.setMazeBlocks(MazeUtil.toBlocks(MazePresets.MAZE_6));
                sizeText.setText(R.string.size6_6);
                sizePopup.dismiss();
                param.put("maze_size", String.valueOf(6));
                Analytics.getInstance().onEvent(this, "maze_creator_size_click", param);
                break;
            case R.id.tv_size_8:
                mazeView.setMazeBlocks(MazeUtil.toBlocks(MazePresets.MAZE_8));
                sizeText.setText(R.string.size8_8);
                sizePopup.dismiss();
                param.put("maze_size", String.valueOf(8));
                Analytics.getInstance().onEvent(this, "maze_creator_size_click", param);
                break;
            case R.id.tv_size_9:
                mazeView.setMazeBlocks(MazeUtil.toBlocks(MazePresets.MAZE_9));
                sizeText.setText(R.string.size9_9);
                sizePopup.dismiss();
                param.put("maze_size", String.valueOf(9));
                Analytics.getInstance().onEvent(this, "maze_creator_size_click", param);
                break;
            case R.id.tv_size_10:
                mazeView.setMazeBlocks(MazeUtil.toBlocks(MazePresets.MAZE_10));
                sizeText.setText(R.string.size10_10);
                sizePopup.dismiss();
                param.put("maze_size", String.valueOf(10));
                Analytics.getInstance().onEvent(this, "maze_creator_size_click", param);
                break;
            default:
                break;
        }
    }


}
