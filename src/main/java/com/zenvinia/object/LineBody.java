/*
 * Box2D Body subclass carrying three extra integers, yy, start and end, alongside the native body
 * it wraps.
 */
package com.zenvinia.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public class LineBody extends Body {

	public int yy;

	public int start;

	public int end;

	public LineBody(World world, long addr) {
		super(world, addr);
	}

}
