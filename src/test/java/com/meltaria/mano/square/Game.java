package com.meltaria.mano.square;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.meltaria.mano.square.item.Square;
import com.meltaria.mano.square.item.SquareCanvas;
import com.meltaria.mano.square.type.Status;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game as a user meets it: the launcher activity started in Robolectric, touched on its
 * board. Reads the canvas's own items for what the bar and the board show.
 */
class Game {
    final ActivityController<PuzzleSquareActivity> controller;
    final PuzzleSquareActivity activity;
    final SquareCanvas canvas;

    Game() {
        SensorManager sensors = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller = Robolectric.buildActivity(PuzzleSquareActivity.class).setup();
        activity = controller.get();
        canvas = ReflectionHelpers.getField(activity, "canvas");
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
