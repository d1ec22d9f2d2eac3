/*
 * Clicks each of the eight tiles on StackNavActivity in turn and checks the activity each one
 * starts. Tiles and screens are paired by index in two parallel arrays.
 */
package com.zero.dsa.stack.maze;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.plsf.soxdlelle.baidu.R;
import com.zero.dsa.stack.activity.ExpressionParsingActivity;
import com.zero.dsa.stack.activity.ExpressionParsingSimulatorActivity;
import com.zero.dsa.stack.activity.FibonacciActivity;
import com.zero.dsa.stack.activity.MazeSolvingActivity;
import com.zero.dsa.stack.activity.MazeSolvingSimulatorActivity;
import com.zero.dsa.stack.activity.NumberConversionActivity;
import com.zero.dsa.stack.activity.NumberConversionSimulatorActivity;
import com.zero.dsa.stack.activity.StackAndQueueActivity;
import com.zero.dsa.stack.activity.StackNavActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StackNavActivityTest {

    @Test
    public void eachTileOpensItsScreen() {
        StackNavActivity activity = Robolectric.buildActivity(StackNavActivity.class).setup().get();
        // Order matters: tiles[i] must open screens[i].
        int[] tiles = {R.id.rl_stack, R.id.rl_fibonacci, R.id.rl_number_conversion,
                R.id.rl_number_conversion_simulator, R.id.rl_maze_solving,
                R.id.rl_maze_solving_simulator, R.id.rl_expression_parsing,
                R.id.rl_expression_parsing_simulator};
        Class<?>[] screens = {StackAndQueueActivity.class, FibonacciActivity.class,
                NumberConversionActivity.class, NumberConversionSimulatorActivity.class,
                MazeSolvingActivity.class, MazeSolvingSimulatorActivity.class,
                ExpressionParsingActivity.class, ExpressionParsingSimulatorActivity.class};
        // getNextStartedActivity takes the intent off Robolectric's queue, so each round sees only
        // what its own click started; a tile that starts nothing gives null, and the test fails
        // with an exception.
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
