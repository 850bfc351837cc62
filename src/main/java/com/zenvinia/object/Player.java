/*
 * Player character that ties an animated sprite to a Box2D dynamic body. The constructor builds a
 * box fixture, a "foot" fixture and a tall line body, then registers a physics connector whose
 * per-frame update applies running speed, extra fall speed, the fall-death check and forward
 * camera scrolling. Input methods such as setRun, jump, addJump and cancelRun only set flags and
 * velocities that the connector and Box2D act on. Growing and shrinking replace the body fixture
 * and run a scale or tile-flicker effect while moveSpeed is held at 0. Pipe, balloon, cloud and
 * level-finish sequences make the body kinematic, move the sprite with entity modifiers, swap the
 * scene music and place the body again through the scene's safeSetTransform.
 */
package com.zenvinia.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.scene.GameScene;

import com.badlogic.gdx.math.Vector2;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.util.modifier.IModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.audio.music.Music;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

public abstract class Player extends AnimatedSprite{
	
	private PhysicsWorld physicsWorld;
	private Body body;
	/**
	 * Collision filter bits kept from the constructor so ResizePlayerBody can give the rebuilt box
	 * the same filter.
	 */
	private short MASKBITS;
	private short CATEGORYBIT;
	
	/**
	 * 0 small, 1 big, 2 with gun. Most paired tiles differ by 11 between the plain and gun sets,
	 * e.g. idle 0/11, jump 9/20, shot 10/21.
	 */
	public int playerState;
	
	/**
	 * Invisible (alpha 0) child rectangle, half the sprite's width and 70% of its height, centred
	 * 10 pixels below the sprite's middle.
	 */
	public Rectangle playerRect;
	Fixture bodyFixture;
	
	public boolean bonusExit=false;
	
	/**
	 * Set by setRun and cleared by cancelRun; the connector drives horizontal speed only while
	 * this is true and lives remain.
	 */
	private boolean canRun = false;
	/**
	 * true runs right; false makes the connector move left and flip the sprite.
	 */
	private boolean direction = true;
	
	private boolean fastRun=false;
	
	private boolean highJump=false;
	
	/**
	 * True while a startStateUpAnimation effect runs; it blocks startAnimation's run branch,
	 * addJump, and the connector's damping of 3.
	 */
	public boolean  resizing=false;
	
	private BoundCamera camera;
	
	/**
	 * Used as a 0/1 flag rather than a counter: increaseFootContacts sets it to 1,
	 * decreaseFootContacts to 0, and transitions write 1 directly.
	 */
	public int footContacts=0;
	
	/**
	 * Reset to 0 only by increaseFootContacts. jump starts a ground jump only at 0; jump and
	 * enemyBounce raise it, so no second jump starts until a landing resets it.
	 */
	private long jumpedCount=0;
	
	/**
	 * The constructor sets 2, setLifeStart overwrites it and setDead zeroes it; running, jumping,
	 * bouncing and cancelRun all require it to be above 0.
	 */
	private int lifes=0;
	
	private boolean isProtected=false;
	private boolean isProtectedStar=false;
	
	public boolean jumped=false;
	
	public boolean onGround=false;
	
	public boolean dead=false;
	
	/**
	 * Horizontal speeds in physics units per second. swimmoveSpeed applies while swimming with
	 * foot contact, swimmoveSpeed2 while swimming in open water, and moveSpeed on land. moveSpeed
	 * is 11 when slow, 14 when fast and 0 during a resize.
	 */
	private int	 swimmoveSpeed=5;
	private int swimmoveSpeed2=8;
	private int moveSpeed=11;
	
	/**
	 * Small players are scaled 0.75 by 0.55; big and gun players use 0.9 on both axes. The resize
	 * effects pulse between these values.
	 */
	private float smallXScale=0.75f;
	private float smallYScale=0.55f;
	private float bigScale=.9f;
	
	public boolean isSwimming=false;
	
	/**
	 * True during pipe, balloon and cloud transitions; it suppresses the fall-death check and
	 * stops another pipe sequence from starting.
	 */
	public boolean isInPipe2=false;
	
	/**
	 * Set when a small swimmer shrinks in open water; it makes startAnimation restart the swim
	 * stroke once, then it is cleared.
	 */
	private boolean lowered=false;
	
	/**
	 * Frame durations in milliseconds for animate(long[]), one entry per tile from tile 0 up; a
	 * zero entry gives that tile no display time. dur1 plays tiles 1-8 for 60 ms each, and dur2
	 * plays only tiles 12-19, the gun run frames.
	 */
	long aDur=60;
	long[] dur1={0,aDur,aDur,aDur,aDur,aDur,aDur,aDur,aDur};
	long[] dur2={0,0,0,0,0,0,0,0,0,0,0,0,aDur,aDur,aDur,aDur,aDur,aDur,aDur,aDur};
	

	/**
	 * Fast-run variants of dur1 and dur2 at 30 ms per frame.
	 */
	long bDur=30;
	long[] dur3={0,bDur,bDur,bDur,bDur,bDur,bDur,bDur,bDur};
	long[] dur4={0,0,0,0,0,0,0,0,0,0,0,0,bDur,bDur,bDur,bDur,bDur,bDur,bDur,bDur};
	
	
	/**
	 * Swimming variants of dur1 and dur2 at 100 ms per frame.
	 */
	long cDur=100;
	long[] dur5={0,cDur,cDur,cDur,cDur,cDur,cDur,cDur,cDur};
	long[] dur6={0,0,0,0,0,0,0,0,0,0,0,0,cDur,cDur,cDur,cDur,cDur,cDur,cDur,cDur};
	
	
	
	/**
	 * Scene music saved when a bonus area is entered; animateExitPipe and animateExitClouds put it
	 * back.
	 */
	private Music gameMusicBack;
	
	/**
	 * Once set by animateLevelFinish, startAnimation always picks the slow run frames.
	 */
	boolean levelFinished = false;
	
	/**
	 * Upward velocities: distance for a ground jump, distanceSwimm for a swim stroke. enemyBounce
	 * copies distance2 (40) into distance when highJump is set, and later jumps use 40 from then
	 * on.
	 */
	int distance=20;
	int distanceSwimm=17;
	int distance2=40;
	
	
	/**
	 * Y position where the current ground jump began; addJump boosts only while the player is less
	 * than 163 pixels above it.
	 */
	float jumpStart=0;
	
	boolean canJumpHigh=false;
	
	/**
	 * Line body 2000 pixels tall, moved so its x stays at the camera's left bound in physics
	 * units.
	 */
	private Body lineBody;
	
	PhysicsConnector connector;
    
	/**
	 * Velocity saved by stopBody; resumeBody restores only its y part.
	 */
	private Vector2 velocityOnStop = new Vector2();
    
	/**
	 * True between stopBody and resumeBody; addJump does nothing while it is set.
	 */
	private boolean pausedBody=false;
	
	Music gameMusic;

	public Player(float pX, float pY, VertexBufferObjectManager vbom, 
			BoundCamera pCamera,
	         PhysicsWorld physicsWorld,
	         FixtureDef playerParams,
	         FixtureDef lineBodyParams,
	         FixtureDef playerFootness,
	         short maskbits, short categorybit,
	         int playerState)
	{
		// The texture region comes from the ResourcesManager singleton, so resources must be
		// loaded before a Player is built.
		super(pX, pY, ResourcesManager.getInstance().player_region, vbom);
		
		
		
		this.physicsWorld=physicsWorld;
		
		this.MASKBITS = maskbits;
		this.CATEGORYBIT = categorybit;
		
		
		this.playerState = playerState; //0 = small, 1 = big, 2= withGun
		// The scale is chosen from the starting state: big and gun players use bigScale, small
		// ones the two small scales.
		setScaleCenterY(0);
		
		if(playerState>0)
		{
			this.setScale(this.bigScale);
		}else
		{
			this.setScaleX(this.smallXScale);
			this.setScaleY(this.smallYScale);
		}
		
		// Width and height here are the sprite's unscaled size.
		playerRect=new Rectangle(getWidth()/2, getHeight()/2 - 10, getWidth()*0.5f, getHeight()*0.7f,  vbom);
		playerRect.setAlpha(0);
		this.attachChild(playerRect);
		
		createPhysics(pCamera, physicsWorld, playerParams, lineBodyParams, playerFootness);
		// The camera follows this sprite, and the connector calls camera.onUpdate every frame.
		pCamera.setChaseEntity(this);
		// Overwrites any earlier value; callers change the count afterwards with setLifeStart.
		this.lifes=2;
	}


