// Stands in for AndEngine's BaseDurationModifier: runs for a fixed time; started on its first update,
// finished (listeners called) once the time is used up; a zero duration finishes on the first update.
package org.andengine.util.modifier;

public abstract class BaseDurationModifier<T> extends BaseModifier<T> {
	protected final float mDuration;
	private float mSecondsElapsed;
	private boolean mStarted;

	public BaseDurationModifier(float pDuration, IModifierListener<T> pModifierListener) {
		super(pModifierListener);
		this.mDuration = pDuration;
	}

	public float getSecondsElapsed() {
		return this.mSecondsElapsed;
	}

	protected abstract void onManagedInitialize(T pItem);

	protected abstract void onManagedUpdate(float pSecondsElapsed, T pItem);

	@Override
	public final float onUpdate(final float pSecondsElapsed, final T pItem) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			this.onManagedInitialize(pItem);
			this.onModifierStarted(pItem);
		}
		float left = this.mDuration - this.mSecondsElapsed;
		float used = pSecondsElapsed < left ? pSecondsElapsed : left;
		this.mSecondsElapsed = used < left ? this.mSecondsElapsed + used : this.mDuration;
		this.onManagedUpdate(used, pItem);
		if (this.mSecondsElapsed >= this.mDuration) {
			this.mFinished = true;
			this.onModifierFinished(pItem);
		}
		return used;
	}

	@Override
	public void reset() {
		this.mFinished = false;
		this.mStarted = false;
		this.mSecondsElapsed = 0;
	}
}
