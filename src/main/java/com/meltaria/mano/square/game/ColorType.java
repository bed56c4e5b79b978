/*
 * Holds every shared Paint the game's drawing code uses, as static constants set up once in the
 * static initializer when the class is first loaded. Callers draw with these objects directly, so
 * changing a paint here, or calling a setter on one elsewhere, alters every later draw that uses
 * it. Text sizes and stroke widths are raw pixel values.
 */
package com.meltaria.mano.square.game;

import android.graphics.Paint;

public class ColorType {
        //색상 
        public static final Paint BAR_P = new Paint();
        public static final Paint BAR_L_P = new Paint();
        public static final Paint SQUARE_L_P = new Paint();
        public static final Paint LEVEL_T_P = new Paint();
        public static final Paint TIME_T_P = new Paint();
        public static final Paint TIME1_T_P = new Paint();
        public static final Paint SUBJECT_T_P = new Paint();
        public static final Paint SELECT_P = new Paint();
        public static final Paint BACK_P = new Paint();
        public static final Paint PUZZLE_T_P = new Paint();
        public static final Paint SQUARE_T_P = new Paint();
        public static final Paint TITLE_T_P = new Paint();
        public static final Paint SCORE_ALERT_T_P = new Paint();
        
        static {
                
                // Bar fill and the outline below form a pair: StatusBar draws BAR_P first and then
                // BAR_L_P over the same rectangle.
                BAR_P.setColor(0xFFF8D402);
                BAR_P.setAntiAlias(true);
                BAR_P.setStyle(Paint.Style.FILL);

                BAR_L_P.setColor(0xFFBFB379);
                BAR_L_P.setAntiAlias(true);
                BAR_L_P.setStrokeWidth(3);
                BAR_L_P.setStyle(Paint.Style.STROKE);
                
                // LEVEL_T_P and SUBJECT_T_P share size, weight and color, so the level label and
                // the goal line in the bar look alike.
                LEVEL_T_P.setColor(0xFF257397);
                LEVEL_T_P.setTextSize(20);
                LEVEL_T_P.setFakeBoldText(true);
                LEVEL_T_P.setAntiAlias(true);

                SUBJECT_T_P.setColor(0xFF257397);
                SUBJECT_T_P.setTextSize(20);
                SUBJECT_T_P.setFakeBoldText(true);
                SUBJECT_T_P.setAntiAlias(true);

                // TIME_T_P and TIME1_T_P are identical except for color, so switching between them
                // changes only the text color; STROKE style draws glyph outlines rather than
                // filled glyphs.
                TIME_T_P.setColor(0xFF1543CD);
                TIME_T_P.setTextSize(40);
                TIME_T_P.setFakeBoldText(true);
                TIME_T_P.setAntiAlias(true);
                TIME_T_P.setStrokeWidth(4);
                TIME_T_P.setStyle(Paint.Style.STROKE);

                TIME1_T_P.setColor(0xFFff0000);
                TIME1_T_P.setTextSize(40);
                TIME1_T_P.setFakeBoldText(true);
                TIME1_T_P.setAntiAlias(true);
                TIME1_T_P.setStrokeWidth(4);
                TIME1_T_P.setStyle(Paint.Style.STROKE);
                
                // Drawn by Square.doDraw over each cell's own fill, giving every cell a border.
                SQUARE_L_P.setColor(0xFF000000);
                SQUARE_L_P.setStrokeWidth(2);
                SQUARE_L_P.setStyle(Paint.Style.STROKE);
                SQUARE_L_P.setAntiAlias(true);
                
                // Fill for the small dot Square.doDraw puts on a selected cell.
                SELECT_P.setColor(0xFFFFFFFF);
                SELECT_P.setAntiAlias(true);
                
                PUZZLE_T_P.setTextSize(80);
                PUZZLE_T_P.setColor(0xFFFFFFFF);
                PUZZLE_T_P.setFakeBoldText(true);
                PUZZLE_T_P.setStyle(Paint.Style.FILL);
                // A negative skew slants the glyphs to the right, like italic text.
                PUZZLE_T_P.setTextSkewX(-0.5F);
                PUZZLE_T_P.setAntiAlias(true);
                
                SQUARE_T_P.setTextSize(70);
                SQUARE_T_P.setColor(0xFFFFFFFF);
                SQUARE_T_P.setFakeBoldText(true);
                SQUARE_T_P.setStyle(Paint.Style.FILL);
                SQUARE_T_P.setAntiAlias(true);
                
                TITLE_T_P.setTextSize(40);
                TITLE_T_P.setColor(0xFFFFFFFF);
                TITLE_T_P.setFakeBoldText(true);
                TITLE_T_P.setStyle(Paint.Style.FILL);
                TITLE_T_P.setAntiAlias(true);
                
                // setAlpha must come after setColor, because setColor replaces the alpha with the
                // one in its ARGB value and would discard the 70.
                BACK_P.setAntiAlias(true);
                BACK_P.setStyle(Paint.Style.FILL_AND_STROKE);
                BACK_P.setColor(0xFFCCCCCC);
                BACK_P.setAlpha(70);

                // Used by Alert for its centered messages.
                SCORE_ALERT_T_P.setTextSize(80);
                SCORE_ALERT_T_P.setColor(0xFFFFFFFF);
                SCORE_ALERT_T_P.setFakeBoldText(true);
                SCORE_ALERT_T_P.setStyle(Paint.Style.FILL);
                SCORE_ALERT_T_P.setAntiAlias(true);
                
        }
}
