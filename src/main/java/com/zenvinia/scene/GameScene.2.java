package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.base.BaseScene;
import com.zenvinia.object.Player;
import com.zenvinia.object.enemies.Bee;
import com.zenvinia.object.enemies.Beetle;
import com.zenvinia.object.enemies.Bird;
import com.zenvinia.object.enemies.BirdVertical;
import com.zenvinia.object.enemies.Cactus;
import com.zenvinia.object.enemies.Cannon;
import com.zenvinia.object.enemies.Chain;
import com.zenvinia.object.enemies.Crab;
import com.zenvinia.object.enemies.EnemyBase;
import com.zenvinia.object.enemies.FallingBlockEnemy;
import com.zenvinia.object.enemies.Fireball;
import com.zenvinia.object.enemies.FlyingFish;
import com.zenvinia.object.enemies.Frog;
import com.zenvinia.object.enemies.Hedgehog;
import com.zenvinia.object.enemies.Octopus;
import com.zenvinia.object.enemies.Saw;
import com.zenvinia.object.enemies.SeaBomb;
import com.zenvinia.object.enemies.SeaFish;
import com.zenvinia.object.enemies.SkeletonEnemy;
import com.zenvinia.object.enemies.Snail;
import com.zenvinia.object.enemies.Spider;
import com.zenvinia.object.enemies.Turtle;

import org.andengine.extension.physics.box2d.d_2;
import org.andengine.extension.physics.box2d.e_2;

/**
 * Scene that turns level objects into enemies. Every enemy that owns a body shares the one
 * physicsWorld below. Each enemy's per-frame collision logic is supplied inline when it is
 * created.
 */
public class GameScene extends BaseScene {

    /**
     * All five defs share the first four arguments and differ only in their two short values.
     */
    public static final FixtureDef PHYSICS_FIXTURE_DEF = d_2.f(0.0f, 0.0f, 0.0f, false, (short) 0x000001, (short) 0x0003EE);
    public static final FixtureDef ENEMY_FIXTURE_DEF = d_2.f(0.0f, 0.0f, 0.0f, false, (short) 0x0008, (short) 0x019B);
    public static final FixtureDef ENEMY_SLIDING_FIXTURE_DEF = d_2.f(0.0f, 0.0f, 0.0f, false, (short) 0x0008, (short) 0x01CB);
    public static final FixtureDef ENEMY_BULLET_FIXTURE_DEF = d_2.f(0.0f, 0.0f, 0.0f, false, (short) 0x0400, (short) 0x0083);
    public static final FixtureDef ENEMY_BIRD_FIXTURE_DEF = d_2.f(0.0f, 0.0f, 0.0f, false, (short) 0x0040, (short) 0x018B);

    private org.andengine.entity.a_2 behindTMXMap;
    public Player player;
    /**
     * A single world with a downward y component of -35 is passed to every enemy that owns a body.
     * Bodies created here live in this world.
     */
    private final e_2 physicsWorld = new org.andengine.extension.physics.box2d.a_2(new m2.a_2(0, -35.0f));
    /**
     * The starting value before any enemy is added. createEnemy raises or lowers it per level
     * object.
     */
    private int maximum_score = 1000;

    public cc.a_2 music;

