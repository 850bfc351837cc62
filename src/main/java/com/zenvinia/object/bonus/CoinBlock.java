/*
 * A coin that pops out of a block. It plays a fast frame cycle and eases up 80 units in 0.3 s,
 * then back down in 0.3 s. After that it hides and stops updating. It has no body or collision
 * hook.
 */
package com.zenvinia.object.bonus;

import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.SequenceEntityModifier;

import org.andengine.entity.sprite.AnimatedSprite;

import org.andengine.entity.IEntity;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

public class CoinBlock extends AnimatedSprite {

	public CoinBlock(final float pX, final float pY,
			ITiledTextureRegion pTexturedSprite,
			VertexBufferObjectManager pVertexBufferObjectManager
			) {
		super(pX, pY, pTexturedSprite, pVertexBufferObjectManager);
		
		// Four 40 ms frames, then four frames of zero duration.
		this.animate(new long[] { 40, 40, 40, 40, 0, 0, 0, 0 });
		
		this.setCullingEnabled(true);

		// Built once and shared by every block.
		// Both ends are read now. The block rises 80 above its spawn y, e.g. from 200 to 280, and
		// then returns.
		MoveYModifier move_to_y1 = new MoveYModifier(0.3f, getY(), this.getY() + 80, null, EaseQuadOut.getInstance());

		MoveYModifier move_to_y2 = new MoveYModifier(0.3f, getY() + 80, this.getY(),
		new IEntityModifierListener()  {
					
					@Override
					public void onModifierStarted(IModifier pModifier,
							IEntity pItem) {}
					
					@Override
					public void onModifierFinished(IModifier pModifier,
							IEntity pItem) {
						// Ignoring updates once the return leg ends freezes the block for good,
						// along with its frame animation.
						pItem.setIgnoreUpdate(true);
						pItem.setVisible(false);
					}
					
				}, EaseQuadIn.getInstance());
		
		SequenceEntityModifier list = new SequenceEntityModifier(null, null, move_to_y1, move_to_y2);

	registerEntityModifier(list);
	}

}
