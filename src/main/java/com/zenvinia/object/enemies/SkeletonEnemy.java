/*
 * A boss skeleton that throws bones and closes the level when it dies. throwBone replaces the
 * current animation with an eight-frame throw; its SkeletonThrowListener spawns a SkeletonBone
 * partway through and restores the idle loop afterwards. The bones and the boss update the same
 * collided field. onDie marks the level finished, unlocks a world, grants achievements when signed
 * in, adds end-of-level points, shows the game-complete or level-complete window and saves the
 * bullet count. skeletonType selects the boss achievement and whether this is the final boss.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.extras.GameCompleteWindow;
import com.zenvinia.object.Player;
import com.zenvinia.object.enemies.Skeleton;

import life.sk.SuperModi.R;

import com.zenvinia.scene.GameScene;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The level boss. Its death finishes the level, unlocks the next world and shows the result
 * window.
 */
public class SkeletonEnemy extends Skeleton
{
    /**
     * Shared contact state: written here and by every SkeletonBone this boss throws, and fed back
     * into each collision check.
     */
    boolean collided = false;
    /**
     * Read only in onDie, where 1 to 8 pick a boss achievement and 8 also ends the game.
     */
    final int skeletonType;
    /**
     * Stored apart from the scene given to the superclass; this class and its listener use only
     * this one.
     */
    final GameScene gameScene;

    public SkeletonEnemy(final GameScene gameScene, final float pX, final float pY, final ITiledTextureRegion pTextureRegion, final VertexBufferObjectManager vertexBufferObjectManager, final int life, final PhysicsWorld physicsWorld, final BodyDef.BodyType bodyType, final FixtureDef fixtureDef, final BoundCamera camera, final int bossType, final Player player, final GameScene scene, final boolean protect, final int skeletonType) {
        super(pX, pY, pTextureRegion, vertexBufferObjectManager, life, physicsWorld, bodyType, fixtureDef, camera, bossType, player, scene, protect);
        this.gameScene = gameScene;
        this.skeletonType = skeletonType;
    }

    @Override
    public void Collided() {
        // Results other than ordinals 0, 1 and 2 leave the flag unchanged.
        switch (GameScene.detectEnemyCollision(this.gameScene, this.gameScene.player, this, this.collided, true).ordinal()) {
            case 0:
            case 1: {
                this.collided = true;
                break;
            }
            case 2: {
                this.collided = false;
                break;
            }
        }
        // Each touching active bullet hurts the boss through ManageCollision and is then
        // deactivated; once isDead() holds, the remaining bullets stay active.
        for (int index = 0; index < GameScene.getActiveBullets(this.gameScene).size(); ++index) {
            if (!this.isDead() && GameScene.getActiveBullets(this.gameScene).get(index).body.isActive() && this.collidesWith(GameScene.getActiveBullets(this.gameScene).get(index))) {
                // Unlike the bones, this path sets no kill argument before the hit is handled.
                this.ManageCollision();
                GameScene.getActiveBullets(this.gameScene).get(index).deactivateBullet();
            }
        }
    }

