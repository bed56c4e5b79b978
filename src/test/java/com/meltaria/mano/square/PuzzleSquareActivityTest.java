/*
 * Drives the app as a user would, one behaviour per test, through Game, which starts the launcher
 * activity in Robolectric and reads the canvas's items by reflection. Every test assigns the game
 * field, and the @After method closes the Game it holds last. Progress is seeded with Game.saved
 * before a Game is built, so the started activity finds it, and Game.saved() reads back what the
 * game wrote. Screenshots come from ShadowSurfaceView's PNG file, and dialogs from Robolectric's
 * latest AlertDialog.
 */
package com.meltaria.mano.square;

import static com.meltaria.mano.square.Game.answer;
import static com.meltaria.mano.square.Game.dialog;
import static com.meltaria.mano.square.Game.idle;
import static com.meltaria.mano.square.Game.saved;
import static com.meltaria.mano.square.Game.sleep;
import static com.meltaria.mano.square.Game.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.meltaria.mano.square.host.ShadowSurfaceView;
import com.meltaria.mano.square.type.GameMode;
import com.meltaria.mano.square.type.Status;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

/** One test a job of the game, each reached as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleSquareActivityTest {
    private Game game;

    /**
     * Runs after each test, pass or fail, and pauses, stops and destroys whichever activity game
     * holds.
     */
    @After
    public void close() {
        game.close();
    }

    /** Pure white pixels over the board: only the title's text draws them. */
    private static int whiteOnBoard() throws IOException {
        // This is the last frame posted to the surface, since the shadow rewrites the file on each
        // unlockCanvasAndPost.
        BufferedImage frame = ImageIO.read(ShadowSurfaceView.SCREEN);
        int white = 0;
        for (int x = (int) C.SQUARE_RECT.left; x < C.SQUARE_RECT.right; x++) {
            for (int y = (int) C.SQUARE_RECT.top; y < C.SQUARE_RECT.bottom; y++) {
                // Only opaque pure white counts, so any blended text edge is not counted.
                if (frame.getRGB(x, y) == 0xFFFFFFFF) {
                    white++;
                }
            }
        }
        return white;
    }

    private boolean back() {
        // Only ACTION_DOWN is sent, and the result says whether the activity consumed the key.
        return game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startShowsTheTitleOverAFreshScoreGame() throws IOException {
        // The old frame is deleted first, so the count below can only come from a frame that this
        // start posts.
        ShadowSurfaceView.SCREEN.delete();
        game = new Game();

        assertEquals(Status.Title, game.status());
        // A floor of 1000 fails the test when the title text is missing, because only that text
        // draws pure white over the board.
        assertTrue(whiteOnBoard() > 1000);
        assertEquals("Level 1", game.level());
        assertEquals("12000", game.subject());
        assertEquals("03:00", game.time());
        // The second child of the canvas's layout is taken as the ad banner: it must have a
        // measured height and sit flush with the layout's bottom edge.
        ViewGroup layout = (ViewGroup) game.canvas.getParent();
        View banner = layout.getChildAt(1);
        assertTrue(banner.getHeight() > 0);
        assertEquals(layout.getHeight(), banner.getBottom());
    }

    @Test
    public void touchingTheTitleStartsTheCountdown() {
        game = new Game().play();

        assertEquals(Status.Game, game.status());
        // waitUntil polls for at most 5 s, so the first one-second tick must come well inside
        // that.
        waitUntil(() -> "02:59".equals(game.time()));
    }

    @Test
    public void aSameColouredRectangleScoresItsCells() {
        game = new Game().play();

        // Corners (1,1) and (3,2) span 3 columns by 2 rows, 6 cells, and 12000 falls to 11400, so
        // each cell is worth 100, shown as -600.
        game.rectangle(1, 1, 3, 2);

        assertEquals("11400", game.subject());
        assertEquals("-600", game.alert());
        // A scored rectangle vibrates for 50 ms, and the shake test expects 500.
        assertEquals(50, game.vibrated());
        assertFalse(game.square(1, 1).isSelected() || game.square(3, 2).isSelected());
    }

    @Test
    public void bringingTheScoreToZeroStartsAndSavesTheNextLevel() {
        game = new Game().play();

        // Corners (0,0) and (7,10) span 8 by 11 = 88 cells, 8800 points, so two such rectangles
        // overshoot 12000, and the level must still end.
        game.rectangle(0, 0, 7, 10);
        game.rectangle(0, 0, 7, 10);
        // idle() runs what the canvas left queued on the main looper, so the new level is in place
        // before the checks.
        idle();

        assertEquals("Level 2", game.level());
        assertEquals(String.valueOf(C.getScore(1)), game.subject());
        // The saved score level counts from 0, so Level 2 is saved as 1.
        assertEquals(1, saved().getScoreLevel());
    }

    @Test
    public void runningOutOfTimeOffersTheSameBoardAgain() {
        game = new Game().play();
        // The board is taken before the timeout so that the retry can be compared with it cell by
        // cell.
        List<Integer> board = game.colors();
        game.timeLeft(1);
        waitUntil(() -> dialog() != null);
        assertEquals(Status.Alert, game.status());

        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Status.Game, game.status());
        assertEquals("Level 1", game.level());
        assertEquals("03:00", game.time());
        assertEquals(board, game.colors());

        // The retry's dialog is kept because getLatestAlertDialog would go on returning it, so the
        // wait needs a newer one.
        AlertDialog retry = dialog();
        game.timeLeft(1);
        waitUntil(() -> dialog() != retry);
        // Negative on the time-out dialog finishes the activity.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void shakingRecoloursTheBoardAndPausesShakeDetection() {
        game = new Game().play();
        // A square is selected before the shake so the test can check that the shake clears it.
        game.touch(2, 2);
        List<Integer> board = game.colors();

        game.shake();

        assertNotEquals(board, game.colors());
        // A shake costs 2000: the target rises from 12000 to 14000.
        assertEquals("14000", game.subject());
        assertEquals("Shake", game.alert());
        assertEquals(500, game.vibrated());
        assertFalse(game.square(2, 2).isSelected());
        // After idle() the activity no longer listens for shakes, and advancing the looper's clock
        // by 2 s, with no real waiting, brings it back.
        idle();
        assertFalse(game.listensForShakes());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(game.listensForShakes());
    }

    @Test
    public void theModeItemSwitchesToTheOtherModesSavedLevel() {
        // Score mode is saved with puzzle level 4, and after the switch that level shows as Level
        // 5, one above its stored index.
        saved(4, 0, GameMode.Score);
        game = new Game().play();
        List<Integer> board = game.colors();

        shadowOf(game.activity).clickMenuItem(C.MENU_GAME_MODE);

        assertEquals("Level 5", game.level());
        assertEquals("(4 X 3) = 3", game.subject());
        // 00:17 matches the 17 s that CTest expects for levels below 15.
        assertEquals("00:17", game.time());
        assertNotEquals(board, game.colors());
        // The menu is built by hand so that its first item can be read: after the switch it offers
        // score mode.
        Menu menu = new RoboMenu(game.activity);
        game.activity.onCreateOptionsMenu(menu);
        game.activity.onPrepareOptionsMenu(menu);
        assertEquals(game.text(R.string.score_mode), menu.getItem(0).getTitle().toString());
    }

    @Test
    public void newGameResetsOnlyTheCurrentModeOnceConfirmed() {
        // Score level 3 and puzzle level 4 are saved, so a reset can be seen to touch only the
        // current mode; score level 3 shows as Level 4.
        saved(4, 3, GameMode.Score);
        game = new Game().play();

        // New game asks first, with the status Alert while the dialog is up, and Negative leaves
        // the level as it was.
        shadowOf(game.activity).clickMenuItem(C.MENU_NEW);
        assertEquals(Status.Alert, game.status());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Status.Game, game.status());
        assertEquals("Level 4", game.level());

        shadowOf(game.activity).clickMenuItem(C.MENU_NEW);
        // Cancelling without a button must also return to play.
        dialog().cancel();
        idle();
        assertEquals(Status.Game, game.status());

        shadowOf(game.activity).clickMenuItem(C.MENU_NEW);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Status.Game, game.status());
        assertEquals("Level 1", game.level());
        assertEquals("12000", game.subject());
        // Only the score level drops to 0, and puzzle level 4 stays saved.
        assertEquals(0, saved().getScoreLevel());
        assertEquals(4, saved().getLevel());
    }

    @Test
    public void theRateItemOpensTheStorePage() {
        game = new Game();
        Menu menu = new RoboMenu(game.activity);
        game.activity.onCreateOptionsMenu(menu);
        game.activity.onPrepareOptionsMenu(menu);
        // Item 0 offers the other mode, puzzle, because a fresh game is in score mode, and item 2
        // is the rate item.
        assertEquals(3, menu.size());
        assertEquals(game.text(R.string.puzzle_mode), menu.getItem(0).getTitle().toString());
        assertEquals(game.text(R.string.evaluate_game), menu.getItem(2).getTitle().toString());

        shadowOf(game.activity).clickMenuItem(C.MENU_EVALUATE);

        // Robolectric records started intents instead of launching them, so the next one can be
        // read back.
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.meltaria.mano.square", intent.getDataString());
    }

    @Test
    public void backClosesTheTitleAtOnceAndAsksDuringPlay() {
        game = new Game();
        // On the title, back finishes the activity at once, and no dialog is shown.
        back();
        assertTrue(game.activity.isFinishing());
        assertNull(dialog());
        // The test closes this Game itself because the field is reassigned next, and @After closes
        // only the last one.
        game.close();

        game = new Game().play();
        // During play, back asks first: Negative keeps the activity and Positive finishes it.
        back();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(game.activity.isFinishing());
        back();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void theTimerStopsWhilePausedAndGoesOnAfterResume() {
        game = new Game().play();
        // The test waits for a tick so the timer is known to run before the pause.
        waitUntil(() -> "02:59".equals(game.time()));

        game.controller.pause();
        sleep(100);
        String paused = game.time();
        // 1.5 s is longer than one tick, so any tick while paused would change the text.
        sleep(1500);
        assertEquals(paused, game.time());

        game.controller.resume();
        waitUntil(() -> !paused.equals(game.time()));
    }

    @Test
    public void modeAndLevelComeBackAfterARestart() {
        game = new Game();
        shadowOf(game.activity).clickMenuItem(C.MENU_GAME_MODE);
        // Three 2 by 2 rectangles at the corner are expected to clear puzzle Level 1.
        for (int i = 0; i < 3; i++) {
            game.rectangle(0, 0, 1, 1);
        }
        idle();
        game.close();

        // A fresh Game starts a new activity from the file the first one saved, and no play() is
        // needed to see the restored mode and level.
        game = new Game();

        assertEquals("Level 2", game.level());
        assertEquals("(3 X 2) = 3", game.subject());
        assertSame(GameMode.Puzzle, saved().getGameMode());
    }
}
