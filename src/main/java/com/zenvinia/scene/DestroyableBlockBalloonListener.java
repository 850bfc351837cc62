package com.zenvinia.scene;

import org.andengine.entity.IEntity;

import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.util.modifier.IModifier;

/**
 * Modifier listener with both callbacks empty, so attaching it causes no action at start or
 * finish.
 */
class DestroyableBlockBalloonListener implements IEntityModifierListener {
    
    final DestroyableBlockItem this$1;
    
    public DestroyableBlockBalloonListener(final DestroyableBlockItem this$1) {
        super();
        this.this$1 = this$1;
    }
    
    public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
    }
    
    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
    }
}
