package com.meltaria.mano.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.meltaria.mano.square.host.ShadowSurfaceView;
import com.meltaria.mano.square.type.Status;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/** One test a job of the game, each reached as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleSquareActivityTest {
    private Game game;

    @After
    public void close() {
        game.close();
    }

    /** Pure white pixels over the board: only the title's text draws them. */
    private static int whiteOnBoard() throws IOException {
        BufferedImage frame = ImageIO.read(ShadowSurfaceView.SCREEN);
        int white = 0;
        for (int x = (int) C.SQUARE_RECT.left; x < C.SQUARE_RECT.right; x++) {
            for (int y = (int) C.SQUARE_RECT.top; y < C.SQUARE_RECT.bottom; y++) {
                if (frame.getRGB(x, y) == 0xFFFFFFFF) {
                    white++;
                }
            }
        }
        return white;
    }

    @Test
    public void startShowsTheTitleOverAFreshScoreGame() throws IOException {
        ShadowSurfaceView.SCREEN.delete();
        game = new Game();

        assertEquals(Status.Title, game.status());
        assertTrue(whiteOnBoard() > 1000);
        assertEquals("Level 1", game.level());
        assertEquals(String.valueOf(C.getScore(0)), game.subject());
        assertEquals("03:00", game.time());
        ViewGroup layout = (ViewGroup) game.canvas.getParent();
        View banner = layout.getChildAt(1);
        assertTrue(banner.getHeight() > 0);
        assertEquals(layout.getHeight(), banner.getBottom());
    }
}
