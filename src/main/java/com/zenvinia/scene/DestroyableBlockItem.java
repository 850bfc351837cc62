/*
 * Reacts to the player hitting a destroyable map block from below. Collided requires that the
 * block is on screen, that the player's last horizontal step crossed it, that the scene-wide
 * canDestroyBlock flag is set, that touched is unset and that the block is at its start height. It
 * then reads entry 1 of the map object's properties. A coin pays at once, and a named bonus spawns
 * a balloon, a mushroom or flower, a star or a diamond. With no entry, a powered player breaks the
 * block and a small one only bumps it. Coin timing runs through DestroyableBlockItemTimeHandler
 * and the static bridges, which clear canCoin 3 seconds after a coin hit.
 */
package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.DestroyableBlock;
import com.zenvinia.object.bonus.CoinBlock;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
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
 * Block built for one map object at (row, column): a hit from below pays a coin, releases a bonus,
 * breaks the block or only bumps it.
 */
class DestroyableBlockItem extends DestroyableBlock
{
    /**
     * Scene that supplies the player, camera, resources, score, coin counters and physics world to
     * every reward.
     */
    final GameScene outerScene;
    /**
     * Map object whose property list picks the behaviour. One entry makes a plain block, and entry
     * 1 names the bonus.
     */
    final TMXObject object;
    /**
     * Grid cell of this block in the scene's blocks array. After a break, the cell at row - 2 in
     * the same column is checked for an empty slot.
     */
    final int row;
    final int column;
    /**
     * Once true, Collided skips this block for good. It is set for spent bonus blocks, spent coin
     * blocks and plain blocks broken by a powered player.
     */
    private boolean touched = false;
    /**
     * True until a 3 second timer from a coin hit fires. While it holds, each valid hit pays a
     * full coin.
     */
    private boolean canCoin = true;
    /**
     * Guards the single extra coin paid once canCoin has ended.
     */
    private boolean lastCoin = false;
    /**
     * Start Y. Hits count only while the block still sits exactly here, so a block that has moved
     * ignores them.
     */
    private final float y = getY();
    
    /**
     * Field initializers run after super returns, so y stores getY() as the superclass constructor
     * left it.
     */
    public DestroyableBlockItem(final GameScene outerScene, final float x, final float y, final ITiledTextureRegion region, final VertexBufferObjectManager vbom, final PhysicsWorld physicsWorld, final FixtureDef fixtureDef, final TMXObject object, final int row, final int column) {
        super(x, y, region, vbom, physicsWorld, fixtureDef);
        this.outerScene = outerScene;
        this.object = object;
        this.row = row;
        this.column = column;
    }
    
