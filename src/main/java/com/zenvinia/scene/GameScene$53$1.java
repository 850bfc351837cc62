package com.zenvinia.scene;

import org.andengine.entity.text.Text;

/**
 * Attached to the 2-second modifier on the scene. When that finishes, it gives the hurry-up text
 * its own modifier.
 */
class GameScene$53$1 implements oc.e_2 {


    final GameScene$53 this$1;
    final Text hurryUpText;

    public GameScene$53$1(GameScene$53 outer, Text text) {
        this.this$1 = outer;
        this.hurryUpText = text;
    }

    @Override
    public void onModifierStarted(te.f_2 pModifier, Object pItem) {
        // The Object overloads cast and forward to the typed ones. A pItem that is not an entity
        // throws ClassCastException.
        onModifierStarted(pModifier, (org.andengine.entity.b_2) pItem);
    }

    @Override
    public void onModifierFinished(te.f_2 pModifier, Object pItem) {
        onModifierFinished(pModifier, (org.andengine.entity.b_2) pItem);
    }

    public void onModifierStarted(te.f_2 pModifier, org.andengine.entity.b_2 pItem) {

    }

    public void onModifierFinished(te.f_2 pModifier, org.andengine.entity.b_2 pItem) {
        if (this.hurryUpText != null) {
            this.hurryUpText.registerEntityModifier(new oc.a_2(0, 5.0f, 1.0f, 0.0f));
        }
    }


}
