/*
 * Counts a remaining time value down one unit per decreaseTime call, keeps its
 * C.getVisibleMinuteString text, and draws it at the right end of the bar. initTime must run
 * before drawing, since it sets warningTime. doDraw switches to the warning paint at 5 or less in
 * Puzzle mode, otherwise below a quarter of the start time.
 */
package com.meltaria.mano.square.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.meltaria.mano.square.C;
import com.meltaria.mano.square.game.ColorType;
import com.meltaria.mano.square.type.GameMode;

public class Timer {
	private int totalTime;
	private int warningTime;

	private Rect bounds = new Rect();
	private String timeString = "00:00";

	private GameMode gameMode;

	public Timer(Context context, GameMode gameMode) {
		// set the bounds
		ColorType.TIME_T_P.getTextBounds(timeString, 0, timeString.length(), bounds);

		// Bounds are measured from "00:00", so the text sits 10 pixels from the bar's right edge
		// and is centred vertically in the bar.
		int left = (int) (C.BAR_RECT.right - bounds.width() - 10.0F);
		int right = left + bounds.width();

		int top = (int) (C.BAR_RECT.top + (C.BAR_RECT.height() - bounds.height()) / 2.0F);
		int bottom = top + bounds.height();

		bounds.set(left, top, right, bottom);
		this.gameMode = gameMode;
	}

	public void initTime(int time) {
		// For example, 120 gives warningTime 30, so Score mode warns from 29 down.
		warningTime = time / 4;
		setTime(time);
	}


	private void setTime(int time) {
		timeString = C.getVisibleMinuteString(time);
		totalTime = time;
	}

	/**
	 * Returns true while time remains; from 1 it drops to 0, resets the text and returns false.
	 */
	public boolean decreaseTime() {
		boolean result = false;
		totalTime--;
		if (totalTime <= 0) {
			totalTime = 0;
			timeString = "00:00";
		}
		else {
			setTime(totalTime);
			result = true;
		}
		return result;
	}
	
	public void doDraw(Canvas c) {
		boolean isWarning;
		if (gameMode == GameMode.Puzzle) {
			isWarning = totalTime <= 5;
		}
		else {
			isWarning = totalTime < warningTime;
		}

		if (isWarning) {
			// bounds.bottom serves as the text baseline.
			c.drawText(timeString, bounds.left, bounds.bottom, ColorType.TIME1_T_P);
		}
		else {
			c.drawText(timeString, bounds.left, bounds.bottom, ColorType.TIME_T_P);			
		}
	}

	public void setMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}
}