	abstract public void onDie() ;
	
	
	 private void createPhysics(final BoundCamera pCamera,
    		 PhysicsWorld physicsWorld, 
    		 FixtureDef playerParams,
    		 FixtureDef lineBodyParams,
    		 FixtureDef playerFootness) {
		 
		 this.camera=pCamera;
		 
	     // The short box is used when playerState is 0 or below, the taller one otherwise.
	     this.body=createPhysicsBody(physicsWorld, playerParams, playerState <= 0);
	     this.body.setUserData("player");
	     // Fixed rotation keeps the box upright; bullet mode turns on Box2D continuous collision
	     // for this fast-moving body.
	     this.body.setFixedRotation(true);
	     
	     // Only one fixture exists at this point, so index 0 is the box. Its user data tells
	     // contacts on the body apart from those on the foot.
	     bodyFixture = this.body.getFixtureList().get(0);
	     bodyFixture.setUserData("playerBody");
	     
	     
	     this.body.setBullet(true);
	     // ---------------------------------- foot fixture------------------------ 
	    	 PolygonShape footPoly = new PolygonShape();
	 	     // Box with half-width 0.606 and half-height 0.3125, centred 1.36 units below the body
	 	     // origin, so it spans y -1.6725 to -1.0475.
	 	     footPoly.setAsBox(0.606f, 0.3125f, new Vector2(0, -1.36f), 0);
	    	
	     
	    	
	     playerFootness.shape=footPoly;
	     
	     
	     this.body.createFixture(playerFootness).setUserData("foot");
	     
	     // Box2D copies the shape into the fixture, so the native shape can be disposed right
	     // after createFixture.
	     footPoly.dispose();
	     
	     

	     // PhysicsFactory takes these coordinates in pixels, so the line runs from (0,0) to
	     // (0,2000) in scene space.
	     float lineHeight=2000;
	     lineBody = PhysicsFactory.createLineBody(physicsWorld,
					0, 0, 0, lineHeight, lineBodyParams);
	     
	     lineBody.setUserData("line");
	     
	     
	     
	     // Arguments true,false: the sprite follows the body's position but not its rotation. The
	     // override adds the game logic after the normal sync.
	     connector = new PhysicsConnector(this, this.body, true, false){
	    	 @Override
	    	    public void onUpdate(float pSecondsElapsed)
		    {
		        super.onUpdate(pSecondsElapsed);
		        
		        
		        // The camera is stepped with a fixed 0.1 rather than pSecondsElapsed.
		        camera.onUpdate(0.1f);

		            // Fall-death check, skipped during transitions and once dead. It fires when
		            // getY is at or below minus half the sprite height, e.g. -32 for a 64-pixel
		            // sprite, and keeps firing each frame until dead is set.
		            if(!isInPipe2)
		            if(!dead)
		    		if( getY() <= 0-(getHeight() / 2))
		    			    onDie();

		    	
		    		
		    		// Jumps set positive y velocity, so a negative value means falling. While
		    		// falling, damping is removed and, out of water, 1.5 more is added to the fall
		    		// speed every update. Otherwise damping 3 applies, except during a resize.
		    		if(getBody().getLinearVelocity().y<0 && getBody().isActive() && getBody().getType()==BodyDef.BodyType.DynamicBody)
		    		{
		    			getBody().setLinearDamping(0);
		    			if(!isSwimming)
		    				getBody().setLinearVelocity(getBody().getLinearVelocity().x , getBody().getLinearVelocity().y -1.5f);
		    		}
		    		else
		    		{
		    			if(!resizing)
		    				getBody().setLinearDamping(3);
		    			
		    		}
		    		
		    	
		    		if(canRun==true)
		        	if(getLifes()>0)
		        	{
		    		// Fast run adds 4 on top of the base speed. Slow on land gives 11, fast on
		    		// land 14+4=18, and a fast swimmer touching ground 5+4=9.
		    		int modSpeedFast=0;
		    		
		    		if(fastRun)
		    		{
		    			modSpeedFast=4;
		    			
		    		}
		    		else
		    		{
		    			modSpeedFast=0;
		    			
		    		}
			    	
		    		
		    		// Speed is forced only on an active dynamic body. Kinematic transition moves
		    		// and the deactivated finish slide are left alone.
		    		if(getBody().isActive() && getBody().getType()==BodyDef.BodyType.DynamicBody)
			    	if(direction==false)
					{
		    			// Swimming uses speed 5 while touching ground and 8 in open water; x is
		    			// set and the current y velocity is kept.
		    			if(isSwimming)
		    				if(footContacts>0)
				    			getBody().setLinearVelocity(new Vector2(-(swimmoveSpeed + modSpeedFast) , getBody().getLinearVelocity().y));
				    		else
				    			getBody().setLinearVelocity(new Vector2(-(swimmoveSpeed2 + modSpeedFast) , getBody().getLinearVelocity().y));	
		    			else
		    				getBody().setLinearVelocity(new Vector2(-(moveSpeed + modSpeedFast) , getBody().getLinearVelocity().y));

						setFlippedHorizontal(true);
					}
					else
					{
						if(isSwimming)
							if(footContacts>0)
				    			getBody().setLinearVelocity(new Vector2((swimmoveSpeed + modSpeedFast) , getBody().getLinearVelocity().y));
				    		else
				    			getBody().setLinearVelocity(new Vector2((swimmoveSpeed2 + modSpeedFast) , getBody().getLinearVelocity().y));	
		    			else
		    				getBody().setLinearVelocity(new Vector2((moveSpeed + modSpeedFast) , getBody().getLinearVelocity().y));
						
						// The camera scrolls forward only. Once past x 600 and running right, the
						// left bound moves up to x-600 if that is beyond the current left bound
						// and x is still 600 short of the right bound. Example: at x 1500 with
						// bounds 0..5000 the left bound becomes 900.
						if(getX()>600)
			        	{
			        		if(camera.getBoundsXMin()<getX()-600)
			        		{
			        			if(getX()<camera.getBoundsXMax()-600)
			        			{
			        				float newRelXRaw=getX()-600;
			        			
			        			
				        			camera.setBounds(newRelXRaw, 0, camera.getBoundsXMax(), camera.getBoundsYMax());
				        			
				        			 
				        			// Keeps the line body's x equal to camera.getBoundsXMin()/32
				        			// and leaves its y as it was.
				        			ResourcesManager.getInstance().gameScene.safeSetTransform(
				        					lineBody, camera.getBoundsXMin()/32f, lineBody.getWorldCenter().y, 0);
			        			}
			        		}
			        	}
						

						setFlippedHorizontal(false);
					}
		        	}
		    }

	     };
		 
	     physicsWorld.registerPhysicsConnector(connector);

	
	}
	
	
	private Body createPhysicsBody(PhysicsWorld physicsWorld,
			FixtureDef playerParams, 
			boolean smallPlayer)
	{
		
		 // Sets how far the top edge rises above the body origin: 0 for small players (top at y
		 // 0), 0.56 of yOff for big ones.
		 float bigCorrectionX=0.0f;
		 if(smallPlayer == true) //small
			{
				bigCorrectionX=0;
			} else{
				bigCorrectionX=0.56f;
			}
		 
		// 32 pixels per physics unit, the same divisor used for every position passed to
		// safeSetTransform.
		float pixelRatio=32f;
		
		// Example for a 64x64 sprite: xOff 1.2 and yOff 0.9, so the box spans x ±0.408 and y
		// -0.882 up to 0 (small) or 0.504 (big).
		float xOff=getWidth()*0.6f/pixelRatio;  //  width  .6
		float yOff=getHeight()*0.45f/pixelRatio;   // height  .45 
		
		float yUp=0 + bigCorrectionX*yOff;
		float yDown=-yOff*4.9f/5;  
		float xLeft=-xOff * 1.7f/5;
		float xRight= + xOff * 1.7f/5;
		
		 // Corners go bottom-right, top-right, top-left, bottom-left, the counter-clockwise order
		 // Box2D polygons require.
		 Vector2[] verticesPlayer = {
				 new Vector2( xRight, yDown)
				,new Vector2( xRight, yUp)
				,new Vector2( xLeft , yUp)
				,new Vector2( xLeft , yDown)
				
		 };
		
		// PhysicsFactory expects these vertices already in physics units, which is why the offsets
		// were divided by 32.
		Body playerBody = PhysicsFactory.createPolygonBody(physicsWorld, this,
				verticesPlayer, BodyDef.BodyType.DynamicBody, playerParams);
		bodyFixture = playerBody.getFixtureList().get(0);
		return playerBody;

	}
	
	
	
	
	public int getLifes()
	{
		return this.lifes;
	}
	
	
	

