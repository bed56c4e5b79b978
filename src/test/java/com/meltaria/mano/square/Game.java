package com.meltaria.mano.square;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.meltaria.mano.square.game.SaveVo;
import com.meltaria.mano.square.item.Square;
import com.meltaria.mano.square.item.SquareCanvas;
import com.meltaria.mano.square.item.Timer;
import com.meltaria.mano.square.type.GameMode;
import com.meltaria.mano.square.type.Status;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The game as a user meets it: the launcher activity started in Robolectric, touched on its
 * board, shaken, and answered in its dialogs. Reads the canvas's own items for what the bar and
 * the board show.
 */
class Game {
    final ActivityController<PuzzleSquareActivity> controller;
    final PuzzleSquareActivity activity;
    final SquareCanvas canvas;
    private final SensorManager sensors;
    private float acceleration = -1;

    Game() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller = Robolectric.buildActivity(PuzzleSquareActivity.class).setup();
        activity = controller.get();
        canvas = ReflectionHelpers.getField(activity, "canvas");
    }

    /** Progress as an earlier run left it in mano.square. */
    static void saved(int level, int scoreLevel, GameMode mode) {
        SaveVo vo = new SaveVo(level);
        vo.setScoreLevel(scoreLevel);
        vo.setGameMode(mode);
        SaveVo.save(RuntimeEnvironment.getApplication(), vo);
    }

    static SaveVo saved() {
        return SaveVo.load(RuntimeEnvironment.getApplication());
    }

    void close() {
        controller.pause().stop().destroy();
    }

    /** Touches the title to begin play. */
    Game play() {
        touch(0, 0);
        return this;
    }

    void touch(float x, float y) {
        long now = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    void touch(int i, int j) {
        float w = C.SQUARE_RECT.width() / C.X_CNT;
        float h = C.SQUARE_RECT.height() / C.Y_CNT;
        touch(C.SQUARE_RECT.left + (i + 0.5f) * w, C.SQUARE_RECT.top + (j + 0.5f) * h);
    }

    Square square(int i, int j) {
        Square[][] squares = ReflectionHelpers.getField(canvas, "squares");
        return squares[i][j];
    }

    /** The board's colours, column by column. */
    List<Integer> colors() {
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < C.X_CNT; i++) {
            for (int j = 0; j < C.Y_CNT; j++) {
                colors.add(square(i, j).getColor());
            }
        }
        return colors;
    }

    /** Gives the four corners one colour, then touches them. */
    void rectangle(int x1, int y1, int x2, int y2) {
        int color = square(x1, y1).getColor();
        square(x2, y1).setColor(color);
        square(x1, y2).setColor(color);
        square(x2, y2).setColor(color);
        touch(x1, y1);
        touch(x2, y1);
        touch(x1, y2);
        touch(x2, y2);
    }

    /** Two accelerometer readings far apart, more than 100 ms after the last one. */
    void shake() {
        if (acceleration < 0) {
            accelerate(acceleration = 0);
        }
        accelerate(acceleration = 20 - acceleration);
    }

    private void accelerate(float value) {
        sleep(150);
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[] {value, value, value}).build());
    }

    boolean listensForShakes() {
        return shadowOf(sensors).hasListener(activity);
    }

    /** Sets the time left, so that it runs out soon. */
    void timeLeft(int seconds) {
        Timer timer = ReflectionHelpers.getField(canvas, "timer");
        timer.initTime(seconds);
    }

    Status status() {
        return canvas.getStatus();
    }

    /** What the bar shows under the level: the puzzle's subject or the remaining score. */
    String subject() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(canvas, "levelSubject"), "subjectString");
    }

    String level() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(canvas, "level"), "levelString");
    }

    String time() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(canvas, "timer"), "timeString");
    }

    /** The message the board overlays (Good, -N, Shake, Level N). */
    String alert() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(canvas, "alert"), "alertString");
    }

    long vibrated() {
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    String text(int id) {
        return activity.getText(id).toString();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void answer(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, handling the canvas's messages, until the condition holds (5 s at most). */
    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
