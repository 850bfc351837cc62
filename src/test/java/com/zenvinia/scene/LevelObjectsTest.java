/*
 * Plays real levels through GameDriver to check the objects each map yields: blocks and their
 * items, stars, trampolines, traps, checkpoints, platforms, pipes and the cloud area. Every test
 * starts from play. It boots the game once, unloads the previous GameScene on later calls, stores
 * the player state and level in PreferencesManager, and then waits in started until the new
 * scene's countdown ends. walk and jump drive the on-screen pad with touches and step the game in
 * 1/60 s frames, so positions come from the physics. find, enemy and platform then look up
 * entities among the scene's direct children.
 */
package com.zenvinia.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.zenvinia.FreshProcessRunner;
import com.zenvinia.GameDriver;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.manager.SceneManager;
import com.zenvinia.object.BlockBase;
import com.zenvinia.object.FlameBullet;
import com.zenvinia.object.bonus.Coin;
import com.zenvinia.object.enemies.EnemyBase;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The objects that loadLevel builds from the maps' object groups, and their rules, played as a player does. */
@RunWith(FreshProcessRunner.class)
public class LevelObjectsTest {
    /**
     * Created by the first play call and reused for later levels in the same test; null means the
     * game has not booted yet.
     */
    GameDriver game;
    /**
     * The running GameScene, replaced by started; play unloads it before the next level loads, so
     * it is always set whenever game is non-null.
     */
    GameScene level;

    /** Starts level n through SceneManager (unloading the last one), the player in the state the game saved. */
    GameScene play(int n, int state) {
        // The first call boots and waits up to 10 s for the main menu. Later calls skip the boot
        // but unload the current level, so its entities and bodies are gone before the next one
        // loads.
        if (game == null) {
            game = GameDriver.start();
            game.runUntil(MainMenuScene.class, 10);
        } else level.unloadScene();
        // The state and level number are stored before loadGameScene, so the new scene reads them
        // while it builds the player; for example, state 1 starts a big player.
        PreferencesManager.getInstance().setPlayerState(state);
        PreferencesManager.getInstance().setPlayerStateInLevel(n);
        SceneManager.getInstance().loadGameScene(game.activity.getEngine(), n);
        return started();
    }

    /** Waits for a new level to get past its countdown. */
    GameScene started() {
        // Steps up to 600 frames (10 s of game time) while the current scene is still the old
        // level, is not yet a GameScene (loading or countdown), or has not set gameStarted.
        // Comparing with level keeps the replaced scene from being taken for the new one.
        for (int i = 0; i < 600 && (game.scene() == level || !(game.scene() instanceof GameScene) || !((GameScene) game.scene()).gameStarted); i++) game.run(1 / 60f);
        // If the frames run out while another scene is showing, this cast throws; a GameScene that
        // has not started is returned as it is.
        return level = (GameScene) game.scene();
    }

    /** Holds the pad toward x until the player gets there, then lets go. */
    void walk(float x) {
        // x 300 is on the right half of the pad and 60 on the left; the side chosen also tells the
        // loop below which way the target lies.
        float pad = x > level.player.getX() ? 300 : 60;
        game.touch(MotionEvent.ACTION_DOWN, pad, 150);
        // Keeps stepping while the side held (pad > 100 means right) still agrees with the player
        // being short of x. With pad 300 it stops once getX reaches x; with pad 60 it stops once
        // getX drops below x. 300 frames bound it at 5 s.
        for (int i = 0; i < 300 && (pad > 100) == level.player.getX() < x; i++) game.run(1 / 60f);
        game.touch(MotionEvent.ACTION_UP, pad, 150);
        // Half a second after release lets the player settle before the next step reads its
        // position.
        game.run(0.5f);
    }

    /** Jumps (running right when asked, stopped by a tap on the pad) and lands. */
    void jump(boolean right) {
        // The pad stays pressed through the jump so the player keeps moving right until the tap
        // below.
        if (right) game.touch(MotionEvent.ACTION_DOWN, 300, 150);
        // The jump button is held for 0.3 s and then released; the 0.4 s and 0.5 s waits that
        // follow let the player land before the caller goes on.
        game.touch(MotionEvent.ACTION_DOWN, 1103, 223);
        game.run(0.3f);
        game.touch(MotionEvent.ACTION_UP, 1103, 223);
        game.run(0.4f);
        if (right) game.tap(300, 150);
        game.run(0.5f);
    }

