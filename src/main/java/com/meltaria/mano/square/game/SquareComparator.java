/*
 * Orders squares by row (yIndex) and then by column (xIndex), so four rectangle corners sort to
 * top-left, top-right, bottom-left, bottom-right.
 */
package com.meltaria.mano.square.game;

import com.meltaria.mano.square.item.Square;

import java.util.Comparator;

public class SquareComparator implements Comparator<Square> {
    @Override
    public int compare(Square s1, Square s2) {
        int r = 0;
        if (s1.yIndex == s2.yIndex) {
            r = s1.xIndex - s2.xIndex;
        }
        if (s1.xIndex == s2.xIndex) {
            r = s1.yIndex - s2.yIndex;
        }
        if (s1.xIndex != s2.xIndex && s1.yIndex != s2.yIndex) {
            r = s1.yIndex - s2.yIndex;
        }
        // Here the row difference is already negative, so forcing -1 keeps the same sign.
        if(s1.xIndex < s2.xIndex && s1.yIndex < s2.yIndex){
            r = -1;
        }
        return r;
    }
}
