/*
 * Fetches the string for resId and passes it, with the white and app_common_color colours and the
 * fixed values 2 and 16.0F, through one chained call on an object built from the context.
 */
package com.zero.dsa.ui;

import android.content.Context;

import com.plsf.soxdlelle.baidu.R;

public class ToastUtils {
    public static void showToast(Context context, int resId) {
        new com.a.a.b_2.a_2(context).a(context.getResources().getString(resId)).a(context.getResources().getColor(R.color.white)).b().c(2).a(16.0F).a().b(context.getResources().getColor(R.color.app_common_color)).c();
    }
}