    /** The child of the given class at x. */
    Entity find(Entity in, String kind, float x) {
        for (int i = 0; i < in.getChildCount(); i++) {
            IEntity e = in.getChildByIndex(i);
            // Matches the exact simple class name and an exact float x, so a subclass or an entity
            // off by a fraction is not found; returns null when nothing matches.
            if (e.getClass().getSimpleName().equals(kind) && e.getX() == x) return (Entity) e;
        }
        return null;
    }

    EnemyBase enemy() {
        // Returns the first EnemyBase among the scene's direct children, or null; the tests rely
        // on that first one being the enemy they check.
        for (int i = 0; i < level.getChildCount(); i++) if (level.getChildByIndex(i) instanceof EnemyBase) return (EnemyBase) level.getChildByIndex(i);
        return null;
    }

    /** The level's first platform (a sprite of one of the Platform classes). */
    Entity platform() {
        for (int i = 0; i < level.getChildCount(); i++) {
            IEntity e = level.getChildByIndex(i);
            // Joining the class's own simple name with its superclass's lets both a Platform class
            // and a class extending one pass the substring test.
            if ((e.getClass().getSimpleName() + e.getClass().getSuperclass().getSimpleName()).contains("Platform")) return (Entity) e;
        }
        return null;
    }

    @Test
    public void aMapsObjectGroupsBecomeTheLevelsObjects() {
        // Level 23 with state 0, a small player; its map holds every object group checked below.
        play(23, 0);
        assertEquals(96, level.player.getX(), 0); // player
        assertTrue(level.player.footContacts > 0); // on the ground of the physics group
        assertTrue(find(level, "DestroyableBlockItem", 352).isVisible()); // destroyable_blocks
        assertTrue(find(level, "BonusBlockItem", 544).isVisible()); // bonus_blocks
        int coins = 0;
        // Counts direct children only.
        for (int i = 0; i < level.getChildCount(); i++) if (level.getChildByIndex(i) instanceof Coin) coins++;
        assertEquals(8, coins); // coins
        assertEquals(1, level.bonusType); // hidden_bonus_level: a cloud area from x 1536
        assertEquals(1536, GameScene.getMaxXBounds(level), 0);
        // 960 is also where aBlocksBalloonCarriesThePlayerUpIntoTheCloudsWhoseExitLeadsBack finds
        // the player after leaving the clouds.
        assertEquals(960, GameScene.getCloudsFallFinishX(level), 0);
        assertTrue(find(level, "Sprite", 1280) != null); // finish: the pole
    }

    @Test
    public void blocksHitFromBelowGiveTheirItemOnce() {
        play(1, 0);
        // Walking to 470 collects the first row of four coins and stops under the bonus block.
        walk(470);
        assertEquals(4, level.coinsCollected);
        jump(false);
        assertEquals(5, level.coinsCollected); // the bonus block's coin
        // 250 is five coins at 50 points each: the four walked over plus the block's one.
        assertEquals(250, GameScene.getScore(level));
        jump(false);
        // A second hit from below adds nothing, because the bonus block pays only once.
        assertEquals(5, level.coinsCollected);

        play(4, 0);
        // Looked up before the hit so the same entity can be checked before and after it; a hidden
        // block starts invisible.
        Entity hidden = find(level, "HiddenBlockItem", 480);
        assertFalse(hidden.isVisible());
        walk(470);
        jump(false);
        assertTrue(hidden.isVisible());
        assertEquals(1, level.hiddenBlocksFound);
        walk(690); // after the mushroom, which fell off the block
        // State 1 is the big player, which also shows as a y scale near 0.9.
        assertEquals(1, level.player.playerState);
        assertEquals(0.9f, level.player.getScaleY(), 0.01);
    }

    @Test
    public void aBigPlayerGetsAFlowerToShootAndBreaksBlocks() {
        play(4, 1); // big, as the game carries the size into the next level
        walk(470);
        jump(false);
        walk(240);
        jump(true); // onto the block, where the flower came out
        assertEquals(2, level.player.playerState);
        game.tap(976, 96); // shoot: free at this state
        // The player started with 0 coins and the shot still fired below, so no coin check stopped
        // it at this state.
        assertEquals(0, level.coinsCollected);
        boolean flying = false;
        // Bullets stay in the list while idle, so an active body is what marks the one just fired.
        for (FlameBullet b : GameScene.getActiveBullets(level)) flying |= b.body.isActive();
        assertTrue(flying);

        play(5, 1);
        // Taken before the hit so its visibility can be checked after a big player breaks it.
        Entity plain = find(level, "DestroyableBlockItem", 352);
        walk(352);
        jump(false);
        assertFalse(plain.isVisible());
        // blockDestroyed counts the blocks broken in this level.
        assertEquals(1, level.blockDestroyed);
        walk(416); // a coin block pays on every hit
        jump(false);
        jump(false);
        // Two hits on the coin block at 416 give two coins, starting from zero.
        assertEquals(2, level.coinsCollected);
        play(5, 0); // a small player only bumps a plain block
        // play unloaded the previous level, so the block is looked up again in the new scene.
        plain = find(level, "DestroyableBlockItem", 352);
        walk(352);
        jump(false);
        assertTrue(plain.isVisible());
        assertEquals(0, level.blockDestroyed);

        // Level 11 with a small player.
        play(11, 0);
        walk(300);
        jump(true);
        assertTrue(level.player.getY() > 130); // on a block that cracks under the player
        game.run(1.5f);
        // After 1.5 s the cracked block is gone and the player has dropped to y 92.7, within 1 px.
        assertEquals(92.7f, level.player.getY(), 1);
    }

