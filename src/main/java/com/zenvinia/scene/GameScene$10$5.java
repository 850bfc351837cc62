package com.zenvinia.scene;

/**
 * Listener passed to the balloon's modifier. Both callbacks are empty, so finishing triggers
 * nothing.
 */
class GameScene$10$5 implements oc.e_2 {
			final GameScene$10 block;

			public GameScene$10$5(GameScene$10 block) {
				this.block = block;
			}

			@Override
			public void onModifierFinished(
					te.f_2<org.andengine.entity.b_2> pModifier, org.andengine.entity.b_2 pItem) {
				
			}

			@Override
			public void onModifierStarted(
					te.f_2<org.andengine.entity.b_2> pModifier, org.andengine.entity.b_2 pItem) {
				
			}
			
			}
