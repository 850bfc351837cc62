// Stands in for AndEngine's HUD: the camera's overlay scene, updated by the camera and touched before the scene.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
	public HUD() {
		this.setBackgroundEnabled(false);
	}
}