    @Test
    public void starTrampolineAndDiamond() {
        play(3, 0);
        walk(352);
        jump(false); // the star comes out of the block
        walk(240);
        jump(true); // onto the block, into the star
        assertTrue(level.player.isProtectedByStar());
        walk(650);
        jump(true); // onto the trampoline
        float top = 0;
        // Records the highest y over one second after landing on the trampoline, stepping one
        // frame after each sample.
        for (int i = 0; i < 60; i++, game.run(1 / 60f)) top = Math.max(top, level.player.getY());
        assertTrue(top > 500); // a jump from the ground tops at 340
        // Found before the walk so that the same turtle is checked afterwards.
        EnemyBase turtle = enemy();
        walk(1150); // into the turtle
        // Walking into an enemy while the star lasts kills the enemy and leaves the player alive.
        assertTrue(turtle.isDead());
        assertFalse(level.player.dead);
        assertTrue(ResourcesManager.getInstance().star_music.isPlaying());
        // Waits up to 600 frames (10 s) for the star to run out.
        for (int i = 0; i < 600 && level.player.isProtectedByStar(); i++) game.run(1 / 60f);
        assertFalse(level.player.isProtectedByStar()); // the star ends with its music
        assertFalse(ResourcesManager.getInstance().star_music.isPlaying());
        assertTrue(level.music.isPlaying()); // and the level music is back

        play(6, 0);
        walk(352);
        jump(false);
        walk(240);
        jump(true);
        // The route here is the same as in level 3, but this block's item is a diamond, and its
        // points bring the score to 350.
        assertEquals(350, GameScene.getScore(level)); // the diamond
    }

    @Test
    public void aTrapKillsAndACheckpointIsWhereARevivedPlayerStarts() {
        play(4, 0);
        walk(740); // into the pit with the trap
        game.run(0.3f);
        assertTrue(level.player.dead);
        assertTrue(level.player.getY() > 0); // held by the trap, not fallen out of the level
        // A trap death leads to GameOverScene within 3 s.
        game.runUntil(GameOverScene.class, 3);

        play(8, 0);
        walk(400);
        jump(true); // over the pit, past the checkpoint
        assertTrue(ResourcesManager.getInstance().checkpointReached);
        // Unloaded by hand because restartGameScene is called directly rather than through play.
        level.unloadScene();
        SceneManager.getInstance().restartGameScene(game.activity.getEngine(), 8); // as a revive does
        // started returns the revived level, whose player starts at the checkpoint's x 640.
        assertEquals(640, started().player.getX(), 1);
    }

