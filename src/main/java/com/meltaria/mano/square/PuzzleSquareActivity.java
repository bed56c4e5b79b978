/*
 * Hosts the game view in a RelativeLayout with a banner ad pinned to the bottom, restoring
 * progress from SaveVo or starting from a fresh SaveVo(0). The starting level depends on the saved
 * mode: score mode uses its own level, others the puzzle level. MainHandler, which is passed to
 * the canvas, dispatches on arg1: game over shows a retry dialog, a clear stores arg2 as the level
 * and saves, and the shake codes turn accelerometer listening on or off. The sensor listener is
 * registered in onStart and removed in onStop, the canvas timer is stopped in onPause and
 * restarted in onResume, and a detected shake calls canvas.shake only while the status is Game.
 */
package com.meltaria.mano.square;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.meltaria.mano.square.game.SaveVo;
import com.meltaria.mano.square.item.SquareCanvas;
import com.meltaria.mano.square.type.Delegator;
import com.meltaria.mano.square.type.GameMode;
import com.meltaria.mano.square.type.Status;

import java.util.concurrent.atomic.AtomicBoolean;

public class PuzzleSquareActivity extends Activity implements 
                                                      SensorEventListener{
	/**
	 * Game view; built with the handler and then driven by the menu, the dialogs, the lifecycle
	 * timer calls and shake detection.
	 */
	private SquareCanvas canvas = null;
	private MainHandler handler = null;
	private SaveVo saveData = null;
	/**
	 * Tracks whether this activity is registered with sensorManager, so repeated add or remove
	 * calls do nothing.
	 */
	private AtomicBoolean sensorRegistered = new AtomicBoolean(false);
	private RelativeLayout.LayoutParams lp = null;

	private AdView mAdView;
	private RelativeLayout rl;

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		C.initConfiguration(this);
		C.setScreenItemSize(this);

		// When load returns null, a fresh SaveVo(0) is used instead.
		saveData = SaveVo.load(this);
		if(saveData == null){
			saveData = new SaveVo(0);
		}
		
		handler = new MainHandler();
		
		GameMode gameMode = saveData.getGameMode();
				
		canvas = new SquareCanvas(this, handler, getLevel(), gameMode);

		
		rl = new RelativeLayout(this);
		// Full width with wrapped height, aligned to the parent's bottom edge, the strip C keeps
		// clear through AD_HEIGHT.
		lp = 
			new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				
		AdRequest adRequest = new AdRequest.Builder()
		        .addTestDevice("6B81368B6AE39824F42819E183177380")
		        .build();
		MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
		mAdView = new AdView(this);
		// When an ad finishes loading, a layout pass is requested on the UI thread so the layout
		// measures the banner again.
		mAdView.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				
				runOnUiThread(new Runnable(){
				     @Override
				     public void run() {
				    	 rl.requestLayout();
				     }
				});
			}
		});
		
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mAdView.setAdSize(AdSize.BANNER);
		// The canvas is added first, so the ad view draws above it wherever they overlap.
		rl.addView(canvas);
		rl.addView(mAdView, lp);
		setContentView(rl);
		

		// The ad unit and size are set before loading, as loadAd requires.
		mAdView.loadAd(adRequest);
	}
	
	/**
	 * Score mode resumes from its own saved level; puzzle and any other mode use the puzzle level.
	 */
	private int getLevel(){
		int level = saveData.getLevel();
		
		GameMode gameMode = saveData.getGameMode();
		
		if (GameMode.Score == gameMode) {
			level = saveData.getScoreLevel();
		}
		
		return level;
	}
	
	private void save() {
		SaveVo.save(this, saveData);
	}
	
	/**
	 * Registers for accelerometer events at normal rate; called from onStart and on MESSAGE_SHAKE.
	 */
	private void addSensorListener(){
		if(!sensorRegistered.get()){
			sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			accelerometerSensor= sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			sensorManager.registerListener(this, accelerometerSensor,
					SensorManager.SENSOR_DELAY_NORMAL);			
			sensorRegistered.set(true);
		}
	}
	
	/**
	 * With reRegister, queues a MESSAGE_SHAKE 2000 ms later so detection resumes after a pause;
	 * MainHandler switches on arg1 while onStop removes pending messages by what, which is why
	 * both are set.
	 */
	private void removeSensorListener(boolean reRegister){
		if(sensorRegistered.get()){
			sensorManager.unregisterListener(this);
			
			sensorRegistered.set(false);
			
			if(reRegister){
				Message message = new Message();
				message.what = C.MESSAGE_SHAKE;
				message.arg1 = C.MESSAGE_SHAKE;
				handler.sendMessageDelayed(message, 2000);
			}
		}
	}

	
	@Override
	protected void onStart() {
		super.onStart();		
		addSensorListener();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		removeSensorListener(false);
		// Drops a pending delayed MESSAGE_SHAKE so the listener is not registered again while
		// stopped.
		handler.removeMessages(C.MESSAGE_SHAKE);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		mAdView.pause();
	
		// The timer runs only while the activity is in the foreground; onResume starts it again.
		canvas.stopTimer();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		mAdView.resume();

		canvas.startTimer();
	}

	@Override
	protected void onDestroy() {
		mAdView.destroy();
		super.onDestroy();
	}

	/**
	 * On the title screen back exits at once; elsewhere only yes in the dialog finishes, and no or
	 * cancel leave the game as it was. Returning true keeps the system from handling back as well.
	 */
	@Override
	public boolean onKeyDown(int nKeyCode, KeyEvent msg){
		boolean result = true;
		if(nKeyCode == KeyEvent.KEYCODE_BACK){
			if(canvas.getStatus() == Status.Title){
				finish();
			}else{
				C.showDialog(this, R.string.exit_alert_msg, new Delegator(){
					public void execute(Context context){
						finish();
					}
				},
				new Delegator(){
					public void execute(Context context){
						
					}
				});
			}
		}else{
			result = super.onKeyDown(nKeyCode, msg);
		}
		return result;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, C.MENU_GAME_MODE, 0, 
				getText(R.string.puzzle_mode)).setIcon(android.R.drawable.ic_menu_revert);
		menu.add(0, C.MENU_NEW, 0,
				getText(R.string.new_game)).setIcon(android.R.drawable.ic_menu_add);
		menu.add(0, C.MENU_EVALUATE, 0,
				getText(R.string.evaluate_game)).setIcon(android.R.drawable.ic_menu_edit);
		
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Item 0 is MENU_GAME_MODE; its title names the mode a tap would switch to.
		if(saveData.getGameMode() == GameMode.Puzzle){
			menu.getItem(0).setTitle(getText(R.string.score_mode));
		}else{
			menu.getItem(0).setTitle(getText(R.string.puzzle_mode));
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case C.MENU_NEW:
			// Status stays Alert while the dialog is up and both answers set Game again; yes also
			// resets the current mode's level to 0, restarts at level 0 and saves.
			canvas.setStatus(Status.Alert);
			C.showDialog(this, R.string.new_alert_msg, new Delegator(){
				public void execute(Context context){
					canvas.setStatus(Status.Game);
					if(saveData.getGameMode() == GameMode.Puzzle){
						saveData.setLevel(0);
					}else{
						saveData.setScoreLevel(0);
					}
					canvas.startGame(0, true);
					save();
				}
			},
			new Delegator(){
				public void execute(Context context){
					canvas.setStatus(Status.Game);
				}
			});

			break;
		// Toggles the mode in saveData and restarts at that mode's saved level; the change reaches
		// storage at the next save().
		case C.MENU_GAME_MODE:
			canvas.stopTimer();
		
			if(saveData.getGameMode() == GameMode.Puzzle){
				saveData.setGameMode(GameMode.Score);
			}else{
				saveData.setGameMode(GameMode.Puzzle);
			}
			
			canvas.setStatus(Status.Game);

			canvas.startGame(getLevel(), true, saveData.getGameMode());
			
			break;
		case C.MENU_EVALUATE:
			C.linkMarketPage(this);
			break;
		}
		return true;
	}
	
	/**
	 * Created in onCreate, so it runs on the main thread's looper.
	 */
	private class MainHandler extends Handler{
		public void handleMessage(Message message){
			super.handleMessage(message);
			switch (message.arg1){
			// Retry restarts getLevel() with false; no or cancel finishes the activity.
			case C.MESSAGE_GAME_OVER:
				canvas.setStatus(Status.Alert);
				C.showDialog(PuzzleSquareActivity.this, R.string.retry_alert_msg, new Delegator(){
						@Override
						public void execute(Context context) {
							canvas.setStatus(Status.Game);
							canvas.startGame(getLevel(), false);
						}
					}, new Delegator(){
						@Override
						public void execute(Context context) {
							finish();
						}
					});
				break;
			// Stores arg2 as the saved level of the active mode and writes the save at once.
			case C.MESSAGE_GAME_CLEAR:
				if(saveData.getGameMode() == GameMode.Puzzle){
					saveData.setLevel(message.arg2);
				}else{
					saveData.setScoreLevel(message.arg2);
				}
				save();
				break;
			case C.MESSAGE_SHAKE:
				addSensorListener();
				break;
			case C.MESSAGE_NOT_SHAKE:
				// Stops detection and schedules it back on after 2000 ms.
				removeSensorListener(true);
				break;
			}
		}
	}

	/**
	 * Time and x, y, z of the last accepted accelerometer sample, compared against each new one.
	 */
	private long lastTime;
	private static final int SHAKE_THRESHOLD = 800;
	private static final int DATA_X = SensorManager.DATA_X;
	private static final int DATA_Y = SensorManager.DATA_Y;
	private static final int DATA_Z = SensorManager.DATA_Z;
	private float x;
	private float y;
	private float z;
	
	private float lastX;
	private float lastY;
	private float lastZ;
	
	private float speed;
	private SensorManager sensorManager;
	private Sensor accelerometerSensor;
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Speed is the change in x + y + z divided by the elapsed milliseconds, times 10000; a sum
	 * change of 10 over 120 ms gives about 833, above SHAKE_THRESHOLD 800, so a shake fires if the
	 * canvas is in Game status.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
			long currentTime = System.currentTimeMillis();
			long gapOfTime = (currentTime - lastTime);
			
			// Samples are taken at most every 100 ms; on the first event lastTime is 0, so the gap
			// is the full clock value and speed is near zero.
			if (gapOfTime > 100) {
				lastTime = currentTime;
				x = event.values[DATA_X];
				y = event.values[DATA_Y];
				z = event.values[DATA_Z];
				
				speed = Math.abs(x + y + z - lastX - lastY - lastZ) / gapOfTime * 10000;
				if (speed > SHAKE_THRESHOLD) {
					if(canvas.getStatus() == Status.Game){
						canvas.shake();
					}
				}
				
				// The previous sample is updated whether or not a shake fired, so each check
				// compares consecutive accepted samples.
				lastX = event.values[DATA_X];
				lastY = event.values[DATA_Y];
				lastZ = event.values[DATA_Z];
			}
		}
	}
}
