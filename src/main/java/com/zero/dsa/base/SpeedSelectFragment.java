/*
 * Fragment form of the speed selector. initViews binds a drop-down that offers slow, medium, fast
 * and manual, keeps the choice as 1 to 4 in speed, and passes it to the subclass through
 * onSpeedChanged. Only manual enables the next-step button. speedLocked stops the popup from
 * opening, while setSpeedEnabled changes the views' enabled state.
 */
package com.zero.dsa.base;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;

public abstract class SpeedSelectFragment extends BaseFragment implements View.OnClickListener {

    protected TextView modeView;
    protected ImageView arrowView;
    protected PopupWindow speedPopup;
    protected TextView nextStepView;
    protected LinearLayout speedLayout;

    // 1 slow, 2 medium, 3 fast, 4 manual
    protected int speed = 2;
    protected boolean speedLocked = false;

    @Override
    protected void initViews() {
        speedLayout = (LinearLayout) findView(R.id.speed_layout);
        speedLayout.setOnClickListener(this);
        modeView = (TextView) findView(R.id.tv_mode);
        arrowView = (ImageView) findView(R.id.iv_triangle_down);
        nextStepView = (TextView) findView(R.id.tv_next_step);
        nextStepView.setOnClickListener(this);
        // Disabled at first to match the default medium speed.
        nextStepView.setEnabled(false);
    }


    protected void setSpeed(int speed) {
        // -1 leaves everything unchanged; codes outside 1 to 4 are stored without a label change.
        if (speed == -1) {
            return;
        }
        if (speed == 1) {
            modeView.setText(R.string.slow);
        } else if (speed == 2) {
            modeView.setText(R.string.medium);
        } else if (speed == 3) {
            modeView.setText(R.string.fast);
        } else if (speed == 4) {
            modeView.setText(R.string.manual);
        }
        this.speed = speed;
    }

    /**
     * Disabled views receive no clicks, so this also stops the popup, whereas speedLocked leaves
     * the views enabled.
     */
    protected void setSpeedEnabled(boolean enabled) {
        speedLayout.setEnabled(enabled);
        modeView.setEnabled(enabled);
        arrowView.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.speed_layout:
                if (!speedLocked) {
                    showSpeedPopup();
                }
                break;

            // The code is stored before onSpeedChanged runs, so the subclass can read either the
            // argument or the field.
            case R.id.tv_speed_slow:
                modeView.setText(R.string.slow);
                speed = 1;
                nextStepView.setEnabled(false);
                speedPopup.dismiss();
                onSpeedChanged(speed);
                break;

            case R.id.tv_speed_medium:
                modeView.setText(R.string.medium);
                speed = 2;
                nextStepView.setEnabled(false);
                speedPopup.dismiss();
                onSpeedChanged(speed);
                break;

            case R.id.tv_speed_fast:
                modeView.setText(R.string.fast);
                speed = 3;
                nextStepView.setEnabled(false);
                speedPopup.dismiss();
                onSpeedChanged(speed);
                break;

            case R.id.tv_manual:
                modeView.setText(R.string.manual);
                speed = 4;
                // Only manual enables the next-step button.
                nextStepView.setEnabled(true);
                speedPopup.dismiss();
                onSpeedChanged(speed);
                break;
        }
    }

    protected abstract void onSpeedChanged(int speed);

    protected void showSpeedPopup() {
        // Created lazily with the fragment's context and kept for later calls.
        if (speedPopup == null) {
            View popupView =
                    LayoutInflater.from(getContext()).inflate(R.layout.popup_speed_layout, null);
            speedPopup = new PopupWindow(popupView, getResources().getDimensionPixelSize(R.dimen.speed_popup_window_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Together with setOutsideTouchable, this lets a tap outside the popup dismiss it.
            speedPopup.setBackgroundDrawable(new BitmapDrawable());
            speedPopup.setOutsideTouchable(true);
        }
        View contentView = speedPopup.getContentView();
        TextView slowView = contentView.findViewById(R.id.tv_speed_slow);
        TextView mediumView = contentView.findViewById(R.id.tv_speed_medium);
        TextView fastView = contentView.findViewById(R.id.tv_speed_fast);
        TextView manualView = contentView.findViewById(R.id.tv_manual);

        // Exactly one option is marked for a speed of 1 to 4.
        slowView.setSelected(speed == 1);
        mediumView.setSelected(speed == 2);
        fastView.setSelected(speed == 3);
        manualView.setSelected(speed == 4);

        // Set on every show; this fragment's onClick handles the option taps.
        slowView.setOnClickListener(this);
        mediumView.setOnClickListener(this);
        fastView.setOnClickListener(this);
        manualView.setOnClickListener(this);

        // The popup opens anchored below speedLayout.
        speedPopup.showAsDropDown(speedLayout);
    }
}
