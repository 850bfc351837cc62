/*
 * A coin with a looping frame animation. When collected through collidedStart, it raises the game
 * scene's counters, calls addToCoin, then hides itself and stops updating, which ends the
 * per-frame Collided check. The scene is read from ResourcesManager at construction, so it must be
 * set before any coin is built.
 */
package com.zenvinia.object.bonus;

import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.scene.GameScene;

import org.andengine.entity.sprite.AnimatedSprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.util.GLState;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.engine.camera.Camera;

public abstract class Coin extends AnimatedSprite {

	public Coin(float pX, float pY, ITiledTextureRegion pTexturedSprite,
			VertexBufferObjectManager pVertexBufferObjectManager, boolean animate) {
		super(pX, pY, pTexturedSprite, pVertexBufferObjectManager);
		this.setCullingEnabled(true);
		// Four frames of 200 ms, then four frames of zero duration, looped.
		this.animate(new long[] { 200, 200, 200, 200, 0, 0, 0, 0 });
		gs = ResourcesManager.getInstance().gameScene;
	}

	GameScene gs;

	/**
	 * Counters rise on each call, so callers must keep it from running twice for the same coin.
	 */
	public void collidedStart() {
		gs.coinsCollected++;
		gs.coin_eared++;
		gs.addToCoin();
		this.clearEntityModifiers();
		this.setVisible(false);
		this.setIgnoreUpdate(true);
	}

	public abstract void Collided();

	private boolean bounce;

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		Collided();
	}

	@Override
	public void preDraw(GLState pGLState, Camera pCamera) {
		super.preDraw(pGLState, pCamera);
		pGLState.enableDither();
	}

}
