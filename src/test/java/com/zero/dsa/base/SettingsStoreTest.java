/*
 * Checks that the shared SettingsStore instance keeps an int per slot, so slots 3 and 11 hold
 * their own values, and answers -1 for a slot never written.
 */
package com.zero.dsa.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void keepsAValuePerSlotAndAnswersMinusOneForAnUnsetSlot() {
        SettingsStore store = SettingsStore.getInstance();
        store.putInt(3, 4);
        store.putInt(11, 1);
        assertEquals(4, store.getInt(3));
        assertEquals(1, store.getInt(11));
        assertEquals(-1, store.getInt(5));
    }
}
