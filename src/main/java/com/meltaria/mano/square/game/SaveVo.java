/*
 * Keeps the player's progress (level, score level and game mode) and persists it to a private app
 * file through Java serialization. save and load swallow every error: a failed save leaves no
 * sign, and load returns null when the file is missing or unreadable. writeObject and readObject
 * fix the stream layout as two ints followed by a UTF string.
 */
package com.meltaria.mano.square.game;

import android.content.Context;

import com.meltaria.mano.square.C;
import com.meltaria.mano.square.type.GameMode;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SaveVo implements Serializable {
	/**
	 * Must stay unchanged, or files written under another value fail to deserialize and load
	 * returns null.
	 */
	private static final long serialVersionUID = -5515181400491982835L;
	private int level;
    private int scoreLevel;
    private String gameMode;
    
    public SaveVo(int level) {
            this.level = level;
    }
    
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.writeInt(level);
        oos.writeInt(scoreLevel);
        oos.writeUTF(gameMode);
    }
    
    /**
     * Reads in the order writeObject wrote; if the stream ends after the level, the catch leaves
     * scoreLevel at 0 and gameMode at Puzzle.
     */
    private void readObject(ObjectInputStream ois) throws Exception {
        level = ois.readInt();
        try {
            scoreLevel = ois.readInt();
            gameMode = ois.readUTF();
        } catch (Throwable e) {
            scoreLevel = 0;
            gameMode = GameMode.Puzzle.toString();
        }
    }
    
    public static void save(Context context, SaveVo data) {
        
        FileOutputStream fos = null;
        try{
                fos = context.openFileOutput(C.SAVE_FILE_NAME, Context.MODE_PRIVATE);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(data);
        } catch(Throwable e){
        } finally{
                if(fos != null){
                        try {
                                fos.flush();
                                fos.close();
                        } catch(IOException ignore){}
                }
        }
    }

    public static SaveVo load(Context context) {
        
        FileInputStream fis = null;
        SaveVo data = null;
        try{
                fis = context.openFileInput(C.SAVE_FILE_NAME);
                ObjectInputStream ois = new ObjectInputStream(fis);
                data = (SaveVo) ois.readObject();
        } catch(Throwable ignore){
        } finally{
                if(fis != null){
                        try {
                                fis.close();
                        } catch(IOException ignore){}
                }
        }
        return data;
    }
    
    public int getLevel() {
        return level;
    }
    
    public int getScoreLevel() {
        return scoreLevel;
    }
    
    /**
     * A null gameMode, as right after the constructor, is stored and reported as Score; valueOf
     * throws if the string names no GameMode constant.
     */
    public GameMode getGameMode() {
        if (gameMode == null) {
            gameMode = GameMode.Score.toString();
        }
        return GameMode.valueOf(gameMode);
    }
    
    public void setLevel(int level) {
            this.level = level;
    }

    public void setScoreLevel(int scoreLevel) {
        this.scoreLevel = scoreLevel;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode.toString();
    }
}
