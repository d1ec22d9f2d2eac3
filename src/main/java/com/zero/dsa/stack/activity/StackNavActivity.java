/*
 * Acts as the menu of the stack and queue section. init makes this activity the click listener for
 * eight rows, and onClick opens the screen that matches the row tapped. The rows lead to the stack
 * and queue pages and to Fibonacci. Number conversion, maze solving and expression parsing each
 * have a plain screen and a simulator screen. The intents carry no extras.
 */
package com.zero.dsa.stack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.base.BaseActivity;

public class StackNavActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each row id registered here needs a matching case in onClick, because a row missing from the
     * switch falls into default and does nothing.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleRes(R.string.stack_and_queue);
        findViewById(R.id.rl_stack).setOnClickListener(this);
        findViewById(R.id.rl_fibonacci).setOnClickListener(this);
        findViewById(R.id.rl_number_conversion).setOnClickListener(this);
        findViewById(R.id.rl_number_conversion_simulator).setOnClickListener(this);
        findViewById(R.id.rl_maze_solving).setOnClickListener(this);
        findViewById(R.id.rl_maze_solving_simulator).setOnClickListener(this);
        findViewById(R.id.rl_expression_parsing).setOnClickListener(this);
        findViewById(R.id.rl_expression_parsing_simulator).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stack_nav;
    }

    @Override
    public void onClick(View v) {
        // Every case builds an explicit intent for its own activity class and starts it at once;
        // any other view id is ignored.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_stack:
                intent = new Intent(this, StackAndQueueActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_fibonacci:
                intent = new Intent(this, FibonacciActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_number_conversion:
                intent = new Intent(this, NumberConversionActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_number_conversion_simulator:
                intent = new Intent(this, NumberConversionSimulatorActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_maze_solving:
                intent = new Intent(this, MazeSolvingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_maze_solving_simulator:
                intent = new Intent(this, MazeSolvingSimulatorActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_expression_parsing:
                intent = new Intent(this, ExpressionParsingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_expression_parsing_simulator:
                intent = new Intent(this, ExpressionParsingSimulatorActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
