/*
 * A boss enemy stays inert until startMovement. That call swaps the scene music and, after a 0.8 s
 * delay, starts one attack pattern chosen by the integer type given to the constructor. The same
 * type also sets the sprite scale, the collision polygon, the life that is reset when the attack
 * starts, the boss sound and the death frame timings. ManageCollision takes one life per
 * unprotected hit and can start a blinking protection window; at zero life, skeltonDie clears
 * every running handler and modifier, plays a one-shot death animation and then calls the
 * subclass's onDie. Subclasses supply throwBone and onDie. The timers and update handlers
 * registered during the attack share dir, isPaused and dur.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.extras.UserDataCustom;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.object.Player;
import com.zenvinia.scene.GameScene;

import java.util.Random;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.PathModifier.Path;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.util.modifier.IModifier;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.entity.modifier.AlphaModifier;
import app.scene.UpdateHandler;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.extension.physics.box2d.PhysicsFactory;

public abstract class Skeleton extends EnemyBase {
    /**
     * Frame times in milliseconds for the one-shot death animation, one entry per tile starting at
     * the first; skeltonDie fills it according to type.
     */
    private long[] dieDurations;
    /**
     * Variant selector, 1 to 8. It is checked for scale, polygon shape, body type, attack pattern
     * and death timings.
     */
    private int type;
    private GameScene gameScene;
    private Player player;
    /**
     * When true, a hit that leaves life above zero starts a one-second blink during which the
     * inherited isProtected flag blocks further life loss.
     */
    private boolean protect;
    Random rand;
    /**
     * Subclass projectile attack, used by type 7's repeating timer and by type 8 through
     * startAttackFirst.
     */
    public abstract void throwBone();
    /**
     * Invoked from the death animation's finish listener, so it runs only after the whole
     * dieDurations sequence has played.
     */
    public abstract void onDie();
    /**
     * Looping walk animation timings. The type 3 and 4 update handlers reuse this array to restart
     * walking after each landing, so it must be set before those handlers run.
     */
    long[] dur;
    long[] dur2;
    /**
     * Horizontal direction of the next leap: -1 when the player is left of the skeleton, 1
     * otherwise. It is multiplied into the jump velocity, and a value of 1 makes the sprite face
     * right.
     */
    int dir;
    /**
     * True during the 0.5 s crouch before a type 3 or type 4 leap; it stops the update handler
     * from restarting the walk animation while the body is briefly still.
     */
    boolean isPaused;

    /**
     * The body is built here but left inactive, so the skeleton neither collides nor moves until
     * startMovement activates it.
     */
    public Skeleton(float pX, float pY, ITiledTextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager, int life,
                    PhysicsWorld PhysicsWorld, BodyDef.BodyType type, FixtureDef fixture, BoundCamera camera, int t, Player player, GameScene gameScene, boolean prot) {
        super(pX, pY, textureRegion,vertexBufferObjectManager, life, PhysicsWorld, type, fixture, camera);
        this.rand = new Random();
        this.dir = 1;
        this.isPaused = false;
        this.gameScene = gameScene;
        this.player = player;
        this.type = t;
        this.protect = prot;
        // Scaling is pivoted on local y = 0, so the 1.2 and 0.8 scales below grow or shrink the
        // sprite away from that edge rather than about its middle.
        setScaleCenterY(0);
        if (t == 2 || t == 4) {
            setScale(1.2f);
        } else if (t == 7 || t == 8) {
            setScale(0.8f);
        }
        // The body comes from createPhysicsBody2 and not from the inherited createPhysicsBody
        // hook, whose override is left empty.
        createPhysicsBody2(PhysicsWorld, fixture);
        // Tags the body with "enemy" and this instance, so code holding only the Box2D body can
        // get back to the skeleton.
        body.setUserData(new UserDataCustom("enemy", this));
        body.setActive(false);
        // Fixed rotation keeps the box upright through jumps and collisions, which suits a
        // connector that does not copy the angle anyway.
        body.setFixedRotation(true);
    }

    /**
     * Builds a four-corner box in body-local meters at 32 pixels per meter. For a 128x160 sprite:
     * lenght = 2.0, height = 2.5, smallheight = 2.2, topshit = 1.5, rightx2 = 1.2. Types 1 and 2
     * then span x = ±1.44 and y from -2.2 to 1.05, types 3 and 4 span x = ±1.2, and the default
     * case spans x = ±0.96. All shapes are narrower than the sprite and vertically off-centre.
     */
    private void createPhysicsBody2(PhysicsWorld physicsWorld, FixtureDef fixture) {
        float lenght = this.getWidth() * 0.5f / 32;
        float height = this.getHeight() * 0.5f / 32;
        float smallheight = (height * 4.4f) / 5;
        float leftx2 = -lenght * 3.0f / 5;
        float rightx2 = lenght * 3.0f / 5;
        float topshit = (height * 3.0f) / 5;
        Vector2[] vertices = null;

        if (type == 1 || type == 2) {
            vertices = new Vector2[]{
                    new Vector2(rightx2 * 6.0f / 5, -smallheight),
                    new Vector2(rightx2 * 6.0f / 5, topshit * 0.7f),
                    new Vector2(leftx2 * 6.0f / 5, topshit * 0.7f),
                    new Vector2(leftx2 * 6.0f / 5, -smallheight)
            };
        } else if (type == 3 || type == 4){
            vertices = new Vector2[]{
                    new Vector2(rightx2, -smallheight),
                    new Vector2(rightx2, topshit * 0.7f),
                    new Vector2(leftx2, topshit * 0.7f),
                    new Vector2(leftx2, -smallheight)
            };
        } else if (type == 5) {
            // Type 5 doubles the extent on the negative-y side, so its box reaches past the
            // sprite's half-height on that side.
            vertices = new Vector2[]{
                    new Vector2(rightx2, -smallheight * 2),
                    new Vector2(rightx2, topshit),
                    new Vector2(leftx2, topshit),
                    new Vector2(leftx2, -smallheight * 2)
            };
        } else if (type == 6) {
            vertices = new Vector2[]{
                    new Vector2(rightx2, -smallheight * 0.9f),
                    new Vector2(rightx2, topshit * 0.9f),
                    new Vector2(leftx2, topshit * 0.9f),
                    new Vector2(leftx2, -smallheight * 0.9f)
            };
        } else {
            // Covers types 7 and 8 and any other value: the narrowest box, with its negative-y
            // side stretched by 5 percent.
            vertices = new Vector2[]{
                    new Vector2(rightx2 * 4.0f / 5, -smallheight * 1.05f),
                    new Vector2(rightx2 * 4.0f / 5, topshit * 0.7f),
                    new Vector2(leftx2 * 4.0f / 5, topshit * 0.7f),
                    new Vector2(leftx2 * 4.0f / 5, -smallheight * 1.05f)
            };
        }
        // The body is always created static here, whatever body type reached the constructor. Type
        // 6 is switched to kinematic in startMovement, and types 5 and 6 become dynamic on death.
        this.body = PhysicsFactory.createPolygonBody(physicsWorld,this,vertices, BodyDef.BodyType.StaticBody, fixture);
        // The connector copies body position to the sprite but not rotation.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this,body,true,false));
    }

    /**
     * Death sequence, entered from ManageCollision when life reaches zero or below. The frames are
     * timed per type; for example, types 1 and 2 play five zero-time tiles and then 150 x 4 + 2000
     * = 2600 ms before onDie.
     */
    private void skeltonDie() {
        // bossFightSound is whatever startAttackSecond last assigned, so pausing it silences this
        // boss's own sound.
        if (ResourcesManager.getInstance().bossFightSound != null) {
            ResourcesManager.getInstance().bossFightSound.pause();
        }
        if (this.type == 1 || this.type == 2) {
            ResourcesManager.getInstance().boss1_walk_music.stop();
            dieDurations = new long[] {0, 0, 0, 0, 0, 150, 150, 150, 150, 2000};
        } else if (this.type == 3 || this.type == 4) {
            // A failure while stopping the type 3/4 walk sound is caught and ignored, so the death
            // animation still starts.
            try {
                ResourcesManager.getInstance().boss2_walk_music.stop();
            } catch (Exception ex) {
                ex.getMessage();
            }
            dieDurations = new long[] {0, 0, 0, 0, 0, 150, 150, 2000};
        } else if (this.type == 5 || this.type == 6) {
            // A dynamic body is moved by gravity and forces again, so a walking or path-driven
            // type 5 or 6 body drops instead of staying where it died.
            this.body.setType(BodyDef.BodyType.DynamicBody);
            dieDurations = new long[] {0, 0, 0, 0, 0, 150, 150,  2000};
        } else if (this.type == 7 || this.type == 8) {
            // Types 7 and 8 pass eight zero-time tiles before their 150 ms frames: 600 + 2000 =
            // 2600 ms in all.
            dieDurations = new long[] {0, 0, 0, 0, 0, 0, 0, 0, 150, 150, 150, 150, 2000};
        }
        // Marked dead first, so the type 6 update handler's isDead check stops overriding the body
        // position.
        setDead();
        // Horizontal motion is stopped and vertical speed kept, so an airborne skeleton still
        // falls.
        body.setLinearVelocity(0.0f, body.getLinearVelocity().y);
        // Removes the protection blink, the type 6 path loop and type 8's bone loops.
        this.clearEntityModifiers();
        // Removes the attack timers, pending jump timers and per-frame handlers, so no attack or
        // walk restart can fire during the death animation.
        this.clearUpdateHandlers();
        // Restores full opacity in case an alpha modifier was cleared partway through a fade.
        this.setAlpha(1);
        gameScene.pauseTime = true;
        this.stopAnimation();
        // loop = false plays the sequence once; for types 3 to 6, 150 + 150 + 2000 = 2300 ms after
        // the leading zeros, then onDie runs.
        animate(dieDurations, false, new IAnimationListener() {
            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

            }

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

            }

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

            }

            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                Skeleton.this.onDie();
            }
        });
    }

    @Override
    public void ManageCollision() {
        // The inherited collision handling runs before this class applies its own life and
        // protection rules.
        super.ManageCollision();
        // A hit that lands while protected does not cost life, but the life check below still
        // runs.
        if (!isProtected) {
            decreaseLife(1);
        }
        if (life <= 0) {
            skeltonDie();
        } else if (protect) {
            isProtected = true;
            LoopEntityModifier protecting = new LoopEntityModifier(
                    new SequenceEntityModifier(null, null, new IEntityModifier[]{new AlphaModifier(0.1f, 1.0f, 0.0f), new AlphaModifier(0.1f, 0.0f, 1.0f)}),
                    5,
                    new IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier pModifier, IEntity pItem) {
                        }

                        @Override
                        public void onModifierFinished(IModifier pModifier, IEntity pItem) {
                            isProtected = false ;
                        }
                    }
            );
            registerEntityModifier(protecting);
        }
    }

    /**
     * Type 8 attack timer callback: first fired 1.5 s after registration, then every 4.8 s. Each
     * firing throws three bones, 0.8 s apart at 0, 0.8 and 1.6 s, and the loop ends at 2.4 s, so
     * one volley ends well before the next starts.
     */
    private void startAttackFirst (TimerHandler pTimerHandler) {
        // While the player is dead nothing is thrown and the interval is not reset, but the timer
        // keeps repeating.
        if (!player.dead) {
            pTimerHandler.setTimerSeconds(4.8f);
            LoopEntityModifier lightning = new LoopEntityModifier(
                    new DelayModifier(0.8f, new IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier pModifier, IEntity pItem) {
                            throwBone();
                        }

                        @Override
                        public void onModifierFinished(IModifier pModifier, IEntity pItem) { }
                    }),
                    3,
                    null
            );
            registerEntityModifier(lightning);
        }
    }

    /**
     * Runs 0.8 s after startAttack. For each type it resets life, starts the looping walk
     * animation, sets the body velocity and points bossFightSound at that boss's sound. Any type
     * outside 1 to 8 gets no attack and keeps the life passed to the constructor.
     */
    private void startAttackSecond (TimerHandler pTimerHandler) {
        if (this.type == 1) {
            this.life = 7;
            dur = new long[]{100, 100, 100, 100, 100};
            // Five 100 ms frames give a 0.5 s walk cycle that loops, because no loop flag is
            // given.
            animate(dur);
            // At 32 pixels per meter, -9 m/s is 288 px/s toward smaller x; type 2 below moves at
            // 13 m/s, or 416 px/s.
            body.setLinearVelocity(new Vector2(-9f, 0.0f));
            // skeltonDie calls pause() on bossFightSound, so this must point at this type's sound.
            ResourcesManager.getInstance().bossFightSound = ResourcesManager.getInstance().boss1_walk_music;
            if (ResourcesManager.getInstance().boss1_walk_music != null) {
                ResourcesManager.getInstance().boss1_walk_music.setLooping(true);
                ResourcesManager.getInstance().boss1_walk_music.play();
            }
        } else if (this.type == 2) {
            this.life = 10;
            dur = new long[]{100, 100, 100, 100, 100};
            animate(dur);
            body.setLinearVelocity(new Vector2(-13f, 0.0f));
            ResourcesManager.getInstance().bossFightSound = ResourcesManager.getInstance().boss1_walk_music;
            if (ResourcesManager.getInstance().boss1_walk_music != null) {
                ResourcesManager.getInstance().boss1_walk_music.setLooping(true);
                ResourcesManager.getInstance().boss1_walk_music.play();
            }
        } else if (this.type == 3) {
            this.life = 8;
            dur = new long[]{80, 80, 80, 80};
            animate(dur);
            body.setLinearVelocity(new Vector2(-8f, 0.0f));
            ResourcesManager.getInstance().bossFightSound = ResourcesManager.getInstance().boss2_walk_music;
            if (ResourcesManager.getInstance().boss2_walk_music != null) {
                ResourcesManager.getInstance().boss2_walk_music.play();
            }
            // Runs every frame. While the body has any vertical speed it freezes on tile 4. Once
            // grounded, and with no animation running and no crouch in progress, it turns to face
            // right when dir is 1, plays the landing and walk sounds unless the player is dead,
            // and restarts walking. Because animate makes the animation run again, this branch
            // fires once per landing.
            this.registerUpdateHandler(new UpdateHandler() {
                @Override
                public void reset() {

                }

                @Override
                public void onUpdate(float pSecondsElapsed) {
                    if (body.getLinearVelocity().y != 0) {
                        if (Skeleton.this.isAnimationRunning()) {
                            stopAnimation();
                            Skeleton.this.setCurrentTileIndex(4);
                        }
                    }
                    else if (!Skeleton.this.isAnimationRunning() && !isPaused) {
                        if (dir == 1) {
                            setFlippedHorizontal(true);
                        }
                        if (!player.dead) {
                            if (ResourcesManager.getInstance().boss2_plant_music != null) {
                                ResourcesManager.getInstance().boss2_plant_music.play();
                            }
                            if (ResourcesManager.getInstance().boss2_walk_music != null) {
                                ResourcesManager.getInstance().boss2_walk_music.play();
                            }
                        }
                        animate(dur);
                    }
                }
            });
            // The first attack comes 1.5 s after registration. After that the callback sets the
            // timer's seconds through setTimerSeconds(), which is 4.5 here and 3.5 for type 4.
            TimerHandler attackTimer = new TimerHandler(1.5f, true, new ITimerCallback() {
                boolean flip = false;
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    if (!player.dead) {
                        pTimerHandler.setTimerSeconds(4.5f);
                        // Direction is taken from the player's position at the moment of each
                        // attack, so every leap heads toward where the player stood when the
                        // crouch began.
                        if (player.getX() < getX()) {
                            dir = -1;
                        } else
                        {
                            dir = 1;
                            setFlippedHorizontal(true);
                        }
                        // Crouch: walking stops, tile 4 is held, and isPaused keeps the update
                        // handler from restarting the walk on the still body.
                        stopAnimation();
                        isPaused = true;
                        Skeleton.this.setCurrentTileIndex(4);
                        if (ResourcesManager.getInstance().boss2_walk_music != null) {
                            ResourcesManager.getInstance().boss2_walk_music.stop();
                        }
                        if (ResourcesManager.getInstance().boss2_start_attack_music != null) {
                            ResourcesManager.getInstance().boss2_start_attack_music.play();
                        }
                        // Horizontal speed drops to a near-zero value whose sign still matches
                        // dir, and vertical speed is cleared for the crouch.
                        float vecX = 0.001f;
                        body.setLinearVelocity(dir * vecX, 0);
                        // One-shot jump 0.5 s after the crouch: (dir * 8, 20) m/s, or 256 px/s
                        // horizontally. Clearing isPaused lets the update handler resume walking
                        // after landing. Timeline after startAttackSecond: crouch at 1.5 s, jump
                        // at 2.0 s, next crouch at 6.0 s.
                        TimerHandler jumpTimer = new TimerHandler(0.5f, false, new ITimerCallback() {
                            @Override
                            public void onTimePassed(TimerHandler pTimerHandler) {
                                if (ResourcesManager.getInstance().boss2_jump_music != null) {
                                    ResourcesManager.getInstance().boss2_jump_music.play();
                                }
                                body.setLinearVelocity(dir * 8f, 20f);
                                isPaused = false;
                            }
                        });
                        registerUpdateHandler(jumpTimer);
                    }
                }
            });
            registerUpdateHandler(attackTimer);
        } else if (this.type == 4 ) {
            this.life = 12;
            dur = new long[]{80, 80, 80, 80};
            animate(dur);
            ResourcesManager.getInstance().bossFightSound = ResourcesManager.getInstance().boss2_walk_music;
            if (ResourcesManager.getInstance().boss2_walk_music != null) {
                ResourcesManager.getInstance().boss2_walk_music.play();
            }
            body.setLinearVelocity(new Vector2(-8f, 0.0f));
            // Same landing and walk-restart logic as the type 3 handler.
            this.registerUpdateHandler(new UpdateHandler() {
                @Override
                public void reset() {

                }

                @Override
                public void onUpdate(float pSecondsElapsed) {
                    if (body.getLinearVelocity().y != 0) {
                        if (Skeleton.this.isAnimationRunning()) {
                            stopAnimation();
                            Skeleton.this.setCurrentTileIndex(4);
                        }
                    }
                    else if (!Skeleton.this.isAnimationRunning() && !isPaused) {
                        if (dir == 1) {
                            setFlippedHorizontal(true);
                        }
                        if (!player.dead) {
                            if (ResourcesManager.getInstance().boss2_plant_music != null) {
                                ResourcesManager.getInstance().boss2_plant_music.play();
                            }
                            if (ResourcesManager.getInstance().boss2_walk_music != null) {
                                ResourcesManager.getInstance().boss2_walk_music.play();
                            }
                        }
                        animate(dur);
                    }
                }
            });
            // First leap 1.5 s after registration, then every 3.5 s, so the crouch, jump and
            // landing all have to fit within that interval.
            TimerHandler attackTimer = new TimerHandler(1.5f, true, new ITimerCallback() {
                boolean flip = false;
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    if (!player.dead) {
                        pTimerHandler.setTimerSeconds(3.5f);
                        if (player.getX() < getX()) {
                            dir = -1;
                        } else
                        {
                            dir = 1;
                            setFlippedHorizontal(true);
                        }
                        stopAnimation();
                        isPaused = true;
                        Skeleton.this.setCurrentTileIndex(4);
                        if (ResourcesManager.getInstance().boss2_walk_music != null) {
                            ResourcesManager.getInstance().boss2_walk_music.stop();
                        }
                        if (ResourcesManager.getInstance().boss2_start_attack_music != null) {
                            ResourcesManager.getInstance().boss2_start_attack_music.play();
                        }
                        float vecX = 0.001f;
                        body.setLinearVelocity(dir * vecX, 0);
                        TimerHandler jumpTimer = new TimerHandler(0.5f, false, new ITimerCallback() {
                            @Override
                            public void onTimePassed(TimerHandler pTimerHandler) {
                                if (ResourcesManager.getInstance().boss2_jump_music != null) {
                                    ResourcesManager.getInstance().boss2_jump_music.play();
                                }
                                body.setLinearVelocity(dir * 8f, 26f);
                                isPaused = false;
                            }
                        });
                        registerUpdateHandler(jumpTimer);

                    }
                }
            });
            registerUpdateHandler(attackTimer);
        } else if (this.type == 5) {
            this.life = 8;
            ResourcesManager.getInstance().bossFightSound = ResourcesManager.getInstance().boss5_sound_music;
            if (ResourcesManager.getInstance().boss5_sound_music != null) {
                ResourcesManager.getInstance().boss5_sound_music.setLooping(true);
                ResourcesManager.getInstance().boss5_sound_music.play();
            }
            dur = new long[]{60, 60, 60, 60, 60};
            float currentY = body.getLinearVelocity().y;
            body.setLinearVelocity(new Vector2(-8f, currentY));
            animate(dur);
        } else if (this.type == 6) {
            this.life = 8;
            dur = new long[]{80, 80, 80, 80};
            ResourcesManager.getInstance().bossFightSound = ResourcesManager.getInstance().boss6_sound_music;
            // The arc is anchored to the position at attack start, in scene pixels, so every
            // forward run and return run uses the same endpoints.
            float cx = getX();
            float cy = getY();
            float dist = 50f;
            float height = 350f;
            // arc to the left, then the same arc back
            Path va = new Path(9);
            va.to(cx, cy);
            va.to(cx - dist, cy - dist * 2);
            va.to(cx - dist * 2, cy - dist * 4);
            va.to(cx - dist * 4, cy - dist * 6);
            va.to(cx - dist * 7, cy - height);
            va.to(cx -  dist * 10, cy - dist * 6);
            va.to(cx - dist * 12, cy - dist * 4);
            va.to(cx -  dist * 13, cy - dist * 2);
            va.to(cx - dist * 14, cy);
            // The nine points are copied in reverse order, so index 8 is the last point of va, and
            // the return run retraces the forward arc from (cx - 700, cy) back to (cx, cy).
            Path vaReverse = new Path(va.getCoordinatesX().length);
            for (int i = 8; i >= 0; i--) {
                vaReverse.to(va.getCoordinatesX()[i], va.getCoordinatesY()[i]);
            }
            // This loop has no count, so it repeats until cleared (skeltonDie clears it). Each 8 s
            // cycle waits 4 s and starts the forward arc, then waits 4 s and starts the return
            // arc. Each arc is registered separately and lasts 3 s, so it runs alongside the next
            // 4 s delay and the two arcs do not overlap.
            LoopEntityModifier moving = new LoopEntityModifier(
                    new SequenceEntityModifier(null, null, new IEntityModifier[]{
                            new DelayModifier(4.0f, new IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier pModifier, IEntity pItem) {

                                }

                                @Override
                                public void onModifierFinished(IModifier pModifier, IEntity pItem) {
                                    // A dead player stops new arcs, but the delay loop keeps
                                    // cycling.
                                    if (!player.dead) {
                                        registerEntityModifier(new PathModifier(3f, va, new IEntityModifierListener() {
                                            @Override
                                            public void onModifierStarted(IModifier pModifier, IEntity pItem) {
                                                if (ResourcesManager.getInstance().boss6_sound_music != null) {
                                                    ResourcesManager.getInstance().boss6_sound_music.play();
                                                }
                                            }

                                            @Override
                                            public void onModifierFinished(IModifier pModifier, IEntity pItem) {
                                                body.setLinearVelocity(0.001f, 0);
                                            }


                                        }));
                                    }
                                }
                            }),
                            new DelayModifier(4.0f, new IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier pModifier, IEntity pItem) {

                                }

                                @Override
                                public void onModifierFinished(IModifier pModifier, IEntity pItem) {
                                    if (!player.dead) {
                                        registerEntityModifier(new PathModifier(3f, vaReverse, new IEntityModifierListener() {
                                            @Override
                                            public void onModifierStarted(IModifier pModifier, IEntity pItem) {
                                                if (ResourcesManager.getInstance().boss6_sound_music != null) {
                                                    ResourcesManager.getInstance().boss6_sound_music.play();
                                                }
                                            }

                                            @Override
                                            public void onModifierFinished(IModifier pModifier, IEntity pItem) {
                                                body.setLinearVelocity(-0.001f, 0);
                                            }

                                        }));
                                    }
                                }
                            }),
                    })
            );
            registerEntityModifier(moving);
            // The PathModifier moves the sprite, while the connector only copies body to sprite.
            // This handler therefore writes the sprite position back into the kinematic body each
            // frame, converted to meters by dividing by 32, so the collision box follows the arc.
            // It stops once the skeleton is marked dead.
            this.registerUpdateHandler(new UpdateHandler() {
                @Override
                public void reset() {

                }

                @Override
                public void onUpdate(float pSecondsElapsed) {
                    if (!isDead()) {
                        body.setTransform(getX() / 32, getY() / 32, 0.0f);
                    }
                }
            });
            animate(dur);
        } else if (this.type == 7) {
            // Type 7 plays two 160 ms frames and throws one bone 1.5 s after the attack starts,
            // then one every 4.0 s while the player is alive.
            this.dur = new long[] {160, 160};
            animate(this.dur);
            life = 8;
            TimerHandler attackTimer = new TimerHandler(1.5f, true, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    if (!player.dead) {
                        pTimerHandler.setTimerSeconds(4.0f);
                        throwBone();
                    }
                }
            });
            registerUpdateHandler(attackTimer);
        } else if (this.type == 8) {
            this.dur = new long[] {160, 160};
            animate(this.dur);
            life = 10;
            // Type 8 hands each firing to startAttackFirst, which sets the 4.8 s interval and
            // throws three-bone volleys.
            TimerHandler attackTimer = new TimerHandler(1.5f, true, this::startAttackFirst);
            registerUpdateHandler(attackTimer);
        }
    }

    /**
     * Sets the scene's pauseTime flag and schedules startAttackSecond as a one-shot 0.8 s later,
     * so the opening attack lags the music restart by 0.2 s.
     */
    private void startAttack () {
        gameScene.pauseTime = true;
        TimerHandler attackDelay = new TimerHandler(0.8f, false, this::startAttackSecond);
        registerUpdateHandler(attackDelay);
    }

    /**
     * Fires 0.6 s after startMovement; by then gameScene.music refers to boss_music, so this
     * starts the boss music from the rewound position.
     */
    private static void runStartMovementTask( TimerHandler p) {
        if (ResourcesManager.getInstance().gameScene.music != null) {
            ResourcesManager.getInstance().gameScene.music.play();
        }
    }


    /**
     * Entry point of the fight; the constructor must already have built the body. Order of events:
     * the body is activated at once, music starts at 0.6 s, the type pattern starts at 0.8 s, and
     * for type 3 the first crouch comes at 2.3 s and the leap at 2.8 s.
     */
    @Override
    public void startMovement() {
        // A kinematic body ignores gravity and is moved only by code, which lets type 6's
        // path-driven setTransform position it in mid-air.
        if (this.type == 6) {
            body.setType(BodyDef.BodyType.KinematicBody);
        }
        // Activating the body starts its collisions and simulation, which were off since the
        // constructor.
        body.setActive(true);
        // Sets the shared isBossFight flag on ResourcesManager.
        ResourcesManager.getInstance().isBossFight = true;
        this.player.finishProtectByStarNow();
        ResourcesManager.getInstance().gameScene.detach_all_button();
        // A player whose playerState is 2 has it raised by one when the fight starts.
        if (this.player.playerState == 2) {
            this.player.increasePlayerState(1);
        }

        // pause() has to be called on the previous music before the reference below is overwritten,
        // because afterwards no reference to it remains here.
        if (ResourcesManager.getInstance().gameScene.music != null) {
            ResourcesManager.getInstance().gameScene.music.pause();
        }
        // boss_music becomes the scene's current music, so runStartMovementTask later plays it. It
        // is rewound first so playback begins at the start.
        ResourcesManager.getInstance().gameScene.music = ResourcesManager.getInstance().boss_music;
        ResourcesManager.getInstance().boss_music.seekTo(0);
        TimerHandler timerHandler = new TimerHandler(0.6f, false, Skeleton::runStartMovementTask);
        registerUpdateHandler(timerHandler);
        // Music and attack are both scheduled from this same call, so their 0.6 s and 0.8 s delays
        // count from the same moment.
        startAttack();
    }

    // the body is created by createPhysicsBody2 from the constructor
    @Override
    public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef fixture) {
    }

}
