/*
 * Fades out the hurry-up text when the modifier this listens to finishes: onModifierFinished
 * registers a 5-second AlphaModifier that takes the text's alpha from 1 to 0.
 */
package com.zenvinia.scene;

import org.andengine.entity.text.Text;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

/**
 * Attached to the 2-second modifier on the scene. When that finishes, it gives the hurry-up text
 * its own modifier.
 */
class HurryUpTextListener implements IEntityModifierListener {


    final UpdateTimeCallback outer;
    final Text hurryUpText;

    public HurryUpTextListener(UpdateTimeCallback outer, Text text) {
        this.outer = outer;
        this.hurryUpText = text;
    }

    public void onModifierStarted(IModifier pModifier, IEntity pItem) {

    }

    /**
     * The modifier and entity arguments are ignored; only the stored text is faded.
     */
    public void onModifierFinished(IModifier pModifier, IEntity pItem) {
        // With no text, the finish is ignored, and the start callback does nothing in any case.
        if (this.hurryUpText != null) {
            this.hurryUpText.registerEntityModifier(new AlphaModifier(5.0f, 1.0f, 0.0f));
        }
    }


}
