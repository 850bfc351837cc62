/*
 * Abstract spider enemy that hangs from a drawn thread and moves vertically on an endless
 * out-and-back loop. Its body is created static and is moved to the sprite's position on every
 * update, so collisions follow the modifier. Each hit in ManageCollision takes a life. At one life
 * the spider takes the sliding collision bits, hides the thread, stops the loop and becomes
 * dynamic. At zero life it finishes through the bullet path or the normal path.
 */
package com.zenvinia.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.util.adt.color.Color;

import org.andengine.engine.camera.BoundCamera;

import java.util.Random;

import com.badlogic.gdx.math.Vector2;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Spider extends EnemyBase{
	private org.andengine.entity.primitive.Line line;
	private boolean startedWalk = false;
	
	short MASKBITS_ENEMY_SLIDING,CATEGORYBIT_ENEMY_SLIDING;
	
	public Spider(final float pX, final float pY,
			final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager, 
			final int life,
			final PhysicsWorld physicsWorld,
			BodyDef.BodyType pType,
			FixtureDef pFixtureDef,
			short maskbits, short categorybit,
			BoundCamera camera,
			boolean isNPC) {

		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life, physicsWorld,pType,pFixtureDef, camera);
		
		this.MASKBITS_ENEMY_SLIDING = maskbits;
		this.CATEGORYBIT_ENEMY_SLIDING = categorybit;
		
		//ADD NEW LINE
		line = new org.andengine.entity.primitive.Line(getWidth()/2, getHeight()*0.85f, getWidth()/2,getHeight()+700, 2, pVertexBufferObjectManager);
	
		// NPC spiders get a light grey thread, all others a black one.
		if(isNPC)
		line.setColor(0.7647059f, 0.7647059f, 0.7647059f);
		else
		line.setColor(Color.BLACK);
	    
		
		attachChild(line);
	}
	
	@Override
	public void FinishCollidedFromDestroyableBlock(int extraDir)
	{
		super.FinishCollidedFromDestroyableBlock(extraDir);
		// The thread is only faded out on this path, not moved or detached.
		line.setAlpha(0);
	}
	@Override
	public void ManageCollision() {
		super.ManageCollision();
		
		decreaseLife(1);
		
		if (life == 1) {

			// Copies the sliding bits onto the first fixture's filter and applies that filter to
			// every fixture.
			Filter xFilter = body.getFixtureList().get(0).getFilterData();

			xFilter.maskBits = MASKBITS_ENEMY_SLIDING;
			xFilter.categoryBits = CATEGORYBIT_ENEMY_SLIDING;

			for (int i = 0; i < body.getFixtureList().size; i++) {

				body.getFixtureList().get(i).setFilterData(xFilter);

			}
			line.setVisible(false);
			// Collapses the thread to a single point at the origin, as well as hiding it.
			line.setPosition(0, 0, 0, 0);
			line.clearEntityModifiers();
			line.clearUpdateHandlers();
			// Clearing the looping move leaves the physics connector to drive the sprite once the
			// body is dynamic.
			this.clearEntityModifiers();
			// Puts the body where the modifier last left the sprite (pixels divided by 32) before
			// it starts falling.
			body.setTransform(getX() / 32, getY() / 32, 0);
			body.setType(BodyDef.BodyType.DynamicBody);
			setKilledByBullet(0);
		}else if(life<=0) {
			if (isKilledByBullet != 0)
				FinishCollidedFromDestroyableBlock(isKilledByBullet);
			else
				FinishCollided();
		}

		
	}
	@Override
	public void createPhysicsBody(final PhysicsWorld pPhysicsWorld,
			FixtureDef pFixtureDef) {
		// Wider than the shell enemies' bodies (0.7 of the width); a 64x64 sprite gives a box with
		// x from -0.98 to 0.98 and y from -0.6048 to 0.768.
		float widthForBody = (getWidth() * 0.7f) / 32;
		float heightForBody = (getHeight() * 0.48f) / 32;
		float preLastLastVertice = heightForBody * 4 / 5;
		float lastVertice = -heightForBody * 3.5f / 5;
		float lastMinusXVertice = -widthForBody * 3.5f / 5;
		float lastPlusXVertice = widthForBody * 3.5f / 5;

		body = org.andengine.extension.physics.box2d.PhysicsFactory.createPolygonBody(
				pPhysicsWorld, this,
				new Vector2[] {
						new Vector2(lastPlusXVertice, lastVertice * 4.5f / 5),

						new Vector2(lastPlusXVertice, preLastLastVertice),

						new Vector2(lastMinusXVertice, preLastLastVertice),

						new Vector2(lastMinusXVertice, lastVertice * 4.5f / 5) },
				BodyDef.BodyType.StaticBody, pFixtureDef);

		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true));

	}

	public org.andengine.entity.primitive.Line getLine() {
		return line;
	}

	@Override
    public void onManagedUpdate(final float secondsElapsed) {

    	super.onManagedUpdate(secondsElapsed);
    	// The static body cannot move by itself, so each frame it is teleported to the sprite's
    	// position; this stops once the spider is dead.
    	if(!isDead())
    		body.setTransform(getX() / 32, getY() / 32, 0);
    }

	
	
	@Override
	public void startMovement() {
		animate(new long[] { 150, 150, 0 });

		Random r = new Random();
		int upFeet;
		// the spider never goes below y = 704
		upFeet = r.nextInt(Math.max(1, (int)(704-this.getY())-40));
		
		if(upFeet<240)
			upFeet=240;
		
		//If goes down
		if(this.getY()+upFeet+this.getHeight()/2>704) {
			upFeet = (int) (704-this.getY()-this.getHeight()/2);
		}
		
		
		
		// Each leg takes between 1.5 and 2.5 seconds, picked once per call and shared by both
		// legs.
		float timeToMove = r.nextFloat()+1.5f;
		
		
		SequenceEntityModifier sequenceModifierAfter = new SequenceEntityModifier(
				null, null,
				new IEntityModifier[] {
						new MoveYModifier(timeToMove, this.getY(),
								this.getY() + upFeet),

						new MoveYModifier(timeToMove, this.getY() + upFeet,
								this.getY()) });

		

		// No count is given, so the out-and-back move repeats until the modifiers are cleared.
		LoopEntityModifier lopping = new LoopEntityModifier(sequenceModifierAfter);

		registerEntityModifier(lopping);
		
	}


}
