/*
 * Checks that SquareComparator sorts a rectangle's four corners into top-left, top-right,
 * bottom-left, bottom-right order, starting from every possible arrival order.
 */
package com.meltaria.mano.square.game;

import static org.junit.Assert.assertEquals;

import com.meltaria.mano.square.item.Square;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SquareComparatorTest {
    @Test
    public void aRectanglesCornersSortTopLeftTopRightBottomLeftBottomRightFromAnyOrder() {
        List<Square> corners = Arrays.asList(
                new Square(null, 1, 2), new Square(null, 4, 2), new Square(null, 1, 5), new Square(null, 4, 5));
        for (int p = 0; p < 256; p++) {
            // Each p packs four 2-bit indexes, and the distinct check keeps the 24 permutations;
            // for example, 228 (11100100 in binary) gives 0,1,2,3.
            int[] order = {p & 3, p >> 2 & 3, p >> 4 & 3, p >> 6 & 3};
            if (Arrays.stream(order).distinct().count() == 4) {
                List<Square> sorted = new ArrayList<>();
                for (int i : order) {
                    sorted.add(corners.get(i));
                }
                sorted.sort(new SquareComparator());
                // The expected order is the list as built.
                assertEquals(corners, sorted);
            }
        }
    }
}