    @Override
    public void onDie() {
        this.gameScene.levelFinished = true;
        // Levels are grouped 21 per world. Levels 0 to 20 give world 1 and levels 21 to 41 give
        // world 2, so level 42 gives 42 / 21 + 1 = 3.
        final int world = GameScene.getCurrentLevel(this.gameScene) / 21 + 1;
        // The computed index is stored as is; for level 25 it is 25 / 21 + 1 = 2.
        GameScene.getPreferencesManager(this.gameScene).setWorldUnlocked(world, true);
        // Only worlds 1 to 3 map to an unlock achievement. Any other world leaves this at 0.
        int worldresource = 0;
        // Each achievement names the world one above the index, so index 1 grants the world 2
        // achievement.
        if (world == 1) {
            worldresource = R.string.achievement_world_2_unlocked;
        }
        else if (world == 2) {
            worldresource = R.string.achievement_world_3_unlocked;
        }
        else if (world == 3) {
            worldresource = R.string.achievement_world_4_unlocked;
        }
        int bossresource = 0;
        // Types 1 to 8 map to a boss achievement. Any other type leaves this at 0.
        switch (this.skeletonType) {
            case 1: {
                bossresource = R.string.achievement_1st_boss_killed;
                break;
            }
            case 2: {
                bossresource = R.string.achievement_2nd_boss_killed;
                break;
            }
            case 3: {
                bossresource = R.string.achievement_3rd_boss_killed;
                break;
            }
            case 4: {
                bossresource = R.string.achievement_4th_boss_killed;
                break;
            }
            case 5: {
                bossresource = R.string.achievement_5th_boss_killed;
                break;
            }
            case 6: {
                bossresource = R.string.achievement_6th_boss_killed;
                break;
            }
            case 7: {
                bossresource = R.string.achievement_7th_boss_killed;
                break;
            }
            case 8: {
                bossresource = R.string.achievement_8th_boss_killed;
                break;
            }
        }
        // Both unlocks need sign-in and a non-zero world resource. When the world is past 3, the
        // boss achievement is skipped too.
        if (this.gameScene.resourcesManager.activity.isSignedIn() && worldresource != 0) {
            // Both achievement IDs are turned into strings through the activity's getString before
            // they are unlocked.
            this.gameScene.resourcesManager.activity.mAchievementsClient.unlock(this.gameScene.resourcesManager.activity.getString(worldresource));
            this.gameScene.resourcesManager.activity.mAchievementsClient.unlock(this.gameScene.resourcesManager.activity.getString(bossresource));
        }
        // The music is paused only when one is loaded, and the completion sound plays only when it
        // is present.
        this.gameScene.pauseTime = true;
        if (this.gameScene.music != null) {
            this.gameScene.music.pause();
        }
        if (this.gameScene.resourcesManager.levelcomplete_sound != null) {
            this.gameScene.resourcesManager.levelcomplete_sound.play();
        }
        // The flat 7000 goes through addToScore, while the life bonus below writes the new total
        // directly with setScore.
        this.gameScene.addToScore(7000);
        this.gameScene.player.cancelRun();
        // The run is cancelled and protection is switched on with no end before the result window
        // is shown.
        this.gameScene.player.setProtectedInfinite(true);
        // Adds 500 per remaining life after the 7000 bonus. A score of 10000 with 3 lives becomes
        // 17000 + 1500 = 18500.
        GameScene.setScore(this.gameScene, this.gameScene.player.getLifes() * 500 + GameScene.getScore(this.gameScene));
        // Type 8 ends the game. It shows the game-complete window and unlocks the game-finished
        // achievement instead of showing the level window.
        if (this.skeletonType == 8) {
            // Both windows receive the level, score, maximum score and counters, all read after
            // the life bonus was added.
            new GameCompleteWindow(this.gameScene.vbom).display(this.gameScene, this.gameScene.camera, GameScene.getCurrentLevel(this.gameScene), GameScene.getScore(this.gameScene), GameScene.getMaximumScore(this.gameScene), this.gameScene.coinsCollected, this.gameScene.enemiesKilled, this.gameScene.blockDestroyed, this.gameScene.hiddenBlocksFound);
            // This unlock has its own sign-in check and does not depend on worldresource.
            if (this.gameScene.resourcesManager.activity.isSignedIn()) {
                this.gameScene.resourcesManager.activity.mAchievementsClient.unlock(this.gameScene.resourcesManager.activity.getString(R.string.achievement_game_finished));
            }
        }
        else {
            // The level window is fetched from the scene, while the final window is built fresh
            // here.
            GameScene.getLevelCompleteWindow(this.gameScene).display(this.gameScene, this.gameScene.camera, GameScene.getCurrentLevel(this.gameScene), GameScene.getScore(this.gameScene), GameScene.getMaximumScore(this.gameScene), this.gameScene.coinsCollected, this.gameScene.enemiesKilled, this.gameScene.blockDestroyed, this.gameScene.hiddenBlocksFound);
            // Coins are updated only on the level-complete path.
            this.gameScene.resourcesManager.updateCoins();
        }
        // Saves the remaining bullet count.
        GameScene.getPreferencesManager(this.gameScene).setBullets(GameScene.getBulletCount(this.gameScene));
        GameScene.getCurrentLevel(this.gameScene);
        // Stops further updates of this boss after death.
        this.setIgnoreUpdate(true);
    }

    @Override
    public void throwBone() {
        // Halts the running animation so that the throw replaces it.
        this.stopAnimation();
        // The first two frames last 0 ms, so six frames show at 150 ms each, 900 ms in total.
        final long[] pFrameDurations = { 0L, 0L, 150L, 150L, 150L, 150L, 150L, 150L };
        // A fresh listener for each throw; the animation plays once, with no loop.
        this.animate(pFrameDurations, false, new SkeletonThrowListener(this));
    }
}
