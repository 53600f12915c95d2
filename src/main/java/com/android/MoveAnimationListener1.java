package com.android;

/**
 * Callback signifying a change in position for the animation being listened to.
 */
public interface MoveAnimationListener1 {
	/**
	 * Receives how far the item moved on each axis in one update.
	 */
	public void onMove(float distX, float distY);
}
