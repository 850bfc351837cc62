/*
 * Modifier listener that a bonus block hands to the MoveYModifier carrying its balloon to 160
 * above the block; it keeps the block that created it.
 */
package com.zenvinia.scene;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

/**
 * Listener passed to the balloon's modifier. Both callbacks are empty, so finishing triggers
 * nothing.
 */
class BonusBlockBalloonListener implements IEntityModifierListener {
			/**
			 * The block whose balloon this listener follows.
			 */
			final BonusBlockItem block;

			public BonusBlockBalloonListener(BonusBlockItem block) {
				this.block = block;
			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {
				
			}

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			}
