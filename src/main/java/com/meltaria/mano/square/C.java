/*
 * Holds the game's shared constants and static helpers: grid size, handler message and menu codes,
 * a per-level table read by getXSubject, getYSubject and getCount, time limits, scores, colors and
 * layout rectangles. setScreenItemSize fills WIDTH, HEIGHT and the three rectangles from the
 * display, so readers of them see zeros and empty rectangles until it runs. initConfiguration has
 * to be called before an activity sets its content view. The remaining methods are stateless
 * helpers for time formatting, vibration, opening the store page and two-button dialogs.
 */
package com.meltaria.mano.square;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.meltaria.mano.square.type.Delegator;
import com.meltaria.mano.square.type.GameMode;

import java.util.Random;

public class C {
	/**
	 * Screen size in pixels, zero until setScreenItemSize stores the display metrics.
	 */
	public static int WIDTH = 0;
	public static int HEIGHT = 0;
	
	public static final int Y_CNT = 11;
	public static final int X_CNT = 8;
	
	/**
	 * Codes carried in Message.arg1 and dispatched by the activity's handler; MESSAGE_SHAKE
	 * registers the accelerometer listener and MESSAGE_NOT_SHAKE removes it.
	 */
	public static final int MESSAGE_GAME_OVER = 0;
	public static final int MESSAGE_GAME_CLEAR = 1;
	public static final int MESSAGE_SHAKE = 2;
	public static final int MESSAGE_NOT_SHAKE = 3;
	
	/**
	 * Menu item ids; MENU_GAME_MODE is added first, so it is item 0, whose title the activity
	 * swaps by mode.
	 */
	public static final int MENU_GAME_MODE = 0;
	public static final int MENU_NEW = 1;
	public static final int MENU_EVALUATE = 2;
	
	/**
	 * Pixel margins between the screen edge, the bar and the square area.
	 */
	public final static int X_OFFSET = 2;
	public final static int Y_OFFSET = 3;
	/**
	 * Shared mutable rectangles set in place by setScreenItemSize; final only fixes the reference,
	 * not the coordinates.
	 */
	public final static RectF BAR_RECT = new RectF();
	public final static RectF SQUARE_RECT = new RectF();
	
	public final static RectF BACK_RECT = new RectF();
	
	public final static String SAVE_FILE_NAME = "mano.square";
	/**
	 * Pixels kept clear at the bottom for the banner; all three rectangle computations subtract
	 * it.
	 */
	public static int AD_HEIGHT = 50;
	
	public static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	public static final int SCORE = 100;
	
	/**
	 * Returns X_CNT for every level.
	 */
	public static final int getX(int level){
			return X_CNT;
	}
	
	public static final int getY(int level){
		return Y_CNT;
	}

	/**
	 * Palette returned by getColors and sampled by getColor.
	 */
	private static final int[] colors = {0xf52047ae,
		 0xf5b20000,
		 0xf5ba9834,
		 0xf581b121};
	
