/*
 * Draws "Level n" in the status bar's top-left corner, where n is the zero-based level plus one,
 * so level 0 shows "Level 1". setLevel measures the text and moves its bounds 5 px in from the
 * bar's left and 2 px below its top; drawing uses the bounds' bottom as the baseline.
 */
package com.meltaria.mano.square.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.meltaria.mano.square.C;
import com.meltaria.mano.square.game.ColorType;

public class Level {
        private String levelString;
        private Rect bounds;
        
        public Level(Context context){
            levelString = "";
            bounds = new Rect();
        }
        
        public void setLevel(int l){
                levelString = "Level " + (l+1);
                ColorType.LEVEL_T_P.getTextBounds(levelString, 0, levelString.length(), bounds);
                int x   = (int) (C.BAR_RECT.left + 5);
                int y   = (int) (C.BAR_RECT.top + 2);
                
                bounds.set(x, y, x+bounds.width(), y+bounds.height());
        }

        public void doDraw(Canvas c){
                c.drawText(levelString, bounds.left, bounds.bottom, ColorType.LEVEL_T_P);
        }
}
