package com.zenvinia.scene;

/**
 * Modifier listener whose start and finish callbacks are both empty.
 */
class GameScene$11$5 implements oc.e_2 {
			final GameScene$11 block;

			public GameScene$11$5(GameScene$11 block) {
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
