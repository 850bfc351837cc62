/*
 * Moves one platform in a zigzag. It climbs through four bands of distance2 pixels while bouncing
 * between two X positions distance2 apart, then comes back down the same way and repeats. The
 * constructor builds the body, shifts it half of distance2 left of pX and records that spot as the
 * left edge. Once the game has started and the camera is near, startMovement launches it
 * diagonally. Each frame, onManagedUpdate compares Y with the band edge that matches direction.
 * There it reverses the horizontal velocity (both axes at the top and bottom) and snaps X through
 * update to the edge just reached.
 */
package com.zenvinia.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.manager.ResourcesManager;

import org.andengine.engine.camera.BoundCamera;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Platform_ZigZag extends AnimatedSprite {

	private int type;
	private BodyDef.BodyType bodyType;
	public Body body;
	private boolean startedMovement;
	private float x_init = 0f;
	private float y_init = 0f;
	float distance1 = 200f;
	/**
	 * Band height and horizontal span in pixels; with equal X and Y speeds, one leg covers both
	 * exactly, 130 across for 130 up.
	 */
	float distance2 = 130f;
	private BoundCamera camera;
	private Player player;
	private float moveX;
	private int lvl;
	public boolean started;
	public float vel;
	
	public Platform_ZigZag(float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager vbom, int id, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef boxFixtureDef, BoundCamera camera, int type, Player player, float moveX, int level) {
		super(pX, pY, pTextureRegion, vbom);
		
		this.type = type;
		this.camera = camera;
		this.bodyType = bodyType;
		this.lvl = level;
		this.startedMovement = false;
		this.started = false;
		// goUp is declared further down, but its field initialiser runs before this body, so true
		// is kept.
		this.goUp = true;
		
		this.stopAnimation();
		// Tile 0 unless level is above zero, then tile 3 on underground levels and 4 otherwise.
		this.setCurrentTileIndex(0);
		if(level > 0){
			if(ResourcesManager.getInstance().gameScene.underground_level) this.setCurrentTileIndex(3);
			else if(level%10 == 0) this.setCurrentTileIndex(4);
			else  this.setCurrentTileIndex(4);
		}
		
		x_init = pX;
		y_init = pY;
		
		
		body = PhysicsFactory.createBoxBody(physicsWorld, this, bodyType, boxFixtureDef);
		
		
		setCullingEnabled(true);
					
		// Both position and rotation are copied from the body to the sprite.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true));
		
		
		body.setUserData("ground");
		this.player = player;
		this.moveX = moveX*32f;
		// The left edge becomes pX - 65 for a distance2 of 130, so the path is centred on pX.
		this.setX(this.getX()-distance2/2f);
		x_init = this.getX();
		
		// The body is moved to match, converting pixels to meters at 32 per meter.
		this.body.setTransform(this.getX()/32f, this.getY()/32f, 0f);
	}
	
	/**
	 * Snaps only X, to the left edge when b is true and to the right edge otherwise, keeping the
	 * current Y so drift cannot build up across legs.
	 */
	private void update(boolean b) {
		
		if(b){
			body.setTransform(x_init/32f, this.getY()/32f, 0f);
		}
		else body.setTransform((x_init+distance2)/32f, this.getY()/32f, 0f);
	}
	
	public abstract void Collided();
	
	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
			// Starts once, on the first frame after the game starts with X minus the camera centre
			// strictly between -600 and 704.
			if(ResourcesManager.getInstance().gameScene.gameStarted)
			if(!startedMovement){
				if(this.getX() - camera.getCenterX() < 704f && this.getX() - camera.getCenterX() > -600f){
					startedMovement = true;
					this.body.setType(bodyType);
					startMovement();
				}
			}

			if(started){
				
				// each band of distance2 flips the horizontal direction; the path reverses vertically at both ends
				if(this.getY() > y_init+distance2 && this.getY() < y_init+distance2*2 && direction == 0){
					
					this.body.setLinearVelocity(-body.getLinearVelocity().x, body.getLinearVelocity().y);
					direction++;
					update(false);
				}
				else 
				if(this.getY() > y_init+distance2*2 && this.getY() < y_init+distance2*3 && direction == 1){
					this.body.setLinearVelocity(-body.getLinearVelocity().x, body.getLinearVelocity().y);
					direction++;
					update(true);
				}
				else 
				if(this.getY() > y_init+distance2*3 && this.getY() < y_init+distance2*4 && direction == 2){
					this.body.setLinearVelocity(-body.getLinearVelocity().x, body.getLinearVelocity().y);
					direction++;
					
					update(false);
				}
				else 
				if(this.getY() > y_init+distance2*4 && this.getY() < y_init+distance2*5 && direction == 3){
					// Top of the path: reversing both axes here makes the descent retrace the same
					// edges through directions 4 to 7.
					this.body.setLinearVelocity(-body.getLinearVelocity().x, -body.getLinearVelocity().y);
					goUp = false;
					direction++;
					update(true);
				}
				else 
				if(this.getY() < y_init+distance2*3 && this.getY() > y_init+distance2*2 && direction == 4){
					this.body.setLinearVelocity(-body.getLinearVelocity().x, body.getLinearVelocity().y);
					direction++;
					update(false);
				}
				else 
				if(this.getY() < y_init+distance2*2 && this.getY() > y_init+distance2*1 && direction == 5){
					this.body.setLinearVelocity(-body.getLinearVelocity().x, body.getLinearVelocity().y);
					direction++;
					update(true);
				}
				else 
				if(this.getY() < y_init+distance2*1 && this.getY() > y_init+distance2*0 && direction == 6){
					this.body.setLinearVelocity(-body.getLinearVelocity().x, body.getLinearVelocity().y);
					direction++;
					update(false);
				}
				else 
				if(this.getY() < y_init+distance2*0 && this.getY() > y_init+distance2*-1 && direction == 7){
					// Bottom: Y below y_init reverses both axes and resets direction to 0,
					// restarting the climb from the left edge.
					this.body.setLinearVelocity(-body.getLinearVelocity().x, -body.getLinearVelocity().y);
					goUp = true;
					direction = 0;
					update(true);
				}
	
					
			}
		
		// Runs every frame, including before the game starts.
		Collided();
		
	}
	

	/**
	 * Leg counter 0 to 7: 0 to 3 while climbing, 4 to 7 while descending; goUp is true on the way
	 * up.
	 */
	int direction = 0;
	public boolean goUp = false;
	
	public void startMovement() {
		if(ResourcesManager.getInstance().gameScene.underground_level) this.setCurrentTileIndex(3);
		
		started = true;
		// 6 physics units per second on each axis, toward larger X and Y, which is 192 pixels per
		// second each way at 32 pixels per meter.
		this.body.setLinearVelocity(6f, 6f);
		
	}
}