	/**
	 * The gun set's idle tile is 11; every other state uses tile 0.
	 */
	public void setIdleTileIndex()
	{
		if(playerState==2)
			setCurrentTileIndex(11);
		else
			setCurrentTileIndex(0);
		
		
	}
	
	
	
	
	/**
	 * A looping run animation is chosen only when on the ground with lives left and no resize
	 * running. The fast variant applies when moveSpeed is not the slow 11 and the level is
	 * unfinished. Otherwise only a swimmer animates: one pass over stroke tiles 24-27 (28-31 with
	 * the gun) at 120 ms each, started when nothing is animating or lowered forces a restart. In
	 * the air out of water the current frame stays.
	 */
	public void startAnimation()
	{
		if(this.footContacts>=1 && this.lifes>0  && !resizing)
		{
	
			
			if(playerState==2)
			{
				if(isSwimming)
				{
				animate(dur6); // withGun, Swimming
				}else
				if(moveSpeed!=11 && !levelFinished)
				{
					animate(dur4); // withGun, Fast
				}else
				{
					animate(dur2); // withGun, Slow
				}
			}
			else
				if(isSwimming)
				{
					animate(dur5);  // Swimming
				}else
				if(moveSpeed!=11 && !levelFinished)
				{
					animate(dur3);  // Normal, Fast
				}else
				{
					animate(dur1);  // Normal, Slow
				}
		}
		else
		{
			
			if(isSwimming)
			{
				if(playerState==2)
				{
					long duration=120;
					long[] frameDuration = {duration,duration,duration,duration};
					
					// lowered is cleared after one forced restart, so later calls wait for the
					// running stroke to end.
					if (!this.isAnimationRunning() || lowered) {
						if(lowered)
						{
							animate(frameDuration,28,31,false);
							lowered=false;
						}
							else
								animate(frameDuration,28,31,false);
					}
				}
				else
				{
					long duration=120;
					long[] frameDuration = {duration,duration,duration,duration};
					
					if (!this.isAnimationRunning() || lowered) {
						
						if(lowered)
						{
							animate(frameDuration,24,27,false);
							lowered=false;
						}
						else
							animate(frameDuration,24,27,false);
							
					}
				}
				
			}
			
			
		
		}
	}
	
	
	
	/**
	 * Stores the direction and enables running; the connector applies the velocity on its next
	 * update.
	 */
	public void setRun(boolean direction)
	{
		this.direction=direction;
		this.canRun=true;
		
	}
	
	
	/**
	 * Speed changes are skipped while moveSpeed is 0. The resize listener then restores the speed
	 * that fastRun names.
	 */
	public void setRunSlow()
	{
		if(this.moveSpeed!=0)
			this.moveSpeed=11;
			
		this.fastRun=false;
		// Only an animation already running is restarted with the new timing, so a standing or
		// airborne player keeps its frame.
		if(this.isAnimationRunning())
		startAnimation();
	}
	
	
	/**
	 * Works like setRunSlow with speed 14 and fastRun set; the connector adds 4 more on top while
	 * fastRun is true.
	 */
	public void setRunFast()
	{
		
		if(this.moveSpeed!=0)
			this.moveSpeed=14;
			
		this.fastRun=true;
		if(this.isAnimationRunning())
		startAnimation();
	}
	
	
	
	
	public void setLifeStart(int lifes)
	{
		this.lifes=lifes;
	}
	
	
	
	
	public boolean isRunning()
	{
		return this.canRun;
	}
	
	
	/**
	 * Does nothing once lives reach 0. Otherwise it stops running, shows the idle frame on the
	 * ground, and zeroes x velocity while keeping y.
	 */
	public void cancelRun()
	{
		if(this.lifes>0)
		{
			
		this.canRun=false;
		
		
			if(this.onGround)
			{
				
			if(playerState==2)
				stopAnimation(11);
			else
				stopAnimation(0);
				
			}
			
			
		this.body.setLinearVelocity(new Vector2(0, body.getLinearVelocity().y));
		
		}
		
	}
	
	
	public boolean runEnabled()
	{
		return this.canRun;
	}
	
	
	
	
	/**
	 * Swimming always returns false after a stroke. On land it starts a jump only with jumpedCount
	 * 0, foot contact and lives left, and that call also returns false. It returns true only when
	 * foot contact is set while jumpedCount is still above 0, which happens where footContacts is
	 * written directly instead of through increaseFootContacts; that call does nothing else.
	 */
	public boolean jump(int sound)
	{
		
		boolean retVal=false;
		if(isSwimming)
		{
			// The bubble is created a third of the sprite width ahead on the facing side. The
			// MoveYModifier then drives its y from the player's y to 600 above it over 2 seconds.
			float distFromX=getWidth() / 3;
			float distFromY=getHeight();
			
			float xPos=getX() + distFromX;
			if(isFlippedHorizontal())
				xPos=getX() - distFromX;
			
			// bubble logic -----------
			
			final Sprite bubble = new Sprite(
					xPos, getY()+ distFromY,
					ResourcesManager.getInstance().swim_bubble_region,
					ResourcesManager.getInstance().v_bom);
			
			bubble.setCullingEnabled(true);
			 
			
			bubble.registerEntityModifier(new MoveYModifier(2,
					getY(), getY()+600,
					new IEntityModifierListener()
					{
						@Override
						public void onModifierStarted(IModifier pModifier, IEntity pItem)
						{
						}
							@Override
							public void onModifierFinished(IModifier pModifier, IEntity pItem)
							{
								// Hidden at once. Detaching is posted to the update thread so the
								// scene's child list is not changed while modifiers are being run.
								bubble.setVisible(false);
								ResourcesManager.getInstance().engine.runOnUpdateThread(bubble::detachSelf);
							}
						}));
			
			bubble.setScale(0.9f);
			
			ResourcesManager.getInstance().gameScene.attachChild(bubble);
			
			
			
			// Every stroke sets upward velocity to 17 regardless of contacts, so strokes can be
			// repeated in open water.
			this.body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, this.distanceSwimm));
			
