// Stands in for AndEngine's ScaleModifier: scales the entity, uniformly or x and y apart.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class ScaleModifier extends SingleValueSpanEntityModifier {
	private final float mFromScaleY;
	private final float mScaleYSpan;

	public ScaleModifier(float pDuration, float pFromScale, float pToScale) {
		this(pDuration, pFromScale, pToScale, pFromScale, pToScale, null, null);
	}

	public ScaleModifier(float pDuration, float pFromScale, float pToScale, IEntityModifierListener pEntityModifierListener) {
		this(pDuration, pFromScale, pToScale, pFromScale, pToScale, pEntityModifierListener, null);
	}

	public ScaleModifier(float pDuration, float pFromScaleX, float pToScaleX, float pFromScaleY, float pToScaleY) {
		this(pDuration, pFromScaleX, pToScaleX, pFromScaleY, pToScaleY, null, null);
	}

	public ScaleModifier(float pDuration, float pFromScaleX, float pToScaleX, float pFromScaleY, float pToScaleY, IEntityModifierListener pEntityModifierListener, IEaseFunction pEaseFunction) {
		super(pDuration, pFromScaleX, pToScaleX, pEntityModifierListener, pEaseFunction);
		this.mFromScaleY = pFromScaleY;
		this.mScaleYSpan = pToScaleY - pFromScaleY;
	}

	@Override
	protected void onSetValue(IEntity pEntity, float pPercentageDone, float pScaleX) {
		pEntity.setScale(pScaleX, this.mFromScaleY + pPercentageDone * this.mScaleYSpan);
	}
}
