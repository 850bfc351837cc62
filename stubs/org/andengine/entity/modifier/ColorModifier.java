// Stands in for AndEngine's ColorModifier: tints the entity from one colour to another (the colours'
// values are read when the modifier is made).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.adt.color.Color;

public class ColorModifier extends SingleValueSpanEntityModifier {
	private final float mFromGreen, mGreenSpan, mFromBlue, mBlueSpan;

	public ColorModifier(float pDuration, Color pFromColor, Color pToColor) {
		super(pDuration, pFromColor.getRed(), pToColor.getRed(), null, null);
		this.mFromGreen = pFromColor.getGreen();
		this.mGreenSpan = pToColor.getGreen() - this.mFromGreen;
		this.mFromBlue = pFromColor.getBlue();
		this.mBlueSpan = pToColor.getBlue() - this.mFromBlue;
	}

	@Override
	protected void onSetValue(IEntity pEntity, float pPercentageDone, float pRed) {
		pEntity.setColor(pRed, this.mFromGreen + pPercentageDone * this.mGreenSpan, this.mFromBlue + pPercentageDone * this.mBlueSpan);
	}
}
