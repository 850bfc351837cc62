// Stands in for AndEngine's CameraScene: a scene laid out in camera coordinates (touches are shifted by the camera's origin).
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene {
	protected Camera mCamera;

	public CameraScene() {
		this(null);
	}

	public CameraScene(Camera pCamera) {
		this.mCamera = pCamera;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public void setCamera(Camera pCamera) {
		this.mCamera = pCamera;
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		if (this.mCamera == null) {
			return false;
		}
		pSceneTouchEvent.offset(-this.mCamera.getXMin(), -this.mCamera.getYMin());
		if (super.onSceneTouchEvent(pSceneTouchEvent)) {
			return true;
		}
		pSceneTouchEvent.offset(this.mCamera.getXMin(), this.mCamera.getYMin());
		return false;
	}
}
