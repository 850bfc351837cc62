package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.object.BlockBonus;
import com.zenvinia.object.bonus.CoinBlock;

import xd.c_2;

/**
 * Bonus block hit from below. It releases the item named by the first entry of object.e: coin,
 * baloon, mush, star or diamond.
 */
class GameScene$10 extends BlockBonus {
		final GameScene gameScene;
		//check if the block was touched by player(collision)
		private boolean touched = false;
		final bd.d_2 object;
		public GameScene$10(GameScene gameScene, float pX, float pY, c_2 pTextureRegion,
				zd.d_2 vbo, org.andengine.extension.physics.box2d.e_2 pPhysicsWorld, FixtureDef fixtureDef, bd.d_2 object) {
			super(pX, pY, pTextureRegion, vbo, pPhysicsWorld, fixtureDef);
			this.gameScene = gameScene;
			this.object = object;
		}

		@Override
		public void Collided() {
			//collided with player
			boolean condition = false;
			// Blocks outside the camera view ignore collisions.
			if (!isCulled(gameScene.camera)) {
			float acceleration = gameScene.player.getBody().getLinearVelocity().a;
			float playerx = gameScene.player.getX();
			// laststep moves the player's X back by velocity component a, so a fast pass between
			// updates is not missed.
			float laststep = playerx - acceleration;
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
			// Also needs the scene-wide destroy flag, velocity component b not negative, and the
			// player below the block's Y.
			if (GameScene.getCanDestroyBlock(gameScene)==true && touched == false && gameScene.player.collidesWith(this)
					&& gameScene.player.getBody().getLinearVelocity().b >=0
					&& gameScene.player.getY() < this.getY() 
					&& condition == true && gameScene.player.dead == false) {
				// touched is never reset, so each block releases at most one item.
				touched = true;
				// Clearing the scene-wide flag stops every other block reacting until it is set
				// true again.
				GameScene.setCanDestroyBlock(gameScene, false);
				//since each block has its own behaviour
				if (!object.e.isEmpty()){
					if (((bd.f_2) object.e.get(0)).c.equals("coin")){
						//blocks coin
							gameScene.coinsCollected++;
							gameScene.coin_eared++; 
							gameScene.addToCoin();
							if (gameScene.resourcesManager.hitblock_sound != null){
								gameScene.resourcesManager.hitblock_sound.h();
							}
							//coin sound after a short delay
					        registerUpdateHandler(new lc.b_2(.1f, false, pTimerHandler -> {
					        	if (gameScene.resourcesManager.coin_sound != null){
					        		gameScene.resourcesManager.coin_sound.h();
					        	}
					        }));
					        // The coin sits above the block by half the block's height plus 20
					        // plus half the coin's; e.g. heights 32 and 30 give Y + 51.
					        gameScene.attachChild(new CoinBlock(this.getX(), 
					        		this.getY() + this.getHeight()/2 +20 + ((xd.e_2)gameScene.resourcesManager.coin_region).getHeight()/2, 
					        		gameScene.resourcesManager.coin_region, gameScene.vbom));
					        gameScene.addToScore(50);
					         
					          
					        }
					 else {
						 //other blocks
						 if (gameScene.resourcesManager.hitblock_sound != null){
								gameScene.resourcesManager.hitblock_sound.h();
							}
			             String obj = (String) ((bd.f_2) object.e.get(0)).c;
					switch (obj){
					case "baloon":
						//release the baloon
						 org.andengine.entity.a_2 baloon = new org.andengine.entity.sprite.h_2(this.getX(), 800, gameScene.resourcesManager.balloon_region, gameScene.vbom);			 
						 baloon.setScaleCenterY(0);
					//sound effect
					if (gameScene.resourcesManager.baloon_sound != null){
								gameScene.resourcesManager.baloon_sound.h();
					}
					float y = baloon.getY();
			        oc.a_2 modifier = new oc.a_2(2, y, this.getY() + 160, new GameScene$10$5(this), 2);
			        baloon.registerEntityModifier(modifier);
			        oc.i scalemodifier = new oc.i(1, 0.95f, 1.05f);
			        oc.i scalemodifier2 = new oc.i(1, 1.05f, 0.95f);
			        oc.n_2 sequence = new oc.n_2(null, null, new oc.g_2[] {scalemodifier, scalemodifier2});
			        baloon.registerEntityModifier(new oc.h_2(sequence));
			        gameScene.attachChild(baloon);
					break;
					case "mush":
						//mushroom sound
						if (gameScene.resourcesManager.mushroom_appear_sound != null){
							gameScene.resourcesManager.mushroom_appear_sound.h();
						}
						if (gameScene.player.playerState == 0){
							//release mushroom
							org.andengine.entity.a_2 mushroom = new GameScene$10$3(this, this.getX(), this.getY()+10, gameScene.resourcesManager.mushroom_region, gameScene.vbom, GameScene.getPhysicsWorld(gameScene),
									org.andengine.extension.physics.box2d.d_2.f(0, 0, 0, false, (short)4, (short) 129));
							mushroom.setZIndex(0);
							gameScene.attachChild(mushroom);
							gameScene.sortChildren();
						} else {
							//release flower
							GameScene$10$4 flower = new GameScene$10$4(this, this.getX(), this.getY()+ 11, 
							gameScene.resourcesManager.flower_shot_region, gameScene.vbom);
							// Flower and star go behind the tile map, while the other items attach
							// to the scene.
							GameScene.getBehindTMXMap(gameScene).attachChild(flower);
						 
						 
					}
					
					break;
					case "star":
						if (gameScene.resourcesManager.bonus_sound != null){
							gameScene.resourcesManager.bonus_sound.h();
						}
						//blocks star
						GameScene$10$1 star = new GameScene$10$1(this, this.getX()+1, this.getY()+11, gameScene.resourcesManager.bonus_star_region, gameScene.vbom, GameScene.getPhysicsWorld(gameScene),
								org.andengine.extension.physics.box2d.d_2.f(0, 1, 0, false, (short)4, (short) 129));
						GameScene.getBehindTMXMap(gameScene).attachChild(star);
					break;
					// With no default case, an unknown name plays the hit sound and releases
					// nothing.
					case "diamond":
						if (gameScene.resourcesManager.bonus_sound != null){
							gameScene.resourcesManager.bonus_sound.h();
						}
						//blocks diamond
						GameScene$10$2 diamond = new GameScene$10$2(this, this.getX()+1, this.getY() + this.getHeight()/2 +20, gameScene.resourcesManager.diamond_region, gameScene.vbom, GameScene.getPhysicsWorld(gameScene),
								org.andengine.extension.physics.box2d.d_2.f(0, 0.6f, 0, false, (short)4, (short) 129));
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
