/*
 * Checks what decreaseTime returns as the time reaches zero.
 */
package com.meltaria.mano.square.item;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltaria.mano.square.type.GameMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    @Test
    public void timeRunsOutOnTheTickToZeroAndStaysThere() {
        Timer timer = new Timer(null, GameMode.Score);
        timer.initTime(2);

        // From 2, the first call leaves 1 and returns true, reaching 0 returns false, and the call
        // after that stays false.
        assertTrue(timer.decreaseTime());
        assertFalse(timer.decreaseTime());
        assertFalse(timer.decreaseTime());
    }
}
