/*
 * Shows one code sample in a text view; it loads the sample through ListUtils by the index given
 * to setCodeIndex and reloads it on each resume.
 */
package com.zero.dsa.base;

import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.ui.ListUtils;

public class CodeDisplayFragment extends BaseFragment {

    private TextView codeView;

    private int codeIndex;

    /**
     * Before initViews the code is loaded but not shown, since codeView is still null.
     */
    public void updateCode() {
        String code = ListUtils.loadCode(DSAApplication.getInstance(), codeIndex);
        if (codeView != null) {
            codeView.setText(code);
        }
    }

    public void setCodeIndex(int index) {
        this.codeIndex = index;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCode();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_code_display;
    }

    @Override
    protected void initViews() {
        codeView = (TextView) findView(R.id.tv_code_preview_content);
    }
}
