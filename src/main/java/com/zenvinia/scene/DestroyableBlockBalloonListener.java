/*
 * The balloon's MoveYModifier in DestroyableBlockItem's baloon branch takes this listener as its
 * callback. It keeps the block that created it.
 */
package com.zenvinia.scene;

import org.andengine.entity.IEntity;

import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

/**
 * Modifier listener with both callbacks empty, so attaching it causes no action at start or
 * finish.
 */
class DestroyableBlockBalloonListener implements IEntityModifierListener {
    
    /**
     * Set once by the constructor and never read by either callback.
     */
    final DestroyableBlockItem block;
    
    public DestroyableBlockBalloonListener(final DestroyableBlockItem block) {
        super();
        this.block = block;
    }
    
    public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
    }
    
    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
    }
}
