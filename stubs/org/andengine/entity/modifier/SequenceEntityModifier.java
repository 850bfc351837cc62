// Stands in for AndEngine's SequenceEntityModifier: entity modifiers one after the other.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.SequenceModifier;

public class SequenceEntityModifier extends SequenceModifier<IEntity> implements IEntityModifier {
	/**
	 * The sub-sequence listener is dropped here; AndEngine tells it when each step starts and
	 * finishes.
	 */
	public SequenceEntityModifier(ISubSequenceShapeModifierListener pSubSequenceShapeModifierListener, IEntityModifierListener pEntityModifierListener, IEntityModifier... pEntityModifiers) {
		super(pEntityModifierListener, pEntityModifiers);
	}

	public interface ISubSequenceShapeModifierListener {
	}
}
