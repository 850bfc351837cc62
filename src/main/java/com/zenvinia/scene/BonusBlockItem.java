/*
 * A bonus block that rewards the player once for hitting it from below. Collided first decides
 * whether the player crossed the block horizontally, using the current x and an x estimated one
 * step back. It then needs overlap, a non-negative vertical velocity, the player under the block
 * and the scene-wide can-destroy flag. On success it clears that flag, rewards the item named by
 * the map property and runs afterCollision; a block with no properties still spends the flag.
 * Coins are counted at once, while the balloon, mushroom or flower, star and diamond become
 * entities that keep this block to reach the scene.
 */
package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.BlockBonus;
import com.zenvinia.object.bonus.CoinBlock;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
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

/**
 * Bonus block hit from below. It releases the item named by the first entry of
 * object.getTMXObjectProperties(): coin, baloon, mush, star or diamond.
 */
class BonusBlockItem extends BlockBonus {
		/**
		 * Shared with every item this block releases; those items reach the scene through it.
		 */
		final GameScene gameScene;
		//check if the block was touched by player(collision)
		private boolean touched = false;
		/**
		 * Only the value of the first property is read; its name is never checked.
		 */
		final TMXObject object;
		public BonusBlockItem(GameScene gameScene, float pX, float pY, ITiledTextureRegion pTextureRegion,
				VertexBufferObjectManager vbo, PhysicsWorld pPhysicsWorld, FixtureDef fixtureDef, TMXObject object) {
			super(pX, pY, pTextureRegion, vbo, pPhysicsWorld, fixtureDef);
			this.gameScene = gameScene;
			this.object = object;
		}

