/*
 * Callbacks fired when a cast lands and when reeling shortens the line.
 */
package com.alriria.engine.animation;

public interface CastListener {

	public void onCastComplete();
	
	public void onReelComplete();
	
}
