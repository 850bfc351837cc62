/*
 * Defines a cactus enemy that pops out and sinks back. After a random start delay under half a
 * second, a repeating timer checks the player's horizontal distance. If the player is farther than
 * 86 pixels, it runs a rise, wait and return sequence on the sprite's Y and sets the timer period
 * to 6 s. The body is not driven by a physics connector; onManagedUpdate copies the sprite's Y
 * into it each frame while alive. A hit freezes the animation, deactivates the body, stops all
 * motion and fades the sprite out.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.scene.GameScene;

import org.andengine.engine.handler.timer.TimerHandler;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.entity.modifier.DelayModifier;

public abstract class Cactus extends EnemyBase {
    /**
     * Holds the latest pop sequence, written and read only through the static accessors.
     */
    private SequenceEntityModifier moveY = null;
    private TimerHandler timer = null;
    /**
     * The spawn Y that every pop starts from and returns to.
     */
    private float init_y;
    GameScene gameScene;

    public Cactus(float pX, float pY, ITiledTextureRegion pTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager, int life,
            PhysicsWorld pPhysicsWorld, BodyType type, FixtureDef def,
            BoundCamera camera, GameScene gameScene) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager, life,
                pPhysicsWorld, type, def, camera);
        this.setScale(0.9f);
        this.init_y = pY;
        this.gameScene = gameScene;
    }

    @Override
    public void ManageCollision() {
        super.ManageCollision();

        decreaseLife(1);

        // Shows frame 0 and stops cycling frames.
        this.stopAnimation(0);
        // An inactive body takes no part in collisions from now on.
        body.setActive(false);
        this.clearEntityModifiers();
        this.clearUpdateHandlers();
        // Fades from fully opaque to invisible over 0.2 seconds.
        registerEntityModifier(new AlphaModifier(.2f, 1.0f, 0.0f));

    }

    @Override
    public void createPhysicsBody(PhysicsWorld pPhysicsWorld, FixtureDef def) {

        // The radius is 0.3 of the sprite width; for example, a 64-pixel-wide sprite gets a
        // 19.2-pixel circle.
        body = PhysicsFactory.createCircleBody(pPhysicsWorld, this.getX(), this.getY(),
                this.getWidth() * 3.0f / 10.0f, 0, BodyType.StaticBody, def);

        // With both update flags false, the body does not move the sprite; the sprite drives the
        // body instead.
        pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, false,
                false));
    }

    @Override
    public void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (!isDead()) {
            // Keeps the body's X and takes the sprite's Y at 32 pixels per meter.
            body.setTransform(new Vector2(body.getPosition().x, this.getY() / 32), 0);
        }
    }

    @Override
    public void startMovement() {

        // Each frame is shown for 150 ms.
        animate(150);

        
        
        // The delay is in [0, 0.5) seconds, so cacti spawned together do not pop in step.
        registerUpdateHandler(new TimerHandler(ResourcesManager.getInstance().random.nextFloat()/2.0f, false, new ITimerCallback() {

            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {

                // The first period is 1.5 seconds. While the player stays within range, the check
                // repeats at that rate.
                Cactus.this.registerUpdateHandler(new TimerHandler(3.0f - 1.5f, true,
                        new ITimerCallback() {

                            @Override
                            public void onTimePassed(TimerHandler pTimerHandler) {
                                // pop up and back down unless the player is close
                                if (Math.abs(gameScene.player.getX() - Cactus.this
                                        .getX()) > (Math.abs(64) + 22)) {

                                    // Clears any running pop so two sequences never move the
                                    // sprite at once.
                                    Cactus.this.clearEntityModifiers();

                                    // Rises 105 pixels in Y over 1 s, holds for 2 s, then returns
                                    // over 1 s, 4 s in all. The sequence always starts from the
                                    // spawn Y, even if a cleared pop left the sprite mid-move.
                                    setMoveY(Cactus.this,
                                            new SequenceEntityModifier(null, null, new IEntityModifier[] {
                                                    new MoveYModifier(1f,
                                                            getInitialY(Cactus.this),
                                                            getInitialY(Cactus.this) + 105),
                                                    new DelayModifier(2.0f),
                                                    new MoveYModifier(1f,
                                                            getInitialY(Cactus.this) + 105,
                                                            getInitialY(Cactus.this)) }));
                                    registerEntityModifier(getMoveY(Cactus.this));
                                    // After the first pop, checks come every 6 s, leaving 2 s of
                                    // rest after each 4 s pop; a player 50 pixels away skips the
                                    // pop and keeps the current period.
                                    pTimerHandler.setTimerSeconds(6);
                                }
                            }
                        }));

            }
        }));
    }

    public static float getInitialY(Cactus c) {
        return c.init_y;
    }

    public static SequenceEntityModifier getMoveY(Cactus c) {
        return c.moveY;
    }

    public static void setMoveY(Cactus c, SequenceEntityModifier m) {
        c.moveY = m;
    }

    @Override
    public void FinishCollidedFromDestroyableBlock(int i) {
        super.FinishCollidedFromDestroyableBlock(i);

        // A block hit ends the same way as a direct hit.
        ManageCollision();
    }

}
