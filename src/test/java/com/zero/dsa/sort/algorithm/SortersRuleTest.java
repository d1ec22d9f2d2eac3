/*
 * Tests each sorter without a screen. A dynamic proxy for the listener type records every callback
 * as "name(args)", with int[] arguments shown via Arrays.toString. sort(input, listener) runs on
 * its own thread, and the test loops idle(): it runs what the sorter posted to the main looper and
 * gives the thread a millisecond. When wake is true, the proxy notifies the sorter's monitor after
 * each step callback so the sorter carries on. Afterwards the sorter's get...Thread accessor must
 * return null.
 */
package com.zero.dsa.sort.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sorters' step rules: each callback in order on a small array with equal values, the final
 * order, and an interrupt stopping a sort. The test plays the screen: it runs the posted callbacks
 * on the main looper and wakes the sorter after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class SortersRuleTest {

	@Test
	public void bubbleSorterComparesNeighboursAndSwapsOnlyGreater() throws Exception {
		// [2, 1, 2]: 2 > 1 swaps to [1, 2, 2]; the equal pair at 1,2 is compared but not swapped.
		// Round 2 compares only 0,1.
		assertEquals(Arrays.asList(
				"onCompare(0,1)", "onSwap(0,1)", "onCompare(1,2)", "onRoundEnd([1, 2, 2],1)",
				"onCompare(0,1)", "onRoundEnd([1, 2, 2],2)", "onSortEnd()"),
				run(new BubbleSorter(), 2, 1, 2));
	}

	@Test
	public void insertionSorterInsertsBeforeGreaterOnly() throws Exception {
		// 1 is inserted at 0. The last 2 is not less than the 2 before it, so it stays put.
		assertEquals(Arrays.asList(
				"onInsert(1,0)", "onRoundEnd([1, 2, 2],1)",
				"onInsertInPlace(2)", "onRoundEnd([1, 2, 2],2)", "onSortEnd()"),
				run(new InsertionSorter(), 2, 1, 2));
	}

	@Test
	public void selectionSorterScansMinimumAndSkipsSwapInPlace() throws Exception {
		// Round 0 finds the minimum at 1 and swaps it to 0. Round 1's minimum is already at 1,
		// since the equal 2 at index 2 does not replace it, so the swap is skipped.
		assertEquals(Arrays.asList(
				"onMinScan(0,2)", "onCompare(1)", "onMinScan(1,1)", "onCompare(2)", "onSwap(0,1)",
				"onRoundFinished([1, 2, 2],0)",
				"onMinScan(1,2)", "onCompare(2)", "onSwapSkipped()", "onRoundFinished([1, 2, 2],1)",
				"onSortFinished()"),
				run(new SelectionSorter(), 2, 1, 2));
	}

	@Test
	public void sortWorkerHalvesGapsAndInsertsWithinSubsequences() throws Exception {
		// [3, 1, 2, 1] has gap 2, then gap 1. Each onSwap carries the array as it is after that
		// swap.
		assertEquals(Arrays.asList(
				"onGapChanged([3, 1, 2, 1],2)", "onIndexHighlighted([3, 1, 2, 1],0)", "onSwap([2, 1, 3, 1],2,0)",
				"onIndexHighlighted([2, 1, 3, 1],1)", "onRoundFinished([2, 1, 3, 1],1)",
				"onGapChanged([2, 1, 3, 1],1)", "onIndexHighlighted([2, 1, 3, 1],0)", "onSwap([1, 2, 3, 1],1,0)",
				"onSwap([1, 1, 2, 3],3,1)", "onRoundFinished([1, 1, 2, 3],2)", "onSortFinished()"),
				run(new SortWorker(), 3, 1, 2, 1));
	}

	@Test
	public void quickSorterSwapsWithPivotFromBothEnds() throws Exception {
		// Partitions down to a single element, (0,0) and (3,3), are still reported.
		assertEquals(Arrays.asList(
				"onPartition(0,3,0)", "onSwap(0,3,3)", "onLowMoved(1)", "onSwap(1,3,1)",
				"onHighMoved(2)", "onHighMoved(1)", "onRoundEnd([1, 2, 2, 3],1)",
				"onPartition(0,0,0)", "onPartition(2,3,2)", "onHighMoved(2)", "onRoundEnd([1, 2, 2, 3],2)",
				"onPartition(3,3,3)", "onSortEnd()"),
				run(new QuickSorter(), 2, 3, 2, 1));
	}

	@Test
	public void mergeSorterFillsSlotsInOrderKeepingEqualValuesStable() throws Exception {
		// The first merge covers 0..1, the second 0..2. The two 2s are written to slots 1 then 2,
		// keeping their input order.
		assertEquals(Arrays.asList(
				"onHighlight(0,1)", "onInsert(0,1)", "onInsert(1,2)", "onMerge([1, 2, 2])",
				"onRoundEnd([1, 2, 2],1)",
				"onHighlight(0,2)", "onInsert(0,1)", "onInsert(1,2)", "onInsert(2,2)", "onMerge([1, 2, 2])",
				"onRoundEnd([1, 2, 2],2)", "onSortEnd()"),
				run(new MergeSorter(), 2, 1, 2));
	}

	@Test
	public void everySorterEndsWithItsLastRowInOrder() throws Exception {
		// Ten values with duplicate 5s and 9s. Only the array inside the last onRound* call is
		// compared; a sorter reporting no round would leave lastRow null and fail with an
		// exception.
		int[] input = {5, 9, 0, 5, 7, 3, 9, 1, 4, 2};
		String sorted = "[0, 1, 2, 3, 4, 5, 5, 7, 9, 9]";
		for (Object sorter : allSorters()) {
			String lastRow = null;
			for (String call : run(sorter, input.clone())) {
				lastRow = call.startsWith("onRound") ? call : lastRow;
			}
			assertEquals(sorter.getClass().getSimpleName(), sorted, lastRow.substring(lastRow.indexOf('['),
					lastRow.indexOf(']') + 1));
		}
	}

	@Test
	public void interruptStopsEverySorterWithoutFurtherCallbacks() throws Exception {
		for (final Object sorter : allSorters()) {
			final List<String> log = Collections.synchronizedList(new ArrayList<String>());
			// With wake false, nothing notifies the sorter, so it is expected to stop after its
			// first callback. The loop idles until that callback is logged, and the interrupt must
			// then end the thread within 2 s with no second callback and the thread accessor
			// cleared.
			Thread thread = start(sorter, new int[] {4, 3, 2, 1, 0}, log, false);
			while (log.isEmpty()) {
				idle(thread);
			}
			thread.interrupt();
			thread.join(2000);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(thread.isAlive());
			assertEquals(sorter.getClass().getSimpleName(), 1, log.size());
			assertNull(threadOf(sorter));
		}
	}

	private static Object[] allSorters() {
		return new Object[] {new BubbleSorter(), new InsertionSorter(), new SelectionSorter(), new SortWorker(),
				new QuickSorter(), new MergeSorter()};
	}

	/** Runs a sort to its end, waking it after every step, and returns its callbacks in order. */
	private static List<String> run(Object sorter, int... input) throws Exception {
		List<String> log = Collections.synchronizedList(new ArrayList<String>());
		Thread thread = start(sorter, input, log, true);
		// A 10 s wall-clock cap; if it runs out, the assertFalse below fails.
		long deadline = System.currentTimeMillis() + 10000;
		while (thread.isAlive() && System.currentTimeMillis() < deadline) {
			idle(thread);
		}
		// Runs callbacks posted just before the thread ended, so the closing onRound/onSort calls
		// reach the log.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(thread.isAlive());
		assertNull(threadOf(sorter));
		return new ArrayList<>(log);
	}

	private static void idle(Thread thread) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		thread.join(1);
	}

	private static Thread start(final Object sorter, final int[] input, final List<String> log, final boolean wake)
			throws Exception {
		final Method sort = sortMethod(sorter);
		// Assumes sort's second parameter is the listener interface.
		Class<?> type = sort.getParameterTypes()[1];
		final Object listener = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
				(proxy, method, args) -> {
					StringBuilder call = new StringBuilder(method.getName()).append('(');
					for (int i = 0; args != null && i < args.length; i++) {
						call.append(i > 0 ? "," : "").append(args[i] instanceof int[]
								? Arrays.toString((int[]) args[i]) : String.valueOf(args[i]));
					}
					log.add(call.append(')').toString());
					// Round and sort ends are not followed by a notify, so the traces above finish
					// only because the sorter does not wait after those calls.
					boolean last = method.getName().matches("onRound.*|onSort.*");
					if (wake && !last) {
						// notify() needs the sorter's monitor, or it throws
						// IllegalMonitorStateException. It wakes the sorter only if the sorter
						// waits on itself.
						synchronized (sorter) {
							sorter.notify();
						}
					}
					// Returning null suits only listener methods that return void.
					return null;
				});
		Thread thread = new Thread(() -> {
			try {
				sort.invoke(sorter, input, listener);
			} catch (Exception e) {
				// Wrapped, the exception ends the worker thread; the test then fails through the
				// log or thread checks, not here.
				throw new RuntimeException(e);
			}
		});
		thread.start();
		return thread;
	}

	private static Method sortMethod(Object sorter) {
		// getMethods() has no set order, so each sorter is assumed to have a single public sort.
		for (Method method : sorter.getClass().getMethods()) {
			if (method.getName().equals("sort")) {
				return method;
			}
		}
		throw new AssertionError("no sort in " + sorter);
	}

	/**
	 * Same name pattern as SortScreens.worker(); a sorter without such an accessor fails at once.
	 */
	private static Object threadOf(Object sorter) throws Exception {
		for (Method method : sorter.getClass().getMethods()) {
			if (method.getName().matches("get\\w*Thread")) {
				return method.invoke(sorter);
			}
		}
		throw new AssertionError("no thread accessor in " + sorter);
	}
}
