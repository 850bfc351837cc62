// Stands in for AndEngine's TimerHandler: fires once after the given seconds (then stays registered, inert)
// or, with autoReset, every period (several times in one update if needed).
package org.andengine.engine.handler.timer;

import app.scene.UpdateHandler;

public class TimerHandler implements UpdateHandler {
	private float mTimerSeconds;
	private float mTimerSecondsElapsed;
	private boolean mTimerCallbackTriggered;
	private final boolean mAutoReset;
	protected final ITimerCallback mTimerCallback;

	public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback pTimerCallback) {
		this.mTimerSeconds = pTimerSeconds;
		this.mAutoReset = pAutoReset;
		this.mTimerCallback = pTimerCallback;
	}

	public void setTimerSeconds(float pTimerSeconds) {
		this.mTimerSeconds = pTimerSeconds;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (this.mAutoReset) {
			this.mTimerSecondsElapsed += pSecondsElapsed;
			while (this.mTimerSecondsElapsed >= this.mTimerSeconds) {
				this.mTimerSecondsElapsed -= this.mTimerSeconds;
				this.mTimerCallback.onTimePassed(this);
			}
		} else if (!this.mTimerCallbackTriggered) {
			this.mTimerSecondsElapsed += pSecondsElapsed;
			if (this.mTimerSecondsElapsed >= this.mTimerSeconds) {
				this.mTimerCallbackTriggered = true;
				this.mTimerCallback.onTimePassed(this);
			}
		}
	}

	@Override
	public void reset() {
		this.mTimerCallbackTriggered = false;
		this.mTimerSecondsElapsed = 0;
	}
}
