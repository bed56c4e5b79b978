/*
 * Pins the expected values of C's static helpers: the time limit for each level and mode, the
 * score target for each level, and the minutes-and-seconds text.
 */
package com.meltaria.mano.square;

import static org.junit.Assert.assertEquals;

import com.meltaria.mano.square.type.GameMode;

import org.junit.Test;

public class CTest {
    @Test
    public void puzzleTimeShrinksEveryFifteenLevelsAndScoreTimeIsFixed() {
        // The pairs sit on both sides of 15, 30, 45 and 60, so a step placed one level off fails a
        // pair: 14 gives 17, but 15 gives 15.
        int[][] levelAndTime = {{14, 17}, {15, 15}, {29, 15}, {30, 13}, {44, 13}, {45, 11}, {59, 11}, {60, 9}};
        for (int[] lt : levelAndTime) {
            assertEquals("level " + lt[0], lt[1], C.getTime(lt[0], GameMode.Puzzle));
        }
        assertEquals(180, C.getTime(0, GameMode.Score));
    }

    @Test
    public void scoreGrowsByTwoThousandALevel() {
        assertEquals(12000, C.getScore(0));
        // Nine steps of 2000 on top of level 0's 12000 give 30000.
        assertEquals(30000, C.getScore(9));
    }

    @Test
    public void minutesAndSecondsArePaddedToTwoDigits() {
        assertEquals("00:09", C.getVisibleMinuteString(9));
        assertEquals("03:05", C.getVisibleMinuteString(185));
        assertEquals("10:10", C.getVisibleMinuteString(610));
        // 6000 s is 100 minutes, so the minutes are expected to widen to three digits rather than
        // wrap.
        assertEquals("100:00", C.getVisibleMinuteString(6000));
    }
}
