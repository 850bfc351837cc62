// Stands in for AndEngine's DelayModifier: changes nothing, only takes its time (then its listener finishes).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class DelayModifier extends DurationEntityModifier {
	public DelayModifier(float pDuration) {
		super(pDuration, null);
	}

	public DelayModifier(float pDuration, IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pEntityModifierListener);
	}

	@Override
	protected void onManagedInitialize(IEntity pEntity) {
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed, IEntity pEntity) {
	}
}
