/*
 * Receives each line point right after its position is updated.
 */
package com.alriria.engine.animation;

public interface LinePointCallback {
	public void onLinePointUpdate (LinePointController linePointController);
}
