/*
 * One-shot puff sprite that stays hidden until show places it 10 pixels below the given point. It
 * then drifts the sprite 25 pixels up over 0.4 s and plays its frames once at 100 ms each, hiding
 * itself when the animation finishes.
 */
package com.zenvinia.object;

import org.andengine.entity.modifier.MoveYModifier;

import org.andengine.entity.sprite.AnimatedSprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Fog extends AnimatedSprite {

	public Fog(float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, vertexBufferObjectManager);
		this.setVisible(false);
	}

	public void show(float posX, float posY) {

		this.setVisible(true);
		this.setPosition(posX, posY + 10);

		// getY is read after setPosition, so the drift runs from posY + 10 to posY - 15; for
		// example, posY 200 moves from 210 to 185.
		MoveYModifier p = new MoveYModifier(0.4f, this.getY(), this.getY() - 25);
		this.registerEntityModifier(p);

		this.animate(100, false, new IAnimationListener() {

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				Fog.this.setVisible(false);
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
					int pInitialLoopCount) {

			}

			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

			}
		});

	}

}
