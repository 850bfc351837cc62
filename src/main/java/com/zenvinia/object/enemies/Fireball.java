/*
 * Defines a hazard sprite with no physics body. Once the game has started and x minus the camera
 * centre drops below 1200, it begins animating. After a random delay under one second, it moves
 * back and forth between its start y and y 600 without end. onManagedUpdate starts it once, a
 * timer calls delayedRotation, and a looping modifier sequence moves and flips it. Collided is
 * called every frame, before and after the start.
 */
package com.zenvinia.object.enemies;

import com.zenvinia.manager.ResourcesManager;

import org.andengine.engine.camera.Camera;

import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;

import org.andengine.util.modifier.IModifier;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;

public abstract class Fireball extends AnimatedSprite {
    Random rand;
    private Camera camera;
    private boolean startedMovement;
    public Fireball(final float pX, final float pY, final ITiledTextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final Camera camera) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.setCullingEnabled(true);
        this.setScale(1.1f);
        this.camera = camera;
        // Shifts the start y by -150, so each loop returns to pY - 150.
        this.setY(pY - 150.0f);
        this.startedMovement = false;
        this.rand = new Random();
    }
    
    public abstract void Collided();

    // Loops the fireball up and down, flipping it at the top of each jump
    private void delayedRotation(final TimerHandler pTimerHandler) {

        // y1 and y2 are read at the same moment, so both hold the start y and each cycle ends
        // where it began.
        final float y1 = this.getY();
        final IEntityModifierListener moveYListener = new IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier pModifier, IEntity pItem) {
                setRotation(0f);
            }

            @Override
            public void onModifierFinished(IModifier pModifier, IEntity pItem) {
                setRotation(180f);
            }
        };
        // Each cycle takes 1.3 s to reach y 600, with rotation 0 at the start and 180 at the end,
        // then 1.3 s to return, then a 1 s pause: 3.6 s per loop.
        final MoveYModifier moveY2 = new MoveYModifier(1.3f, y1, 600f, moveYListener);
        final float y2 = this.getY();
        final MoveYModifier moveY3 = new MoveYModifier(1.3f, 600f, y2);
        final DelayModifier delay = new DelayModifier(1.0f);
        final IEntityModifier[] modifiers = {moveY2, moveY3, delay};
        // The loop modifier repeats this sequence without end.
        final SequenceEntityModifier sequenceEntityModifier = new SequenceEntityModifier(null, null, modifiers);
        this.registerEntityModifier(new LoopEntityModifier(sequenceEntityModifier));
    }

    @Override
    public void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (ResourcesManager.getInstance().gameScene.gameStarted) {
            // Waits for gameStarted, then starts once when getX() minus camera.getCenterX() is
            // below 1200.
            if (!startedMovement && (this.getX() - camera.getCenterX()) < 1200.0f) {
                // Animates at 100 ms per frame, and sets startedMovement so this block runs only
                // once.
                this.animate(100);
                this.startedMovement = true;
                // nextFloat gives a delay in [0, 1) seconds, so fireballs that start on the same
                // frame begin moving at different times.
                final float delaySeconds = ResourcesManager.getInstance().random.nextFloat();
                this.registerUpdateHandler(new TimerHandler(delaySeconds, false, new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        delayedRotation(pTimerHandler);
                    }
                }));
            }
        }
        // This runs every frame, whether or not the game or the movement has started.
        this.Collided();
    }

}
