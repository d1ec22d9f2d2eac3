/*
 * Shows a modal update prompt with a caller-supplied title and message and two buttons. Either
 * button dismisses the dialog and reports the choice through the UpdateCallback.
 */
package com.zero.dsa.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.widget.CenterDialog;

public class UpdateDialog {

    public static void showUpdateDialog(Context context,
                                        String title,
                                        String content,
                                        final UpdateCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        final CenterDialog dialog = new CenterDialog(context, 0.83, 0.0, view);
        // With both outside touches and back-press cancelling turned off, the two buttons are the
        // only way to close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.setText(title);
        TextView contentView = view.findViewById(R.id.tv_content);
        contentView.setText(content);
        TextView cancelView = view.findViewById(R.id.tv_cancel);
        TextView confirmView = view.findViewById(R.id.tv_confirm);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The dialog is dismissed before onCancel runs, so the callback is free to
                    // show another dialog or finish the screen.
                    dialog.dismiss();
                    callback.onCancel();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Confirm follows the same order: dismiss first, then onConfirm.
                    dialog.dismiss();
                    callback.onConfirm();
                }
            }
        });
        dialog.show();
    }

    /**
     * The caller receives exactly one of these two calls per dialog, depending on which button was
     * tapped.
     */
    public interface UpdateCallback {
        void onCancel();

        void onConfirm();
    }
}
