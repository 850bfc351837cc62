/*
 * Builds a ring of four platforms around a centre point and moves them along a shared
 * eight-cornered path. The constructor does the setup. It puts this sprite and three extra tiles
 * at the left, top, right and bottom of the centre, each with a box body. It also attaches black
 * lines from each platform to the centre and a spinning hub sprite to the scene. Once the game has
 * started and the camera is near, startMovement gives every body the velocity of its first leg.
 * After that, onManagedUpdate redraws the lines each frame and, whenever a platform passes its
 * next corner, snaps it there and sets the next leg's velocity. The arrays plat, bodies, lines and
 * directions share one index per platform.
 */
package com.zenvinia.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.scene.GameScene;

import org.andengine.util.adt.color.Color;

import com.badlogic.gdx.math.Vector2;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;

/**
 * Subclasses supply Collided, which runs on every frame after the start check.
 */
public abstract class PlatformMotorBig extends AnimatedSprite {

	private int type;
	private BodyDef.BodyType bodyType;
	public Body body;
	private boolean startedMovement;
	/**
	 * Index 0 holds this sprite's body and 1 to 3 the extra platforms' bodies, matching plat and
	 * lines.
	 */
	Body bodies[]  = new Body[4];
	private Body jointBodies[] = new Body[4];
	/**
	 * Each line joins a platform to the centre (x_init, y_init) and is moved every frame once
	 * movement has started.
	 */
	Line lines[] = new Line[4];
	
	/**
	 * Centre of the ring in scene pixels: the constructor's pX and pY, not this sprite's shifted
	 * X.
	 */
	private float x_init = 0f;
	private float y_init = 0f;
	/**
	 * Ring radius in pixels; the diagonal corners sit at two thirds of it on both axes, e.g. 133.3
	 * px for 200.
	 */
	float distance = 200f;
	private BoundCamera camera;
	private Player player;
	/**
	 * Speed factor in physics units per second; every leg uses one third of it on one axis and two
	 * thirds on the other, so 7 gives 2.33 and 4.67.
	 */
	private float velocity = 7f;
	public boolean goUp1[] = new boolean[4];
	int direction = 0;
	public boolean goUp = false;
	private float moveX;
	public boolean started;
	public float vel;
	/**
	 * Per-platform index of the leg in progress, 0 to 7; even legs run from a compass point to a
	 * diagonal corner, odd ones from a diagonal corner to the next compass point.
	 */
	int directions[] = new int[4];

	public PlatformMotorBig(float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager vbom, int id, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef boxFixtureDef, BoundCamera camera, int type, Player player, float moveX, GameScene gamescene, int level) {
		super(pX, pY, pTextureRegion, vbom);
		
		this.type = type;
		this.camera = camera;
		this.bodyType = bodyType;
		this.startedMovement = false;
		this.started = false;
		this.goUp = true;
		
		// Holds a single frame: with level above zero, tile 3 on underground levels and tile 4
		// otherwise; level 0 keeps the current tile.
		this.stopAnimation();
		if(level > 0){
			if(ResourcesManager.getInstance().gameScene.underground_level) this.setCurrentTileIndex(3);
			else if(level%10 == 0) this.setCurrentTileIndex(4);
			else  this.setCurrentTileIndex(4);
		}
		
		// Puts this sprite at the left compass point, distance pixels left of the centre, before
		// its body is built, so the body starts there too.
		this.setX(this.getX()-distance);
		
		setScale(0.8f);
		
		x_init = pX;
		y_init = pY;
		
		// Created static, then switched to bodyType at the end of the constructor; the other three
		// bodies stay static until startMovement.
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.StaticBody, boxFixtureDef);
		
		
		// Copies the body's position to the sprite every step but not its rotation, so the
		// platforms stay level.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, false));
				
