/*
 * Passed to the balloon's MoveYModifier in HiddenBlockItem. It stores the block it came from but
 * reads nothing from it, so the rise ends with no follow-up action.
 */
package com.zenvinia.scene;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

/**
 * Modifier listener whose start and finish callbacks are both empty.
 */
class HiddenBlockBalloonListener implements IEntityModifierListener {
			final HiddenBlockItem block;

			public HiddenBlockBalloonListener(HiddenBlockItem block) {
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
