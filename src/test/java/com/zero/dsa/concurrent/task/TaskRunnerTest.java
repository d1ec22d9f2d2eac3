/*
 * Checks the two ways TaskRunner runs a BackgroundTask. execute runs it on some thread other than
 * the main one. executeDelayed runs it on the main thread once its delay has passed on the looper
 * clock.
 */
package com.zero.dsa.concurrent.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {

    @Test
    public void executeRunsOffTheMainThread() throws InterruptedException {
        final AtomicReference<Thread> ranOn = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        TaskRunner.execute(new BackgroundTask() {
            @Override
            public void run() {
                ranOn.set(Thread.currentThread());
                done.countDown();
            }
        });
        // The latch lets the test wait up to five seconds for the other thread, and a timeout
        // fails the test instead of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), ranOn.get());
    }

    @Test
    public void executeDelayedRunsOnTheMainThreadAfterItsDelay() {
        final AtomicReference<Thread> ranOn = new AtomicReference<>();
        TaskRunner.executeDelayed(2000L, new BackgroundTask() {
            @Override
            public void run() {
                ranOn.set(Thread.currentThread());
            }
        });
        // Idling 1999 ms leaves the task one millisecond short, so it must not have run yet; the
        // next 1 ms reaches 2000 and runs it on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(1999, TimeUnit.MILLISECONDS);
        assertNull(ranOn.get());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        assertEquals(Looper.getMainLooper().getThread(), ranOn.get());
    }
}