		// Offsets of the top, right and bottom platforms from the centre, read pairwise by index.
		float sideXSpacing[] = new float[]{0, distance, 0};
		float sideYSpacing[] = new float[]{distance, 0, -distance};
		plat[0] = this;
		bodies[0] = body;
		for(int i = 0; i < 3; i++){
			
			// Each extra platform carries a player standing on it sideways by the platform's own
			// horizontal movement since the previous frame.
			TiledSprite plat2 = new TiledSprite(pX+sideXSpacing[i], pY+sideYSpacing[i], pTextureRegion, vbom, DrawType.STATIC){
				boolean col = false;
				// Horizontal position at the end of the previous frame; the difference from getX()
				// is this frame's sideways shift.
				float lastX = getX();
				
				@Override
				public void onManagedUpdate(float pSecondsElapsed) {
					super.onManagedUpdate(pSecondsElapsed);
					
					if(player.collidesWith(this)){
						
						if(!player.runEnabled()){
							// The test below counts the player as on the platform when the feet
							// are above its lower edge less 5 pixels.
							float footPosY = player.getY()  - (player.getHeight()/2f);

							// carry the player along with the platform's horizontal movement
							if(footPosY + 5 + this.getHeight()/2f > this.getY()){
								if(!player.dead){
									player.setX(player.getX()+(this.getX()-lastX));
									// The body is moved too, in meters at 32 pixels each, so the
									// next physics step does not put the sprite back.
									player.getBody().setTransform(new Vector2(player.getX()/32f, player.getY()/32f) , 0);
								}
							}
						}
					}
					
					// Updated every frame, even with no contact, so the next shift covers only one
					// frame.
					lastX = this.getX();
				}
			};
			plat2.setCullingEnabled(true);
			plat2.setScale(0.8f);
			
			plat[i+1] = plat2;
			
			Body body2 = PhysicsFactory.createBoxBody(physicsWorld, plat2, BodyDef.BodyType.StaticBody, boxFixtureDef);
			physicsWorld.registerPhysicsConnector(new PhysicsConnector(plat2, body2, true, false));
			body2.setUserData("ground");
			bodies[i+1] = body2;
			
			
			if(level > 0){
				if(ResourcesManager.getInstance().gameScene.underground_level) plat2.setCurrentTileIndex(3);
				else if(level%10 == 0) plat2.setCurrentTileIndex(4);
				else  plat2.setCurrentTileIndex(4);
			}
		}
		
		// Hub at the centre, turning 3 degrees every 0.05 seconds, i.e. 60 degrees per second, for
		// as long as it stays attached.
		Sprite plat2 = new Sprite(pX, pY,  ResourcesManager.getInstance().platform_circle_region, vbom);
		plat2.registerEntityModifier(new LoopEntityModifier(
				new RotationByModifier(0.05f, 3f)));
		setCullingEnabled(true);
		
		
		body.setUserData("ground");
		this.player = player;
		this.moveX = moveX*32f;
		this.body.setType(bodyType);
		for(int i = 0; i < 4; i++){
			Line line = new Line(plat[i].getX(), plat[i].getY(), x_init , y_init, 5, vbom);
	    	line.setColor(Color.BLACK);
	    	gamescene.attachChild(line);
	    	if(i != 0) gamescene.attachChild(plat[i]);
	    	lines[i]  =line;
		}
		
