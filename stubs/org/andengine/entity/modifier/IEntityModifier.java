// Stands in for AndEngine's IEntityModifier (and its IEntityModifierListener): a modifier on an entity.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

public interface IEntityModifier extends IModifier<IEntity> {
	interface IEntityModifierListener extends IModifierListener<IEntity> {
	}
}
