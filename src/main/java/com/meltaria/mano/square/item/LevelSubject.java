/*
 * Holds and draws the current level's goal line at the bar's bottom-left. In puzzle mode
 * setSubject stores a target rectangle size and the count of rectangles still needed, shown as "(x
 * X y) = count"; in score mode setScore stores a remaining score, shown as that number alone. Each
 * setter rebuilds the string and its bounds, so the text always matches the last value set.
 */
package com.meltaria.mano.square.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.meltaria.mano.square.C;
import com.meltaria.mano.square.game.ColorType;

public class LevelSubject {
                private String subjectString;
                private int xSubject;
                private int ySubject;
                private int score;
                private int count;
                private Rect bounds;
                
                public LevelSubject(Context context){
                        subjectString = "";
                        bounds = new Rect();
                }
                
                public void setSubject(int x, int y, int cnt) {
                        xSubject = x;
                        ySubject = y;
                        setCount(cnt);
                }
                
                /**
                 * Uses xSubject and ySubject from the last setSubject; a 3 by 2 target with 5 left
                 * shows "(3 X 2) = 5".
                 */
                public void setCount(int cnt){
                        count = cnt;
                        subjectString = "("+xSubject+" X "+ySubject+") = " + count;
                        setBounds();
                }
                
                public void setScore(int aScore){
                        score = aScore;
                        subjectString = String.valueOf(score);
                        setBounds();
                }
                
                private void setBounds() {
                    ColorType.SUBJECT_T_P.getTextBounds(subjectString, 0, subjectString.length(), bounds);
                        int x   = (int) (C.BAR_RECT.left + 5);
                        // Puts the text's bottom 5 px above the bar's bottom and 5 px in from its
                        // left.
                        int y   = (int) C.BAR_RECT.bottom-5-bounds.height();
                        
                        bounds.set(x, y, x+bounds.width(), y+bounds.height());

                }
                
                /**
                 * The puzzle goal is met once the count reaches zero or below.
                 */
                public boolean isSuccess(){
                    return count <= 0;
                }
                
                public int getXSubject(){
                    return xSubject;
                }
                
                public int getYSubject(){
                    return ySubject;
                }
                
                public void doDraw(Canvas c){
                        c.drawText(subjectString, bounds.left, bounds.bottom, ColorType.SUBJECT_T_P);
                }

                public int getCount(){
                        return count;
                }

                public boolean isScoreSuccess() {
                    return score <= 0;
                }

                /**
                 * Subtracting 400 from 3000 shows "2600"; a result below zero is shown as is and
                 * counts as success.
                 */
                public void decreaseSubject(int s) {
                    setScore(score-s);
                }

                public void increaseSubject(int s) {
                    setScore(score+s);
                }
}
