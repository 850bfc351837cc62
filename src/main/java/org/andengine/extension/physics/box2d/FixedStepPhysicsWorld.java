/*
 * Advances the Box2D world in fixed steps of 1/60 s, keeping leftover time in an accumulator
 * across frames. Each update runs the pre-update handler, steps while whole steps remain within a
 * step count and a wall-time budget, then updates the physics connectors.
 */
package org.andengine.extension.physics.box2d;

import android.util.Log;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.math.Vector2;

public final class FixedStepPhysicsWorld extends PhysicsWorld {
    public final float stepTime;
    public final int maxStepsPerFrame;
    public float accumulator;

    public FixedStepPhysicsWorld(final Vector2 gravity) {
        super(gravity);
        this.stepTime = 1.0f / 60.0f;
        this.maxStepsPerFrame = 3;
    }

    @Override
    public final void onUpdate(float secondsElapsed) {
        try {
            this.preUpdateHandler.onUpdate(secondsElapsed);

            // Caps what one frame adds: 0.04 s gives two steps and leaves about 0.0067 s for the
            // next frame, while 0.5 s counts only as 0.1 s.
            final float clampedSeconds = Math.min(secondsElapsed, 0.1f);
            this.accumulator += clampedSeconds;

            final int vi = this.velocityIterations;
            final int pi = this.positionIterations;
            final World world = this.mWorld;
            final float st = this.stepTime;
            // Steps per call are bounded by both the field and 5, so at most 3 here; time that is
            // not stepped stays in the accumulator.
            int maxSteps = Math.min(this.maxStepsPerFrame, 5);
            final long startNanos = System.nanoTime();

            while (this.accumulator >= st && maxSteps > 0) {
                try {
                    // After 16 ms of wall time the remaining steps are skipped and the whole
                    // backlog is dropped.
                    if (System.nanoTime() - startNanos > 16_000_000L) {
                        Log.w("FixedStepPhysicsWorld", "Physics update exceeded time budget, skipping remaining steps");
                        this.accumulator = 0f;
                        break;
                    }
                    world.step(st, vi, pi);
                    this.accumulator -= st;
                    maxSteps--;
                } catch (Exception stepException) {
                    Log.w("FixedStepPhysicsWorld", "Exception during physics step: " + stepException.getMessage());
                    this.accumulator = 0f;
                    break;
                }
            }

            // Connectors get the raw elapsed time, even when no step ran.
            this.mPhysicsConnectorManager.onUpdate(secondsElapsed);
        } catch (Exception e) {
            // If the pre-update handler or a connector throws, the backlog is cleared and the
            // exception is not passed on.
            this.accumulator = 0f;
        }
    }
}
