/*
 * Base screen for the sort simulators that gathers the numbers to sort in a draggable flow of
 * labels. Numbers come one at a time from the text field or as a set of ten random values, and a
 * label is deleted by clicking it. getInputValues copies the current order into an int array for
 * subclasses to sort. Subclasses extend onClick and init by calling super first, and they use the
 * shared speedLocked flag to block adding numbers while a sort runs. On first use, three guide
 * pop-ups are chained: input field, then random button, then speed selector.
 */
package com.zero.dsa.sort.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.heaven7.android.dragflowlayout.ClickToDeleteItemListenerImpl;
import com.heaven7.android.dragflowlayout.DragAdapter;
import com.heaven7.android.dragflowlayout.DragFlowLayout;
import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.analytics.Analytics;
import com.zero.dsa.base.SpeedSelectActivity;
import com.zero.dsa.sort.SortItem;
import com.zero.dsa.ui.GuideHelper;
import com.zero.dsa.ui.ListUtils;
import com.zero.dsa.ui.RandomUtil;
import com.zero.dsa.ui.ToastUtils;
import com.zero.dsa.widget.GuideView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序输入的抽象父类
 */
public abstract class SortInputActivity extends SpeedSelectActivity implements View.OnClickListener {

    /**
     * Holds SortItem entries. Their order on screen is the order getInputValues returns.
     */
    protected DragFlowLayout flowLayout;
    protected EditText numberInput;
    protected ImageView addButton;
    protected ImageView randomButton;
    private GuideView inputTip;
    private GuideView randomTip;
    private GuideView labelTip;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // Add starts disabled because the field starts empty. The TextWatcher below then keeps it
        // in step with the text.
        numberInput = findViewById(R.id.et_num);
        addButton = findViewById(R.id.iv_add);
        randomButton = findViewById(R.id.iv_random);
        addButton.setEnabled(false);
        addButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Add is enabled only when there is text and no sort is running. Clearing the
                // field, as addInputNumber does, disables it again.
                addButton.setEnabled(!TextUtils.isEmpty(editable)
                                && !speedLocked);
            }
        });

        flowLayout = findViewById(R.id.drag_flow_layout);
        flowLayout.setOnDragStateChangeListener(
                new DragFlowLayout.OnDragStateChangeListener() {
                    @Override
                    public void onDragStateChange(DragFlowLayout layout, int state) {
                        // 交换需要统计
                        if (state == DragFlowLayout.DRAG_STATE_DRAGGING) {
                            Analytics.getInstance().onEvent(SortInputActivity.this, "sort_input_swap_item");
                        }
                    }
                });
        flowLayout.setDragAdapter(
                new DragAdapter<SortItem>() {
                    @Override
                    public int getItemLayoutId() {
                        return R.layout.include_input_text_label;
                    }

                    @Override
                    public SortItem getData(View itemView) {
                        return getItemData(itemView);
                    }

                    @Override
                    public void onBindData(View view, int state, SortItem data) {
                        // Binding stores the SortItem as the view's tag. getItemData reads it
                        // back, so data and view stay paired through drags.
                        view.setTag(data);
                        // Idle labels get the grey background. Any other drag state gets the
                        // highlighted one.
                        if (state == DragFlowLayout.DRAG_STATE_IDLE) {
                            view.setBackgroundResource(R.drawable.grey_soild_radius_1);
                        } else {
                            view.setBackgroundResource(R.drawable.home_nav_list_bg);
                        }
                        ((TextView) view.findViewById(R.id.tv_num)).setText(String.valueOf(data.value));
                    }

                    public SortItem getItemData(View itemView) {
                        return (SortItem) itemView.getTag();
                    }
                });
        flowLayout.setOnItemClickListener(
                new ClickToDeleteItemListenerImpl(R.id.ll_label) {
                    @Override
                    protected void onDeleteSuccess(DragFlowLayout dragFlowLayout, View view, Object o) {
                        super.onDeleteSuccess(dragFlowLayout, view, o);
                        Analytics.getInstance().onEvent(SortInputActivity.this, "sort_input_delete_item");
                    }
                });
        flowLayout.prepareItemsByCount(10);

        initTips();
    }

    private void initTips() {
        // The guide runs at most once. It is marked as shown right after the first tip appears, so
        // leaving midway does not bring it back.
        if (GuideHelper.isSortSimulatorGuideShown(this)) {
            return;
        }
        // All three tips are built up front but only inputTip is shown. Each tip's click dismisses
        // it and shows the next: input, then random, then speed label.
        inputTip = GuideHelper.showAddNumGuide(
                this,
                numberInput,
                new GuideView.GuideCallback() {
                    @Override
                    public void onGuideClick() {
                        inputTip.dismiss();
                        randomTip.show();
                    }
                });
        randomTip = GuideHelper.showRandomSortGuide(
                this,
                randomButton,
                new GuideView.GuideCallback() {
                    @Override
                    public void onGuideClick() {
                        labelTip.show();
                        randomTip.dismiss();
                    }
                });
        labelTip = GuideHelper.showTopRightGuide(
                this,
                speedLayout,
                getString(R.string.sort_guide_tips_3),
                new GuideView.GuideCallback() {
                    @Override
                    public void onGuideClick() {
                        labelTip.dismiss();
                    }
                });
        inputTip.show();
        GuideHelper.markSortSimulatorGuideShown(this);
    }

    /** 添加输入框中的数字 */
    protected void addInputNumber() {
        // 最多10个数
        if (flowLayout.getDragItemManager().getItems().size() == 10) {
            ToastUtils.showToast(this, R.string.sort_add_limit_tips);
        } else {
            String str = numberInput.getText().toString();
            // The text is checked by ListUtils.isValidNumber before Integer.parseInt. Text it
            // rejects only shows a toast and stays in the field.
            if (ListUtils.isValidNumber(str)) {
                int number = Integer.parseInt(str);
                flowLayout.getDragItemManager().addItem(new SortItem(number));
                flowLayout.enableDrag();
                // Clearing the field fires the TextWatcher, which disables the add button until
                // more is typed.
                numberInput.setText("");
            } else {
                ToastUtils.showToast(this, R.string.invalid_input_number);
            }
        }
    }

    protected void addRandomNumbers() {
        List<SortItem> list = new ArrayList<>();
        // Always ten new items, discarding whatever was entered before.
        for (int i = 0; i < 10; i++) {
            SortItem item = new SortItem(RandomUtil.randomInt(0, 999));
            list.add(item);
        }
        flowLayout.getDragItemManager().replaceAll(list);
        flowLayout.enableDrag();
    }

    protected int[] getInputValues() {
        List<SortItem> items = flowLayout.getDragItemManager().getItems();
        // One slot per item in display order. An empty flow gives an empty array.
        int[] inputs = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            inputs[i] = items.get(i).value;
        }
        return inputs;
    }

    @Override
    public void onClick(View view) {
        // Runs the parent's click handling first. Subclasses in turn call this before checking
        // their own ids.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.iv_add:
                Analytics.getInstance().onEvent(this, "sort_input_add_click");
                addInputNumber();
                break;
            case R.id.iv_random:
                Analytics.getInstance().onEvent(this, "sort_input_random_click");
                addRandomNumbers();
                break;
        }
    }
}
