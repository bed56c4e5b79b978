/*
 * Runs one game screen on a SurfaceView: it builds the grid of colored squares for a level, draws
 * everything to the surface and handles touches. The player selects four squares; when they are
 * same-colored corners of a rectangle, every cell inside is recolored and the goal advances, by
 * rectangle count in puzzle mode or by score in score mode. A TimerThread redraws once a second
 * and counts the timer down, ending the game when it runs out. Level clear is detected inside
 * doDraw, and results reach the owning screen as Handler messages.
 */
package com.meltaria.mano.square.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.meltaria.mano.square.C;
import com.meltaria.mano.square.game.SquareComparator;
import com.meltaria.mano.square.type.GameMode;
import com.meltaria.mano.square.type.Status;

import java.util.ArrayList;
import java.util.Collections;

public class SquareCanvas extends SurfaceView implements
		SurfaceHolder.Callback {
	private Title title;
	private StatusBar bar;
	private Level level;
	private Timer timer;
	private LevelSubject levelSubject;
	private Alert alert;
	/**
	 * Indexed [column][row]; its dimensions come from C.getX and C.getY of the level it was last
	 * created for.
	 */
	private Square[][] squares;
	private Context context = null;
	private SurfaceHolder holder = null;
	/**
	 * Starts at Title; the first touch switches to Game, and startTimer launches a thread only in
	 * Game. Both the touch thread and the timer thread use it, hence the synchronized accessors.
	 */
	private Status status = Status.Title;
	private int intLevel;
	private TimerThread timerThread = null;
	
	/**
	 * Squares currently selected, in selection order; it is checked when it reaches four and then
	 * emptied.
	 */
	private ArrayList<Square> selectedSquares = new ArrayList<Square>(4);
	private SquareComparator comparator = new SquareComparator();
	
	private Handler handler;
    private GameMode gameMode;

	/**
	 * Each tick draws, sleeps one second, then decreases the timer; when decreaseTime returns
	 * false it reports game over and ends.
	 */
	private class TimerThread extends Thread {
		private boolean stop;

		public TimerThread() {
			stop = false;
		}

		private void setStop() {
			stop = true;
			// The interrupt wakes the thread from its sleep so it sees stop without waiting out
			// the second.
			this.interrupt();
		}

		public boolean isStop() {
			return stop;
		}

		public void run() {
			while (!stop) {
				doDraw();

				try {
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e) {
					// An interrupt without stop set falls through to the timer decrease, counting
					// that tick early.
					if (stop) {
						break;
					}
				}

				if (!timer.decreaseTime()) {
					// gameOver runs before stop is set, so its final doDraw still passes the
					// isStop check and draws.
					gameOver();
					stop = true;
					break;
				}
			}
		}
	}

	public SquareCanvas(final Context context, final Handler handler,int lv, GameMode gameMode) {
                super(context);
                
                this.context = context;
                this.handler = handler;
                this.holder = this.getHolder();
                this.holder.addCallback(this);
                this.holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
                this.setFocusable(true);
                this.setFocusableInTouchMode(true);
                this.gameMode = gameMode;

                initItems();
                // The squares must exist here because surfaceCreated draws them; status is still
                // Title, so no timer starts yet.
                startGame(lv, true);
	}

	public void startTimer() {
		// Stopping first keeps at most one timer thread alive.
		stopTimer();
		if (getStatus() == Status.Game) {
			timerThread = new TimerThread();
			timerThread.start();
		}
	}

	public void stopTimer() {
		if (timerThread != null) {
			timerThread.setStop();
			// The stopped thread may still be finishing its current tick; it exits at its next
			// check of stop.
			timerThread = null;
		}
	}
	
	/**
	 * arg1 takes one of C's MESSAGE codes. Starting a level sends MESSAGE_SHAKE, a shake sends
	 * MESSAGE_NOT_SHAKE, and MESSAGE_GAME_CLEAR carries the new level in arg2.
	 */
	public void sendMessage(int code){
                final Message msg = handler.obtainMessage();
                msg.arg1 = code;
	    handler.sendMessage(msg);
	}
	
	/**
	 * Like the one-argument form, but also puts the level in arg2.
	 */
	public void sendMessage(int code, int level){
	    final Message msg = handler.obtainMessage();
            msg.arg1 = code;
            msg.arg2 = level;
            handler.sendMessage(msg);
	}

        private void gameClear() {
                C.vibration(context, 300);
                // Runs inside doDraw while the canvas is locked, so startGame must not draw. The
                // false flag keeps the colors and only clears selections; startGame updates
                // intLevel, so the message carries the new level, wrapped to 0 after the last.
                startGame(intLevel+1, false);
                sendMessage(C.MESSAGE_GAME_CLEAR, intLevel);
        }
        
        private void gameOver() {
            doDraw();
            sendMessage(C.MESSAGE_GAME_OVER);
        }
	
	public synchronized Status getStatus() {
	        return status;
	}

        public synchronized void setStatus(Status status) {
                this.status = status;
        }
	
	private void initItems() {
                title = new Title(context);
                bar = new StatusBar(context);
                timer = new Timer(context, gameMode);
                level = new Level(context);
                levelSubject = new LevelSubject(context);
                alert   = new Alert(context);
	}

        /**
         * Switches mode first, so the timer mode, level count and goal type all follow the new
         * mode.
         */
        public void startGame(int aLevel, boolean newCreateSquare, GameMode aGameMode) {
                gameMode = aGameMode;
                startGame(aLevel, newCreateSquare);
        }
        
	public void startGame(int aLevel, boolean newCreateSquare) {

	    timer.setMode(gameMode);
	    
	    // Past the mode's last level the game restarts at level 0.
	    if (aLevel >= C.getLevelCount(gameMode)) {
	    	aLevel = 0;
	    }
	    intLevel = aLevel;

	    // Stopped before the level state changes so the old thread does not tick against the new
	    // time.
	    stopTimer();

	    level.setLevel(aLevel);

	    int x = 0;
	    int y = 0;
	    int color = 0;
	    int xSubject = 0;
	    int ySubject = 0;
	    int cnt = 0;
	    int t = 0;
	    int score = 0;
	    int[] colors = null;
	    
	    x = C.getX(aLevel);
	    y = C.getY(aLevel);
	    colors = C.getColors(aLevel);
	    t = C.getTime(aLevel, gameMode);

	    // Puzzle mode sets a rectangle size and count as the goal; any other mode sets a score to
	    // bring down to zero.
	    if (gameMode == GameMode.Puzzle) {
	    	xSubject = C.getXSubject(aLevel);
	    	ySubject = C.getYSubject(aLevel);
	    	cnt = C.getCount(aLevel);
	    	levelSubject.setSubject(xSubject, ySubject, cnt);
	    } else {
	    	score = C.getScore(aLevel);
                levelSubject.setScore(score);
	    }

	    sendMessage(C.MESSAGE_SHAKE);
	    
	    timer.initTime(t);
	    alert.init();
            setAlertMsg("Level " + (intLevel+1));
            selectedSquares.clear();

	    // With SQUARE_RECT 480 px wide and x of 8, each cell is 60 px wide; each cell gets its own
	    // color picked by C.getColor from the level's colors.
	    if (newCreateSquare) {
	    	float w = (C.SQUARE_RECT.width() / x);
	    	float h = (C.SQUARE_RECT.height() / y);
	
	    	// The first index is the column and the second the row.
	    	squares = new Square[x][y];
	    	for (int i = 0; i < squares.length; i++) {
	    		for (int j = 0; j < squares[i].length; j++) {
	    			squares[i][j] = new Square(context, i, j);
	    			color = C.getColor(colors);
	    			squares[i][j].setColor(color);
	    			squares[i][j].setBounds(w, h);
	    		}
	    	}
	    } else {
	    	// Reusing the grid keeps every color and only clears selection marks.
	    	for (int i = 0; i < squares.length; i++) {
	    		for (int j = 0; j < squares[i].length; j++) {
	    			squares[i][j].setSelected(false);
	    		}
	    	}
	    }
	    // Starts a thread only if status is already Game, as after a level clear.
	    startTimer();
	}

	/**
	 * Recolors every cell and clears selections; in score mode it adds 2000 to the remaining
	 * score, moving it away from zero, then redraws and sends MESSAGE_NOT_SHAKE.
	 */
	public void shake() {
        for (int i = 0; i < squares.length; i++) {
            for (int j = 0; j < squares[i].length; j++) {
                int color = C.getColor(C.getColors(intLevel));
                squares[i][j].setColor(color);
                squares[i][j].setSelected(false);
            }
        }
        selectedSquares.clear();
        
        if(gameMode == GameMode.Score){
            levelSubject.increaseSubject(2000);
        }
        
        setAlertMsg("Shake");
        
        doDraw();
        
        C.vibration(context, 500);
        sendMessage(C.MESSAGE_NOT_SHAKE);
	}
	
	private void setAlertMsg(String m){
	    alert.setString(m, C.WIDTH/2, C.HEIGHT/2);
	}

	private void doDraw() {
		final Canvas c = holder.lockCanvas();
		// lockCanvas returns null while the surface is not ready; drawing is also skipped when the
		// field holds a thread whose stop flag is set.
		if (c != null && (timerThread == null || !timerThread.isStop())) {
			try {
				// Layers go back to front, ending with either the title overlay or the alert.
				c.drawColor(Color.WHITE);
				bar.doDraw(c);
				timer.doDraw(c);
				level.doDraw(c);
				levelSubject.doDraw(c);

				for (int i = 0; i < squares.length; i++) {
					for (int j = 0; j < squares[i].length; j++) {
						squares[i][j].doDraw(c);
					}
				}
				
				if (getStatus() == Status.Title) {
	                title.doDraw(c);
	            } else {
	                alert.doDraw(c);
	            }
				
				// Completion is checked after each frame, so a winning move clears the level on
				// the draw that follows it.
				if(GameMode.Puzzle ==  gameMode){
    				if (levelSubject.isSuccess()) {
    					gameClear();
    				}
    	        }else{
    	            if (levelSubject.isScoreSuccess()) {
                        gameClear();
                    }
    	        }
			} finally {
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The first frame is drawn as soon as the surface exists.
		doDraw();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	public boolean onTouchEvent(MotionEvent event) {
		// Only finger-down events are handled; all others return false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();

			Status status = getStatus();
			if (status == Status.Title) {
				setStatus(Status.Game);
				doDraw();
				startTimer();
				return true;
			}
			
			if (status == Status.Game) {
				Square curTouch = null;
				for (int i = 0; i < squares.length; i++) {
					for (int j = 0; j < squares[i].length; j++) {
						// The break leaves only the row loop; the column loop keeps scanning.
						if (squares[i][j].isTouch(x, y)) {
							if (squares[i][j].isSelected()) {
								squares[i][j].setSelected(false);
							} else {
								squares[i][j].setSelected(true);
							}
							curTouch = squares[i][j];
							break;
						}
					}
				}

				if (curTouch != null) {
					doDraw();
                    
    		    	if (curTouch.isSelected()) {
    		    		selectedSquares.add(curTouch);
    		    	} else {
    		    		selectedSquares.remove(curTouch);
    		    	}
    		    	
    		    	boolean isSelectedFinish = false;
        		    if (selectedSquares.size() == 4) {
        		    	isSelectedFinish = true;
        		    }
        		    
                    if(isSelectedFinish){
                        // After sorting, a valid rectangle gives s1..s4 as top-left, top-right,
                        // bottom-left, bottom-right, which the checks require along with one
                        // shared color. Corners (1,2),(4,2),(1,5),(4,5) pass; four squares on one
                        // row fail because s3 must lie below s1.
                        Collections.sort(selectedSquares, comparator);
                        Square s1 = selectedSquares.get(0);
                        Square s2 = selectedSquares.get(1);
                        Square s3 = selectedSquares.get(2);
                        Square s4 = selectedSquares.get(3);
                        boolean isRect = s1.getColor() == s2.getColor()
                                && s2.getColor() == s3.getColor()
                                && s3.getColor() == s4.getColor()
                                && s1.getX() < s2.getX()
                                && s1.getY() == s2.getY()
                                && s1.getX() == s3.getX()
                                && s1.getY() < s3.getY()
                                && s4.getX() == s2.getX()
                                && s4.getY() == s3.getY();
                        
                        if(isRect){
                            int cnt = 0;
                            // Recolors every cell including the edges; the example above gives 4 x
                            // 4 = 16 cells, so cnt is 16.
                            for (int k = s1.getX(); k <= s4.getX(); k++) {
                                for (int j = s1.getY(); j <= s4.getY(); j++) {
                                    int color = C.getColor(C.getColors(intLevel));
                                    squares[k][j].setColor(color);
                                    cnt++;
                                }
                            }

                            if(GameMode.Puzzle ==  gameMode){
                                // Counts when the rectangle is at least as wide and as tall as the
                                // target: a 4 by 3 meets a 3 by 2 target, a 2 by 3 does not.
                                if (levelSubject.getXSubject() <= s4.getX()-s1.getX()+1
                                        && levelSubject.getYSubject() <= s4.getY()-s1.getY()+1) {
                                    levelSubject.setCount(levelSubject.getCount()-1);
                                    setAlertMsg("Good");
                                }
        
        
                                // Any valid rectangle resets the timer in puzzle mode, even one
                                // too small to count.
                                timer.initTime(C.getTime(intLevel, gameMode));
                            }else{
                                // Each recolored cell is worth 100, so a 16-cell rectangle
                                // subtracts 1600.
                                int score = cnt*100;
                                levelSubject.decreaseSubject(score);
                                setAlertMsg("-"+score);
                            }
                            C.vibration(context, 50);
                        }
    			            
                        // All four are deselected whether or not they formed a rectangle.
                        for (Square square : selectedSquares) {
                            square.setSelected(false);
                        }
                        selectedSquares.clear();
                        doDraw();
                    }
    			            
    				// True only when a square was hit; touches outside the grid fall through to
    				// false.
    				return true;
				}
			}
		}
		return false;
	}

}