    /**
     * Static bridges let DestroyableBlockItemTimeHandler reach the private handlers below.
     */
    public static void playHitCoinSound(DestroyableBlockItem o, TimerHandler timerEvent) {
        o.lambdaPlayHitCoinSound(timerEvent);
    }
    /**
     * Reached through mode 2, 3 seconds after a coin hit.
     */
    public static void disableCanCoin(DestroyableBlockItem o, TimerHandler timerEvent) {
        o.lambdaDisableCanCoin(timerEvent);
    }
    /**
     * Reached through mode 1, 0.1 seconds after the last coin.
     */
    public static void playHitCoinSoundAlt(DestroyableBlockItem o, TimerHandler timerEvent) {
        o.lambdaPlayHitCoinSoundAlt(timerEvent);
    }
    private void lambdaPlayHitCoinSound(TimerHandler timerEvent) {
        // The sound may not be loaded, so it is only played when present.
        if (outerScene.resourcesManager.coin_sound != null) outerScene.resourcesManager.coin_sound.play();
    }
    /**
     * Does the same as lambdaPlayHitCoinSound. Neither handler reads the timer argument.
     */
    private void lambdaPlayHitCoinSoundAlt(TimerHandler timerEvent) {
        if (outerScene.resourcesManager.coin_sound != null) outerScene.resourcesManager.coin_sound.play();
    }
    /**
     * From then on, a valid hit takes the spent-coin path.
     */
    private void lambdaDisableCanCoin(TimerHandler timerEvent) {
        canCoin = false;
    }
    /**
     * Returns without effect unless every check below passes. All state changes happen in the
     * innermost branch.
     */
    @Override
    public void Collided() {
        // Only a block inside the camera's view reacts. Off-screen blocks ignore contacts.
        if (!this.isCulled(outerScene.camera)) {
            final float velocityX = outerScene.player.getBody().getLinearVelocity().x;
            final float playerX = outerScene.player.getX();
            // Treats the velocity as one step of travel, e.g. player at 100 moving 5 gives 95.
            final float previousX = playerX - velocityX;
            // The edges take getX() as the block centre. For example, x 96 and width 32 give left
            // 80 and right 112.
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
                    if (this.outerScene.player.collidesWith(this) && this.outerScene.player.getBody().getLinearVelocity().y >= 0.0f && this.outerScene.player.getY() < this.getY() && overlaps && !this.outerScene.player.dead) {
                        // Read once and checked three times below: the coin test, the bonus name
                        // and the final spend step.
                        final TMXProperties<TMXObjectProperty> properties = this.object.getTMXObjectProperties();
                        // Cleared at the moment a hit is accepted, even if the reward below pays
                        // nothing.
                        GameScene.setCanDestroyBlock(this.outerScene, false);
                        // A plain block hit by a powered-up player is destroyed below, so it must
                        // not react again.
                        if (this.outerScene.player.playerState > 0 && properties.size() == 1) {
                            this.touched = true;
                        }
                        // Entry 1 holds the bonus name. With one entry the block is plain.
                        if (properties.size() > 1) {
                            // Exact, case-sensitive match against the map value. Every other name
                            // goes to the switch in the else branch.
                            if (properties.get(1).getValue().equals("coin")) {
                                // Every hit while canCoin holds pays a coin. Only
                                // lambdaDisableCanCoin clears it.
                                if (canCoin) {
                                    // For example, hits at 0, 1 and 2 seconds all pay, because the
                                    // timer from the first hit clears canCoin at 3 seconds. A hit
                                    // at 4 seconds takes the spent path.
                                    if (outerScene.resourcesManager.hitblock_sound != null) outerScene.resourcesManager.hitblock_sound.play();
                                    // coinsCollected and coin_eared both rise by one, then
                                    // addToCoin is called.
                                    outerScene.coinsCollected++;
                                    outerScene.coin_eared++;
                                    outerScene.addToCoin();
                                    // Mode 0 plays the coin sound 0.1 seconds later, after the
                                    // bump sound above.
                                    this.registerUpdateHandler(new TimerHandler(0.1f, false, new DestroyableBlockItemTimeHandler(this, 0)));
                                    // Coin starts 20 above the block top. E.g. block y 400, height
                                    // 64, coin height 32 gives 400 + 32 + 20 + 16 = 468.
                                    outerScene.attachChild(new CoinBlock(this.getX(), this.getY() + this.getHeight() / 2.0f + 20.0f + this.outerScene.resourcesManager.coin_region.getHeight() / 2.0f, this.outerScene.resourcesManager.coin_region, this.outerScene.vbom));
                                    // Each paid coin, the last one included, adds 50 points.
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
                                        if (outerScene.resourcesManager.hitblock_sound != null) outerScene.resourcesManager.hitblock_sound.play();
                                        // Mode 1 plays the coin sound after the same 0.1 second
                                        // delay.
                                        this.registerUpdateHandler(new TimerHandler(0.1f, false, new DestroyableBlockItemTimeHandler(this, 1)));
                                        outerScene.attachChild(new CoinBlock(this.getX(), this.getY() + this.getHeight() / 2.0f + 20.0f + this.outerScene.resourcesManager.coin_region.getHeight() / 2.0f, this.outerScene.resourcesManager.coin_region, this.outerScene.vbom));
                                        outerScene.addToScore(50);
                                        this.lastCoin = true;
                                    }
                                }
                            }
                            else {
                                // The bump sound plays for every non-coin bonus, before that
                                // bonus's own sound in the case below.
                                if (outerScene.resourcesManager.hitblock_sound != null) outerScene.resourcesManager.hitblock_sound.play();
                                final String bonusType = properties.get(1).getValue();
                                // A Java string switch compares with equals like the coin test, so
                                // the names are case-sensitive.
                                switch (bonusType) {
                                    case "baloon": {
                                        // The balloon starts at y 800 above the block's x and is
                                        // moved toward 160 above the block.
                                        final Entity balloon = new Balloon(this.outerScene, this.getX());
                                        balloon.setScaleCenterY(0.0f);
                                        if (outerScene.resourcesManager.baloon_sound != null) outerScene.resourcesManager.baloon_sound.play();
                                        // Takes two seconds to reach a y 160 above the block. For
                                        // example, block y 400 gives 560.
                                        balloon.registerEntityModifier(new MoveYModifier(2.0f, balloon.getY(), this.getY() + 160.0f, new DestroyableBlockBalloonListener(this)));
                                        // One second from 0.95 to 1.05 and one second back,
                                        // repeated forever by the loop, so the balloon pulses as
                                        // it moves.
                                        final IEntityModifier[] scaleSteps = { new ScaleModifier(1.0f, 0.95f, 1.05f), new ScaleModifier(1.0f, 1.05f, 0.95f) };
                                        final SequenceEntityModifier scaleLoop = new SequenceEntityModifier(null, null, scaleSteps);
                                        balloon.registerEntityModifier(new LoopEntityModifier(scaleLoop));
                                        // Attached to the scene itself, not behind the map.
                                        outerScene.attachChild(balloon);
                                        break;
                                    }
                                    case "mush": {
                                        // The appear sound plays before the state check, so it
                                        // sounds for both the mushroom and the flower.
                                        if (outerScene.resourcesManager.mushroom_appear_sound != null) outerScene.resourcesManager.mushroom_appear_sound.play();
                                        // A player in state 0 gets a mushroom. Any other state
                                        // gets a flower shot.
                                        if (outerScene.player.playerState == 0) {
                                            final float mushroomX = this.getX();
                                            // The mushroom starts 10 above the block's y. For
                                            // example, block y 400 gives 410.
                                            final float mushroomY = this.getY() + 10.0f;
                                            final ITextureRegion mushroom_region = this.outerScene.resourcesManager.mushroom_region;
                                            final VertexBufferObjectManager vbom = this.outerScene.vbom;
                                            // The mushroom, star and diamond get a body in the
                                            // scene's physics world. The flower does not.
                                            final PhysicsWorld physicsWorld = GameScene.getPhysicsWorld(this.outerScene);
                                            // Density, elasticity and friction are all 0. The star
                                            // uses elasticity 1 and the diamond 0.6, so only those
                                            // two rebound.
                                            final FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f, false, GameScene.CATEGORY_BIT_BONUS, GameScene.MASK_BITS_BONUS);
                                            // Passed this block, as every reward here is.
                                            final DestroyableBlockMushroom mushroom = new DestroyableBlockMushroom(this, mushroomX, mushroomY, mushroom_region, vbom, physicsWorld, fixtureDef);
                                            // Attached behind the map, as are the flower and star.
                                            // The diamond goes on the scene itself.
                                            GameScene.getBehindTMXMap(this.outerScene).attachChild(mushroom);
                                            // This break leaves the switch, so the flower code
                                            // below runs only when the state is not 0.
                                            break;
                                        }
                                        final float flowerX = this.getX();
                                        // The flower sits 11 above the block's y and is given no
                                        // physics world or fixture.
                                        final float flowerY = 11.0f + this.getY();
                                        final ITiledTextureRegion flower_shot_region = this.outerScene.resourcesManager.flower_shot_region;
                                        final VertexBufferObjectManager vbom = this.outerScene.vbom;
                                        final DestroyableBlockFlower flowerShot = new DestroyableBlockFlower(this, flowerX, flowerY, flower_shot_region, vbom);
                                        GameScene.getBehindTMXMap(this.outerScene).attachChild(flowerShot);
                                        break;
                                    }
                                    case "star": {
                                        if (outerScene.resourcesManager.bonus_sound != null) outerScene.resourcesManager.bonus_sound.play();
                                        // The star is offset 1 right and 11 up from the block, so
                                        // it starts 1 higher than the mushroom, at the flower's
                                        // height.
                                        final float starX = this.getX() + 1.0f;
                                        final float starY = this.getY() + 11.0f;
                                        final ITiledTextureRegion bonus_star_region = this.outerScene.resourcesManager.bonus_star_region;
                                        final VertexBufferObjectManager vbom = this.outerScene.vbom;
                                        final PhysicsWorld physicsWorld = GameScene.getPhysicsWorld(this.outerScene);
                                        // Elasticity 1 makes the star rebound at full speed off
                                        // what it hits.
                                        final FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(0.0f, 1.0f, 0.0f, false, GameScene.CATEGORY_BIT_BONUS, GameScene.MASK_BITS_BONUS);
                                        final DestroyableBlockStar star = new DestroyableBlockStar(this, starX, starY, bonus_star_region, vbom, physicsWorld, fixtureDef);
                                        GameScene.getBehindTMXMap(this.outerScene).attachChild(star);
                                        break;
                                    }
                                    case "diamond": {
                                        // The bonus sound plays here and again when the diamond is
                                        // collected.
                                        if (outerScene.resourcesManager.bonus_sound != null) outerScene.resourcesManager.bonus_sound.play();
                                        final float diamondX = this.getX() + 1.0f;
                                        // Same height rule as the coin, but without the item's
                                        // half height. For example, y 400 and height 64 give 452.
                                        final float diamondY = this.getY() + this.getHeight() / 2.0f + 20.0f;
                                        final ITiledTextureRegion diamond_region = this.outerScene.resourcesManager.diamond_region;
                                        final VertexBufferObjectManager vbom = this.outerScene.vbom;
                                        final PhysicsWorld physicsWorld = GameScene.getPhysicsWorld(this.outerScene);
                                        // Elasticity 0.6 keeps 60 percent of the speed on each
                                        // rebound.
                                        final FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(0.0f, 0.6f, 0.0f, false, GameScene.CATEGORY_BIT_BONUS, GameScene.MASK_BITS_BONUS);
                                        final DestroyableBlockDiamond diamond = new DestroyableBlockDiamond(this, diamondX, diamondY, diamond_region, vbom, physicsWorld, fixtureDef);
                                        outerScene.attachChild(diamond);
                                        break;
                                    }
                                    // An unknown name spawns nothing, yet it still gets the bump
                                    // sound and is spent below.
                                    default:
                                        break;
                                }
                            }
                        }
                        // Runs after the reward. Coin blocks stay active, while every other bonus
                        // block becomes spent.
                        if (properties.size() > 1) {
                            if (properties.get(1).getValue().equals("coin")) {
                                // Not marked touched, so the coin block answers later hits
                                // whenever the scene flag allows, paying until canCoin ends.
                                this.afterCollision(false);
                                // A new 3 second handler is registered on every coin hit.
                                this.registerUpdateHandler(new TimerHandler(3.0f, false, new DestroyableBlockItemTimeHandler(this, 2)));
                            }
                            else {
                                // Set after the reward, so this block never releases a second
                                // bonus.
                                this.touched = true;
                                this.afterCollision(false);
                                this.setCurrentTileIndex(this.type * 3 + 1);
                            }
                        }
                        else if (this.outerScene.player.playerState > 0) {
                            // Counts the break in blockDestroyed and adds 10 points. This is the
                            // only call that passes true to afterCollision.
                            ++this.outerScene.blockDestroyed;
                            this.outerScene.addToScore(10);
                            this.afterCollision(true);
                            if (outerScene.resourcesManager.block_destroyed_sound != null) outerScene.resourcesManager.block_destroyed_sound.play();
                            // Uses this block's position and type before its bodies are edited on
                            // the next line.
                            GameScene.callAnimateDestroyElements(this.outerScene, this.getX(), this.getY(), this.type);
                            this.outerScene.editLineBodies(this, false);
                            // nothing sits above the destroyed block, so enemies must not walk into the gap
                            if (this.row > 1 && GameScene.getBlocksArray(this.outerScene)[this.row - 2][this.column] == null) {
                                // row > 1 keeps row - 2 a valid index. Obstacle box is 64 by 32,
                                // centred 16 above the block's half width, e.g. y 300 and width 64
                                // give 348.
                                PhysicsFactory.createBoxBody(GameScene.getPhysicsWorld(this.outerScene), this.getX(), this.getY() + this.getWidth() / 2.0f + 16.0f, 64.0f, 32.0f, 0.0f, BodyDef.BodyType.StaticBody, GameScene.ENEMY_OBSTACLE_FIXTURE_DEF).setUserData("enemy_obstacle");
                            }
                        }
                        else {
                            // Plain block and small player: only a bump sound, and the block
                            // stays.
                            if (this.outerScene.resourcesManager.hitblock_sound != null) this.outerScene.resourcesManager.hitblock_sound.play();
                            // Unlike the coin and bonus paths, nothing marks this block, so it can
                            // be bumped again.
                            this.afterCollision(false);
                        }
                    }
                }
            }
        }
    }
}
