// Stands in for AndEngine's LoopEntityModifier: repeats an entity modifier endlessly or a number of times.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.LoopModifier;

public class LoopEntityModifier extends LoopModifier<IEntity> implements IEntityModifier {
	public LoopEntityModifier(IEntityModifier pEntityModifier) {
		this(pEntityModifier, LOOP_CONTINUOUS, null);
	}

	public LoopEntityModifier(IEntityModifier pEntityModifier, int pLoopCount, IEntityModifierListener pEntityModifierListener) {
		super(pEntityModifier, pLoopCount, pEntityModifierListener);
	}
}
