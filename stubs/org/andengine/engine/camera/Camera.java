// Stands in for AndEngine's Camera: the visible rectangle of the scene; its update runs the HUD and follows the chase entity.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;

import app.scene.UpdateHandler;

public class Camera implements UpdateHandler {
	protected float mXMin, mXMax, mYMin, mYMax;
	protected HUD mHUD;
	protected IEntity mChaseEntity;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		this.mXMin = pX;
		this.mXMax = pX + pWidth;
		this.mYMin = pY;
		this.mYMax = pY + pHeight;
	}

	public float getXMin() { return this.mXMin; }
	public float getXMax() { return this.mXMax; }
	public float getYMin() { return this.mYMin; }
	public float getYMax() { return this.mYMax; }
	public float getWidth() { return this.mXMax - this.mXMin; }
	public float getHeight() { return this.mYMax - this.mYMin; }
	public float getCenterX() { return (this.mXMin + this.mXMax) * 0.5f; }
	public float getCenterY() { return (this.mYMin + this.mYMax) * 0.5f; }

	public void setCenter(float pCenterX, float pCenterY) {
		float dX = pCenterX - this.getCenterX(), dY = pCenterY - this.getCenterY();
		this.mXMin += dX;
		this.mXMax += dX;
		this.mYMin += dY;
		this.mYMax += dY;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(HUD pHUD) {
		this.mHUD = pHUD;
		if (pHUD != null) {
			pHUD.setCamera(this);
		}
	}

	public void setChaseEntity(IEntity pChaseEntity) {
		this.mChaseEntity = pChaseEntity;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (this.mHUD != null) {
			this.mHUD.onUpdate(pSecondsElapsed);
		}
		if (this.mChaseEntity != null) {
			float[] center = this.mChaseEntity.getSceneCenterCoordinates();
			this.setCenter(center[0], center[1]);
		}
	}

	@Override
	public void reset() {
	}
}
