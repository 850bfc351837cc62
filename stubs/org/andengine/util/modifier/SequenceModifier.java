// Stands in for AndEngine's SequenceModifier: runs its modifiers one after the other (time left over
// by one goes to the next); started with the first, finished after the last.
package org.andengine.util.modifier;

import org.andengine.util.modifier.IModifier.IModifierListener;

/**
 * No sub-sequence listener here, unlike AndEngine's, which reports each inner modifier's start and
 * finish.
 */
public class SequenceModifier<T> extends BaseModifier<T> implements IModifierListener<T> {
	private final IModifier<T>[] mSubSequenceModifiers;
	private int mCurrentSubSequenceModifierIndex;
	private boolean mFinishedCached;

	@SafeVarargs
	public SequenceModifier(IModifierListener<T> pModifierListener, IModifier<T>... pModifiers) {
		super(pModifierListener);
		this.mSubSequenceModifiers = pModifiers;
		for (IModifier<T> modifier : pModifiers) {
			modifier.addModifierListener(this);
		}
	}

	@Override
	public float onUpdate(float pSecondsElapsed, T pItem) {
		if (this.mFinished) {
			return 0;
		}
		float remaining = pSecondsElapsed;
		this.mFinishedCached = false;
		while (remaining > 0 && !this.mFinishedCached) {
			remaining -= this.mSubSequenceModifiers[this.mCurrentSubSequenceModifierIndex].onUpdate(remaining, pItem);
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		this.mCurrentSubSequenceModifierIndex = 0;
		this.mFinished = false;
		for (IModifier<T> modifier : this.mSubSequenceModifiers) {
			modifier.reset();
		}
	}

	@Override
	public void onModifierStarted(IModifier<T> pModifier, T pItem) {
		if (this.mCurrentSubSequenceModifierIndex == 0) {
			this.onModifierStarted(pItem);
		}
	}

	@Override
	public void onModifierFinished(IModifier<T> pModifier, T pItem) {
		if (++this.mCurrentSubSequenceModifierIndex == this.mSubSequenceModifiers.length) {
			this.mFinished = this.mFinishedCached = true;
			this.onModifierFinished(pItem);
		}
	}
}
