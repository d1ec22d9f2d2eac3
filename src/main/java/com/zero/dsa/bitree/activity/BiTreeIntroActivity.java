/*
 * Shows the binary-tree introduction page. The properties text is built by interleaving pieces of
 * a string resource with rendered powers of two.
 */
package com.zero.dsa.bitree.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.ad.BannerAdActivity;
import com.zero.dsa.ui.ListUtils;
import com.zero.dsa.widget.text.SpanTextBuilder;

public class BiTreeIntroActivity extends BannerAdActivity {

    private TextView attributeText;

    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);
        setTitleRes(R.string.binary_tree);


        attributeText = findViewById(R.id.tv_bitree_attribute);
        // The resource is split on "|" and needs at least three pieces, or arr[1] or arr[2]
        // throws. 2^(i-1) goes between the first and second pieces, and 2^k between the second and
        // third.
        String[] arr = getString(R.string.properties_of_bitree_doc).split("\\|");
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder(this);
        spanTextBuilder.append(arr[0]);
        spanTextBuilder.append(ListUtils.createPowerText(this, "2", "i-1"));
        spanTextBuilder.append(arr[1]);
        spanTextBuilder.append(ListUtils.createPowerText(this, "2", "k"));
        spanTextBuilder.append(arr[2]);
        attributeText.setText(spanTextBuilder.build());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bitree_intro;
    }

}
