/*
 * A hidden bonus block in a tile grid that waits for a hit from underneath. Collided runs only
 * while the block is on camera. It checks the shared canDestroyBlock flag, the touched flag,
 * overlap and a zero or upward y velocity, then tests the player's horizontal span and height. A
 * valid hit claims the block's 2x2 grid cells, shows its last tile, hands out the reward named by
 * the first TMX property, counts the find and activates body2. canDestroyBlock is raised by the
 * contact listener on foot landings and cleared here, so the player must land again before another
 * block can break.
 */
package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.BlockBonus;
import com.zenvinia.object.bonus.CoinBlock;

import life.sk.SuperModi.R;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectProperty;
import org.andengine.extension.tmx.TMXProperties;

/**
 * A hidden bonus block. It reacts only to the first hit from below, then shows its reward and
 * counts as found.
 */
class HiddenBlockItem extends BlockBonus
{
    /**
     * Set on the first valid hit so that later collisions leave the block alone.
     */
    private boolean touched = false;
    final GameScene gameScene;
    /**
     * row and column name the top-left cell of the block's 2x2 area in the scene's blocks array.
     */
    final int row;
    final int column;
    /**
     * Map object the block was built from; its first property names the reward.
     */
    final TMXObject object;

    public HiddenBlockItem(final GameScene gameScene, final float pX, final float pY, final ITiledTextureRegion pTextureRegion, final VertexBufferObjectManager vbo, final PhysicsWorld physicsWorld, final FixtureDef fixtureDef, final int row, final int column, final TMXObject object) {
        super(pX, pY, pTextureRegion, vbo, physicsWorld, fixtureDef);
        this.gameScene = gameScene;
        this.row = row;
        this.column = column;
        this.object = object;
    }

    /**
     * Static entry point that lets a timer handler reach the private method. The timer argument is
     * not used.
     */
    public static void playCoinSoundCallback(final HiddenBlockItem block, final TimerHandler pTimerHandler) {
        block.playCoinSound(pTimerHandler);
    }

    private void playCoinSound(final TimerHandler pTimerHandler) {
        // With no coin sound loaded, the callback does nothing.
        if (this.gameScene.resourcesManager.coin_sound != null) {
            this.gameScene.resourcesManager.coin_sound.play();
        }
    }

