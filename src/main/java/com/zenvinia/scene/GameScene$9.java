package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.DestroyableBlock;
import com.zenvinia.object.bonus.CoinBlock;

import xd.c_2;

/**
 * Block built for one map object at (row, column): a hit from below pays a coin, releases a bonus,
 * breaks the block or only bumps it.
 */
class GameScene$9 extends DestroyableBlock
{
    final GameScene outerScene;
    final bd.d_2 object;
    final int row;
    final int column;
    private boolean touched = false;
    private boolean canCoin = true;
    private boolean lastCoin = false;
    /**
     * Start Y. Hits count only while the block still sits exactly here, so a block that has moved
     * ignores them.
     */
    private final float y = getY();
    
    public GameScene$9(final GameScene outerScene, final float x, final float y, final c_2 region, final zd.d_2 vbom, final org.andengine.extension.physics.box2d.e_2 physicsWorld, final FixtureDef fixtureDef, final bd.d_2 object, final int row, final int column) {
        this.outerScene = outerScene;
        this.object = object;
        this.row = row;
        this.column = column;
        super(x, y, region, vbom, physicsWorld, fixtureDef);
    }
    
    /**
     * Static bridges let GameScene9TimeHandler reach the private handlers below.
     */
    public static void playHitCoinSound(GameScene$9 o, lc.b_2 timerEvent) {
        o.lambdaPlayHitCoinSound(timerEvent);
    }
    public static void disableCanCoin(GameScene$9 o, lc.b_2 timerEvent) {
        o.lambdaDisableCanCoin(timerEvent);
    }
    public static void playHitCoinSoundAlt(GameScene$9 o, lc.b_2 timerEvent) {
        o.lambdaPlayHitCoinSoundAlt(timerEvent);
    }
    private void lambdaPlayHitCoinSound(lc.b_2 timerEvent) {
        // The sound may not be loaded, so it is only played when present.
        if (outerScene.resourcesManager.coin_sound != null) outerScene.resourcesManager.coin_sound.h();
    }
    private void lambdaPlayHitCoinSoundAlt(lc.b_2 timerEvent) {
        if (outerScene.resourcesManager.coin_sound != null) outerScene.resourcesManager.coin_sound.h();
    }
    private void lambdaDisableCanCoin(lc.b_2 timerEvent) {
        canCoin = false;
    }
    @Override
    public void Collided() {
        if (!this.isCulled(outerScene.camera)) {
            final float velocityX = outerScene.player.getBody().getLinearVelocity().a;
            final float playerX = outerScene.player.getX();
            // Treats the velocity as one step of travel, e.g. player at 100 moving 5 gives 95.
            final float previousX = playerX - velocityX;
            final float left = this.getX() - this.getWidth() / 2.0f;
            final float blockX = this.getX();
            final float halfWidth = this.getWidth() / 2.0f;
            final float right = blockX + halfWidth;
            final float currentX = playerX;
            // the player's horizontal path over the last step overlaps the block
            boolean overlaps;
            // Counts as overlapping when either end lies inside the block or the step jumps over
            // it. E.g. left 80, right 112, previous 70, current 120 counts as a jump across.
            if ((currentX >= left && currentX <= right) || (previousX >= left && previousX <= right) || (previousX < left && currentX > right) || (previousX > right && currentX < left)) {
                overlaps = true;
            }
            else {
                overlaps = false;
            }
            // Scene-wide flag. It is cleared below before any effect, so later blocks skip until
            // the scene sets it again.
            if (GameScene.getCanDestroyBlock(outerScene)) {
                // The two branches together accept any non-negative playerState.
                if ((this.outerScene.player.playerState > 0 && !this.touched && this.getY() == this.y) || (this.outerScene.player.playerState == 0 && !this.touched && this.getY() == this.y)) {
                    // Needs contact, a non-negative second velocity component, the player below
                    // the block and alive.
                    if (this.outerScene.player.collidesWith(this) && this.outerScene.player.getBody().getLinearVelocity().b >= 0.0f && this.outerScene.player.getY() < this.getY() && overlaps && !this.outerScene.player.dead) {
                        final bd.d_2 object = this.object;
                        final bd.h_2 properties = object.e;
                        GameScene.setCanDestroyBlock(this.outerScene, false);
                        // A plain block hit by a powered-up player is destroyed below, so it must
                        // not react again.
                        if (this.outerScene.player.playerState > 0 && properties.size() == 1) {
                            this.touched = true;
                        }
                        // Entry 1 holds the bonus name. With one entry the block is plain.
                        if (properties.size() > 1) {
                            if (((String) ((bd.f_2) properties.get(1)).c).equals("coin")) {
                                // Every hit while canCoin holds pays a coin. Only
                                // lambdaDisableCanCoin clears it.
                                if (canCoin) {
                                    if (outerScene.resourcesManager.hitblock_sound != null) outerScene.resourcesManager.hitblock_sound.h();
                                    outerScene.coinsCollected++;
                                    outerScene.coin_eared++;
                                    outerScene.addToCoin();
                                    final GameScene9TimeHandler timeHandler = new GameScene9TimeHandler(this, 0);
                                    this.registerUpdateHandler(new lc.b_2(0.1f, false, timeHandler));
                                    // Coin starts 20 above the block top. E.g. block y 400, height
                                    // 64, coin height 32 gives 400 + 32 + 20 + 16 = 468.
                                    outerScene.attachChild(new CoinBlock(this.getX(), this.getY() + this.getHeight() / 2.0f + 20.0f + ((xd.e_2)this.outerScene.resourcesManager.coin_region).getHeight() / 2.0f, this.outerScene.resourcesManager.coin_region, this.outerScene.vbom));
                                    outerScene.addToScore(50);
                                }
                                else {
                                    // Equals type * 3 + 1, the same frame set for other spent
                                    // bonus blocks. E.g. type 2 gives 7.
                                    this.setCurrentTileIndex((this.type + 1) * 3 - 2);
                                    this.touched = true;
                                    // After canCoin ends, one last coin is paid. touched then
                                    // keeps the block from reacting again.
                                    if (!this.lastCoin) {
                                        outerScene.coinsCollected++;
                                        outerScene.coin_eared++;
                                        outerScene.addToCoin();
                                        if (outerScene.resourcesManager.hitblock_sound != null) outerScene.resourcesManager.hitblock_sound.h();
                                        final GameScene9TimeHandler timeHandler2 = new GameScene9TimeHandler(this, 1);
                                        this.registerUpdateHandler(new lc.b_2(0.1f, false, timeHandler2));
                                        outerScene.attachChild(new CoinBlock(this.getX(), this.getY() + this.getHeight() / 2.0f + 20.0f + ((xd.e_2)this.outerScene.resourcesManager.coin_region).getHeight() / 2.0f, this.outerScene.resourcesManager.coin_region, this.outerScene.vbom));
                                        outerScene.addToScore(50);
                                        this.lastCoin = true;
                                    }
                                }
                            }
                            else {
                                if (outerScene.resourcesManager.hitblock_sound != null) outerScene.resourcesManager.hitblock_sound.h();
                                final String bonusType = (String) ((bd.f_2) properties.get(1)).c;
                                switch (bonusType) {
                                    case "baloon": {
                                        // The balloon starts at y 800 above the block's x and is
                                        // moved toward 160 above the block.
                                        final org.andengine.entity.a_2 balloon = new org.andengine.entity.sprite.h_2(this.getX(), 800.0f, this.outerScene.resourcesManager.balloon_region, this.outerScene.vbom);
                                        balloon.setScaleCenterY(0.0f);
                                        if (outerScene.resourcesManager.baloon_sound != null) outerScene.resourcesManager.baloon_sound.h();
                                        balloon.registerEntityModifier(new oc.a_2(2.0f, balloon.getY(), this.getY() + 160.0f, new GameScene$9$5(this), 2));
                                        final oc.g_2[] scaleSteps = { new oc.i(1.0f, 0.95f, 1.05f), new oc.i(1.0f, 1.05f, 0.95f) };
                                        final oc.n_2 scaleLoop = new oc.n_2(null, null, scaleSteps);
                                        balloon.registerEntityModifier(new oc.h_2(scaleLoop));
                                        outerScene.attachChild(balloon);
                                        break;
                                    }
                                    case "mush": {
                                        if (outerScene.resourcesManager.mushroom_appear_sound != null) outerScene.resourcesManager.mushroom_appear_sound.h();
                                        // A player in state 0 gets a mushroom. Any other state
                                        // gets a flower shot.
                                        if (outerScene.player.playerState == 0) {
                                            final float mushroomX = this.getX();
                                            final float mushroomY = this.getY() + 10.0f;
                                            final xd.b_2 mushroom_region = this.outerScene.resourcesManager.mushroom_region;
                                            final zd.d_2 vbom = this.outerScene.vbom;
                                            final org.andengine.extension.physics.box2d.e_2 physicsWorld = GameScene.getPhysicsWorld(this.outerScene);
                                            final FixtureDef fixtureDef = org.andengine.extension.physics.box2d.d_2.f(0.0f, 0.0f, 0.0f, false, (short)4, (short)129);
                                            final GameScene$9$3 mushroom = new GameScene$9$3(this, mushroomX, mushroomY, mushroom_region, vbom, physicsWorld, fixtureDef);
                                            // Attached behind the map, as are the flower and star.
                                            // The diamond goes on the scene itself.
                                            GameScene.getBehindTMXMap(this.outerScene).attachChild(mushroom);
                                            break;
                                        }
                                        final float flowerX = this.getX();
                                        final float flowerY = 11.0f + this.getY();
                                        final c_2 flower_shot_region = this.outerScene.resourcesManager.flower_shot_region;
                                        final zd.d_2 vbom = this.outerScene.vbom;
                                        final GameScene$9$4 flowerShot = new GameScene$9$4(this, flowerX, flowerY, flower_shot_region, vbom);
                                        GameScene.getBehindTMXMap(this.outerScene).attachChild(flowerShot);
                                        break;
                                    }
                                    case "star": {
                                        if (outerScene.resourcesManager.bonus_sound != null) outerScene.resourcesManager.bonus_sound.h();
                                        final float starX = this.getX() + 1.0f;
                                        final float starY = this.getY() + 11.0f;
                                        final c_2 bonus_star_region = this.outerScene.resourcesManager.bonus_star_region;
                                        final zd.d_2 vbom = this.outerScene.vbom;
                                        final org.andengine.extension.physics.box2d.e_2 physicsWorld = GameScene.getPhysicsWorld(this.outerScene);
                                        final FixtureDef fixtureDef = org.andengine.extension.physics.box2d.d_2.f(0.0f, 1.0f, 0.0f, false, (short)4, (short)129);
                                        final GameScene$9$1 star = new GameScene$9$1(this, starX, starY, bonus_star_region, vbom, physicsWorld, fixtureDef);
                                        GameScene.getBehindTMXMap(this.outerScene).attachChild(star);
                                        break;
                                    }
                                    case "diamond": {
                                        if (outerScene.resourcesManager.bonus_sound != null) outerScene.resourcesManager.bonus_sound.h();
                                        final float diamondX = this.getX() + 1.0f;
                                        final float diamondY = this.getY() + this.getHeight() / 2.0f + 20.0f;
                                        final c_2 diamond_region = this.outerScene.resourcesManager.diamond_region;
                                        final zd.d_2 vbom = this.outerScene.vbom;
                                        final org.andengine.extension.physics.box2d.e_2 physicsWorld = GameScene.getPhysicsWorld(this.outerScene);
                                        final FixtureDef fixtureDef = org.andengine.extension.physics.box2d.d_2.f(0.0f, 0.6f, 0.0f, false, (short)4, (short)129);
                                        final GameScene$9$2 diamond = new GameScene$9$2(this, diamondX, diamondY, diamond_region, vbom, physicsWorld, fixtureDef);
                                        outerScene.attachChild(diamond);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }
                        // Runs after the reward. Coin blocks stay active, while every other bonus
                        // block becomes spent.
                        if (properties.size() > 1) {
                            if (((String) ((bd.f_2) properties.get(1)).c).equals("coin")) {
                                this.afterCollision(false);
                                final GameScene9TimeHandler timeHandler3 = new GameScene9TimeHandler(this, 2);
                                // A new 3 second handler is registered on every coin hit.
                                this.registerUpdateHandler(new lc.b_2(3.0f, false, timeHandler3));
                            }
                            else {
                                this.touched = true;
                                this.afterCollision(false);
                                this.setCurrentTileIndex(this.type * 3 + 1);
                            }
                        }
                        else if (this.outerScene.player.playerState > 0) {
                            ++this.outerScene.blockDestroyed;
                            this.outerScene.addToScore(10);
                            this.afterCollision(true);
                            if (outerScene.resourcesManager.block_destroyed_sound != null) outerScene.resourcesManager.block_destroyed_sound.h();
                            // Uses this block's position and type before its bodies are edited on
                            // the next line.
                            GameScene.callAnimateDestroyElements(this.outerScene, this.getX(), this.getY(), this.type);
                            this.outerScene.editLineBodies(this, false);
                            // nothing sits above the destroyed block, so enemies must not walk into the gap
                            if (this.row > 1 && GameScene.getBlocksArray(this.outerScene)[this.row - 2][this.column] == null) {
                                // row > 1 keeps row - 2 a valid index. Obstacle box is 64 by 32,
                                // centred 16 above the block's half width, e.g. y 300 and width 64
                                // give 348.
                                org.andengine.extension.physics.box2d.d_2.a(GameScene.getPhysicsWorld(this.outerScene), this.getX(), this.getY() + this.getWidth() / 2.0f + 16.0f, 64.0f, 32.0f, 0.0f, BodyDef.BodyType.StaticBody, GameScene.ENEMY_OBSTACLE_FIXTURE_DEF).setUserData("enemy_obstacle");
                            }
                        }
                        else {
                            // Plain block and small player: only a bump sound, and the block
                            // stays.
                            if (this.outerScene.resourcesManager.hitblock_sound != null) this.outerScene.resourcesManager.hitblock_sound.h();
                            this.afterCollision(false);
                        }
                    }
                }
            }
        }
    }
}
