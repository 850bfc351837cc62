// Stands in for AndEngine's IModifier: a modifier that works on an item over time, with start/finish listeners.
package org.andengine.util.modifier;

public interface IModifier<T> {
	void reset();

	boolean isFinished();

	/** Returns the seconds it used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	void addModifierListener(IModifierListener<T> pModifierListener);

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
