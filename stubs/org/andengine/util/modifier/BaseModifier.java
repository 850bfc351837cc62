// Stands in for AndEngine's BaseModifier: the finished flag and the listeners of a modifier.
package org.andengine.util.modifier;

import java.util.ArrayList;

/**
 * Keeps the finished flag and non-null listeners; unlike AndEngine, listeners cannot be removed
 * here.
 */
public abstract class BaseModifier<T> implements IModifier<T> {
	protected boolean mFinished;
	private final ArrayList<IModifierListener<T>> mModifierListeners = new ArrayList<>(2);

	public BaseModifier(IModifierListener<T> pModifierListener) {
		this.addModifierListener(pModifierListener);
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void addModifierListener(IModifierListener<T> pModifierListener) {
		if (pModifierListener != null) {
			this.mModifierListeners.add(pModifierListener);
		}
	}

	protected void onModifierStarted(T pItem) {
		for (int i = 0; i < this.mModifierListeners.size(); i++) {
			this.mModifierListeners.get(i).onModifierStarted(this, pItem);
		}
	}

	protected void onModifierFinished(T pItem) {
		for (int i = 0; i < this.mModifierListeners.size(); i++) {
			this.mModifierListeners.get(i).onModifierFinished(this, pItem);
		}
	}
}
