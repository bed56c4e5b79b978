/*
 * Draws the status bar as a filled rounded rectangle at C.BAR_RECT with its outline over it, using
 * the shared bar paints; it keeps no state.
 */
package com.meltaria.mano.square.item;

import android.content.Context;
import android.graphics.Canvas;

import com.meltaria.mano.square.C;
import com.meltaria.mano.square.game.ColorType;

public class StatusBar{
        
        public StatusBar(Context context){
        }

        public void doDraw(Canvas c){
                c.drawRoundRect(C.BAR_RECT, 1, 1, ColorType.BAR_P);
                c.drawRoundRect(C.BAR_RECT, 1, 1, ColorType.BAR_L_P);
        }
}
