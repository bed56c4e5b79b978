package com.meltaria.mano.square.game;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.meltaria.mano.square.type.GameMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SaveVoTest {
    @Test
    public void aFileHoldingOnlyTheLevelReadsAsPuzzleAtScoreLevelZero() throws Exception {
        SaveVo vo = new SaveVo(7);
        vo.setScoreLevel(3);
        vo.setGameMode(GameMode.Score);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(vo);
        // The object's own data ends the stream: a block (0x77, its length) holding the level, the
        // score level and "Score", then 0x78. Keep the level alone, as an older save wrote it.
        byte[] full = bytes.toByteArray();
        int block = full.length - 1 - (4 + 4 + 2 + 5) - 2;
        byte[] levelOnly = Arrays.copyOf(full, block + 2 + 4 + 1);
        levelOnly[block + 1] = 4;
        levelOnly[levelOnly.length - 1] = 0x78;
        Context context = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = context.openFileOutput("mano.square", Context.MODE_PRIVATE)) {
            out.write(levelOnly);
        }

        SaveVo loaded = SaveVo.load(context);

        assertEquals(7, loaded.getLevel());
        assertEquals(0, loaded.getScoreLevel());
        assertEquals(GameMode.Puzzle, loaded.getGameMode());
    }
}