			animateJump();
			
			
			if(ResourcesManager.getInstance().jump_water_sound!=null)
				ResourcesManager.getInstance().jump_water_sound.play();
			
		}
		else
		{
			
		if(this.footContacts<1)
		{
			// In the air after a jump or bounce, no further jump is allowed and addJump boosting
			// stops.
			if(this.jumpedCount > 0)
			{
				canJumpHigh=false;
				
				return false;
			}
		}
		
		
		if(this.jumpedCount > 0)
		{
			retVal=true;
		}
		
		
		// A new ground jump records jumpStart for addJump and sets y velocity to distance (20, or
		// 40 after a high-jump bounce).
		if(this.jumpedCount == 0)
		{
			if(this.footContacts>0)
			{
			if(this.lifes > 0)
			{
				
			jumpStart=getY();
			
			jumped=true;
			
			
			this.body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, this.distance));
			
			
			jumpedCount++;
			
			canJumpHigh=true;
			
			// Only sound value 1 plays the jump sound; any other value jumps silently.
			if(sound==1)
				if(ResourcesManager.getInstance().jump_sound!=null)
					ResourcesManager.getInstance().jump_sound.play();
	
			}
			}
		}
		}
		
		return retVal;
	}
	
	
	
	
	/**
	 * Swimmers get a looping stroke (loop true, unlike startAnimation's single pass), but only if
	 * nothing is animating. On land a dynamic body shows jump tile 9 or 20, and a kinematic body
	 * keeps its frame.
	 */
	public void animateJump()
	{
		if(isSwimming)
		{
			if(playerState==2)
			{
				long duration=120;
				long[] frameDuration = {duration,duration,duration,duration};
				
				
				if (!this.isAnimationRunning()) {
					
					
					animate(frameDuration,28,31,true);
					
					
					
				}
			}
			else
			{
				long duration=120;
				long[] frameDuration = {duration,duration,duration,duration};
				
				
				if (!this.isAnimationRunning()) {
					
					
					animate(frameDuration,24,27,true);
					
					
					
				}
			}
			
			
		}else
		{
				if(this.body.getType() == BodyDef.BodyType.DynamicBody)
				{
					if(playerState == 2)
					{
						setCurrentTileIndex(20);
					}
					else
					{
						setCurrentTileIndex(9);
					}
				}
			
		}
	}
	
	
	
	
	
	/**
	 * Squat tiles are 32 and 33; nothing changes while in the air.
	 */
	public void setSquatTileIndex()
	{
		if(this.footContacts > 0) // for Jump into pipe
		{
			if(playerState == 2)
			{
				setCurrentTileIndex(33);
			}
			else
			{
				setCurrentTileIndex(32);
			}
		}
	}
	
	
	
	
	/**
	 * Same result as animateJump, but only while the body is dynamic.
	 */
	public void setJumpTileIndex()
	{
		if(!isSwimming)
		{
			if(this.body.getType() == BodyDef.BodyType.DynamicBody)
			{
				if(playerState == 2)
				{
					setCurrentTileIndex(20); 
				}
				else
				{
					setCurrentTileIndex(9);
				}
			}
		}
		else
		{
			if(this.body.getType() == BodyDef.BodyType.DynamicBody)
			{
				animateJump();
			}
			
		}
	}
	
	
	public boolean isProtected() {
		return this.isProtected;
	}
	
	public boolean isProtectedByStar() {
		return this.isProtectedStar;
	}
	
	
	
	/**
	 * Called while the jump is held. As long as the player rises faster than 3 and is under 163
	 * pixels above jumpStart, y velocity is set back to distance, which extends the jump. Example:
	 * starting at y 200, boosting stops at y 363.
	 */
	public void addJump()
	{
		if(!isSwimming && !resizing && !pausedBody)
		if(this.canJumpHigh==true && this.getY()-jumpStart<163)
		{
			if(this.body.getLinearVelocity().y>3)
				{
				this.body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, this.distance));
				}
		}
	}
	
	
	/**
	 * Makes the player invulnerable and starts an endless 0.2-second cyan pulse. It pauses level
	 * music and plays star music from the start. Protection ends only when the star music
	 * completes or finishProtectByStarNow runs.
	 */
	public void setProtectedByStar()
	{
			 isProtected=true;
			 isProtectedStar=true; 
			 
			  
			final Color tintFromColor = this.getColor();
			final Color tintToColor = Color.CYAN;

			final ColorModifier tintModifierBlack = new ColorModifier(0.1f, tintFromColor, tintToColor);
			final ColorModifier tintModifierBack = new ColorModifier(0.1f, tintToColor, this.getColor());
			
			SequenceEntityModifier seqEntModi = new SequenceEntityModifier(null, null, new IEntityModifier[]{tintModifierBlack, tintModifierBack});

			
			LoopEntityModifier superModi = new LoopEntityModifier(seqEntModi);
				
				
			
			
			
			registerEntityModifier(superModi);
			
			
			if(ResourcesManager.getInstance().gameScene.music!=null)
			ResourcesManager.getInstance().gameScene.music.pause();
			
			if(ResourcesManager.getInstance().star_music!=null)
			{
				ResourcesManager.getInstance().star_music.seekTo(0);
				ResourcesManager.getInstance().star_music.play();
				
				Music starMusic = ResourcesManager.getInstance().star_music;
				
				// The media player's completion callback runs outside the engine's update thread,
				// so the state changes are posted to that thread.
				if(!starMusic.isReleased())
				starMusic.getMediaPlayer().setOnCompletionListener(mp -> ResourcesManager.getInstance().engine.runOnUpdateThread(() ->
					{
							isProtectedStar=false;
							 isProtected=false;
							 // Removes the cyan loop along with any other running modifier; the
							 // single white-to-white pass then leaves the tint white.
							 clearEntityModifiers();
							 final Color tintFrom = Color.WHITE;
							 final Color tintTo = Color.WHITE;

			
							IEntityModifier modColor = new ColorModifier(0.1f, tintFrom, tintTo);
							IEntityModifier modColorB = new ColorModifier(0.1f, tintFrom, tintTo);
							SequenceEntityModifier sequenceColo = new SequenceEntityModifier(null, null, new IEntityModifier[]{modColor, modColorB});
							LoopEntityModifier loopModi = new LoopEntityModifier(sequenceColo,1, null);
							registerEntityModifier(loopModi);
							
							
							// Level music restarts from 0 only while the level is still running
							// and the player is alive.
							if (!ResourcesManager.getInstance().gameScene.levelFinished && !dead )
							{
								if(ResourcesManager.getInstance().gameScene.music!=null)
								{
									ResourcesManager.getInstance().gameScene.music.seekTo(0);
									ResourcesManager.getInstance().gameScene.music.resume();
								}
							}
					}));
				
			
			}	
			
	}
	
	/**
	 * Sets protection with no timer; transitions and resizes use it to hold invulnerability and
	 * later release it.
	 */
	public  void setProtectedInfinite(boolean isProtected)
	{
			 this.isProtected=isProtected;
	}
	
	/**
	 * Blinks alpha 1→0→1 in 0.2-second cycles, repeated duration times, and clears isProtected
	 * when the loop ends; e.g. duration 10 gives 2 seconds.
	 */
	public  void setProtected(int duration)
	{
		this.isProtected=true;
		
		// ---- BLINAGE
		AlphaModifier m1= new AlphaModifier(0.1f, 1,0);
		AlphaModifier m2= new AlphaModifier(0.1f, 0,1);
		
		SequenceEntityModifier seqEntModi = new SequenceEntityModifier(null, null, new IEntityModifier[]{m1 , m2});

		
		IEntityModifierListener superModiCompl= new IEntityModifierListener()
		{
			 @Override
			    public void onModifierStarted(IModifier pModifier, IEntity pItem) {
			    }

			    @Override
			    public void onModifierFinished(IModifier pModifier, IEntity pItem) {
			    	Player.this.isProtected=false;
			    }
			};
		
		LoopEntityModifier superModi = new LoopEntityModifier(seqEntModi,duration,superModiCompl);
		
						
		registerEntityModifier(superModi);
		
	}
	

	/**
	 * Landing resets jumpedCount, which lets the next jump call start a new jump.
	 */
	public void increaseFootContacts()
	{
		this.footContacts=1;
		this.jumpedCount=0;
	}
	
	/**
	 * Runs only when no transition is active. It ends star power, makes the body kinematic and
	 * protected, and slides the sprite down 150 pixels over 1.5 s in the squat frame. It then
	 * aligns the body to the sprite and starts the scene transition. After 0.3 s it saves the
	 * music into gameMusicBack, picks underground (bonusType 0) or water (bonusType 2) music, and
	 * makes the body dynamic again. Finally it sets camera bounds to maxXBounds+64..maxXBounds2
	 * and places the body at pipeEndX... at pipeEnterX, y 750 pixels.
	 */
	public void animateEnterPipe( final float pipeEnterX, final float maxXBounds, final GameScene gameScene, final float maxXBounds2)
	{
		if(!isInPipe2)
		{
			finishProtectByStarNow();
			
			if(ResourcesManager.getInstance().pipe_enter_sound!=null)
				ResourcesManager.getInstance().pipe_enter_sound.play();	
			
			
			this.body.setType(BodyDef.BodyType.KinematicBody);
			// setType drops the touching contacts without endContact: the foot count starts again.
			ResourcesManager.getInstance().gameScene.beginBeforeEnd=0;
		
			setProtectedInfinite(true);
			
			  isInPipe2=true;
			  
			  
			  registerEntityModifier(new MoveYModifier(1.5F, getY(), getY() - 150, new IEntityModifierListener()
				{
					@Override
					public void onModifierStarted(IModifier pModifier, IEntity pItem)
					{
						setSquatTileIndex();
					}
						@Override
						public void onModifierFinished(IModifier pModifier, IEntity pItem)
						{
							
							
							
							// Moves the body to where the slide left the sprite; dividing by 32
							// converts pixels to physics units.
							ResourcesManager.getInstance().gameScene.safeSetTransform(body, getX()/32f, getY()/32f, 0);
							
							ResourcesManager.getInstance().gameScene.makeTransition();
								
							
							registerUpdateHandler(new TimerHandler (0.3f, false, new ITimerCallback() {

								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {
									ResourcesManager.getInstance().gameScene.bonusBackEntity.setVisible(true);
									
									gameMusicBack=ResourcesManager.getInstance().gameScene.music;
									
									if(ResourcesManager.getInstance().gameScene.music!=null)
										ResourcesManager.getInstance().gameScene.music.pause();
									
									// For any other bonusType the current music object stays in
									// gameScene.music and is restarted from 0.
									if(gameScene.bonusType==0)
										ResourcesManager.getInstance().gameScene.music = ResourcesManager.getInstance().underground_music;
									else if(gameScene.bonusType==2)
											ResourcesManager.getInstance().gameScene.music = ResourcesManager.getInstance().water_music;
									
									
									if(ResourcesManager.getInstance().gameScene.music!=null)
										ResourcesManager.getInstance().gameScene.music.seekTo(0);
									
									if(!dead && ResourcesManager.getInstance().gameScene.music!=null)
										ResourcesManager.getInstance().gameScene.music.play();
									
									
									// The body is dynamic again before it is placed at the bonus
									// entry point.
									body.setType(BodyDef.BodyType.DynamicBody);
        					
									camera.setBounds(maxXBounds+64, 0, maxXBounds2, camera.getBoundsYMax());
								
									 ResourcesManager.getInstance().gameScene.safeSetTransform(
											 body, pipeEnterX/32f, 750/32f, 0);
									
									gameScene.sortLayersBack();
   
								isInPipe2=false;
								
							
								
							if(Player.this.isSwimming)
							{
								Player.this.setJumpTileIndex();
							}else
							{
								Player.this.footContacts=1;
								Player.this.setJumpTileIndex();
							}
							
							Player.this.setProtectedInfinite(false);
							
							
									
								}
							}));

						}
					}));
	
	
	
		}
	}
	
	/**
	 * Leaves a bonus area. It makes the body kinematic, stops running, protects the player and
	 * sinks it 150 pixels over 1.5 s. It then restores gameMusicBack and starts the transition.
	 * After 0.3 s it moves the body to (pipeEndX, pipeEndY), sets camera bounds from pipeEndX-600,
	 * realigns the line body and raises the sprite out of the exit pipe. The body turns dynamic
	 * and bonusExit is set only after that rise.
	 */
	public void animateExitPipe(final float pipeEndX, final float pipeEndY, final float maxXBounds, final GameScene gameScene)
	{
		
		
		if(!isInPipe2)
		{
		    
		
			if(ResourcesManager.getInstance().pipe_enter_sound!=null)
				ResourcesManager.getInstance().pipe_enter_sound.play();	
			
			
			this.body.setType(BodyDef.BodyType.KinematicBody);
			// setType drops the touching contacts without endContact: the foot count starts again.
			ResourcesManager.getInstance().gameScene.beginBeforeEnd=0;
			cancelRun();
			setSquatTileIndex();
			
			
			  isInPipe2=true;
			  
			  setProtectedInfinite(true);
			  
			  gameScene.sortLayers();
			  
			  
			  registerEntityModifier(new MoveYModifier(1.5F, getY(), getY() - 150, new IEntityModifierListener()
			  
			  {
					@Override
					public void onModifierStarted(IModifier pModifier, IEntity pItem)
					{
						setSquatTileIndex();
					}
					@Override
					public void onModifierFinished(IModifier pModifier, IEntity pItem)
					{

						if(ResourcesManager.getInstance().gameScene.music!=null)
							ResourcesManager.getInstance().gameScene.music.pause();
						
						ResourcesManager.getInstance().gameScene.music = gameMusicBack;
						
						if(ResourcesManager.getInstance().gameScene.music!=null)
							ResourcesManager.getInstance().gameScene.music.seekTo(0);
						
						if(!dead && ResourcesManager.getInstance().gameScene.music!=null)
							ResourcesManager.getInstance().gameScene.music.play();
						
						
						
						ResourcesManager.getInstance().gameScene.safeSetTransform(body, getX()/32f, getY()/32f, 0);
						
						ResourcesManager.getInstance().gameScene.makeTransition();
							
						
						registerUpdateHandler(new TimerHandler (0.3f, false, timer -> {

								ResourcesManager.getInstance().gameScene.safeSetTransform(body, pipeEndX/32f, pipeEndY/32f, 0);
								
							camera.setBounds(pipeEndX-600, 0, maxXBounds, camera.getBoundsYMax());
								
								// prepare lineBody
								
								updateLineBody();
								
								// The rise runs from 572-pipeEndY to 764-pipeEndY, a 192-pixel
								// climb over 1.5 s; with pipeEndY 100 it goes from 472 to 664.
								registerEntityModifier(new MoveYModifier(1.5F, 572-pipeEndY, 704-pipeEndY+60, new IEntityModifierListener()
									{
										@Override
										public void onModifierStarted(IModifier pModifier, IEntity pItem)
										{
											setIdleTileIndex();
										}
										
											@Override
											public void onModifierFinished(IModifier pModifier, IEntity pItem)
											{
												
												ResourcesManager.getInstance().gameScene.bonusBackEntity.setVisible(false);
												
												 // Only x is reset to pipeEndX; y keeps the height
												 // where the rise ended.
												 ResourcesManager.getInstance().gameScene.safeSetTransform(
														 body, pipeEndX/32f, getY()/32f, 0);
												 body.setType(BodyDef.BodyType.DynamicBody);
												
												gameScene.sortLayersBack();
												setProtectedInfinite(false);
												
												isInPipe2=false;
												
											
												
												Player.this.footContacts=1;
												Player.this.setIdleTileIndex();
												
												Player.this.setProtectedInfinite(false);
												
												ResourcesManager.getInstance().gameScene.player.bonusExit=true;
												
											}
								}));
								
							}));
						
					}
				})
			);  
			  
		}
	}
	
	
	
	
	 /**
	  * Disables pausing, removes the HUD, cancels running and deactivates the body so physics
	  * stops moving it. The sprite then slides down to yFlagPole at 300 pixels per second; from y
	  * 500 to 200 takes 1 second.
	  */
	 public void animateLevelFinish(float yFlagPole, final GameScene gameScene)
	  {
		  
		 ResourcesManager.getInstance().can_pause=false;
		  
		  finishProtectByStarNow();
		  
		  this.camera.setHUD(null);
		  levelFinished=true;
		  cancelRun();
		  
		  
		  body.setActive(false);
		  
		  float diffY=getY()-yFlagPole;
		  
		  float speed=300;
		  float animDuration=diffY / speed;
		  
		  
		  // LevelFinishModifier carries on with the walk once the slide ends.
		  registerEntityModifier(new MoveYModifier(animDuration, getY(), yFlagPole,
					new LevelFinishModifier(this, gameScene)));
		
	  }


	  /**
	   * Type 1 rebuilds the taller box and sets state 1. Type 2 plays the tile flicker and sets
	   * state 2 without touching the fixture. Any other type only plays the sound.
	   */
	  public void increasePlayerState(int type)
		{
		if(ResourcesManager.getInstance().mushroom_catch_sound!=null)
			ResourcesManager.getInstance().mushroom_catch_sound.play();	
			
		
			if(type==1)
			{
				ResizePlayerBody(false);
				
				playerState=1;
			}
			else if(type==2)
			{
				startStateUpAnimation(2);
				
				playerState = 2;
				
				ResourcesManager.getInstance().gameScene.shotArrow.setCurrentTileIndex(2);
			}
			
		}
		
		
		/**
		 * Returns 1 when the hit only shrinks a big or gun player back to state 0 and resets the
		 * arrow tile. Returns 0 with no change when the player was already small.
		 */
		public int decreaseLife() {
			if(playerState>0)
			{
				decreasePlayerState(1);
				
				ResourcesManager.getInstance().gameScene.shotArrow.setCurrentTileIndex(0);
				
				return 1;
			}
			else
			{
				return 0;
			}
			
		}





		/**
		 * Only type 1 has an effect: it sets state 0, then rebuilds the short box.
		 */
		public void decreasePlayerState(int type)
		{
			if(type==1)
			{
				if(ResourcesManager.getInstance().player_decrease_size!=null)
					ResourcesManager.getInstance().player_decrease_size.play();	
				
				playerState=0;
				
				ResizePlayerBody(true);
				
			}
			
		}


		  
		/**
		 * Ignored without lives or under star power. Raising jumpedCount makes jump refuse a new
		 * jump until landing, and clearing canJumpHigh stops addJump. With highJump set, distance
		 * becomes 40 and stays at 40.
		 */
		public void enemyBounce()
			{
				if(lifes>0)
				if(!isProtectedStar)
				{
					jumpedCount++;
					
					canJumpHigh=false;
					
					if(highJump)
						distance=distance2;
					
					this.body.setLinearVelocity(new Vector2(body.getLinearVelocity().x, this.distance));
					
					
					if(playerState == 2)
					{
						stopAnimation(20);
					}
					else
					{
						stopAnimation(9);
					}
				}
			}

		  
		
		public void decreaseFootContacts()
		{
			this.footContacts=0;
		}
		
		
		  
		public void setDead()
		{
			this.lifes=0;
			this.dead=true;
		}
		
		
		/**
		 * Destroys the current box and builds one with the same geometry as createPhysicsBody: top
		 * at y 0 when smaller, raised by 0.56·yOff otherwise. The foot fixture is left in place.
		 * Friction 1 and restitution 0 are set here rather than taken from the constructor's
		 * FixtureDef.
		 */
		public void ResizePlayerBody(boolean smaller)
		{
			
			this.body.destroyFixture(bodyFixture);
			
			
			float bigCorrectionX=0.0f;
			
			if(smaller)
			{
				
				// Shrinking runs effect state 1 and growing runs state 0; both only animate scale
				// and tiles, so they can start before the new fixture exists.
				startStateUpAnimation(1);	
				bigCorrectionX=0;
			}
			else
			{
				
				startStateUpAnimation(0);	
				bigCorrectionX=0.56f;
			}
			
			
			float xOff=getWidth()*0.6f/32f;  
			float yOff=getHeight()*0.45f/32f;
			
			float yUp=0 + bigCorrectionX*yOff;
			float yDown=-yOff*4.9f/5;
			float xLeft=-xOff * 1.7f/5;
			float xRight=+xOff * 1.7f/5;
			

			 Vector2[] vertices = {
					 new Vector2( xRight, yDown)
					,new Vector2( xRight, yUp)
					,new Vector2( xLeft , yUp)
					,new Vector2( xLeft , yDown)
					
			 };
			 
			 PolygonShape fixtureShape = new PolygonShape();
			 fixtureShape.set(vertices);
			 FixtureDef fixtureDef = new FixtureDef();
			 fixtureDef.shape=fixtureShape;
			 // The constructor's filter bits make the rebuilt box collide with the same categories
			 // as before.
			 fixtureDef.filter.categoryBits = this.CATEGORYBIT;
			 fixtureDef.filter.maskBits = this.MASKBITS;
			 fixtureDef.isSensor = false;
			 fixtureDef.friction = 1;
			 fixtureDef.restitution = 0;
			 
			 
			bodyFixture = this.body.createFixture(fixtureDef);
			bodyFixture.setUserData("playerBody");
			// The shape can be disposed once createFixture has copied it.
			fixtureShape.dispose();
			
		}
		
		
		
		/**
		 * Ends star power, protects the player, makes the body kinematic and stops running. It
		 * places the player at an offset below the balloon (29,37 pixels small; 31,16 big) and
		 * floats it upward over duration. After the rise and a 0.3 s transition pause, clouds
		 * music replaces the saved music. The body then reappears dynamic at (newX, newY) with
		 * camera bounds maxXBounds+64..maxXBounds2.
		 */
		public void animateBaloon(final Sprite baloonSprite, final float duration, final float newX, final float newY, final float maxXBounds, final float maxXBounds2)
		{
			finishProtectByStarNow();
			setProtectedInfinite(true);
			
			if(ResourcesManager.getInstance().baloon_sound!=null)
				ResourcesManager.getInstance().baloon_sound.play();	
			
			
			
			isInPipe2=true;
			
		
			this.body.setType(BodyDef.BodyType.KinematicBody);
			// setType drops the touching contacts without endContact: the foot count starts again.
			ResourcesManager.getInstance().gameScene.beginBeforeEnd=0;
			this.cancelRun();
			
			
			
			float distFromX;
			float distFromY;
			
			if(playerState < 1)
			{ 
				distFromX=29;
				distFromY=37;
			}
			else
			{
				distFromX=31;
				distFromY=16;
			}
			
			float xPos=baloonSprite.getX() - distFromX;
			float yPos=baloonSprite.getY() - getHeight()/2 +distFromY;
			
			
			
			// Body and sprite are both moved so they start the kinematic rise at the same spot.
			ResourcesManager.getInstance().gameScene.safeSetTransform(body, xPos/32f, yPos/32f, 0);
			setY(yPos);
			setX(xPos);
			
			
			setFlippedHorizontal(false);
			
			// The target is 900 minus the current gap to the balloon. Example: balloon at y 400
			// and player at 350 give a gap of 50, so the player rises to 850.
			float trueYAcc=900;
			float yDelta=baloonSprite.getY()-getY();
			float finalPosy=trueYAcc-yDelta;
			
			registerEntityModifier(new MoveYModifier(duration, getY(), finalPosy, new IEntityModifierListener()
			{

				@Override
				public void onModifierStarted(IModifier pModifier, IEntity pItem) {
					setJumpTileIndex();
					
					
				}

				@Override
				public void onModifierFinished(final IModifier pModifier, final IEntity pItem) {

					
					 ResourcesManager.getInstance().gameScene.safeSetTransform(body, getX()/32f, getY()/32f, 0);
						
					 
					 ResourcesManager.getInstance().gameScene.makeTransition();
					 
					 
					 
					 registerUpdateHandler(new TimerHandler (0.3f, false, 
							
							 new ITimerCallback() {

									@Override
									public void onTimePassed(TimerHandler timer) {
										
										gameMusicBack=ResourcesManager.getInstance().gameScene.music;
										
										if(ResourcesManager.getInstance().gameScene.music!=null)
											ResourcesManager.getInstance().gameScene.music.pause();
										
										ResourcesManager.getInstance().gameScene.music = ResourcesManager.getInstance().clouds_music;
										
										if(ResourcesManager.getInstance().gameScene.music!=null)
											ResourcesManager.getInstance().gameScene.music.seekTo(0);
										
										if(!dead && ResourcesManager.getInstance().gameScene.music!=null)
											ResourcesManager.getInstance().gameScene.music.play();
										
										
										
										ResourcesManager.getInstance().gameScene.bonusBackEntity.setVisible(true);
										
									 ResourcesManager.getInstance().gameScene.safeSetTransform(body, newX/32f, newY/32f, 0);
									 
									 body.setType(BodyDef.BodyType.DynamicBody);
									 
									 camera.setBounds(maxXBounds+64, 0, maxXBounds2, camera.getBoundsYMax());
									 
									 
									 isInPipe2=false;
									 
									 setProtectedInfinite(false);

									}
								}
							)
							); 
					
				}
				})
			);
			
			
		}
		
		
		/**
		 * Returns from the clouds: transition, then after 0.3 s it hides the bonus backdrop and
		 * places the body at (position, positionY). It stops the body, restores gameMusicBack,
		 * sets camera bounds from position-600 and realigns the line body.
		 */
		public void animateExitClouds(final float position, final float positionY, final float maxXBounds)
		{
			
			
			isInPipe2=true;
			

			ResourcesManager.getInstance().gameScene.safeSetTransform(body, getX()/32f, getY()/32f, 0);
			
			ResourcesManager.getInstance().gameScene.makeTransition();
			 
			 
			registerUpdateHandler(new TimerHandler (0.3f, false, timer -> {
					ResourcesManager.getInstance().gameScene.bonusBackEntity.setVisible(false);
					
				
				ResourcesManager.getInstance().gameScene.safeSetTransform(body, position/32f, positionY/32f, 0);
				
					cancelRun();
					// cancelRun zeroes only x velocity, so both components are cleared here.
					body.setLinearVelocity(0, 0);
					
					if(ResourcesManager.getInstance().gameScene.music!=null)
						ResourcesManager.getInstance().gameScene.music.pause();
					
					ResourcesManager.getInstance().gameScene.music = gameMusicBack;
					
					if(ResourcesManager.getInstance().gameScene.music!=null)
						ResourcesManager.getInstance().gameScene.music.seekTo(0);
					
					if(!dead && ResourcesManager.getInstance().gameScene.music!=null)
						ResourcesManager.getInstance().gameScene.music.play();
					

					
					camera.setBounds(position-600, 0, maxXBounds, camera.getBoundsYMax());  
					
					updateLineBody();
				
					isInPipe2=false;
					
					footContacts=1;
					
				}));
			
		}
		
		
		
		/**
		 * Once removed, the sprite no longer follows the body and the connector's per-frame logic
		 * stops.
		 */
		public void unregisterPhysicsConnector()
		{
			this.physicsWorld.mPhysicsConnectorManager.remove(connector);
		}



		/**
		 * Sets resizing and infinite protection, then runs one of three effects, while a separate
		 * 1-second timer clears the protection. States 0 (grow) and 1 (shrink) pulse the scale
		 * between small and big three times over 0.6 s; state 2 toggles between plain and gun
		 * tiles every 0.1 s. Each effect's listener sets moveSpeed to 0 on start and freezes a
		 * jumping body or the current frame. On finish it restores the speed captured when the
		 * listener was created and clears resizing.
		 */
		public void startStateUpAnimation(int state) 
		{
			
			this.resizing=true;
			
			
			setProtectedInfinite(true);
			
			if(state==0)
			{
				// Big to small, then small to big, so each cycle ends at bigScale.
				final IEntityModifier gunOutModi = new ScaleModifier(0.1f, bigScale, this.smallXScale,
						bigScale, this.smallYScale);
				 
				final IEntityModifier gunInModi = new ScaleModifier(0.1f, this.smallXScale, bigScale,
						this.smallYScale, bigScale);  
				
				SequenceEntityModifier seqEntModi = new SequenceEntityModifier(null, null, new IEntityModifier[]{gunOutModi, gunInModi});

				
				final IEntityModifierListener endListener = new IEntityModifierListener()
				{
				   
					// Taken from fastRun, since moveSpeed is 0 while another resize runs; the
					// speed is restored on finish.
					int lastMove=Player.this.fastRun ? 14 : 11;
				

					@Override
					public void onModifierStarted(IModifier pModifier, IEntity pItem) {
						
						Player.this.moveSpeed=0;
						
						
						
							// Tiles 9 and 20 are the jump frames: an airborne player is frozen in
							// place with stopBody, otherwise the animation stops on its current
							// tile.
							if(Player.this.getCurrentTileIndex() ==9 || Player.this.getCurrentTileIndex()==20)
							{
								
								
								Player.this.stopBody();
								
								
								
							}
							else
							{
								Player.this.stopAnimation(Player.this.getCurrentTileIndex());
								
							}
						
					}
					
					@Override
					public void onModifierFinished(IModifier pEffect, IEntity pShape) {
						
						// resumeBody runs only where stopBody ran. It restores the fall speed, and
						// the connector brings back running speed on its next update.
						if(Player.this.pausedBody)
						{
							Player.this.resumeBody();
						}
						
						Player.this.moveSpeed=lastMove;
						
						Player.this.resizing=false;
				       
						// The run animation resumes only for a running player not on a jump frame.
						if(!(Player.this.getCurrentTileIndex() ==9 || Player.this.getCurrentTileIndex()==20))
						if(Player.this.canRun)
						{
							Player.this.startAnimation();
						}
						
					}
				};
	
				LoopEntityModifier superModi = new LoopEntityModifier(seqEntModi, 3, endListener);

				
				registerEntityModifier(superModi);
				
				}
				else if(state==1)
				{
					// A small swimmer off the ground shrinks at once with no pulse. lowered makes
					// startAnimation restart the stroke at the new size, and protection still
					// lasts the 1-second timer.
					if(this.isSwimming && this.footContacts<=0)
					{
							this.setScaleX(this.smallXScale);
							this.setScaleY(this.smallYScale);
							this.lowered=true;
							startAnimation();	
							
							this.resizing=false;
					}
					else
					{
				
					// Small to big, then big to small, so each cycle ends at the small scale.
					final IEntityModifier gunInModi = new ScaleModifier(0.1f, this.smallXScale,this.bigScale ,
							this.smallYScale, this.bigScale );
					
					final IEntityModifier gunOutModi = new ScaleModifier(0.1f, this.bigScale, this.smallXScale,
							this.bigScale, this.smallYScale);
					
					SequenceEntityModifier seqEntModi = new SequenceEntityModifier(null, null, new IEntityModifier[]{gunInModi, gunOutModi});

					
					final IEntityModifierListener endListener = new IEntityModifierListener()
					{
					   
						int lastMove=Player.this.fastRun ? 14 : 11;
					

						@Override
						public void onModifierStarted(IModifier pModifier, IEntity pItem) {
							
							Player.this.moveSpeed=0;
							
							// Modulo 11 maps gun tiles to plain ones (20→9, 11→0) before the
							// check, so only 9 needs testing afterwards.
							Player.this.setCurrentTileIndex(Player.this.getCurrentTileIndex() % 11);
							
							if(Player.this.getCurrentTileIndex() !=9 && Player.this.getCurrentTileIndex()!=20)
							{
								Player.this.stopAnimation(Player.this.getCurrentTileIndex());
							}
							else
							{
								Player.this.stopBody();
							}
							
						}
						
						@Override
						public void onModifierFinished(IModifier pEffect, IEntity pShape) {
							
							if(Player.this.pausedBody)
							{
								Player.this.resumeBody();
							}
							
							Player.this.moveSpeed=lastMove;
							
							Player.this.resizing=false;
							
							if(!(Player.this.getCurrentTileIndex() ==9 || Player.this.getCurrentTileIndex()==20))
							if(Player.this.canRun)
							{
								Player.this.startAnimation();
							}
					       	
						}
					};
		
					LoopEntityModifier superModi = new LoopEntityModifier(seqEntModi, 3, endListener);

					
					
					registerEntityModifier(superModi);
					}
					
				}else if(state==2) // ----------------------------------------------------
				{
					
					final IEntityModifierListener onLoopComplete = new IEntityModifierListener() {

				            @Override
				            public void onModifierStarted(IModifier pModifier, IEntity pItem) {


				            }

				            @Override
				            public void onModifierFinished(IModifier pModifier, IEntity pItem) {
				            	// For tiles below 22, adding 11 modulo 22 swaps a tile with its
				            	// twin: 0↔11, 9↔20.
				            	Player.this.setCurrentTileIndex((Player.this.getCurrentTileIndex()+11) % 22);
				            }
				        };
				        
				        DelayModifier toggleDelay = new DelayModifier (0.1f,
				        		onLoopComplete
				        		);
				        
				        final IEntityModifierListener endListener = new IEntityModifierListener()
						{
						   int lastMove=Player.this.fastRun ? 14 : 11;
						   
							@Override
							public void onModifierStarted(IModifier pModifier, IEntity pItem) {
								
								Player.this.moveSpeed=0;
								 
								if(Player.this.getCurrentTileIndex() ==9 || Player.this.getCurrentTileIndex()==20)
								{
									
									
									Player.this.stopBody();
								}
								else
								{
									Player.this.stopAnimation(Player.this.getCurrentTileIndex());
								}
								
							}
							
							@Override
							public void onModifierFinished(IModifier pEffect, IEntity pShape) {
					            
								if(Player.this.pausedBody)
								{
									Player.this.resumeBody();
								}
								
								Player.this.moveSpeed=lastMove;
								
								Player.this.resizing=false;
								
								
								if(!(Player.this.getCurrentTileIndex() ==9 || Player.this.getCurrentTileIndex()==20))
								if(Player.this.canRun)
								{
									Player.this.startAnimation();
								}
							}
						};
			
						
						// The toggle count sets which tile set is showing at the end. Starting
						// from idle 0, five toggles end on 11 (gun idle); a player already in
						// state 2 at 11 toggles four times and stays on 11.
						int seamlessLoops=5;
						if(playerState==2)
							seamlessLoops=4;
						
		
						LoopEntityModifier superModi = new LoopEntityModifier(toggleDelay, seamlessLoops, endListener);

						
						registerEntityModifier(superModi);
					
				}
				
				
				// The 1-second protection outlasts each effect: 0.6 s of pulses, or 0.5 s and 0.4
				// s of toggles.
				TimerHandler playerControlTimer= new TimerHandler (1.0f, false, timer -> setProtectedInfinite(false));

				
				
					registerUpdateHandler(playerControlTimer);
				
		}


		public Body getBody() 
		{
			return this.body;
		}



		/**
		 * Returns 1 only for the slow speed 11; fast 14 and the 0 held during a resize both give
		 * 2.
		 */
		public int getMoveSpeed() {
			
			if(moveSpeed==11)
			return 1;
		else
			return 2;
		}



		/**
		 * Ends star power early with the same tint reset as the star-music completion callback,
		 * but level music is not restarted. clearEntityModifiers also cancels any other effect
		 * running on the player.
		 */
		public void finishProtectByStarNow() {
			
			if(isProtectedStar)
			{
				
				 clearEntityModifiers();
				 
				 
				 final Color tintFrom = Color.WHITE;
				 final Color tintTo = Color.WHITE;

				 
				 
					IEntityModifier modColor = new ColorModifier(0.1f, tintFrom, tintTo);
					IEntityModifier modColorB = new ColorModifier(0.1f, tintFrom, tintTo);
					SequenceEntityModifier sequenceColo = new SequenceEntityModifier(null, null, new IEntityModifier[]{modColor, modColorB});
					LoopEntityModifier loopModi = new LoopEntityModifier(sequenceColo,1, null);
					 registerEntityModifier(loopModi);
				
					 if(ResourcesManager.getInstance().star_music!=null)
						 ResourcesManager.getInstance().star_music.pause();
					 
					 
					 isProtectedStar=false;
					 
					 isProtected=false;
			}
			
		}



		/**
		 * Needed after a teleport changes the camera bounds, because the connector realigns the
		 * line only while scrolling.
		 */
		public void updateLineBody()
		{
			 ResourcesManager.getInstance().gameScene.safeSetTransform(
                  lineBody, camera.getBoundsXMin()/32f, lineBody.getWorldCenter().y, 0);
			 
			 
		}
		
		
		/**
		 * Skipped for a swimmer off the ground. Shows shot tile 10 (21 with the gun) for 0.16 s,
		 * then applyShotTile chooses the next frame using the tile saved before the shot.
		 */
		public void startShotAnimation()
		{
			if(isSwimming && footContacts!=1)
				return;
			
			final int currentTileIndex=getCurrentTileIndex();
			stopAnimation();
			
			if(playerState==2)
				setCurrentTileIndex(21);
			else
				setCurrentTileIndex(10);
			
			registerUpdateHandler(new TimerHandler(0.16f, false, timer -> applyShotTile(currentTileIndex, timer)));
		}
		
		
		/**
		 * When moving horizontally, the run animation starts if y velocity is exactly 0, otherwise
		 * the jump frame shows. When still, the idle tile is used if the saved tile was itself a
		 * shot tile or y velocity is 0. Otherwise the saved tile comes back, e.g. jump frame 9 in
		 * mid-air.
		 */
		private void applyShotTile(final int savedTileIndex, TimerHandler pTimerHandler) 
		{

			if(this.body.getLinearVelocity().x!=0)
	        {
				if(this.body.getLinearVelocity().y==0)
					startAnimation();
				else
					setJumpTileIndex();
	        }else
	        {
	        	if(savedTileIndex==21 || savedTileIndex==10 ){										
	        		
	        		
	        		if(playerState==2)
	        			setCurrentTileIndex(11);
	        		else
	        			  setCurrentTileIndex(0);
				}
				else
				{
					 if(this.body.getLinearVelocity().y==0)
						{
						 if(playerState==2)
						 {
							 setCurrentTileIndex(11);
						 }
						 else
							
					    setCurrentTileIndex(0);
						}
					else
						setCurrentTileIndex(savedTileIndex);
					
				}
	        }
		}
		
		/**
		 * Makes the body kinematic and zeroes its velocity so it hangs in place; pausedBody tells
		 * the resize listeners to call resumeBody.
		 */
		private void stopBody() {
			
					pausedBody=true;
					
					// Copied because libGDX's Body.getLinearVelocity returns a vector the body
					// reuses on later calls.
					velocityOnStop=new Vector2(this.body.getLinearVelocity());
			        this.body.setType(BodyDef.BodyType.KinematicBody);
			        // setType drops the touching contacts without endContact: the foot count starts again.
			        ResourcesManager.getInstance().gameScene.beginBeforeEnd=0;
			        this.body.setLinearVelocity(0, 0);
			
		}
		
		/**
		 * The body is dynamic again with only the saved fall speed; x stays 0 until the connector
		 * sets it while running.
		 */
		private void resumeBody() {
			
					this.body.setLinearVelocity(0, velocityOnStop.y);
			        this.body.setType(BodyDef.BodyType.DynamicBody);
			        
					pausedBody=false;
		}
	
}