    // Builds the enemy named by a level object, wires its collision and bullet handling,
    // and adds it to the scene.
    private void createEnemy(bd.d_2 objectProperties, String type) {
        // Every call adds 100, even when type matches no case, because the switch has no default.
        // Some cases then adjust the total. A skeleton nets +7100 and a snowman +200. Saw, fblock,
        // chain, chain2 and fireball net 0. Example: one skeleton, two frogs and one saw give 1000
        // + 7100 + 200 + 0 = 8300.
        maximum_score += 100;
        // Types are matched with String.equals, so matching is exact and case-sensitive. A null
        // type throws NullPointerException before any enemy is built.
        switch (type) {
            case "skeleton": {
                maximum_score += 7000;
                // Reads the entry at index 1 of e and casts its c to String. It must parse as an
                // int, or Integer.parseInt throws NumberFormatException and no skeleton is added.
                // The parsed value is passed to the constructor twice.
                final int skeleton_time_strt = Integer.parseInt((String) ((bd.f_2) objectProperties.e.get(1)).c);
                // Spawn point: x is a_5 plus half of c, and y is 704 minus b minus half of d, so a
                // larger b gives a lower y. Example: a_5 = 64, c = 32, b = 100, d = 32 gives (80,
                // 588). Most cases below repeat this formula.
                org.andengine.entity.a_2 enemy = new SkeletonEnemy(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.skeleton_region, vbom, 5, physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera, skeleton_time_strt, player, this, true, skeleton_time_strt) {

                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "turtle": {
                org.andengine.entity.a_2 enemy = new Turtle(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.turtle_region, vbom, 2, physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, (short) 459, (short) 256, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, true).ordinal();
                        // The switch works on ordinal(), so it depends on the declaration order of
                        // the enum that detectEnemyCollision returns. Ordinals 0 and 1 set
                        // collided, 2 clears it, and any other ordinal leaves it as it was.
                        // Because collided is passed back in on the next call, it carries contact
                        // state from frame to frame. Reordering that enum silently changes every
                        // enemy in this method.
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        // Turtle bullets are only deactivated. The turtle takes no kill and no
                        // score from them, so it absorbs shots.
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            // isDead() is re-tested for each bullet. Once it returns true, the
                            // remaining bullets in the list pass through this enemy untouched.
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "worm": {
                org.andengine.entity.a_2 enemy = new Beetle(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.beetle_region, vbom, 1, physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, true).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            // Here bullet bodies are tested with checkBodyValid instead of
                            // body.isActive(), as in the snail case.
                            if (!isDead() && GameScene.this.checkBodyValid(GameScene.this, getActiveBullets(GameScene.this).get(i).body) && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                // Signed horizontal offset of the player from this enemy,
                                // truncated toward zero by the cast. Player at 300.7 and enemy at
                                // 250 gives 50. Player at 200 and enemy at 250.5 gives -50.
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "bird": {
                // Unlike the other cases, the bird's position subtracts half of this scene's
                // getWidth() and getHeight(). It does not add half of the object's c and d, so c
                // and d do not affect where it appears.
                final Bird enemy = new Bird(objectProperties.a_5 - getWidth() / 2f, 704 - objectProperties.b - getHeight() / 2f, resourcesManager.bird_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, true).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };

                // The callback holds the final enemy reference and is registered on the bird
                // itself, so it only runs while the bird is updated.
                lc.b_2 timerHandler = new lc.b_2(4f, true, new lc.b_2.c_2() {
                    @Override
                    public void onTimePassed(final lc.b_2 pTimerHandler) {
                        // The spin is steered against a band of plus or minus PI/4. Inside the
                        // band, angularV is always applied with its own sign. Above +PI/4 the sign
                        // is reversed, and below -PI/4 it is positive again. At exactly plus or
                        // minus PI/4 no branch matches and the spin stays as it was.
                        if ((enemy.body.getAngle() > -Math.PI / 4f) && (enemy.body.getAngle() < Math.PI / 4f))
                            enemy.body.setAngularVelocity(enemy.angularV);
                        if (enemy.body.getAngle() > Math.PI / 4f) {
                            enemy.body.setAngularVelocity(enemy.angularV * -1);
                        }
                        if (enemy.body.getAngle() < -Math.PI / 4f) {
                            enemy.body.setAngularVelocity(enemy.angularV);

                        }
                        // Each callback also resets the vertical velocity to 0 and the horizontal
                        // velocity to velocityX, undoing any drift since the last call.
                        enemy.body.setLinearVelocity(enemy.velocityX, 0f);
                    }
                });
                enemy.registerUpdateHandler(timerHandler);
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "vbird": {
                org.andengine.entity.a_2 enemy = new BirdVertical(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.v_bird_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, true).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }

            case "ffish": {
                // The pair 0x0003EE and 1 is the pair from PHYSICS_FIXTURE_DEF in reverse order.
                // fblock passes the same pair.
                org.andengine.entity.a_2 enemy = new FlyingFish(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.flying_fish_enemy_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera, (short) 0x0003EE, (short) 1) {
                    boolean collided = false;

                    @Override
                    public void Collided() {

                        // The last argument is false here, as for sea_fish, sea_bomb, saw, fblock,
                        // hedgehog, cactus, octopus and crab. The others pass true.
                        switch (detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, false).ordinal()) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }


                    }

                    @Override
                    public void CollidedBullet() {
                        super.CollidedBullet();
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                setStarted();
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }

                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "sea_fish": {
                org.andengine.entity.a_2 enemy = new SeaFish(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.sea_fish_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, false).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "sea_bomb": {
                org.andengine.entity.a_2 enemy = new SeaBomb(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.sea_bomb_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, false).ordinal();
                        switch (status) {
                            case 0:
                                // Only for ordinal 0 does the bomb also run its own
                                // ManageCollision before the contact is marked.
                                ManageCollision();
                                collided = true;
                                break;

                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                // A shot bomb gives 100 points directly, with no setKilledByBullet
                                // call, unlike the fish cases.
                                GameScene.this.addToScore(100);
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }

            // The saw checks no bullets, so shots are neither stopped nor scored by it here.
            case "saw": {
                maximum_score -= 100;
                org.andengine.entity.a_2 enemy = new Saw(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.saw_region, vbom, 1, physicsWorld, BodyDef.BodyType.StaticBody, ENEMY_FIXTURE_DEF, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        switch (detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, false).ordinal()) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                    }
                };
                enemy.setZIndex(2);
                // Saw and cactus are children of behindTMXMap, not of this scene. The bird timer
                // pattern and scene-level attach do not apply to them.
                behindTMXMap.attachChild(enemy);
                break;
            }

            case "frog": {
                // The frog alone uses ENEMY_SLIDING_FIXTURE_DEF.
                org.andengine.entity.a_2 enemy = new Frog(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.frog_region, vbom, 1, physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_SLIDING_FIXTURE_DEF, camera, this) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, true).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }

            case "fblock": {
                maximum_score -= 100;
                org.andengine.entity.a_2 enemy = new FallingBlockEnemy(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.falling_block_enemy_region, vbom, 1, physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera, (short) 0x0003EE, (short) 1) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        switch (detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, false).ordinal()) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        // As with the turtle, shots are stopped here without killing the block or
                        // adding score.
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };


                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "chain2": {
                maximum_score -= 100;
                org.andengine.entity.a_2 enemy = new Chain(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.chain2_region, vbom, camera, false) {
                    @Override
                    public void Collided() {
                        // The chain has no physics body. Contact is tested by sprite overlap with
                        // playerRect, and only while the chain is not culled by the camera.
                        if (!isCulled(GameScene.this.camera)) {
                            if (collidesWith(GameScene.this.player.playerRect)) {

                                // Star protection and ordinary protection both cancel the hit.
                                // Only an unprotected player loses a life.
                                if (!GameScene.this.player.isProtectedByStar()) {
                                    if (!GameScene.this.player.isProtected()) {

                                        // When decreaseLife returns 0, music is handled first,
                                        // with a null check because the field may be unset, and
                                        // then invokePlayerDie runs. Otherwise setProtected(8) is
                                        // called, so the next frames of overlap do not cost
                                        // further lives.
                                        if (GameScene.this.player.decreaseLife() == 0) {
                                            if (GameScene.this.music != null)
                                                GameScene.this.music.g();
                                            invokePlayerDie(GameScene.this, true, false);
                                        } else GameScene.this.player.setProtected(8);

                                    }
                                }
                            }

                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "chain": {
                maximum_score -= 100;
                // Differs from chain2 only in the region and the final constructor flag.
                org.andengine.entity.a_2 enemy = new Chain(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.chain_region, vbom, camera, true) {
                    @Override
                    public void Collided() {
                        if (!isCulled(GameScene.this.camera)) {
                            if (collidesWith(GameScene.this.player.playerRect)) {

                                if (!GameScene.this.player.isProtectedByStar()) {
                                    if (!GameScene.this.player.isProtected()) {

                                        if (GameScene.this.player.decreaseLife() == 0) {
                                            if (GameScene.this.music != null)
                                                GameScene.this.music.g();
                                            invokePlayerDie(GameScene.this, true, false);
                                        } else GameScene.this.player.setProtected(8);

                                    }
                                }
                            }

                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "spider": {
                org.andengine.entity.a_2 enemy = new Spider(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.spider_region, vbom, 2, physicsWorld, BodyDef.BodyType.KinematicBody, ENEMY_FIXTURE_DEF, (short) 459, (short) 256, camera, false) {
                    boolean collided = false;

                    @Override
                    public void Collided() {

                        switch (detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, true).ordinal()) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        // The thread the spider hangs on hurts the player too
                        if (GameScene.this.player.collidesWith(getLine())) {
                            // The thread only hurts when the player is within 10 pixels
                            // horizontally and the spider's life is above 1. A star-protected
                            // player destroys the spider for 100 points instead. A player with
                            // ordinary protection is left alone, and collided is not set.
                            if (Math.abs(GameScene.this.player.getX() - getX()) < 10f && life > 1) {
                                if (GameScene.this.player.isProtectedByStar()) {
                                    ManageCollision();
                                    collided = true;
                                    GameScene.this.addToScore(100);


                                } else if (!GameScene.this.player.isProtected()) {
                                    // ManageCollision runs on the spider before the player loses a
                                    // life.
                                    ManageCollision();

                                    if (GameScene.this.player.decreaseLife() == 0) {
                                        if (GameScene.this.music != null)
                                            GameScene.this.music.g();
                                        invokePlayerDie(GameScene.this, true, false);
                                    } else GameScene.this.player.setProtected(8);
                                    collided = true;
                                }
                            }
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            // && binds tighter than ||. This reads as "hits the body, or (life > 1
                            // and hits the line)", so the line only catches bullets while life is
                            // above 1.
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && (collidesWith(getActiveBullets(GameScene.this).get(i)) || life > 1 && getLine().collidesWith(getActiveBullets(GameScene.this).get(i)))) {
                                GameScene.this.addToScore(100);
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }

                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }

            case "hedgehog": {
                org.andengine.entity.a_2 enemy = new Hedgehog(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.hedgehog_region, vbom, 1, physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, false).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        // Shots are stopped without killing the hedgehog or adding score.
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {

                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }

            case "fireball": {
                maximum_score -= 100;
                org.andengine.entity.a_2 enemy = new Fireball(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.fireball_enemy_region, vbom, camera) {
                    @Override
                    public void Collided() {

                        if (!isCulled(GameScene.this.camera)) {
                            if (collidesWith(GameScene.this.player)) {

                                // Sprite overlap alone is not enough. The horizontal gap must also
                                // be under 80% of the fireball's width. For a width of 40, the
                                // player must be within 32 pixels.
                                if (Math.abs(GameScene.this.player.getX() - getX()) < getWidth() * 0.8f) {
                                    if (!GameScene.this.player.isProtectedByStar()) {
                                        if (!GameScene.this.player.isProtected()) {

                                            if (GameScene.this.player.decreaseLife() == 0) {
                                                if (GameScene.this.music != null)
                                                    GameScene.this.music.g();
                                                invokePlayerDie(GameScene.this, true, false);
                                            } else GameScene.this.player.setProtected(8);

                                        }
                                    }
                                }
                            }

                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "cactus": {
                EnemyBase enemy = new Cactus(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.cactus_region, vbom, 1, physicsWorld, BodyDef.BodyType.StaticBody, ENEMY_FIXTURE_DEF, camera, this) {
                    boolean collided = false;

                    @Override
                    public void Collided() {

                        switch (detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, false).ordinal()) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                if (GameScene.this.resourcesManager.killed_by_bullet_sound != null) {
                                    GameScene.this.resourcesManager.killed_by_bullet_sound.h();
                                }
                                GameScene.this.addToScore(100);
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                // Cactus hits are only voiced here, through killed_by_bullet_sound, guarded
                // against null. Unlike the other cases, no setZIndex call is made.
                enemy.playSound = false;
                behindTMXMap.attachChild(enemy);
                break;
            }
            case "snowman": {
                maximum_score += 100;
                // The snowman builds a Cannon with PHYSICS_FIXTURE_DEF and no Collided override,
                // so this method adds no player or bullet handling for it.
                org.andengine.entity.a_2 enemy = new Cannon(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.cannon_region, vbom, 2, physicsWorld, BodyDef.BodyType.StaticBody, PHYSICS_FIXTURE_DEF, camera, 0, player, this);
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }


            case "bee": {
                // The bee starts kinematic and only becomes dynamic once shot.
                org.andengine.entity.a_2 enemy = new Bee(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.bee_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera, this) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, true).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                // Clearing the modifiers stops the bee's scripted movement, so the
                                // body alone decides its motion from here.
                                clearEntityModifiers();
                                // Let the shot bee fall: pixels to physics meters
                                body.setTransform(getX() / 32.0f, getY() / 32.0f, 0f);
                                // With the body made dynamic, the world's gravity now acts on the
                                // bee. At 32 pixels per meter, a bee at (320, 480) is placed at
                                // (10, 15) with its angle reset to 0.
                                body.setType(BodyDef.BodyType.DynamicBody);
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();

                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "octopus": {
                // The octopus alone uses ENEMY_BULLET_FIXTURE_DEF.
                org.andengine.entity.a_2 enemy = new Octopus(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.octopus_region, vbom, 1, physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_BULLET_FIXTURE_DEF, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, false).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }

            case "snail": {
                // 459 is 0x01CB, the same value as the last argument of ENEMY_SLIDING_FIXTURE_DEF.
                // Turtle and spider pass the same pair.
                org.andengine.entity.a_2 enemy = new Snail(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.snail_region, vbom, 2, physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, (short) 459, (short) 256, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, true).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && GameScene.this.checkBodyValid(GameScene.this, getActiveBullets(GameScene.this).get(i).body) && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "crab": {
                org.andengine.entity.a_2 enemy = new Crab(objectProperties.a_5 + objectProperties.c / 2f, 704 - objectProperties.b - objectProperties.d / 2f, resourcesManager.crab_region, vbom, 1, physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, false).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();

                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
        }
    }

}
