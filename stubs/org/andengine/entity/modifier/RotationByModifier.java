// Stands in for AndEngine's RotationByModifier: adds the given degrees to the entity's rotation over its duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationByModifier extends DurationEntityModifier {
	private final float mRotationPerSecond;

	public RotationByModifier(float pDuration, float pRotation) {
		super(pDuration, null);
		this.mRotationPerSecond = pRotation / pDuration;
	}

	@Override
	protected void onManagedInitialize(IEntity pEntity) {
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed, IEntity pEntity) {
		pEntity.setRotation(pEntity.getRotation() + this.mRotationPerSecond * pSecondsElapsed);
	}
}
