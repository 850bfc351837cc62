// Stands in for AndEngine's Color: a mutable RGBA colour (0..1) with the engine's constants.
package org.andengine.util.adt.color;

/**
 * Stores four channels with no packed form; AndEngine's Color also updates packed ABGR values on
 * each set.
 */
public class Color {
	public static final Color WHITE = new Color(1, 1, 1, 1);
	public static final Color BLACK = new Color(0, 0, 0, 1);
	public static final Color RED = new Color(1, 0, 0, 1);
	public static final Color YELLOW = new Color(1, 1, 0, 1);
	public static final Color GREEN = new Color(0, 1, 0, 1);
	public static final Color CYAN = new Color(0, 1, 1, 1);
	public static final Color BLUE = new Color(0, 0, 1, 1);
	public static final Color TRANSPARENT = new Color(0, 0, 0, 0);

	private float mRed, mGreen, mBlue, mAlpha;

	public Color(float pRed, float pGreen, float pBlue, float pAlpha) {
		this.set(pRed, pGreen, pBlue, pAlpha);
	}

	public float getRed() {
		return this.mRed;
	}

	public float getGreen() {
		return this.mGreen;
	}

	public float getBlue() {
		return this.mBlue;
	}

	public float getAlpha() {
		return this.mAlpha;
	}

	public void setAlpha(float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public void set(float pRed, float pGreen, float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void set(float pRed, float pGreen, float pBlue, float pAlpha) {
		this.set(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	public void set(Color pColor) {
		this.set(pColor.mRed, pColor.mGreen, pColor.mBlue, pColor.mAlpha);
	}
}
