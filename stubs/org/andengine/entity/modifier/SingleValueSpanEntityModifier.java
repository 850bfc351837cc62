// Stands in for AndEngine's SingleValueSpanEntityModifier: sets a value from..to on the entity, the
// progress passed through the ease function (EaseLinear when none is given).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Moves one value from start to end by eased progress; a zero duration jumps straight to the end
 * value, where AndEngine passes 0/0 to the ease function.
 */
public abstract class SingleValueSpanEntityModifier extends DurationEntityModifier {
	private final float mFromValue;
	private final float mValueSpan;
	private final IEaseFunction mEaseFunction;

	public SingleValueSpanEntityModifier(float pDuration, float pFromValue, float pToValue, IEntityModifierListener pEntityModifierListener, IEaseFunction pEaseFunction) {
		super(pDuration, pEntityModifierListener);
		this.mFromValue = pFromValue;
		this.mValueSpan = pToValue - pFromValue;
		this.mEaseFunction = pEaseFunction == null ? EaseLinear.getInstance() : pEaseFunction;
	}

	protected abstract void onSetValue(IEntity pEntity, float pPercentageDone, float pValue);

	@Override
	protected void onManagedInitialize(IEntity pEntity) {
		this.onSetValue(pEntity, 0, this.mFromValue);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed, IEntity pEntity) {
		float percentageDone = this.mDuration == 0 ? 1 : this.mEaseFunction.getPercentage(this.getSecondsElapsed(), this.mDuration);
		this.onSetValue(pEntity, percentageDone, this.mFromValue + percentageDone * this.mValueSpan);
	}
}
