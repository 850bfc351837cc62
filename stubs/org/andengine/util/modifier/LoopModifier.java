// Stands in for AndEngine's LoopModifier: repeats its modifier (restarted each loop, so the inner
// listeners fire every loop), endlessly or a number of times; finished after the last loop.
package org.andengine.util.modifier;

import org.andengine.util.modifier.IModifier.IModifierListener;

/**
 * No loop listener here, unlike AndEngine's LoopModifier, which reports each loop's start and end
 * to an ILoopModifierListener.
 */
public class LoopModifier<T> extends BaseModifier<T> implements IModifierListener<T> {
	public static final int LOOP_CONTINUOUS = -1;
	private final IModifier<T> mModifier;
	private final int mLoopCount;
	private int mLoop;
	private boolean mModifierStartedCalled;

	public LoopModifier(IModifier<T> pModifier, int pLoopCount, IModifierListener<T> pModifierListener) {
		super(pModifierListener);
		this.mModifier = pModifier;
		this.mLoopCount = pLoopCount;
		pModifier.addModifierListener(this);
	}

	@Override
	public float onUpdate(float pSecondsElapsed, T pItem) {
		float remaining = pSecondsElapsed, used;
		// A pass that uses no time (zero-length modifier) ends this update, so an endless loop cannot spin.
		while (remaining > 0 && !this.mFinished && (used = this.mModifier.onUpdate(remaining, pItem)) > 0) {
			remaining -= used;
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		this.mLoop = 0;
		this.mFinished = this.mModifierStartedCalled = false;
		this.mModifier.reset();
	}

	@Override
	public void onModifierStarted(IModifier<T> pModifier, T pItem) {
		if (!this.mModifierStartedCalled) {
			this.mModifierStartedCalled = true;
			this.onModifierStarted(pItem);
		}
	}

	@Override
	public void onModifierFinished(IModifier<T> pModifier, T pItem) {
		if (this.mLoopCount != LOOP_CONTINUOUS && ++this.mLoop >= this.mLoopCount) {
			this.mFinished = true;
			this.onModifierFinished(pItem);
		} else {
			this.mModifier.reset();
		}
	}
}
