/*
 * Reacts to Box2D contacts in the game scene. beginContact sets scene flags for trap and enemy
 * hits and counts the player's foot contacts with the ground in beginBeforeEnd. It also queues
 * body changes through queuePhysicsRunnable: star sensor updates, bullet bounces and enemy
 * finishes. endContact lowers the count, clears the grounded state on the last end, and clears the
 * trap and enemy flags. preSolve switches off the physical response between the player and
 * enemies. beginContact and endContact share beginBeforeEnd, so each counted begin needs a counted
 * end before onGround is cleared.
 */
package com.zenvinia.scene;

import android.util.Log;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.zenvinia.extras.UserDataCustom;
import com.zenvinia.object.enemies.EnemyBase;

import com.badlogic.gdx.math.Vector2;

/**
 * Box2D contact listener for the scene. Bodies are told apart by their user data: the strings
 * "player", "ground", "trap", "star", "bullet" and "physics", or a UserDataCustom for enemies.
 * Fixture order A/B is not fixed, so every pair is tested both ways round.
 */
class GameSceneContactListener implements ContactListener {
    
    /**
     * Scene whose player, beginBeforeEnd counter and flags the callbacks read and write. Its other
     * state is reached through GameScene static methods.
     */
    final GameScene gameScene;
    
    public GameSceneContactListener(final GameScene gameScene) {
        super();
        this.gameScene = gameScene;
    }
    
