/*
 * Shows a short message centered on a point for a few frames: setString measures the text, centers
 * its bounds on the point and arms a countdown of 3, and each doDraw draws and decrements, so the
 * text vanishes after three redraws.
 */
package com.meltaria.mano.square.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.meltaria.mano.square.game.ColorType;

public class Alert {
    private String alertString;
    private int cnt;
    private Rect bounds;
    
    public Alert(Context context) {
        cnt = 0;
        bounds = new Rect();
        init();
    }
    
    public void init() {
        cnt = 0;
    }

    public void setString(String str, int x, int y) {
        alertString = str;
        ColorType.SCORE_ALERT_T_P.getTextBounds(alertString, 0, alertString.length(), bounds);
        
        int l = x-bounds.width()/2;
        int t = y-bounds.height()/2;
        
        bounds.set(l, t, l+bounds.width(), t+bounds.height());
        cnt = 3;
    }

    public void doDraw(Canvas c) {
        if (cnt > 0) {
            // bounds.bottom serves as the text baseline.
            c.drawText(alertString, bounds.left, bounds.bottom, ColorType.SCORE_ALERT_T_P);
            --cnt;
        }
    }
}
