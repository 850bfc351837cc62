package com.zenvinia.scene;

import org.andengine.entity.IEntity;

import listener.IModifierListener;
import modifier.IModifier;

/**
 * Modifier listener with both callbacks empty, so attaching it causes no action at start or
 * finish.
 */
class GameScene$9$5 implements IModifierListener<IEntity> {
    
    final GameScene$9 this$1;
    
    public GameScene$9$5(final GameScene$9 this$1) {
        super();
        this.this$1 = this$1;
    }
    
    public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
    }
    
    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
    }
}
