package com.android;

/**
 * Simple class for animating behavior of flinging an image.
 */
public class FlingAnimation implements Animation {
	private float velocityX;
	private float velocityY;
	private float factor = 0.95f;
	private float threshold = 10f;
	private FlingAnimationListener listener;
	
	/**
	 * Update the animation based on time elapsed.
	 * @return true if motion is still occurring.
	 */
	@Override
	public boolean update(GestureImageView view, long timeElapsed) {
		// Distance uses the velocity from before this step's decay, e.g. 1000 per second over 16
		// ms moves 16, then velocity drops to 950.
		float sec = timeElapsed / 1000.0f;
		float distX = velocityX * sec;
		float distY = velocityY * sec;
		velocityX *= factor;
		velocityY *= factor;
		// Stops as soon as either axis falls to the threshold or below, not only when both do.
		boolean stillRunning = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;
		if (listener != null) {
			listener.onMove(distX, distY);
			if (!stillRunning) {
				listener.onComplete();
			}
		}
		return stillRunning;
	}

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}
	
	public void setFactor(float factor) {
		this.factor = factor;
	}

	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}

}
