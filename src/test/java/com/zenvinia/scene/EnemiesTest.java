/*
 * Tests enemies level by level and provides the helpers that the other scene tests import. play
 * loads a level through SceneManager and waits out the countdown. find walks the entity tree by
 * class name. put places the player's physics body. tapScene turns level coordinates into screen
 * taps, and shoot taps the shot arrow. Every wait is a loop with a frame limit, so a behaviour
 * that never happens ends in a failed assertion instead of a hang.
 */
package com.zenvinia.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.zenvinia.FreshProcessRunner;
import com.zenvinia.GameDriver;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.manager.SceneManager;
import com.zenvinia.object.FlameBullet;
import com.zenvinia.object.enemies.EnemyBase;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(FreshProcessRunner.class)
public class EnemiesTest {
    GameDriver game;
    GameScene level;

    /** Leaves the level being played, if any, and starts level n through SceneManager, as level select does; waits for the countdown. */
    static GameScene play(GameDriver game, int n) {
        // The current level is unloaded before the next one loads. From any other scene, play
        // waits up to ten seconds for the main menu instead.
        if (game.scene() instanceof GameScene) ((GameScene) game.scene()).unloadScene();
        else game.runUntil(MainMenuScene.class, 10);
        // The old scene is remembered because, when switching from level to level, the old
        // GameScene stays current for a while, and instanceof alone would pass at once.
        Object before = game.scene();
        SceneManager.getInstance().loadGameScene(game.activity.getEngine(), n);
        // At most 60 frames, one second, for a different GameScene to become the engine's scene.
        for (int i = 0; i < 60 && (game.scene() == before || !(game.scene() instanceof GameScene)); i++) game.run(1 / 60f);
        GameScene level = (GameScene) game.scene();
        // Up to 300 frames, five seconds, for gameStarted to turn true.
        for (int i = 0; i < 300 && !level.gameStarted; i++) game.run(1 / 60f);
        return level;
    }

    /** The first entity under parent whose class or a superclass has the given simple name. */
    @SuppressWarnings("unchecked")
    static <T> T find(Entity parent, String type) {
        // Depth-first in child order: a child's own class chain is checked before its subtree, so
        // the first match in drawing order wins.
        for (int i = 0; i < parent.getChildCount(); i++) {
            IEntity child = parent.getChildByIndex(i);
            // Walking up the superclasses lets a base name such as EnemyBase match any of its
            // subclasses.
            for (Class<?> c = child.getClass(); c != null; c = c.getSuperclass()) if (c.getSimpleName().equals(type)) return (T) child;
            // An EnemyBase's children are never searched, so a part inside an enemy is never
            // returned.
            if (child instanceof Entity && !(child instanceof EnemyBase)) {
                T found = find((Entity) child, type);
                if (found != null) return found;
            }
        }
        // Null when nothing matches. T is unchecked, so a wrong type fails only where the caller
        // uses the result.
        return null;
    }

    /** Puts the player's body at a point of the level (pixels), falling at vy metres a second. */
    static void put(GameScene level, float x, float y, float vy) {
        // Physics positions are in metres at 32 px each, so 800 px becomes 25 m.
        level.player.getBody().setTransform(x / 32, y / 32, 0);
        // The horizontal speed is zeroed. A negative vy falls, as the tests' -10 shows, because
        // level y grows upward.
        level.player.getBody().setLinearVelocity(0, vy);
    }

    /** A tap on a point of the level (scene pixels), where the camera is now. */
    static void tapScene(GameDriver game, float x, float y) {
        // Subtracting the camera's minimum x and y turns level pixels into screen pixels. With
        // xMin 640, a level x of 800 is tapped at 160.
        Camera camera = ResourcesManager.getInstance().camera;
        game.tap(x - camera.getXMin(), y - camera.getYMin());
    }

    static void shoot(GameDriver game, GameScene level) {
        // The scene centre goes to tap unchanged, not through tapScene, so the arrow has to sit in
        // screen coordinates.
        float[] at = level.shotArrow.getSceneCenterCoordinates();
        game.tap(at[0], at[1]);
    }

