/*
 * Navigation screen for the list topics. Each of five rows opens one activity: one of the three
 * list demos, or the polynomial addition intro or simulator. It only sets the title and click
 * listeners and keeps no state.
 */
package com.zero.dsa.list.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.base.BaseActivity;

public class ListNavActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleRes(R.string.list);

        findViewById(R.id.rl_arraylist).setOnClickListener(this);
        findViewById(R.id.rl_linkedlist).setOnClickListener(this);
        findViewById(R.id.rl_doubly_linkedlist).setOnClickListener(this);
        findViewById(R.id.rl_polynomial_addition).setOnClickListener(this);
        findViewById(R.id.rl_polynomial_addition_simulator).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activitiy_list_nav;
    }

    @Override
    public void onClick(View view) {
        // Each row id maps to one target activity, and an unlisted id does nothing, so a new row
        // needs both a listener in init and a case here.
        switch (view.getId()) {
            case R.id.rl_arraylist:
                startActivity(new Intent(this, ArrayListIntroActivity.class));
                break;
            case R.id.rl_linkedlist:
                startActivity(new Intent(this, LinkedListIntroActivity.class));
                break;
            case R.id.rl_doubly_linkedlist:
                startActivity(new Intent(this, DoublyLinkedListIntroActivity.class));
                break;
            case R.id.rl_polynomial_addition:
                startActivity(new Intent(this, PolynomialAdditionIntroActivity.class));
                break;
            case R.id.rl_polynomial_addition_simulator:
                startActivity(new Intent(this, PolynomialAdditionSimulatorActivity.class));
                break;
        }
    }
}
