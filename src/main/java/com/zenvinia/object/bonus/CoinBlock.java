package com.zenvinia.object.bonus;

import oc.a_2;
import oc.e_2;
import oc.n_2;

import org.andengine.entity.sprite.AnimatedSprite;

import p3.f_2;

import xd.c_2;

import zd.d_2;

public class CoinBlock extends AnimatedSprite {

	public CoinBlock(final float pX, final float pY,
			c_2 pTexturedSprite,
			d_2 pVertexBufferObjectManager
			) {
		super(pX, pY, pTexturedSprite, pVertexBufferObjectManager);
		
		this.animate(new long[] { 40, 40, 40, 40, 0, 0, 0, 0 });
		
		this.setCullingEnabled(true);

		// Built once and shared by every block.
		if (f_2.e == null) {
			f_2.e = new f_2(23);
		}
		// Both ends are read now. The block rises 80 above its spawn y, e.g. from 200 to 280, and
		// then returns.
		a_2 move_to_y1 = new a_2(0.3f, getY(), this.getY() + 80, null, f_2.e, 2);

		if (m4.e_2.d == null) {
			m4.e_2.d = new m4.e_2(23);
		}
		a_2 move_to_y2 = new a_2(0.3f, getY() + 80, this.getY(),
		new e_2()  {
					
					@Override
					public void onModifierStarted(te.f_2 arg0,
							org.andengine.entity.b_2 arg1) {}
					
					@Override
					public void onModifierFinished(te.f_2 arg0,
							org.andengine.entity.b_2 arg1) {
						// After the return the block is hidden and no longer updated.
						arg1.setIgnoreUpdate(true);
						arg1.setVisible(false);
					}
					
				}, m4.e_2.d, 2);
		
		n_2 list = new n_2(null, null, move_to_y1, move_to_y2);

	registerEntityModifier(list);
	}

}
