// Stands in for AndEngine's PathModifier (+ Path): moves the entity along the path's points at an even speed.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class PathModifier extends DurationEntityModifier {
	private final Path mPath;

	public PathModifier(float pDuration, Path pPath, IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pEntityModifierListener);
		this.mPath = pPath;
	}

	@Override
	protected void onManagedInitialize(IEntity pEntity) {
		pEntity.setPosition(this.mPath.mCoordinatesX[0], this.mPath.mCoordinatesY[0]);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed, IEntity pEntity) {
		float[] x = this.mPath.mCoordinatesX, y = this.mPath.mCoordinatesY;
		float left = (this.mDuration == 0 ? 1 : this.getSecondsElapsed() / this.mDuration) * this.mPath.getLength();
		for (int i = 1; i < x.length; i++) {
			float segment = Path.distance(x, y, i);
			if (left <= segment || i == x.length - 1) {
				float p = segment == 0 ? 1 : Math.min(1, left / segment);
				pEntity.setPosition(x[i - 1] + (x[i] - x[i - 1]) * p, y[i - 1] + (y[i] - y[i - 1]) * p);
				return;
			}
			left -= segment;
		}
	}

	public static class Path {
		private float[] mCoordinatesX, mCoordinatesY;
		private int mIndex;

		public Path(int pLength) {
			this.mCoordinatesX = new float[pLength];
			this.mCoordinatesY = new float[pLength];
		}

		public Path to(float pX, float pY) {
			this.mCoordinatesX[this.mIndex] = pX;
			this.mCoordinatesY[this.mIndex++] = pY;
			return this;
		}

		public float[] getCoordinatesX() {
			return this.mCoordinatesX;
		}

		public float[] getCoordinatesY() {
			return this.mCoordinatesY;
		}

		public float getLength() {
			float length = 0;
			for (int i = 1; i < this.mCoordinatesX.length; i++) {
				length += distance(this.mCoordinatesX, this.mCoordinatesY, i);
			}
			return length;
		}

		static float distance(float[] pX, float[] pY, int pIndex) {
			return (float) Math.hypot(pX[pIndex] - pX[pIndex - 1], pY[pIndex] - pY[pIndex - 1]);
		}
	}
}