	/**
	 * One row per level as {x, y, count}; level 0 gives getXSubject 2, getYSubject 2 and getCount
	 * 3, and any index of LEVEL.length or more makes those getters throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private final static int[][] LEVEL = {
	{2,2,3},
	{3,2,3},
	{5,6,3},
	{3,11,3},
	{4,3,3},
	{8,7,3},
	{6,2,3},
	{3,5,3},
	{5,2,3},
	{4,8,3},
	{3,10,3},
	{2,8,3},
	{7,3,3},
	{5,10,3},
	{3,6,3},
	{3,3,3},
	{2,3,3},
	{6,6,3},
	{2,7,3},
	{7,9,3},
	{6,4,3},
	{8,11,3},
	{7,10,3},
	{7,11,3},
	{8,9,3},
	{4,5,3},
	{5,8,3},
	{3,7,3},
	{2,11,3},
	{7,8,3},
	{7,6,3},
	{4,7,3},
	{8,5,3},
	{5,9,3},
	{4,11,3},
	{8,2,3},
	{4,9,3},
	{2,9,3},
	{3,9,3},
	{6,5,3},
	{3,8,3},
	{7,7,3},
	{5,5,3},
	{6,3,3},
	{2,5,3},
	{4,2,3},
	{4,6,3},
	{6,8,3},
	{8,8,3},
	{6,10,3},
	{3,4,3},
	{8,4,3},
	{5,3,3},
	{6,11,3},
	{4,4,3},
	{5,7,3},
	{5,4,3},
	{6,7,3},
	{2,6,3},
	{6,9,3},
	{8,3,3},
	{5,11,3},
	{4,10,3},
	{7,2,3},
	{2,10,3},
	{7,4,3},
	{2,4,3},
	{8,6,3},
	{7,5,3},
	{8,10,3},
	{8,11,6},
	{7,2,6},
	{6,2,6},
	{8,8,6},
	{8,2,6},
	{4,5,6},
	{6,3,6},
	{5,8,6},
	{7,6,6},
	{2,10,6},
	{8,3,6},
	{5,10,6},
	{6,8,6},
	{4,10,6},
	{2,9,6},
	{2,4,6},
	{4,8,6},
	{7,7,6},
	{4,2,6},
	{2,7,6},
	{5,2,6},
	{2,2,6},
	{6,7,6},
	{3,10,6},
	{8,10,6},
	{4,7,6},
	{7,4,6},
	{4,9,6},
	{6,4,6},
	{2,5,6},
	{4,11,6},
	{3,11,6},
	{7,3,6},
	{5,6,6},
	{7,9,6},
	{8,6,6},
	{5,4,6},
	{4,3,6},
	{5,11,6},
	{6,5,6},
	{5,9,6},
	{3,7,6},
	{8,9,6},
	{4,6,6},
	{4,4,6},
	{3,3,6},
	{3,5,6},
	{2,8,6},
	{5,5,6},
	{8,5,6},
	{7,10,6},
	{6,6,6},
	{5,3,6},
	{6,10,6},
	{3,4,6},
	{3,2,6},
	{7,5,6},
	{8,7,6},
	{3,8,6},
	{8,4,6},
	{2,6,6},
	{6,11,6},
	{7,8,6},
	{6,9,6},
	{2,3,6},
	{2,11,6},
	{7,11,6},
	{5,7,6},
	{3,9,6},
	{3,6,6}
	};
	
	/**
	 * Puzzle mode has one level per LEVEL row; every other mode reports a fixed 100.
	 */
	public static int getLevelCount(GameMode gameMode) {
		return (gameMode == GameMode.Puzzle)?LEVEL.length:100;
	}

	public static final int getXSubject(int level){
		return LEVEL[level][0];
	}
	
	public static final int getYSubject(int level){
		return LEVEL[level][1];
	}
	
	public static final int getCount(int level){
		return LEVEL[level][2];
	}
	
	/**
	 * Seconds allowed: puzzle levels 0 to 14 get 17, 15 to 29 keep the default 15, 30 to 44 get
	 * 13, 45 to 59 get 11 and 60 or more get 9, while any other mode gets 180; for example puzzle
	 * level 50 passes the 30 check, fails the below-45 check and lands on 11.
	 */
	public static final int getTime(int level, GameMode mode){
		int result = 15;
		if(mode == GameMode.Puzzle){
			if(level < 15){
				result = 17;
			}else if(level >= 30){
				if(level < 45){
					result = 13;
				}else if(level < 60){
					result = 11;
				}else{
					result = 9;
				}
			}
		}else{
			result = 180;
		}

		return result;
	}
	
	/**
	 * Score is (100 + (level + 1) * 20) * 100, so level 0 gives 12000 and level 4 gives 20000.
	 */
	public static int getScore(int level) {
		int s = 100;
		s += ((level + 1) * 20);
		return s * 100;
	}
	
