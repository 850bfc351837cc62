package com.zenvinia.object;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.sprite.b_2;

import xd.c_2;

public class BlockBase extends b_2 {
    /**
     * The constructor sets none of these: both ints start at 0 and lineBody starts null.
     */
    public int colArray;
    public Body lineBody;
    public int rowArray;

    public BlockBase(float pX, float pY, c_2 pTextureRegion, zd.d_2 vertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, vertexBufferObjectManager);
    }
}