    @Test
    public void theWormOfLevelTwoDiesUnderAJump() {
        game = GameDriver.start();
        level = game.toLevel(2);
        assertEquals(2, GameScene.getCurrentLevel(level));
        EnemyBase worm = find(level, "Beetle");
        game.touch(MotionEvent.ACTION_DOWN, 350, 150); // runs right
        // Runs until the worm is no more than 260 px ahead, for up to five seconds, so the jump
        // comes down on it.
        for (int i = 0; i < 300 && worm.getX() - level.player.getX() > 260; i++) game.run(1 / 60f);
        float[] jump = GameScene.getJumpArrow(level).getSceneCenterCoordinates();
        game.tap(jump[0], jump[1]);
        for (int i = 0; i < 120 && !worm.isDead(); i++) game.run(1 / 60f);
        assertTrue(worm.isDead());
        assertFalse(level.player.dead);
        // 100 points for the worm, the same as the shot kill in the shot test.
        assertEquals(100, GameScene.getScore(level));
        assertEquals(1, level.enemiesKilled);
        game.run(3.5f);
        assertFalse(worm.isVisible()); // gone three seconds after the stomp
        level.player.increasePlayerState(1); // a mushroom, then a flower while it still grows
        game.run(0.2f);
        level.player.increasePlayerState(2);
        game.run(1);
        assertEquals(1, level.player.getMoveSpeed()); // runs at its slow speed again, not held at 0
    }

    @Test
    public void eachTypeComesFromItsMapAndEitherTakesAStompOrHurtsTheBigPlayer() {
        game = GameDriver.start();
        // level, class, what a big player falling onto it meets: a stomp, a hit, a hit once it has come out, a hit from its ball
        Object[][] types = {{2, "Beetle", "stomp"}, {3, "Turtle", "stomp"}, {5, "Snail", "stomp"}, {6, "Bird", "stomp"},
                {7, "Frog", "stomp"}, {11, "BirdVertical", "stomp"}, {12, "Bee", "stomp"}, {13, "Spider", "stomp"},
                {8, "Hedgehog", "hit"}, {9, "Crab", "hit"}, {15, "FallingBlockEnemy", "hit"},
                {15, "Chain", "hit"}, {16, "Chain", "hit"}, {16, "Saw", "hit"}, {18, "FlyingFish", "hit"}, {22, "SeaFish", "hit"},
                {22, "SeaBomb", "hit"}, {22, "Octopus", "hit"}, {14, "Cactus", "out"}, {17, "Fireball", "out"}, {19, "Cannon", "ball"}};
        for (Object[] type : types) {
            String name = (String) type[1];
            PreferencesManager.getInstance().setPowerupMushroom(true); // the level starts with a big player
            level = play(game, (Integer) type[0]);
            Entity enemy = find(level, name);
            assertNotNull(name, enemy);
            // Waits up to two seconds for the protection the player starts with to end, so a hit
            // can count.
            for (int i = 0; i < 120 && level.player.isProtected(); i++) game.run(1 / 60f);
            // Enemies beyond x 1536 are reached by placing the player at 800, 180, tapping down on
            // the pad and allowing three seconds to come out on the far side.
            if (enemy.getX() > 1536) { // in the water behind the pipe
                put(level, 800, 180, 0);
                game.run(0.5f);
                game.tap(180, 150 - ResourcesManager.getInstance().dpad.getHeight() / 2 + 20); // the pad's down arrow
                game.run(3);
            }
            float y = enemy.getY();
            // For "out" types, waits up to five seconds until the enemy has risen 60 px above
            // where it was found.
            for (int i = 0; i < 300 && type[2].equals("out") && enemy.getY() < y + 60; i++) game.run(1 / 60f);
            // A type that is not an EnemyBase gets life 0, so the loop below then waits only on
            // the player's state.
            int life = enemy instanceof EnemyBase ? ((EnemyBase) enemy).life : 0;
            float[] at = enemy.getSceneCenterCoordinates();
            // The player is dropped 40 px above the enemy's top edge at 10 m/s. For "ball" the
            // player stays where it is, and the ball has to reach it.
            if (!type[2].equals("ball")) put(level, at[0], at[1] + enemy.getHeight() / 2 + 40, -10);
            // Stops at whichever comes first: the player leaves state 1, the enemy loses a life,
            // or 300 frames pass.
            for (int i = 0; i < 300 && level.player.playerState == 1 && (life == 0 || ((EnemyBase) enemy).life == life); i++) game.run(1 / 60f);
            assertFalse(name, level.player.dead);
            if (type[2].equals("stomp")) {
                assertEquals(name, life - 1, ((EnemyBase) enemy).life);
                assertEquals(name, 1, level.player.playerState);
            } else {
                assertEquals(name, 0, level.player.playerState); // shrunk
                assertTrue(name, level.player.isProtected());
            }
        }
        level = play(game, 35); // a frog of the maps with a pit stays where it can reach the player
        game.run(4);
        assertTrue(((Entity) find(level, "Frog")).getY() > 64);
        level = play(game, 13);
        EnemyBase spider = find(level, "Spider");
        spider.setY(680); // hung 24 px under the top
        // No assertion follows, so this part passes as long as startMovement from that height
        // throws nothing.
        spider.startMovement();
    }

