/*
 * Three states: Title, Game and Alert.
 */
package com.meltaria.mano.square.type;

public enum Status {
	Title, Game
	,Alert;
}