	/**
	 * Formats seconds as mm:ss with each part zero-padded to two digits, so 125 gives 2 and 5,
	 * printed "02:05"; minutes of 100 or more print in full, as 6000 gives "100:00".
	 */
	public static String getVisibleMinuteString(int totalTime){
		int min = totalTime / 60;
		int sec = totalTime % 60;
		String result = "";

		
		if(min < 10){
			result += "0" + min;
		}else{
			result += String.valueOf(min);
		}
		result += ":";
		if(sec < 10){
			result += "0" + sec;
		}else{
			result += String.valueOf(sec);
		}
		return result;
	}

    /**
     * Returns the same array for every level, and callers share it, so writing into it changes the
     * palette everywhere.
     */
    public static final int[] getColors(int level) {
		return colors;
	}

	/**
	 * Picks one entry uniformly with the shared Random; an empty array makes nextInt throw
	 * IllegalArgumentException.
	 */
	public final static int getColor(int[] colors){
		return colors[random.nextInt(colors.length)];
	}
	
	/**
	 * Hides the title bar and goes fullscreen; requestWindowFeature fails once content is set, so
	 * this must run before setContentView.
	 */
	public final static void initConfiguration(Activity activity){
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * With an 800-pixel-high screen the bar height is (800 - 50 - 9) / 10 = 74.1, so BAR_RECT
	 * spans y 3 to 77.1, SQUARE_RECT starts Y_OFFSET lower at 80.1 and ends at 750, and BACK_RECT
	 * covers 0 to 750, leaving the bottom 50 pixels for the ad.
	 */
	public final static void setScreenItemSize(Activity activity){
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		WIDTH = dm.widthPixels;
		HEIGHT = dm.heightPixels;
		float height = (HEIGHT - AD_HEIGHT - 9) / 10f;
		BAR_RECT.set(X_OFFSET, Y_OFFSET, WIDTH - X_OFFSET, Y_OFFSET + height);
		SQUARE_RECT.set(X_OFFSET, BAR_RECT.bottom + Y_OFFSET, WIDTH - X_OFFSET, HEIGHT - AD_HEIGHT);
		
		BACK_RECT.set(0, 0, WIDTH, HEIGHT - AD_HEIGHT);
	}
	
	/**
	 * Vibrates for time milliseconds; the platform throws SecurityException if the app lacks the
	 * vibrate permission.
	 */
	public static final void vibration(Context context, long time) { 
		Vibrator vibe = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE); 
		vibe.vibrate(time);
	}
	
	/**
	 * Opens this package's store details page through an ACTION_VIEW intent on the market scheme;
	 * startActivity throws ActivityNotFoundException when no app handles it.
	 */
	public static void linkMarketPage(Context context){
		Intent i = 
			new Intent(Intent.ACTION_VIEW, 
				       Uri.parse("market://details?id=" + context.getPackageName()));
		context.startActivity(i);
	}

	/**
	 * Used by getColor; static field initializers run during class initialization, before any
	 * static method call, so declaring it after its use still leaves it set.
	 */
	private static final Random random = new Random();
	/**
	 * Each button dismisses the dialog, then runs its delegator with the given context. Cancelling
	 * the dialog runs the second delegator, as the no button does.
	 */
	public static void showDialog(Context context, int rid, Delegator yesDelegator, final Delegator noDelegator){
		// The final copy the listeners capture and hand to the delegators.
		final Context own = context;
		AlertDialog.Builder alertDialog;
		alertDialog = new AlertDialog.Builder(own);
		// ダイアログの設定
		// ダイアログは２つボタンのみ
		alertDialog.setMessage(rid);
		// はいボタンと処理
		alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				yesDelegator.execute(own);
			}
		});

		// キャンセルボタンと処理
		alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				noDelegator.execute(own);
			}
		});
		// Cancelling already closes the dialog, so unlike the buttons no dismiss call is made
		// here.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				noDelegator.execute(own);
			}
		});

		alertDialog.create().show();
	}
}
