/*
 * Measures three fixed labels once in the constructor and stores their rectangles; doDraw then
 * paints the background first and each label over it, using its rectangle's left and bottom.
 * "Puzzle" sits left with its bottom at a quarter of the height. "SQuare" is right-aligned just
 * below, and "Touch to Start" is centred above the ad area.
 */
package com.meltaria.mano.square.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.meltaria.mano.square.C;
import com.meltaria.mano.square.game.ColorType;

public class Title {
	private static final String PUZZLE_TEXT = "Puzzle";
	private static final String SQUARE_TEXT = "SQuare";
	private static final String TOUCH_TEXT = "Touch to Start";
	
	private RectF puzzleRect = new RectF();
	private RectF squareRect = new RectF();
	private RectF touchRect = new RectF();
	
	private int offset = 10;
	private int inset = 10;
	
	public Title(Context context) {
		float bottom = C.HEIGHT/4;
		
		Rect tmpRect = new Rect();
		
		// puzzle
		ColorType.PUZZLE_T_P.getTextBounds(PUZZLE_TEXT, 0, PUZZLE_TEXT.length(), tmpRect);
		float left = offset;
		float top = bottom - tmpRect.height();
		puzzleRect.set(left, top, left + tmpRect.width(), top + tmpRect.height());
		
		// square
		ColorType.SQUARE_T_P.getTextBounds(SQUARE_TEXT, 0, SQUARE_TEXT.length(), tmpRect);
		// Subtracting inset as well keeps the drawn text 20 pixels from the right edge, while the
		// rectangle's right stays at 10.
		left = C.WIDTH - tmpRect.width() - offset - inset;
		top = bottom;
		squareRect.set(left, top, C.WIDTH - offset, top + tmpRect.height());
		
		// touch
		ColorType.TITLE_T_P.getTextBounds(TOUCH_TEXT, 0, TOUCH_TEXT.length(), tmpRect);
		// 40 pixels (offset times 4) separate the label from the ad area.
		top = C.HEIGHT - C.AD_HEIGHT - tmpRect.height() - offset * 4;
		// Centred, then shifted left by 5 pixels (half of inset).
		left = (C.WIDTH - tmpRect.width()) / 2 - inset/2;
		touchRect.set(left, top, left + tmpRect.width(), top + tmpRect.height());
	}

	public void doDraw(Canvas c) {
		// background
		c.drawRect(C.BACK_RECT, ColorType.BACK_P);

		// puzzle
		c.drawText(PUZZLE_TEXT, puzzleRect.left, puzzleRect.bottom, ColorType.PUZZLE_T_P);
		
		// square
		c.drawText(SQUARE_TEXT, squareRect.left, squareRect.bottom, ColorType.SQUARE_T_P);
		
		// Touch
		c.drawText(TOUCH_TEXT, touchRect.left, touchRect.bottom, ColorType.TITLE_T_P);
	}
}