    /**
     * Keeps the horizontal speed and sets the vertical speed to 8, so a bullet bounces up off
     * whatever it hit.
     */
    private static void setVelocityUp(Body body) {
        body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, 8.0F));
    }
    
    /**
     * The star turns into a sensor (passes through) when its centre is below the stone's y minus
     * both radii. For example, stone y 10 and radius 1 with star radius 0.5 give a threshold of
     * 8.5. A star at y 8 becomes a sensor; at y 9 it stays solid.
     */
    private static void setSensorFromDistance(final Body starBody, final Body stoneBody) {
        try {
            // The call runs later from the physics queue, so both bodies are checked again here.
            // An inactive or missing body leaves the star's sensor flag as it was.
            if (starBody == null || stoneBody == null || !starBody.isActive() || !stoneBody.isActive()) {
                return;
            }
            // Safe-check fixture lists
            if (starBody.getFixtureList() == null || starBody.getFixtureList().isEmpty()) {
                return;
            }
            if (stoneBody.getFixtureList() == null || stoneBody.getFixtureList().isEmpty()) {
                return;
            }
            // Only the first fixture of each body is measured and changed.
            final float distance = stoneBody.getPosition().y - stoneBody.getFixtureList().get(0).getShape().getRadius() -
                                   starBody.getFixtureList().get(0).getShape().getRadius();
            // The flag is rewritten on every star-ground contact, so a star that later lands above
            // the threshold turns solid again.
            starBody.getFixtureList().get(0).setSensor(starBody.getPosition().y < distance);
        } catch (Exception e) {
            // Exceptions are logged under the GameScene tag, so they do not escape the queued
            // runnable.
            Log.w("GameScene", "Error setting star sensor: " + e.getMessage());
        }
    }
    
    private void setBulletVelocity(Body body) {
        try {
            // When checkBodyValid rejects the body, the bullet keeps whatever velocity the contact
            // left it with.
            if (!GameScene.checkBodyValid(this.gameScene, body)) {
                return;
            }
            // The velocity change goes through callSafeModifyBody only after the body passes
            // checkBodyValid.
            GameScene.callSafeModifyBody(this.gameScene, body, () -> setVelocityUp(body));
        } catch (Exception e) {
            Log.w("GameScene", "Error setting bullet velocity: " + e.getMessage());
        }
    }
    
    @Override
    public void beginContact(final Contact contact) {
        // Contacts are ignored while the scene has no physics world.
        if (contact == null || GameScene.getPhysicsWorld(this.gameScene) == null) {
            return;
        }
        final Fixture fixtureA = contact.getFixtureA();
        final Fixture fixtureB = contact.getFixtureB();
        // Contacts with a missing fixture or body are dropped before any user data is read.
        if (fixtureA == null || fixtureB == null || fixtureA.getBody() == null || fixtureB.getBody() == null) {
            return;
        }
        // Every case below is chosen from body user data, so a body without it never triggers any
        // rule.
        if (fixtureA.getBody().getUserData() == null || fixtureB.getBody().getUserData() == null) {
            return;
        }
        // Locks the world object, so other code synchronized on the same world cannot run
        // alongside this block.
        synchronized (GameScene.getPhysicsWorld(this.gameScene)) {
            try {
                // The tests form one else-if chain, so a pair takes at most one branch, in this
                // order: player-ground, player-trap, star-ground, bullet bounce, player-enemy,
                // enemy-trap, enemy-enemy.
                final Object userDataA = fixtureA.getBody().getUserData();
                final Object userDataB = fixtureB.getBody().getUserData();
                final boolean isPlayerB = "player".equals(userDataB);
                final boolean isPlayerA = "player".equals(userDataA);
                final boolean isGroundA = "ground".equals(userDataA);
                final boolean isGroundB = "ground".equals(userDataB);
                final boolean isTrapA = "trap".equals(userDataA);
                final boolean isTrapB = "trap".equals(userDataB);
                final boolean isEnemyA = userDataA instanceof UserDataCustom;
                final boolean isEnemyB = userDataB instanceof UserDataCustom;

                // Player-ground contact
                if ((isPlayerB && isGroundA) || (isPlayerA && isGroundB)) {
                    // The fixture and body are taken from whichever side holds the player.
                    final Object playerFootData = isPlayerB ? fixtureB.getUserData() : fixtureA.getUserData();
                    final Body playerBody = isPlayerB ? fixtureB.getBody() : fixtureA.getBody();
                    // String.valueOf turns a missing fixture tag into "null", so an untagged
                    // player fixture simply fails the test. Only the foot fixture of an active
                    // player body counts.
                    if ("foot".equals(String.valueOf(playerFootData)) && playerBody != null && playerBody.isActive()) {
                        // The block-break flag is raised on every foot landing, even when the
                        // player is already standing on other ground.
                        GameScene.setCanDestroyBlock(this.gameScene, true);
                        // Only the first foot contact, at count 0, sets the grounded state.
                        // Landing across two ground bodies gives two begins and a count of 2, and
                        // the player stays grounded until both have ended.
                        if (this.gameScene.beginBeforeEnd == 0) {
                            this.gameScene.player.increaseFootContacts();
                            this.gameScene.player.onGround = true;
                            this.gameScene.player.jumped = false;
                            this.gameScene.player.stopAnimation();
                            // Shows the idle frame only for a living player with no horizontal
                            // speed.
                            if (playerBody.getLinearVelocity().x == 0f && this.gameScene.player.getLifes() > 0) {
                                this.gameScene.player.setIdleTileIndex();
                            }
                            // The run animation restarts after the stop above only when the player
                            // is running and no animation is playing.
                            if (this.gameScene.player.isRunning() && !this.gameScene.player.isAnimationRunning()) {
                                this.gameScene.player.startAnimation();
                            }
                        }
                        // Incremented for every foot contact, including ones that skipped the
                        // block above, so endContact can pair each begin with an end.
                        ++this.gameScene.beginBeforeEnd;
                    }
                } else if ((isPlayerB && isTrapA) || (isTrapB && isPlayerA)) {
                    // Only the flag changes here; no body is touched.
                    GameScene.setCollidedWithTrap(this.gameScene, true);
                } else if (("star".equals(userDataB) && isGroundA) || (isGroundB && "star".equals(userDataA))) {
                    final Body starBody = "star".equals(userDataB) ? fixtureB.getBody() : fixtureA.getBody();
                    final Body groundBody = isGroundA ? fixtureA.getBody() : fixtureB.getBody();
                    // Deferred through queuePhysicsRunnable rather than applied inside the
                    // callback. The ground body is passed as the stone.
                    GameScene.queuePhysicsRunnable(this.gameScene, () -> setSensorFromDistance(starBody, groundBody));
                } else if (("bullet".equals(userDataB) && (isGroundA || "physics".equals(userDataA))) ||
                           ((isGroundB || "physics".equals(userDataB)) && "bullet".equals(userDataA))) {
                    final Body bulletBody = "bullet".equals(userDataB) ? fixtureB.getBody() : fixtureA.getBody();
                    // Bullets bounce off both "ground" and "physics" bodies.
                    GameScene.queuePhysicsRunnable(this.gameScene, () -> setBulletVelocity(bulletBody));
                } else if ((isPlayerB && isEnemyA) || (isEnemyB && isPlayerA)) {
                    GameScene.setCollidedWithEnemy(this.gameScene, true);
                } else if ((isEnemyB && isTrapA) || (isEnemyA && isTrapB)) {
                    // A sliding enemy that meets a trap is finished with -1 and stops sliding. A
                    // non-sliding enemy is unaffected.
                    final EnemyBase enemy = isEnemyB ? ((UserDataCustom)userDataB).getObject() : ((UserDataCustom)userDataA).getObject();
                    if (enemy != null && enemy.isSliding) {
                        // Body changes wait until the step ends: Box2D refuses them while the world is locked.
                        GameScene.queuePhysicsRunnable(this.gameScene, () -> {
                        enemy.FinishCollidedFromDestroyableBlock(-1);
                        });
                        // isSliding is cleared now rather than in the queued code, so a second
                        // trap contact before the queue runs does not queue another finish.
                        enemy.isSliding = false;
                    }
                } else if (isEnemyB && isEnemyA) {
                    final EnemyBase enemyA = ((UserDataCustom)userDataA).getObject();
                    final EnemyBase enemyB = ((UserDataCustom)userDataB).getObject();
                    // Two enemies react only if at least one of them is sliding. In that case both
                    // are finished with -1.
                    if (enemyA != null && enemyB != null && (enemyA.isSliding || enemyB.isSliding)) {
                        GameScene.queuePhysicsRunnable(this.gameScene, () -> {
                        // isDead is read when the queued code runs, so an enemy that died in the
                        // meantime is skipped.
                        if (!enemyA.isDead()) {
                            enemyA.FinishCollidedFromDestroyableBlock(-1);
                        }
                        if (!enemyB.isDead()) {
                            enemyB.FinishCollidedFromDestroyableBlock(-1);
                        }
                        });
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }
    
    @Override
    public void endContact(final Contact contact) {
        if (contact == null) {
            return;
        }
        final Fixture fixtureA = contact.getFixtureA();
        final Fixture fixtureB = contact.getFixtureB();
        // These are the same guards as in beginContact for missing fixtures, bodies and user data,
        // but there is no physics-world check or lock here.
        if (fixtureA == null || fixtureB == null || fixtureA.getBody() == null || fixtureB.getBody() == null) {
            return;
        }
        if (fixtureA.getBody().getUserData() == null || fixtureB.getBody().getUserData() == null) {
            return;
        }
        // Mirrors the foot branch of beginContact. The grounded state is cleared only when the
        // last open contact (count 1) ends.
        if (fixtureA.getBody().getUserData().equals("ground") && fixtureB.getBody().getUserData().equals("player")) {
            // Returns before the decrement, so ends on a non-foot fixture, a dead player or an
            // invalid body leave beginBeforeEnd unchanged.
            if (!fixtureB.getUserData().toString().equals("foot") || this.gameScene.player.getLifes() <= 0 ||
                !GameScene.checkBodyValid(this.gameScene, this.gameScene.player.getBody())) {
                return;
            }
            // With a count of 2, ending one foot contact only lowers it to 1, and the player stays
            // grounded.
            if (this.gameScene.beginBeforeEnd == 1) {
                this.gameScene.player.onGround = false;
                // decreaseFootContacts runs only on the last end, just as increaseFootContacts
                // runs only on the first begin. The player's own count therefore moves by one per
                // stay on the ground.
                this.gameScene.player.decreaseFootContacts();
                this.gameScene.player.stopAnimation();
                if (this.gameScene.player.getLifes() > 0) {
                    // After a jump the jump animation plays. When walking off an edge the jump
                    // frame is shown instead, and at move speed 2 the body gets a 3.8 upward
                    // speed.
                    if (this.gameScene.player.jumped) {
                        // jumped is cleared once the jump animation starts, so the next ground end
                        // without a jump takes the walk-off path.
                        this.gameScene.player.animateJump();
                        this.gameScene.player.jumped = false;
                    } else {
                        this.gameScene.player.setJumpTileIndex();
                        if (this.gameScene.player.getMoveSpeed() == 2) {
                            this.gameScene.player.getBody().setLinearVelocity(this.gameScene.player.getBody().getLinearVelocity().x, 3.8f);
                        }
                    }
                }
            }
            // Lowered for every foot end that passed the guard, matching the increment
            // beginContact makes for every foot begin.
            --this.gameScene.beginBeforeEnd;
            // Clamped so that an end with no matching begin cannot push the count below zero.
            if (this.gameScene.beginBeforeEnd < 0) {
                this.gameScene.beginBeforeEnd = 0;
            }
        } else if (fixtureB.getBody().getUserData().equals("ground") && fixtureA.getBody().getUserData().equals("player")) {
            // Same handling with A and B swapped: fixtureA is the player here and carries the foot
            // tag.
            if (!fixtureA.getUserData().toString().equals("foot") || this.gameScene.player.getLifes() <= 0 ||
                !GameScene.checkBodyValid(this.gameScene, this.gameScene.player.getBody())) {
                return;
            }
            if (this.gameScene.beginBeforeEnd == 1) {
                this.gameScene.player.onGround = false;
                this.gameScene.player.decreaseFootContacts();
                this.gameScene.player.stopAnimation();
                if (this.gameScene.player.getLifes() > 0) {
                    if (this.gameScene.player.jumped) {
                        this.gameScene.player.animateJump();
                        this.gameScene.player.jumped = false;
                    } else {
                        this.gameScene.player.setJumpTileIndex();
                        if (this.gameScene.player.getMoveSpeed() == 2) {
                            this.gameScene.player.getBody().setLinearVelocity(this.gameScene.player.getBody().getLinearVelocity().x, 3.8f);
                        }
                    }
                }
            }
            --this.gameScene.beginBeforeEnd;
            if (this.gameScene.beginBeforeEnd < 0) {
                this.gameScene.beginBeforeEnd = 0;
            }
        } else if (fixtureB.getBody().getUserData().equals("player") && fixtureA.getBody().getUserData().equals("trap")) {
            // The trap and enemy flags are cleared by the end of any one matching contact, even if
            // another is still touching.
            GameScene.setCollidedWithTrap(this.gameScene, false);
        } else if (fixtureB.getBody().getUserData().equals("trap") && fixtureA.getBody().getUserData().equals("player")) {
            GameScene.setCollidedWithTrap(this.gameScene, false);
        } else if (fixtureB.getBody().getUserData().equals("player") && fixtureA.getBody().getUserData() instanceof UserDataCustom) {
            // Enemies are recognised by a UserDataCustom on either body, the same test
            // beginContact uses.
            GameScene.setCollidedWithEnemy(this.gameScene, false);
        } else if (fixtureB.getBody().getUserData() instanceof UserDataCustom && fixtureA.getBody().getUserData().equals("player")) {
            GameScene.setCollidedWithEnemy(this.gameScene, false);
        }
    }
    
    @Override
    public void preSolve(final Contact contact, final Manifold oldManifold) {
        final Fixture fixtureA = contact.getFixtureA();
        final Fixture fixtureB = contact.getFixtureB();
        if (fixtureA == null || fixtureB == null || fixtureA.getBody().getUserData() == null || fixtureB.getBody().getUserData() == null) {
            return;
        }
        // Box2D re-enables contacts each step, so this runs every step. The player and enemies
        // pass through each other, while beginContact still raises the enemy flag.
        if (fixtureB.getBody().getUserData().equals("player") && fixtureA.getBody().getUserData() instanceof UserDataCustom) {
            // Only player-enemy pairs are disabled; player-trap and all other pairs keep their
            // normal collision response.
            contact.setEnabled(false);
        } else if (fixtureB.getBody().getUserData() instanceof UserDataCustom && fixtureA.getBody().getUserData().equals("player")) {
            contact.setEnabled(false);
        }
    }
    
    /**
     * Required by ContactListener. Nothing is done after solving.
     */
    @Override
    public void postSolve(final Contact contact, final ContactImpulse impulse) {
    }
}
