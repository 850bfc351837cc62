// Stands in for AndEngine's MenuSceneAnimator layout (centred column, spacing 1). mOverallHeight, getMenuItemX/Y
// are protected in AndEngine; here they are public because MainMenuScene.kt lays the items out itself.
package org.andengine.entity.scene.menu.animator;

import org.andengine.entity.scene.menu.MenuScene;

public class MenuSceneAnimator {
	protected static final float SPACING_DEFAULT = 1.0f;

	public float mOverallHeight;

	public float getMenuItemX(MenuScene pMenuScene, int pIndex) {
		return pMenuScene.getCamera().getWidth() * 0.5f;
	}

	public float getMenuItemY(MenuScene pMenuScene, int pIndex) {
		float y = (pMenuScene.getCamera().getHeight() + this.mOverallHeight) * 0.5f;
		for (int i = 0; i < pIndex; i++) {
			y -= pMenuScene.getMenuItem(i).getHeight() + SPACING_DEFAULT;
		}
		return y - pMenuScene.getMenuItem(pIndex).getHeight() * 0.5f;
	}
}
