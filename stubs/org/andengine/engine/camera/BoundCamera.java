// Stands in for AndEngine's BoundCamera: while bounds are enabled, setCenter keeps the camera inside them
// (centred on them when they are smaller than the camera).
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
	protected boolean mBoundsEnabled;
	protected float mBoundsXMin, mBoundsXMax, mBoundsYMin, mBoundsYMax;

	public BoundCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public float getBoundsXMin() { return this.mBoundsXMin; }
	public float getBoundsXMax() { return this.mBoundsXMax; }
	public float getBoundsYMax() { return this.mBoundsYMax; }

	public void setBoundsEnabled(boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
	}

	public void setBounds(float pBoundsXMin, float pBoundsYMin, float pBoundsXMax, float pBoundsYMax) {
		this.mBoundsXMin = pBoundsXMin;
		this.mBoundsYMin = pBoundsYMin;
		this.mBoundsXMax = pBoundsXMax;
		this.mBoundsYMax = pBoundsYMax;
		this.setCenter(this.getCenterX(), this.getCenterY());
	}

	@Override
	public void setCenter(float pCenterX, float pCenterY) {
		if (this.mBoundsEnabled) {
			pCenterX = bound(pCenterX, this.mBoundsXMin, this.mBoundsXMax, this.getWidth());
			pCenterY = bound(pCenterY, this.mBoundsYMin, this.mBoundsYMax, this.getHeight());
		}
		super.setCenter(pCenterX, pCenterY);
	}

	private static float bound(float pCenter, float pMin, float pMax, float pSize) {
		return pMax - pMin < pSize ? (pMin + pMax) * 0.5f : Math.max(pMin + pSize * 0.5f, Math.min(pMax - pSize * 0.5f, pCenter));
	}
}
