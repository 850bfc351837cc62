// Stands in for AndEngine's DurationEntityModifier: an entity modifier with a duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseDurationModifier;

public abstract class DurationEntityModifier extends BaseDurationModifier<IEntity> implements IEntityModifier {
	public DurationEntityModifier(float pDuration, IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pEntityModifierListener);
	}
}