		// Attached last, so the hub draws above the lines.
		gamescene.attachChild(plat2);
	}
	/**
	 * Declared after the constructor but initialised before its body runs, since Java runs field
	 * initialisers first, so plat is ready for the assignments above.
	 */
	private TiledSprite plat[] = new TiledSprite[4];
	
	public abstract void Collided();

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
			// Runs once: on the first frame after the game starts in which this X minus
			// camera.getCenterX() lies strictly between -600 and 704.
			if(!startedMovement  && ResourcesManager.getInstance().gameScene.gameStarted){
				if(this.getX() - camera.getCenterX() < 704f && this.getX() - camera.getCenterX() > -600f){
					startedMovement = true;
					startMovement();
				}
			}
			
			Collided();
			if(started){
				
				// Each platform is tested only against the corner that ends its current leg;
				// snapping removes up to one frame of overshoot before the next leg begins.
				for(int i = 0; i < 4; i++){
					lines[i].setPosition(plat[i].getX(), plat[i].getY(), x_init , y_init );
					
					// once a platform passes the next corner of its path, snap it there and start the next leg
					if(plat[i].getY() > y_init+distance && plat[i].getX() > x_init && directions[i] == 1) {
						bodies[i].setTransform(x_init/32f, (y_init+distance)/32f, 0);
						bodies[i].setLinearVelocity(velocity*0.6666667f, velocity* -0.33333334f);
						// A grounded, living player touching this platform takes the new leg's
						// vertical speed and keeps its own horizontal speed.
						if(player.collidesWith(plat[i]))
						if(player.onGround && !player.dead)player.getBody().setLinearVelocity(new Vector2(player.getBody().getLinearVelocity().x, velocity*-1f*0.33333334f));
						directions[i] = 2;
					}
					else 
					if(plat[i].getY() < y_init  && plat[i].getX() > (x_init+distance) && directions[i] == 3){
						bodies[i].setTransform((x_init+distance)/32f, y_init/32f, 0);
						bodies[i].setLinearVelocity(velocity*-0.33333334f, velocity* -0.6666667f);
						if(player.collidesWith(plat[i]))
						if(player.onGround && !player.dead)player.getBody().setLinearVelocity(new Vector2(player.getBody().getLinearVelocity().x, velocity*-1f*0.6666667f));
						directions[i] = 4;
					}
					else 
					if(plat[i].getY() < y_init-distance && plat[i].getX() < x_init && directions[i] == 5){
						bodies[i].setTransform(x_init/32f, (y_init-distance)/32f, 0);
						bodies[i].setLinearVelocity(velocity*-0.6666667f, velocity*0.33333334f);
						
						directions[i] = 6;
					}
					else 
					if(plat[i].getY() > y_init && plat[i].getX() < (x_init-distance) && directions[i] == 7){
						bodies[i].setTransform((x_init-distance)/32f, y_init/32f, 0);
						bodies[i].setLinearVelocity(velocity*0.33333334f, velocity*0.6666667f);
						directions[i] = 0;
					}
					
					else 
						if(plat[i].getY() > y_init+distance*0.6666667f && plat[i].getX() > x_init-distance*0.6666667f && directions[i] == 0) {
							bodies[i].setTransform((x_init-distance*0.6666667f)/32f, (y_init+distance*0.6666667f)/32f, 0);
							bodies[i].setLinearVelocity(velocity*0.6666667f, velocity* 0.33333334f);
							if(player.collidesWith(plat[i]))
							if(player.onGround && !player.dead)player.getBody().setLinearVelocity(new Vector2(player.getBody().getLinearVelocity().x, velocity*0.33333334f));
							directions[i] = 1;
						}
						else 
						if(plat[i].getY() < y_init+distance*0.6666667f  && plat[i].getX() > (x_init+distance*0.6666667f) && directions[i] == 2){
							bodies[i].setTransform((x_init+distance*0.6666667f)/32f, (y_init+distance*0.6666667f)/32f, 0);
							bodies[i].setLinearVelocity(velocity*0.33333334f, velocity* -0.6666667f);
							if(player.collidesWith(plat[i]))
							if(player.onGround && !player.dead)player.getBody().setLinearVelocity(new Vector2(player.getBody().getLinearVelocity().x, velocity*-1f*0.6666667f));
							directions[i] = 3;
						}
						else 
						if(plat[i].getY() < y_init-distance*0.6666667f && plat[i].getX() < x_init+distance*0.6666667f && directions[i] == 4){
							bodies[i].setTransform((x_init+distance*0.6666667f)/32f, (y_init-distance*0.6666667f)/32f, 0);
							bodies[i].setLinearVelocity(velocity*-0.6666667f, velocity*-0.33333334f);
							if(player.collidesWith(plat[i]))
							if(player.onGround && !player.dead)player.getBody().setLinearVelocity(new Vector2(player.getBody().getLinearVelocity().x, velocity*-0.33333334f));
							directions[i] = 5;
						}
						else 
						if(plat[i].getY() > y_init-distance*0.6666667f && plat[i].getX() < (x_init-distance*0.6666667f) && directions[i] == 6){
							bodies[i].setTransform((x_init-distance*0.6666667f)/32f, (y_init-distance*0.6666667f)/32f, 0);
							bodies[i].setLinearVelocity(velocity*-0.33333334f, velocity* 0.6666667f);
							directions[i] = 7;
						}
					
			
					
				}
					
			
					
			}
		
		
	}
	
	/**
	 * Gives each platform the velocity of the leg leaving its start point and switches all four
	 * bodies to bodyType. For example, the top platform (index 1) gets (4.67, -2.33) and leg 2.
	 */
	public void startMovement() {
		float x = velocity;
		float xf[] = new float[]{x*0.33333334f, x*0.6666667f, x*-0.33333334f, x*-0.6666667f};
		float yf[] = new float[]{x*0.6666667f, x*-0.33333334f, x*-0.6666667f, x*0.33333334f};
		for(int i = 0; i < 4; i++){
			if(ResourcesManager.getInstance().gameScene.underground_level) plat[i].setCurrentTileIndex(3);
	    	bodies[i].setType(bodyType);
	    	
	    	bodies[i].setLinearVelocity(xf[i], yf[i]);
	    	// Legs 0, 2, 4 and 6 belong to the left, top, right and bottom points, matching the
	    	// corner checks in onManagedUpdate.
	    	directions[i] = i*2;
		}
		// Set last, so the corner checks begin only once every body has its velocity.
		started = true;
	}
}
