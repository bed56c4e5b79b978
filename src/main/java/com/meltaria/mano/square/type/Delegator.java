/*
 * A single action that implementers run with an Android Context.
 */
package com.meltaria.mano.square.type;

import android.content.Context;

public interface Delegator {
	public void execute(Context context);
}