		/**
		 * Nothing happens while the block is culled or once touched is set; the horizontal test
		 * only feeds the condition flag.
		 */
		@Override
		public void Collided() {
			//collided with player
			boolean condition = false;
			// Blocks outside the camera view ignore collisions.
			if (!isCulled(gameScene.camera)) {
			float acceleration = gameScene.player.getBody().getLinearVelocity().x;
			float playerx = gameScene.player.getX();
			// laststep moves the player's X back by velocity component x, so a fast pass between
			// updates is not missed.
			float laststep = playerx - acceleration;
			// The block's x is used as its centre, so each edge lies half a width away.
			float leftX = getX()-getWidth()/2;
			float rightX = getX()+getWidth()/2;
			// Passes if either X is inside the block or the two straddle it; e.g. a block 64 wide
			// at X 200 spans 168..232, and laststep 160 with playerx 240 passes.
			if ((playerx >= leftX && playerx<= rightX) || 
					(laststep >= leftX && laststep <= rightX) ||
					(laststep < leftX && playerx > rightX) ||
					(laststep > rightX && playerx < leftX)){
				condition = true;
			}
			// Also needs the scene-wide destroy flag, velocity component y not negative, and the
			// player below the block's Y.
			if (GameScene.getCanDestroyBlock(gameScene)==true && touched == false && gameScene.player.collidesWith(this)
					&& gameScene.player.getBody().getLinearVelocity().y >=0
					&& gameScene.player.getY() < this.getY() 
					&& condition == true && gameScene.player.dead == false) {
				// touched is never reset, so each block releases at most one item.
				touched = true;
				// Clearing the scene-wide flag stops every other block reacting until it is set
				// true again.
				GameScene.setCanDestroyBlock(gameScene, false);
				//since each block has its own behaviour
				if (!object.getTMXObjectProperties().isEmpty()){
					// An exact, case-sensitive match on coin counts the coin at once, with no
					// entity to collect. Any other value plays the hit sound and goes to the
					// switch.
					if (object.getTMXObjectProperties().get(0).getValue().equals("coin")){
						//blocks coin
							gameScene.coinsCollected++;
							gameScene.coin_eared++; 
							gameScene.addToCoin();
							if (gameScene.resourcesManager.hitblock_sound != null){
								gameScene.resourcesManager.hitblock_sound.play();
							}
							//coin sound after a short delay
					        registerUpdateHandler(new TimerHandler(.1f, false, pTimerHandler -> {
					        	if (gameScene.resourcesManager.coin_sound != null){
					        		gameScene.resourcesManager.coin_sound.play();
					        	}
					        }));
					        // The coin sits above the block by half the block's height plus 20
					        // plus half the coin's; e.g. heights 32 and 30 give Y + 51.
					        gameScene.attachChild(new CoinBlock(this.getX(), 
					        		this.getY() + this.getHeight()/2 +20 + gameScene.resourcesManager.coin_region.getHeight()/2, 
					        		gameScene.resourcesManager.coin_region, gameScene.vbom));
					        // The coin path scores here, while the diamond and flower add their
					        // points when collected.
					        gameScene.addToScore(50);
					         
					          
					        }
					 else {
						 //other blocks
						 if (gameScene.resourcesManager.hitblock_sound != null){
								gameScene.resourcesManager.hitblock_sound.play();
							}
			             // The same first property value tested above, read again.
			             String obj = object.getTMXObjectProperties().get(0).getValue();
					switch (obj){
					case "baloon":
						//release the baloon
						 Entity baloon = new Balloon(gameScene, this.getX());			 
						 // A scale center y of 0 anchors the pulsing at that local edge instead of
						 // the middle.
						 baloon.setScaleCenterY(0);
					//sound effect
					if (gameScene.resourcesManager.baloon_sound != null){
								gameScene.resourcesManager.baloon_sound.play();
					}
					float y = baloon.getY();
			        // Moves over 2 seconds from its starting y to 160 above the block; a block at
			        // y 400 gives 560.
			        MoveYModifier modifier = new MoveYModifier(2, y, this.getY() + 160, new BonusBlockBalloonListener(this));
			        baloon.registerEntityModifier(modifier);
			        ScaleModifier scalemodifier = new ScaleModifier(1, 0.95f, 1.05f);
			        ScaleModifier scalemodifier2 = new ScaleModifier(1, 1.05f, 0.95f);
			        // One cycle scales 0.95 to 1.05 and back in 2 seconds, and the
			        // LoopEntityModifier below repeats it without end.
			        SequenceEntityModifier sequence = new SequenceEntityModifier(null, null, new IEntityModifier[] {scalemodifier, scalemodifier2});
			        baloon.registerEntityModifier(new LoopEntityModifier(sequence));
			        gameScene.attachChild(baloon);
					break;
					case "mush":
						//mushroom sound
						if (gameScene.resourcesManager.mushroom_appear_sound != null){
							gameScene.resourcesManager.mushroom_appear_sound.play();
						}
						// The player state at hit time picks the item: 0 gets a mushroom, and any
						// other value gets a flower.
						if (gameScene.player.playerState == 0){
							//release mushroom
							Entity mushroom = new BonusBlockMushroom(this, this.getX(), this.getY()+10, gameScene.resourcesManager.mushroom_region, gameScene.vbom, GameScene.getPhysicsWorld(gameScene),
									PhysicsFactory.createFixtureDef(0, 0, 0, false, GameScene.CATEGORY_BIT_BONUS, GameScene.MASK_BITS_BONUS));
							// sortChildren re-sorts the scene by z index, so the new value takes
							// effect at once.
							mushroom.setZIndex(0);
							gameScene.attachChild(mushroom);
							gameScene.sortChildren();
						} else {
							//release flower
							BonusBlockFlower flower = new BonusBlockFlower(this, this.getX(), this.getY()+ 11, 
							gameScene.resourcesManager.flower_shot_region, gameScene.vbom);
							// Flower and star go behind the tile map, while the other items attach
							// to the scene.
							GameScene.getBehindTMXMap(gameScene).attachChild(flower);
						 
						 
					}
					
					break;
					// The star's fixture has elasticity 1, the diamond's 0.6 and the mushroom's 0;
					// all three use the bonus category and mask bits.
					case "star":
						if (gameScene.resourcesManager.bonus_sound != null){
							gameScene.resourcesManager.bonus_sound.play();
						}
						//blocks star
						BonusBlockStar star = new BonusBlockStar(this, this.getX()+1, this.getY()+11, gameScene.resourcesManager.bonus_star_region, gameScene.vbom, GameScene.getPhysicsWorld(gameScene),
								PhysicsFactory.createFixtureDef(0, 1, 0, false, GameScene.CATEGORY_BIT_BONUS, GameScene.MASK_BITS_BONUS));
						GameScene.getBehindTMXMap(gameScene).attachChild(star);
					break;
					// With no default case, an unknown name plays the hit sound and releases
					// nothing.
					case "diamond":
						if (gameScene.resourcesManager.bonus_sound != null){
							gameScene.resourcesManager.bonus_sound.play();
						}
						//blocks diamond
						BonusBlockDiamond diamond = new BonusBlockDiamond(this, this.getX()+1, this.getY() + this.getHeight()/2 +20, gameScene.resourcesManager.diamond_region, gameScene.vbom, GameScene.getPhysicsWorld(gameScene),
								PhysicsFactory.createFixtureDef(0, 0.6f, 0, false, GameScene.CATEGORY_BIT_BONUS, GameScene.MASK_BITS_BONUS));
						// Placed half the block height plus 20 above the block and 1 to the right;
						// height 32 at y 300 gives y 336.
						gameScene.attachChild(diamond);
					}
					}
				} 
				//touch finished
				this.afterCollision();
			}
			
		}
	}
	}
