package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.Body;

/**
 * Holds a body transform captured at construction. Every mode uses setBodyTransform.
 */
public final class GameSceneBodyTask implements Runnable {
    // all passed in parameters that we need to associate with this task
    public final float posX;
    public final float posY;
    public final float angle;
    public final int mode;
    public final Body body;

    public GameSceneBodyTask(final Body body, final float posX, final float posY, final float angle, final int mode)
    {
        this.mode = mode;
        this.body = body;
        this.posX = posX;
        this.posY = posY;
        this.angle = angle;
    }

    @Override
    public final void run() {
        switch (mode)
        {
            case 0:
                GameScene.setBodyTransform(body, posX, posY, angle);
                break;
            default:
                GameScene.setBodyTransform(body, posX, posY, angle);
        }
    }
}
