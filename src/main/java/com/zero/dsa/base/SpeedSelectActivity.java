/*
 * Banner screen base that adds a speed selector. A drop-down popup offers slow, medium, fast and
 * manual, stores the choice as 1 to 4 in speed, and reports it to the subclass through
 * onSpeedChanged. The next-step button is enabled only when manual is chosen. speedLocked and
 * setSpeedEnabled let a subclass stop the speed from being changed.
 */
package com.zero.dsa.base;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.ad.BannerAdActivity;

public abstract class SpeedSelectActivity extends BannerAdActivity implements View.OnClickListener {

    protected TextView modeView;
    protected ImageView arrowView;
    protected PopupWindow speedPopup;
    protected TextView nextStepView;
    protected LinearLayout speedLayout;

    // 1 slow, 2 medium, 3 fast, 4 manual
    protected int speed = 2;
    /**
     * When true, tapping the selector does nothing, though the views keep their enabled look.
     */
    protected boolean speedLocked = false;

    @Override
    protected void init(Bundle savedInstanceState) {
        // super.init sets up the banner first; the speed views must be in the subclass layout,
        // because they are used with no null checks.
        super.init(savedInstanceState);
        speedLayout = findViewById(R.id.speed_layout);
        speedLayout.setOnClickListener(this);
        modeView = findViewById(R.id.tv_mode);
        arrowView = findViewById(R.id.iv_triangle_down);
        nextStepView = findViewById(R.id.tv_next_step);
        nextStepView.setOnClickListener(this);
        // Starts disabled because the default speed is medium, not manual.
        nextStepView.setEnabled(false);
    }

    protected void setSpeed(int speed) {
        // -1 counts as no value and leaves both label and speed unchanged; codes outside 1 to 4
        // are stored without a label change.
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
     * Disabled views get no clicks, so this also stops the popup, unlike speedLocked, which leaves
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

            // Each option updates the label, stores its code, sets next-step availability and
            // closes the popup before notifying the subclass, so onSpeedChanged already sees the
            // new speed field.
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
                // Manual is the only mode that enables the next-step button.
                nextStepView.setEnabled(true);
                speedPopup.dismiss();
                onSpeedChanged(speed);
                break;
        }
    }

    protected abstract void onSpeedChanged(int speed);

    protected void showSpeedPopup() {
        // Built once and reused; later calls only refresh which option is marked.
        if (speedPopup == null) {
            View popupView =
                    LayoutInflater.from(this).inflate(R.layout.popup_speed_layout, null);
            speedPopup = new PopupWindow(popupView, getResources().getDimensionPixelSize(R.dimen.speed_popup_window_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable together with outside touch lets a tap outside the popup
            // dismiss it.
            speedPopup.setBackgroundDrawable(new BitmapDrawable());
            speedPopup.setOutsideTouchable(true);
        }
        View contentView = speedPopup.getContentView();
        TextView slowView = contentView.findViewById(R.id.tv_speed_slow);
        TextView mediumView = contentView.findViewById(R.id.tv_speed_medium);
        TextView fastView = contentView.findViewById(R.id.tv_speed_fast);
        TextView manualView = contentView.findViewById(R.id.tv_manual);

        // Exactly one option is marked for a speed of 1 to 4, matching the current choice.
        slowView.setSelected(speed == 1);
        mediumView.setSelected(speed == 2);
        fastView.setSelected(speed == 3);
        manualView.setSelected(speed == 4);

        // Option taps come back into onClick, which is how a popup choice reaches the switch
        // there.
        slowView.setOnClickListener(this);
        mediumView.setOnClickListener(this);
        fastView.setOnClickListener(this);
        manualView.setOnClickListener(this);

        speedPopup.showAsDropDown(speedLayout);
    }

    protected String getSpeedName() {
        // An unknown code returns the empty string; the names are fixed English words whatever the
        // display language.
        String name = "";
        switch (speed) {
            case 1:
                name = "slow";
                break;

            case 2:
                name = "medium";
                break;

            case 3:
                name = "fast";
                break;

            case 4:
                name = "manual";
                break;
        }
        return name;
    }
}
