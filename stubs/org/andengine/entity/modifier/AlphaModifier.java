// Stands in for AndEngine's AlphaModifier: fades the entity's alpha.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends SingleValueSpanEntityModifier {
	public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
		super(pDuration, pFromAlpha, pToAlpha, null, null);
	}

	@Override
	protected void onSetValue(IEntity pEntity, float pPercentageDone, float pAlpha) {
		pEntity.setAlpha(pAlpha);
	}
}
