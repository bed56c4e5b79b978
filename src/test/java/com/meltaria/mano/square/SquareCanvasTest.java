/*
 * Tests the board's edge cases through the same Game helper as the activity tests: corner sets
 * that fail, selection toggling, puzzle size matching, shakes outside play, selection after a
 * shake and wrapping past the last puzzle level. Each test reads the outcome from the subject
 * text, the alert, the vibration and the squares' selected flags.
 */
package com.meltaria.mano.square;

import static com.meltaria.mano.square.Game.idle;
import static com.meltaria.mano.square.Game.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.meltaria.mano.square.type.GameMode;
import com.meltaria.mano.square.type.Status;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The board's rules for touches, rectangles, shakes and levels, through the running game. */
@RunWith(RobolectricTestRunner.class)
public class SquareCanvasTest {
    private Game game;

    @After
    public void close() {
        game.close();
    }

    @Test
    public void cornersThatAreNoSameColouredRectangleOnlyClearTheSelection() {
        // The first four corners form a square but one of them has a different colour.
        game = new Game().play();
        int color = game.square(0, 0).getColor();
        game.square(1, 0).setColor(color);
        game.square(0, 1).setColor(color);
        game.square(1, 1).setColor(color + 1);
        game.touch(0, 0);
        game.touch(1, 0);
        game.touch(0, 1);
        game.touch(1, 1);

        // These four share a colour, but (3,4) is not below (2,2), so they form no rectangle.
        game.square(2, 2).setColor(color);
        game.square(4, 2).setColor(color);
        game.square(3, 4).setColor(color);
        game.square(4, 4).setColor(color);
        game.touch(2, 2);
        game.touch(4, 2);
        game.touch(3, 4);
        game.touch(4, 4);

        // Neither set scores or vibrates, and the fourth touch clears each selection.
        assertEquals("12000", game.subject());
        assertEquals(0, game.vibrated());
        assertFalse(game.square(0, 0).isSelected() || game.square(1, 1).isSelected());
        assertFalse(game.square(2, 2).isSelected() || game.square(4, 4).isSelected());
    }

    @Test
    public void aSecondTouchUnselectsASquare() {
        game = new Game().play();

        // Touching (5,5) twice unselects it, so the three later touches are the whole selection
        // and no fourth corner is checked.
        game.touch(5, 5);
        game.touch(5, 5);
        game.touch(0, 0);
        game.touch(1, 0);
        game.touch(0, 1);

        assertFalse(game.square(5, 5).isSelected());
        assertTrue(game.square(0, 0).isSelected() && game.square(1, 0).isSelected() && game.square(0, 1).isSelected());
    }

    @Test
    public void puzzleCountsOnlyRectanglesOfTheSubjectSizeButEveryOneResetsTheTimer() {
        saved(4, 0, GameMode.Puzzle);
        game = new Game().play();
        // With 5 s left, a reset to the level's 17 s shows.
        game.timeLeft(5);

        // These are 2 by 3 and 4 by 2 rectangles, so they miss the 4 by 3 subject: the count stays
        // at 3, yet the time is back at 17 s.
        game.rectangle(0, 0, 1, 2);
        game.rectangle(0, 0, 3, 1);
        assertEquals("(4 X 3) = 3", game.subject());
        assertEquals("00:17", game.time());

        // The corners (0,0) and (3,2) give 4 by 3, which takes one off the count.
        game.rectangle(0, 0, 3, 2);
        assertEquals("(4 X 3) = 2", game.subject());
        assertEquals("Good", game.alert());
    }

    @Test
    public void shakingActsOnlyDuringPlay() {
        game = new Game();
        game.shake();
        assertEquals(Status.Title, game.status());
        assertEquals("12000", game.subject());

        game.play();
        // While the new-game dialog is up, the status is Alert, and a shake still leaves 12000.
        shadowOf(game.activity).clickMenuItem(C.MENU_NEW);
        game.shake();
        assertEquals("12000", game.subject());
    }

    @Test
    public void afterAShakeFourFreshTouchesAreNeeded() {
        game = new Game().play();
        game.touch(0, 0);
        game.touch(1, 0);
        game.shake();

        // If the two earlier touches still counted, this fourth touch would end a failed corner
        // check and clear everything.
        game.touch(3, 3);
        game.touch(4, 3);

        assertTrue(game.square(3, 3).isSelected() && game.square(4, 3).isSelected());
    }

    @Test
    public void clearingTheLastPuzzleLevelWrapsToTheFirst() {
        // last is the highest puzzle level index, and getCount rectangles of its subject size are
        // made from the corner.
        int last = C.getLevelCount(GameMode.Puzzle) - 1;
        saved(last, 0, GameMode.Puzzle);
        game = new Game().play();

        for (int i = 0; i < C.getCount(last); i++) {
            game.rectangle(0, 0, C.getXSubject(last) - 1, C.getYSubject(last) - 1);
        }
        idle();

        // Clearing it wraps to index 0, which is saved and shows as Level 1.
        assertEquals("Level 1", game.level());
        assertEquals(0, saved().getLevel());
    }
}
