/*
 * Play modes; Timer applies a fixed five-unit warning in Puzzle mode.
 */
package com.meltaria.mano.square.type;

public enum GameMode {
	Score, Puzzle
}
