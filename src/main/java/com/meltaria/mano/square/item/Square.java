/*
 * One colored cell of the grid, addressed by column xIndex and row yIndex. Its screen rectangle
 * comes from setBounds and is used by both doDraw and isTouch, so setBounds must run before either
 * gives a meaningful result. Each square owns its Paint, so setColor changes only this cell.
 */
package com.meltaria.mano.square.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.meltaria.mano.square.C;
import com.meltaria.mano.square.game.ColorType;

public class Square {
        public int xIndex;
        public int yIndex;
        private RectF bounds;
        private Paint paint;
        private boolean selected;
        
        public Square(Context context,int x, int y) {
            bounds = new RectF();
            paint = new Paint();
            selected = false;
            xIndex = x;
            yIndex = y;            
        }

        public void setSelected(boolean s) {
            selected = s;
        }

        public void setColor(int color) {
                paint.setColor(color);
                paint.setAntiAlias(true);
        }

        public void doDraw(Canvas c) {
                // Fill first, then the shared outline, then the selection dot, so the dot stays
                // visible on top.
                c.drawRoundRect(bounds, 1, 1, paint);
                c.drawRoundRect(bounds, 1, 1, ColorType.SQUARE_L_P);
                if (selected) {
                        c.drawCircle(bounds.centerX(), bounds.centerY(), 5, ColorType.SELECT_P);
                }
        }
        
        public void setBounds(float w, float h) {
                // With cells 60 px wide, column 2 starts at SQUARE_RECT.left + 120 and ends 60 px
                // later.
                float x = C.SQUARE_RECT.left + xIndex * w;
                float y = C.SQUARE_RECT.top + yIndex * h;
                bounds.set(x, y, x + w, y + h);
        }

        public boolean isTouch(float x, float y) {
                return bounds.contains(x, y);
        }

        public boolean isSelected() {
                return selected;
        }

        public int getX() {
                return xIndex;
        }

        public int getY() {
                return yIndex;
        }
        
        public String toString() {
                return "("+xIndex+","+yIndex+")";
        }
        
        public int getColor() {
                return paint.getColor();
        }
}