    @Test
    public void platformsMoveCarryTiltAndFall() {
        // In each of these levels the first platform moves on its own, so half a second must move
        // it more than 50 px in x and y combined.
        for (int n : new int[] {12, 17, 19, 21}) { // vertical, zigzag, vertical multiple, motor big
            play(n, 0);
            Entity p = platform();
            float x = p.getX(), y = p.getY();
            game.run(0.5f);
            assertTrue("level " + n, Math.abs(p.getX() - x) + Math.abs(p.getY() - y) > 50);
        }
        play(9, 0); // horizontal
        Entity p = platform();
        walk(370); // to the pit's edge, where the platform comes back
        // Waits up to 10 s for the platform to come back to x 440 or less, beside the pit's edge.
        for (int i = 0; i < 600 && p.getX() > 440; i++) game.run(1 / 60f);
        walk(430);
        float x = p.getX(), px = level.player.getX();
        game.run(0.5f);
        // The player rides the platform: over half a second its x changes by the same amount as
        // the platform's, within 2 px.
        assertEquals(p.getX() - x, level.player.getX() - px, 2);
        // Waits for the platform to reach the far side at x 795.
        for (int i = 0; i < 600 && p.getX() < 795; i++) game.run(1 / 60f);
        game.touch(MotionEvent.ACTION_DOWN, 300, 150); // a short jump off at the far side
        game.touch(MotionEvent.ACTION_DOWN, 1103, 223);
        game.run(0.3f);
        game.touch(MotionEvent.ACTION_UP, 1103, 223);
        // A shorter wait than jump uses before the tap that stops the run, so the player stops
        // soon after landing.
        game.run(0.15f);
        game.tap(300, 150);
        game.run(1);
        EnemyBase crab = enemy();
        float min = 9999, max = 0;
        // Records the crab's x range over 300 frames (5 s).
        for (int i = 0; i < 300; i++, game.run(1 / 60f)) { min = Math.min(min, crab.getX()); max = Math.max(max, crab.getX()); }
        assertTrue(min > 960 && max < 1088 && max - min > 60); // it turns at the obstacles (cols 29 and 34)
        assertFalse(level.player.dead);

        play(13, 0); // motor: a seesaw
        p = platform();
        walk(524);
        // Standing at 524 tilts the seesaw more than 5 degrees.
        assertTrue(Math.abs(p.getRotation()) > 5);

        play(18, 0); // gravity
        p = platform();
        walk(250);
        jump(true);
        // Jumping onto the gravity platform makes it fall until it is below y 0.
        assertTrue(p.getY() < 0);
    }

    @Test
    public void pipesLeadIntoTheHiddenBonusAreasAndBack() {
        play(14, 0);
        walk(400);
        jump(true); // over the first pipe
        walk(560);
        jump(true); // onto the pipe that leads down
        game.tap(180, 100); // the pad's down arrow
        game.run(2.5f);
        assertEquals(1664, level.player.getX(), 1); // the bonus area's "fall" point
        assertEquals(1600, level.camera.getBoundsXMin(), 1);
        jump(false); // the body's type changes dropped no landing: each jump below and after rises
        walk(2410);
        jump(true); // onto the way out
        game.tap(180, 100);
        game.run(3);
        assertEquals(1056, level.player.getX(), 1); // out of the "spawn" pipe
        assertEquals(1536, level.camera.getBoundsXMax(), 1);
        walk(1090);
        jump(true); // onto the pole's step
        // Waits up to 10 s after landing on the pole's step for the level to finish.
        for (int i = 0; i < 600 && !level.levelFinished; i++) game.run(1 / 60f);
        assertTrue(level.levelFinished);

        play(22, 0);
        walk(560);
        jump(true);
        game.tap(180, 100);
        game.run(2.5f);
        assertTrue(level.player.isSwimming); // the underwater area
    }

    @Test
    public void aBlocksBalloonCarriesThePlayerUpIntoTheCloudsWhoseExitLeadsBack() {
        play(23, 0);
        walk(544);
        jump(false); // the bonus block lets its balloon out
        walk(432);
        jump(true); // up into the balloon
        game.run(3);
        assertEquals(1664, level.player.getX(), 1); // clouds_enter
        assertEquals(1600, level.camera.getBoundsXMin(), 1);
        // While in the clouds, the level's music is the clouds track.
        assertEquals(ResourcesManager.getInstance().clouds_music, level.music);
        walk(2620); // off the clouds' far end, onto clouds_exit
        // A second after the walk lets the exit move the player back to the main level.
        game.run(1);
        assertEquals(960, level.player.getX(), 1); // clouds_finish
        assertEquals(1536, level.camera.getBoundsXMax(), 1);
        assertFalse(level.player.dead);
    }

    @Test
    public void aBlockAtEitherEdgeOfTheGridIsClearedWithItsBody() {
        // Runs twice: edge 0 puts the block at column 0, and edge 1 at the grid's width minus 2,
        // so that its 2x2 square ends in the last column.
        for (int edge = 0; edge < 2; edge++) {
            play(5, 1);
            BlockBase[][] grid = GameScene.getBlocksArray(level);
            BlockBase block = (BlockBase) find(level, "DestroyableBlockItem", 352); // first of a run of four
            // The block's colArray is moved to the edge and a 2x2 square of cells is filled from
            // there, so clearing it reaches the first or the last column; r + 1 must still be
            // inside the grid.
            int r = block.rowArray, c = block.colArray = edge * (grid[0].length - 2);
            grid[r][c] = grid[r][c + 1] = grid[r + 1][c] = grid[r + 1][c + 1] = block;
            level.editLineBodies(block, false); // as a big player's hit does
            // The top-left cell is cleared even when the square touches the edge of the grid.
            assertNull(grid[r][c]);
        }
    }
}
