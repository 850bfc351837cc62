/*
 * Animated sprite base for blocks that adds public colArray, rowArray and lineBody fields. Its
 * constructor only forwards to AnimatedSprite, so these fields stay 0 and null until other code
 * sets them.
 */
package com.zenvinia.object;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.sprite.AnimatedSprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BlockBase extends AnimatedSprite {
    public int colArray;
    public Body lineBody;
    public int rowArray;

    public BlockBase(float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager vertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, vertexBufferObjectManager);
    }
}