    @Test
    public void shotsAndAStarKillTheWormButTheHedgehogsSpinesStopShots() {
        game = GameDriver.start();
        game.runUntil(MainMenuScene.class, 10);
        PreferencesManager.getInstance().setCoinsCollected(100);
        level = play(game, 2);
        EnemyBase worm = find(level, "Beetle");
        shoot(game, level);
        for (int i = 0; i < 120 && !worm.isDead(); i++) game.run(1 / 60f);
        assertTrue(worm.isDead());
        assertEquals(100, GameScene.getScore(level));
        assertEquals(1, level.enemiesKilled);
        // Every bullet in the active list must have an inactive body once the worm is dead.
        for (FlameBullet bullet : GameScene.getActiveBullets(level)) assertFalse(bullet.body.isActive());

        level = play(game, 8);
        EnemyBase hedgehog = find(level, "Hedgehog");
        // The player is placed 200 px to the hedgehog's left at a height of 120, so the shot
        // travels toward it.
        put(level, hedgehog.getX() - 200, 120, 0);
        game.run(0.3f);
        shoot(game, level);
        FlameBullet shot = null;
        // Keeps the last bullet whose body is active, which is the shot just fired.
        for (FlameBullet bullet : GameScene.getActiveBullets(level)) if (bullet.body.isActive()) shot = bullet;
        for (int i = 0; i < 120 && shot.body.isActive(); i++) game.run(1 / 60f);
        // Ending within 64 px of the hedgehog's x shows the shot stopped at it rather than passing
        // through.
        assertEquals(hedgehog.getX(), shot.getX(), 64); // stopped by the spines
        assertEquals(1, hedgehog.life);
        assertFalse(hedgehog.isDead());

        PreferencesManager.getInstance().setPowerupStar(true);
        level = play(game, 2);
        assertTrue(level.player.isProtectedByStar());
        worm = find(level, "Beetle");
        game.touch(MotionEvent.ACTION_DOWN, 350, 150); // runs into it
        for (int i = 0; i < 300 && !worm.isDead(); i++) game.run(1 / 60f);
        assertTrue(worm.isDead());
        assertFalse(level.player.dead);
        // The player is still small at state 0, so the star alone made the kill.
        assertEquals(0, level.player.playerState);
    }

    @Test
    public void aKickedShellSlidesAwayAndDiesOnTheTrap() {
        game = GameDriver.start();
        level = play(game, 29);
        EnemyBase snail = find(level, "Snail");
        // 90 px above the snail, falling at 10 m/s, for the first stomp that puts it in its shell.
        put(level, snail.getX(), snail.getY() + 90, -10);
        for (int i = 0; i < 30 && !snail.isSuspended(); i++) game.run(1 / 60f);
        assertTrue(snail.isSuspended()); // in its shell
        assertEquals(1, snail.life);
        game.run(1); // the player bounces off
        put(level, snail.getX() + 40, snail.getY() + 90, -10); // lands on it from the right
        for (int i = 0; i < 30 && !snail.isSliding; i++) game.run(1 / 60f);
        assertTrue(snail.isSliding);
        for (int i = 0; i < 180 && !snail.isDead(); i++) game.run(1 / 60f);
        assertTrue(snail.isDead()); // fell into the pit onto the trap
        // An x under 608 shows the shell slid left, away from a landing on its right side.
        assertTrue(snail.getX() < 608);
        assertFalse(level.player.dead);
    }
}
