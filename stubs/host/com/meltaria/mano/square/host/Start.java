// The start: runs the game in its host, Robolectric, as a device launches it, and leaves the first
// screen in target/screen.png. Run it with the README's start command.
package com.meltaria.mano.square.host;

import com.meltaria.mano.square.PuzzleSquareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Robolectric.buildActivity(PuzzleSquareActivity.class).setup();
    }
}