    @Override
    public void Collided() {
        // Blocks outside the camera view ignore the player.
        if (!this.isCulled(this.gameScene.camera)) {
            // The current x and the earlier estimate both use this one velocity reading.
            final float velX = this.gameScene.player.getBody().getLinearVelocity().x;
            final float playerX = this.gameScene.player.getX();
            // Estimates the player's x one physics step earlier by subtracting the x velocity from
            // the current x.
            final float PLocalX = playerX - velX;
            // These two values hold the block's own left and right edges, at its x plus or minus
            // 16. For a block at x 90, a player at x 100 is inside and one at x 110 is not.
            final float playerLeft = this.getX() - 16.0f;
            final float playerRight = this.getX() + 16.0f;
            // The player is inside the block's span now, was inside one step ago, or crossed it in between
            boolean IsInside = false;
            // For a block at x 90 the span is 74 to 106. A player now at 110 with velocity 20 was
            // at 90, so it counts as inside. A player now at 110 with velocity -5 was at 115 and
            // does not count.
            if ((playerX >= playerLeft && playerX <= playerRight) || (PLocalX >= playerLeft && PLocalX <= playerRight) || (PLocalX < playerLeft && playerX > playerRight) || (PLocalX > playerRight && playerX < playerLeft)) {
                IsInside = true;
            }
            // Only one block may break at a time, because the shared flag is cleared below. The
            // hit counts only while the player's y velocity is zero or upward.
            if (GameScene.getCanDestroyBlock(this.gameScene) && !this.touched && this.gameScene.player.collidesWith(this) && this.gameScene.player.getBody().getLinearVelocity().y >= 0.0f) {
                final float playerFloor = this.gameScene.player.getY() - this.gameScene.player.getHeight() / 2.0f;
                final float playerFloorDiff = this.gameScene.player.getHeight() / 3.0f;
                // The player's bottom plus a third of its height, scaled by its Y scale. With y
                // 100 and height 60, the bottom is 70, and at scale 1 this gives 90.
                final float playerDistance = playerFloor + playerFloorDiff * this.gameScene.player.getScaleY();
                // That point must lie more than 32 below the block's y, so only a hit from
                // underneath counts. A dead player never triggers it.
                if (playerDistance < this.getY() - 32.0f && IsInside == true && !this.gameScene.player.dead) {
                    this.touched = true;
                    // Cleared here so that no other block reacts to the same hit.
                    GameScene.setCanDestroyBlock(this.gameScene, false);
                    // The block fills a 2x2 area of the grid, so all four cells from row, column
                    // point to it. This needs row + 1 and column + 1 to be in range.
                    GameScene.getBlocksArray(this.gameScene)[this.row][this.column] = this;
                    GameScene.getBlocksArray(this.gameScene)[this.row][this.column + 1] = this;
                    GameScene.getBlocksArray(this.gameScene)[this.row + 1][this.column] = this;
                    GameScene.getBlocksArray(this.gameScene)[this.row + 1][this.column + 1] = this;
                    this.gameScene.editLineBodies(this, true);
                    this.stopAnimation();
                    // The last tile is left showing after the hit.
                    this.setCurrentTileIndex(this.getTileCount() - 1);
                    this.setVisible(true);
                    // Only the first property decides the reward. With no properties the block
                    // gives nothing, but it is still counted as found below.
                    final TMXProperties<TMXObjectProperty> propertyList = this.object.getTMXObjectProperties();
                    if (!propertyList.isEmpty()) {
                        // The value is compared with equals, so case matters: "Coin" would go to
                        // the switch and match nothing there.
                        if (propertyList.get(0).getValue().equals("coin")) {
                            ++this.gameScene.coinsCollected;
                            ++this.gameScene.coin_eared;
                            this.gameScene.addToCoin();
                            if (this.gameScene.resourcesManager.hitblock_sound != null) {
                                this.gameScene.resourcesManager.hitblock_sound.play();
                            }
                            // A TimerHandler with false fires once, 0.1 seconds after the hit
                            // sound. The work it does lies in SceneEntityTimeHandler, which is
                            // given this block and 1.
                            this.registerUpdateHandler(new TimerHandler(0.1f, false, new SceneEntityTimeHandler(this, 1)));
                            // The coin starts above the block at its centre, plus half the block
                            // height, plus 20, plus half the coin height. This leaves a 20 gap
                            // between their edges.
                            this.gameScene.attachChild(new CoinBlock(this.getX(), this.getY() + this.getHeight() / 2.0f + 20.0f + this.gameScene.resourcesManager.coin_region.getHeight() / 2.0f, this.gameScene.resourcesManager.coin_region, this.gameScene.vbom));
                            this.gameScene.addToScore(50);
                        }
                        else {
                            // The hit sound plays for every value other than coin, even one the
                            // switch does not handle.
                            if (this.gameScene.resourcesManager.hitblock_sound != null) {
                                this.gameScene.resourcesManager.hitblock_sound.play();
                            }
                            // A property name that matches no case gives no reward, but the hit
                            // still counts as a found block.
                            switch (propertyList.get(0).getValue()) {
                                case "star": {
                                    if (this.gameScene.resourcesManager.bonus_sound != null) {
                                        this.gameScene.resourcesManager.bonus_sound.play();
                                    }
                                    // In createFixtureDef the arguments are density, elasticity
                                    // and friction, so the star gets elasticity 1 and bounces
                                    // fully. The mushroom below uses 0 and the diamond 0.6, all
                                    // with the bonus category and mask bits.
                                    GameScene.getBehindTMXMap(this.gameScene).attachChild(new HiddenBlockStar(this, this.getX(), this.getY() + 11.0f, this.gameScene.resourcesManager.bonus_star_region, this.gameScene.vbom, GameScene.getPhysicsWorld(this.gameScene), PhysicsFactory.createFixtureDef(0.0f, 1.0f, 0.0f, false, GameScene.CATEGORY_BIT_BONUS, GameScene.MASK_BITS_BONUS)));
                                    break;
                                }
                                case "mush": {
                                    if (this.gameScene.resourcesManager.mushroom_appear_sound != null) {
                                        this.gameScene.resourcesManager.mushroom_appear_sound.play();
                                    }
                                    // A player whose state is not 0 gets the flower item instead
                                    // of the mushroom.
                                    if (this.gameScene.player.playerState != 0) {
                                        // break leaves the case here, so the mushroom below is not
                                        // also attached. The flower is created without a physics
                                        // world or fixture.
                                        GameScene.getBehindTMXMap(this.gameScene).attachChild(new HiddenBlockFlower(this, this.getX(), this.getY() + 11.0f, this.gameScene.resourcesManager.flower_shot_region, this.gameScene.vbom));
                                        break;
                                    }
                                    GameScene.getBehindTMXMap(this.gameScene).attachChild(new HiddenBlockMushroom(this, this.getX(), this.getY() + 10.0f, this.gameScene.resourcesManager.mushroom_region, this.gameScene.vbom, GameScene.getPhysicsWorld(this.gameScene), PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false, GameScene.CATEGORY_BIT_BONUS, GameScene.MASK_BITS_BONUS)));
                                    break;
                                }
                                case "diamond": {
                                    if (this.gameScene.resourcesManager.bonus_sound != null) {
                                        this.gameScene.resourcesManager.bonus_sound.play();
                                    }
                                    // The diamond is attached to the scene itself rather than the
                                    // layer behind the map. It sits 1 to the right of the block's
                                    // x and 20 above its top edge.
                                    this.gameScene.attachChild(new HiddenBlockDiamond(this, 1.0f + this.getX(), this.getY() + this.getHeight() / 2.0f + 20.0f, this.gameScene.resourcesManager.diamond_region, this.gameScene.vbom, GameScene.getPhysicsWorld(this.gameScene), PhysicsFactory.createFixtureDef(0.0f, 0.6f, 0.0f, false, GameScene.CATEGORY_BIT_BONUS, GameScene.MASK_BITS_BONUS)));
                                    break;
                                }
                                case "baloon": {
                                    // The balloon is created at y 800 whatever the block's height.
                                    // appearPos below is 160 above the block.
                                    final Sprite baloon = new Balloon(this.gameScene, this.getX());
                                    // Scaling pivots on local y 0.
                                    baloon.setScaleCenterY(0.0f);
                                    if (this.gameScene.resourcesManager.baloon_sound != null) {
                                        this.gameScene.resourcesManager.baloon_sound.play();
                                    }
                                    final float baloonPos = baloon.getY();
                                    final float appearPos = this.getY() + 160.0f;
                                    final HiddenBlockBalloonListener appearActionListener = new HiddenBlockBalloonListener(this);
                                    // Over 2 seconds the balloon moves from its start y down to
                                    // appearPos. With the block at y 300, that is from 800 down to
                                    // 460.
                                    baloon.registerEntityModifier(new MoveYModifier(2.0f, baloonPos, appearPos, appearActionListener));
                                    // Two one-second scales, 0.95 to 1.05 and back, looped without
                                    // end, give a 2-second pulse that runs alongside the move.
                                    final IEntityModifier[] baloonModifiers = { new ScaleModifier(1.0f, 0.95f, 1.05f), new ScaleModifier(1.0f, 1.05f, 0.95f) };
                                    final SequenceEntityModifier baloonGroup = new SequenceEntityModifier(null, null, baloonModifiers);
                                    baloon.registerEntityModifier(new LoopEntityModifier(baloonGroup));
                                    this.gameScene.attachChild(baloon);
                                    break;
                                }
                            }
                        }
                    }
                    // Counted for every revealed block, whatever its reward.
                    ++this.gameScene.hiddenBlocksFound;
                    // body2 is activated only once the block has been revealed.
                    this.body2.setActive(true);
                    // The saved flag makes this achievement unlock once. While signed out nothing
                    // is saved, so it can still unlock later.
                    if (!GameScene.getPreferencesManager(this.gameScene).getHiddenFound() && this.gameScene.resourcesManager.activity.isSignedIn()) {
                        this.gameScene.resourcesManager.activity.mAchievementsClient.unlock(this.gameScene.resourcesManager.activity.getString(R.string.achievement_first_hidden_block_found));
                        GameScene.getPreferencesManager(this.gameScene).setHiddenFound(true);
                    }
                    // afterCollision runs only when the scene is set to show hidden blocks.
                    if (GameScene.getShowHiddenBlocks(this.gameScene)) {
                        this.afterCollision();
                    }
                }
            }
        }
    }
}
