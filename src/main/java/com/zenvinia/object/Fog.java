package com.zenvinia.object;

import oc.a_2;

import org.andengine.entity.sprite.b_2;

import xd.c_2;

public class Fog extends b_2 {

	public Fog(float pX, float pY, c_2 pTextureRegion, zd.d_2 vertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, vertexBufferObjectManager);
		this.setVisible(false);
	}

	public void show(float posX, float posY) {

		this.setVisible(true);
		// Y is shifted by 10 before the modifier is built, since the modifier reads getY(); keep
		// this order.
		this.setPosition(posX, posY + 10);

		a_2 p = new a_2(2, 0.4f, this.getY(), this.getY() - 25);
		this.registerEntityModifier(p);

		// Plays once at 100 ms per frame and hides the fog when it finishes.
		this.animate(100, false, new org.andengine.entity.sprite.a_2() {

			@Override
			public void onAnimationFinished(b_2 pAnimatedSprite) {
				Fog.this.setVisible(false);
			}

			@Override
			public void onAnimationFrameChanged(b_2 pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
			}

			@Override
			public void onAnimationLoopFinished(b_2 pAnimatedSprite, int pRemainingLoopCount,
					int pInitialLoopCount) {

			}

			@Override
			public void onAnimationStarted(b_2 pAnimatedSprite, int pInitialLoopCount) {

			}
		});

	}

}
