/*
 * Implements a static ground block that cracks in stages and then vanishes. afterCollision starts
 * a 0.3-second delay. When the delay ends, updateState either moves to the next tile or, from tile
 * 2 on, hides the block, deactivates its body and updates player and scene counters. The
 * animationRunning flag, set while a delay runs, blocks new delays. Collided is left to subclasses
 * and called every frame.
 */
package com.zenvinia.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.scene.GameScene;

import org.andengine.entity.IEntity;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.util.modifier.IModifier;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;

public abstract class StandDestroyableBlock extends BlockBase {
	public int type;
	
	public StandDestroyableBlock(float x, float y,
			ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, PhysicsWorld physicsWorld, FixtureDef FIXTURE_DEF) {
		super(x, y, pTextureRegion, pVertexBufferObjectManager);
		this.setCullingEnabled(true);
		this.py = py;
		createPhysicsBody(physicsWorld, FIXTURE_DEF);
		// Vertical body position in meters at creation.
		initPos = body.getPosition().y;
	}
	
	public boolean clearUpdate = false;
	public boolean touched = false;
	public float py = -999f;
	int a = 0;
	public float initPos;
	
	/**
	 * Static entry point the delay listener uses to reach the private updateState.
	 */
	public static void updateBlockState(StandDestroyableBlock self, GameScene gameScene) {
		self.updateState(gameScene);
	}
	
	// advances the crack stage; after the last stage the block disappears
	private void updateState(final GameScene gameScene) {
		// Example from tile 0: the first delay sets tile 1, the second tile 2, and the third
		// removes the block.
		if(this.getCurrentTileIndex() < 2){
			this.setCurrentTileIndex(this.getCurrentTileIndex() + 1);
			if(this.getCurrentTileIndex() == 0){
				// Each sound call is skipped when the sound is null.
				if(ResourcesManager.getInstance().iceblock3_sound != null) ResourcesManager.getInstance().iceblock3_sound.play();
			}
			else{
				if(ResourcesManager.getInstance().iceblock3_sound != null) ResourcesManager.getInstance().iceblock3_sound.play();
			};
			
			
		}else{
	        if(ResourcesManager.getInstance().iceblock3_sound != null) ResourcesManager.getInstance().iceblock3_sound.play();
	        
			 this.setVisible(false);
			 // An inactive body takes no part in the physics step, so nothing collides with it any
			 // longer.
			 this.body.setActive(false);
			 
		     gameScene.editLineBodies(this, false); 
			 gameScene.player.decreaseFootContacts();
			 gameScene.beginBeforeEnd--;
			 // Clamped so the counter never drops below zero.
			 if(gameScene.beginBeforeEnd < 0) gameScene.beginBeforeEnd = 0;
			gameScene.player.setJumpTileIndex();
		}
		
	}
	
	boolean animationRunning = false;
	
	public void afterCollision(final GameScene gameScene) {
		// Ignored while a delay is running or once the block is hidden.
		if(!animationRunning)
		if(this.isVisible()){
		// The stage advances only after the 0.3 passed to DelayModifier, not on contact.
		this.registerEntityModifier(new DelayModifier(0.3f, new IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// Set when the delay begins and cleared after the stage step, so contacts in
				// between start no further delay.
				animationRunning = true;
				
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				StandDestroyableBlock.updateBlockState(StandDestroyableBlock.this, gameScene);
				
				animationRunning = false;
			}
		}));
		}
	}
	public Body body;
	public Body body2;
	
	 public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef FIXTURE_DEF) {
		 
		 // Static box tagged as ground; it never moves and stays in the world until updateState
		 // deactivates it.
		 body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody, FIXTURE_DEF);
		 
		 body.setUserData("ground");
	 }
	 public abstract void Collided();
	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		Collided();
		
	}
}
