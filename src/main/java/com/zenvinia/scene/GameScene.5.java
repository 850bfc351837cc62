package com.zenvinia.scene;

import android.util.Log;

import com.applovin.impl.j9_2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.base.BaseScene;
import com.zenvinia.extras.ParallaxLayer;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.object.BlockBase;
import com.zenvinia.object.BlockBonus;
import com.zenvinia.object.DestroyableBlock;
import com.zenvinia.object.MovingPlatform;
import com.zenvinia.object.MultiplePlatformsController;
import com.zenvinia.object.MultipleVerticalPlatform;
import com.zenvinia.object.Physics;
import com.zenvinia.object.PlatformGameOrb;
import com.zenvinia.object.PlatformMotor;
import com.zenvinia.object.PlatformMotorBig;
import com.zenvinia.object.Platform_ZigZag;
import com.zenvinia.object.Player;
import com.zenvinia.object.StandDestroyableBlock;
import com.zenvinia.object.Trampoline;
import com.zenvinia.object.bonus.Coin;

import java.util.ArrayList;
import java.util.Random;

import life.sk.SuperModi.R;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class GameScene extends BaseScene {
    public bd.l_2 mTMXTiledMap;
    public Player player;
    /**
     * Collision filtering follows Box2D: two fixtures touch only when each one's mask contains the
     * other's category. Mask 1006 is bits 2, 4, 8, 32, 64, 128, 256 and 512. So ground (category
     * 1) meets the player (2) and the foot sensor (128), but not other category 1 bodies or enemy
     * obstacles (16).
     */
    public final static FixtureDef PHYSICS_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0, false, (short) 1, (short) 1006);
    /**
     * Mask 418 is bits 2, 32, 128 and 256, so platforms meet the player and its foot sensor but
     * not the ground.
     */
    public final static FixtureDef PHYSICS_PLATFORM_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0, false, (short) 1, (short) 418);
    /**
     * Same filter as the plain platform fixture; the 0.1 density gives the dynamic motor platform
     * a mass.
     */
    public final static FixtureDef PHYSICS_PLATFORM_JOINT_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.1f, 0, 0, false, (short) 1, (short) 418);
    public final static FixtureDef PHYSICS_SLOPING_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0f, 0f, 0f, false,
            (short) 1, (short) 1006);
    /**
     * Mask 1995 is bits 1, 2, 8, 64, 128, 256, 512 and 1024. It leaves out 16, so the player
     * passes through enemy obstacle boxes. The player has friction 1 while the terrain fixtures
     * have 0.
     */
    public final static FixtureDef PLAYER_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 1,
            false, (short) 2, (short) 1995);
    /**
     * Mask 130 is bits 2 and 128.
     */
    public final static FixtureDef LINE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0,
            false, (short) 2, (short) 130);
    /**
     * Category 16 with mask 172 (bits 4, 8, 32 and 128), and restitution 1 so whatever hits these
     * boxes rebounds fully. Neither the ground nor the player lists 16, so only fixtures whose
     * masks include 16 are stopped by them.
     */
    public final static FixtureDef ENEMY_OBSTACLE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 1, 0, false, (short) 16, (short) 172);
    /**
     * A sensor that only reports contacts with category 1, which is the ground and the platforms;
     * it never pushes bodies apart.
     */
    public final static FixtureDef FOOT_SENSOR_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0, true, (short) 128, (short) 1);
    private BlockBase[][]blocksArray;
    private final PhysicsWorld physicsWorld = new org.andengine.extension.physics.box2d.a_2(new m2.a_2(0, -35));
    private  Text scoreText;
    /**
     * Starts at 1000; loadLevel adds the worth of every coin, block content and the finish flag
     * found in the map.
     */
    private int maximum_score = 1000;
    private int score = 0;
    private int bulletCount = 0;
    public int coinsCollected;
    public boolean pauseTime = false;
    private Entity behindTMXMap;
    public Entity bonusBackEntity;
    private float cloudsFallFinishX;
    private float pipeEndX;
    private float pipeEndY;
    private  float pipeEnterX;
    private  float maxXBounds2;
    private float maxXBounds;
    public boolean underground_level;
    /**
     * These three lists are filled together, so index i in each refers to the same hidden block.
     */
    private final ArrayList<BlockBonus> hiddenBlocksArray = new ArrayList<>();
    private final ArrayList<Integer> hiddenBlocksRows = new ArrayList<>();
    private final ArrayList<Integer> hiddenBlocksCols = new ArrayList<>();
    /**
     * -1 means no bonus area; loadLevel sets 0 for "under", 1 for "cloud" and 2 for "water".
     */
    public int bonusType = -1;
    private boolean isWaterBonus = false;
    private final int currentLevel;
    public boolean levelFinished = false;
    private final PreferencesManager preferencesManager;
    public cc.a_2 music;

    /**
     * Builds the level from tmx/level<levelID>.tmx, handling each object group by its name;
     * unknown names are skipped. Most objects are placed at 704 minus object.e(), and physics
     * positions use 32 pixels per unit.
     */
    private void loadLevel(int levelID)
    {
        behindTMXMap = new Entity();
        final bd.c_2 tmxLoader = new bd.c_2(resourcesManager.activity.getAssets(), resourcesManager.activity.getTextureManager(), od.c_2.f,
                vbom, new j9_2(17));

        try {

            this.mTMXTiledMap = tmxLoader.c("tmx/level" + levelID + ".tmx");
            // With offset center 0,0 the map's position refers to its corner rather than its
            // middle.
            this.mTMXTiledMap.setOffsetCenter(0, 0);
        } catch (final cd.b_2 e) {
            a.a_2.o();
        }
        // The background is created and the behind entity attached before the map, so both draw
        // underneath it.
        createBackground();
        attachChild(behindTMXMap);
        attachChild(mTMXTiledMap);

        // The grid must exist before the block groups below write into it. Each block takes a 2x2
        // patch of cells.
        blocksArray = new BlockBase[mTMXTiledMap.d][mTMXTiledMap.b];

        camera.g(0, mTMXTiledMap.b * mTMXTiledMap.e(), mTMXTiledMap.d * mTMXTiledMap.f);
        maxXBounds = camera.k;
        resourcesManager.maxXBounds = maxXBounds;
        camera.h();

        final ArrayList<bd.e_2> objectGroups = mTMXTiledMap.d();
        // Only the trap group uses this fixture, and it is turned into a sensor there, so its
        // friction of 0.5 never produces a contact response.
        FixtureDef FIXTURE_DEF = new FixtureDef();

        FIXTURE_DEF.density         = 0.0f;
        FIXTURE_DEF.restitution     = 0.f;
        FIXTURE_DEF.friction        = 0.5f;
        FIXTURE_DEF.isSensor = false;
        final int groupsCount = objectGroups.size();
        bd.e_2 group;
        {
            for (int i = 0; i < groupsCount; i++) {
                group = objectGroups.get(i);
                final ArrayList<bd.d_2> objects = group.b();
                final int objectsCount = objects.size();
                bd.d_2 object;
                switch (group.a()) {

                    case "player":
                        object = objects.get(0);
                        //PlayerState
                        final int state = preferencesManager.getPlayerState();
                        int startState;

                        // The saved size only carries into the level right after the one it was
                        // saved in. Saved in level 3: level 4 keeps it (3 + 1 = 4 is not below 4),
                        // level 5 starts small (4 < 5).
                        if (preferencesManager.getPlayerStateInLevel() + 1 < currentLevel) {//start from little again
                            startState = 0;
                        } else {
                            startState = state;
                        }

                        // Only the first object of the group is used. Closures below read the
                        // player field when they run, but constructors that take player as an
                        // argument get whatever it holds when their group is processed.
                        player = new Player(object.d(), 704 - object.e(), vbom, camera, physicsWorld,PLAYER_FIXTURE_DEF,LINE_FIXTURE_DEF,FOOT_SENSOR_FIXTURE_DEF,(short) 1995,(short) 2,startState) {

                            @Override
                            public void onManagedUpdate(final float pSecondsElapsed) {
                                super.onManagedUpdate(pSecondsElapsed);
                                // A trap costs one life and then calls setProtected(8); while
                                // protected, no further trap check is made. Only when no life is
                                // left does the music stop and the death sequence start.
                                if (getCollidedWithTrap(GameScene.this) && !player.isProtected()) {
                                    final int lifeDec = player.decreaseLife();
                                    if (lifeDec != 0)
                                        player.setProtected(8);
                                    else {

                                        if (music != null)
                                            music.g();

                                        invokePlayerDie(GameScene.this, true, false);
                                    }
                                }
                            }

                            @Override
                            public void onDie() {
                                // Keeps the body's first coordinate and moves it to -12.5 units,
                                // which is -400 pixels at 32 pixels per unit, before the death
                                // sequence runs.
                                player.getBody().setTransform(player.getBody().getPosition().a, -12.5f, 0);
                                invokePlayerDie(GameScene.this, false, false);
                            }

                            @Override
                            public void preDraw(final yd.a_2 pGLState, final hc.b_2 pCamera) {
                                super.preDraw(pGLState, pCamera);
                                pGLState.a();
                            }
                        };
                        // Resuming from a checkpoint: the saved position is in physics units, so
                        // the sprite is set to it times 32. The saved score replaces the fresh 0,
                        // and the player starts with setLifeStart(2).
                        if (resourcesManager.checkpointReached) {
                            player.setLifeStart(2);
                            player.getBody().setTransform(new m2.a_2(resourcesManager.checkpointPositionX, resourcesManager.checkpointPositionY), 0);
                            player.setPosition(player.getBody().getPosition().a * 32, player.getBody().getPosition().b * 32);
                            camera.g(player.getX() - 600, maxXBounds, mTMXTiledMap.d * mTMXTiledMap.f);
                            player.updateLineBody();
                            score = resourcesManager.score;
                            scoreText.setText(resourcesManager.activity.getString(R.string.score) + "\n" + score);
                        }

                        resourcesManager.countDownScene.setX(camera.j);
                        break;
                    case "physics":
                        // For every terrain object, two thin 4x32 enemy obstacle boxes are added:
                        // one 2 pixels past object.d() + object.c(), and one 2 pixels before
                        // object.d(). They use 720 rather than 704, so their value is 16 more than
                        // the other objects in this method. An exception from one object is caught
                        // so the remaining objects are still built.
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            try{
                            if(object == null) {
                                Log.w("GameScene", "Null TMXObject in physics group");
                                continue;
                            }
                            Physics.createBody(object,physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPING_FIXTURE_DEF);
                            
                            // Verify physicsWorld is valid before creating additional bodies
                            if (physicsWorld == null || physicsWorld.c.isLocked()) {
                                Log.w("GameScene", "PhysicsWorld is null or locked, skipping obstacle body creation");
                                continue;
                            }
                            
                            Body temp;
                            temp = PhysicsFactory.createBoxBody(physicsWorld, object.d() + object.c() + 2, (720) - object.e(), 4, 32, BodyDef.BodyType.StaticBody, ENEMY_OBSTACLE_FIXTURE_DEF);
                            if (temp != null) temp.setUserData("enemy_obstacle");
                            temp = PhysicsFactory.createBoxBody(physicsWorld, object.d() - 2, (720) - object.e(), 4, 32, BodyDef.BodyType.StaticBody, ENEMY_OBSTACLE_FIXTURE_DEF);
                            if (temp != null) temp.setUserData("enemy_obstacle");
                            }catch (Exception e){
                                e.getMessage();
                            }
                        }
                        break;
                    case "trampoline":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            // The trampoline sprite uses 672, 32 less than the 704 used for most
                            // objects.
                            final Trampoline trampoline = new Trampoline(object.d(), 672 - object.e(), resourcesManager.trampoline_region, vbom) {

                                @Override
                                public void Collided() {

                                    // A bounce is considered only when the pad is not already
                                    // animating and the player's lower edge is within reach of the
                                    // pad. The player must also be alive, with the second velocity
                                    // component negative.
                                    if(isAnimating) return;
                                    else if(!(player.getY() - player.getHeight() / 2 + this.getHeight() / 2 + 5 > this.getY()))  return;
                                    else if(player.getBody().getLinearVelocity().b >= 0) return;
                                    else if(player.dead) return;

                                    // Set before the handler below runs, so further collisions
                                    // meanwhile do nothing. The handler clears it again if the
                                    // player has left the pad or is not above it within 50 pixels
                                    // horizontally, so a later touch can retry.
                                    isAnimating = true; //to avoid overlapping animation

                                    registerUpdateHandler(new lc.b_2(0.02F, false, handler -> {
                                        if(!player.collidesWith(this)) {
                                            isAnimating = false;
                                            return;
                                        }
                                        else if(!(player.getY() > this.getY() + this.getHeight()) || Math.abs(player.getX() - this.getX()) >= 50){
                                            isAnimating = false;
                                            return;
                                        }
                                        isAnimating = true;
                                        start(player);
                                    }));
                                }
                            };
                            // The physics box is 3/5 of the sprite's height and 10 pixels off its
                            // centre, so a 50 pixel sprite gets a 30 pixel box.
                            final Body bodyTrampoline = PhysicsFactory.createBoxBody(physicsWorld, trampoline.getX(), trampoline.getY() + 10, trampoline.getWidth(), trampoline.getHeight() / 5 * 3, BodyDef.BodyType.StaticBody, PHYSICS_FIXTURE_DEF);
                            bodyTrampoline.setUserData("physics");
                            trampoline.body = bodyTrampoline;
                            attachChild(trampoline);
                        }
                        break;
                    case "coins":
                        // Alternates the last constructor argument: true, false, true, and so on.
                        int coinIndex = 0;
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            // Each coin adds 50 to the maximum, matching the 50 it scores.
                            maximum_score += 50;
                            final Coin coin = new Coin(object.d(), (704) - object.e(), resourcesManager.coin_region, vbom, coinIndex++ % 2 == 0) {
                                boolean collided = false;

                                @Override
                                public void Collided() {
                                    // Off-screen coins are not tested, and the collided flag makes
                                    // each coin score only once.
                                    if(isCulled(camera)) return;
                                    if (collided)
                                        return;
                                    if (player.collidesWith(this) && !player.dead) {
                                        collidedStart();
                                        collided = true;
                                        if (resourcesManager.coin_sound != null)
                                            resourcesManager.coin_sound.h();
                                        addToScore(50);
                                    }
                                }
                            };
                            attachChild(coin);
                        }
                        break;
                    case "enemies":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            final bd.h_2 tmxProperties = object.b();
                            // Objects without properties create no enemy; the first property's
                            // value selects the kind.
                            if (!tmxProperties.isEmpty())
                                createEnemy(object, ((bd.f_2) tmxProperties.get(0)).d());
                        }
                        break;
                    case "bonus_blocks":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            // The cast truncates toward zero. An object.e() of 96 gives row 2, any
                            // value above 0 and below 64 gives row 0, and 0 gives -1.
                            int row = (int) (object.e() / 32.0F - 1);
                            int col = (int) (object.d() / 32.0F - 1);
                            // Check for array bounds
                            if (blocksArray == null || row < 0 || row >= blocksArray.length - 1 || col < 0 || col >= blocksArray[0].length - 1) {
                                Log.w("GameScene", "Invalid block position: row=" + row + ", column=" + col + ", array bounds: " + (blocksArray != null ? (blocksArray.length + "x" + blocksArray[0].length) : "null"));
                                continue; // Skip this block if out of bounds
                            }
                            final BlockBonus bonusBlock = new BlockBonus(object.d(), (704) - object.e(), resourcesManager.bonus_block_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF, object) {
                                @Override
                                public void Collided() {
                                    if (player.collidesWith(this)) {
                                        // Fires only when the player's lower edge is at least 5
                                        // pixels below the block's upper edge, so standing on the
                                        // block does not trigger it.
                                        if (!(player.getY() - player.getHeight() / 2 + 5 > this.getY() + this.getHeight() / 2))
                                            super.Collided();
                                    }
                                }
                            };
                            final bd.h_2 tmxProperties = object.b();
                            if (!tmxProperties.isEmpty()) {
                                // Adds what the content is worth to the maximum: coin 50, mush
                                // 100, star 250, diamond 350. Any other value adds nothing.
                                switch (((bd.f_2) tmxProperties.get(0)).d()) {
                                    case "coin":
                                        maximum_score += 50;
                                        break;
                                    case "mush":
                                        maximum_score += 100;
                                        break;
                                    case "star":
                                        maximum_score += 250;
                                        break;
                                    case "diamond":
                                        maximum_score += 350;
                                        break;
                                }

                            }
                            bonusBlock.setZIndex(2);
                            // Set the block in all four positions of the 2x2 grid, but only if within bounds
                            if (row >= 0 && row < blocksArray.length - 1 && col >= 0 && col < blocksArray[0].length - 1) {
                                blocksArray[row][col] = bonusBlock;
                                blocksArray[row][col+1] = bonusBlock;
                                blocksArray[row+1][col] = bonusBlock;
                                blocksArray[row+1][col+1] = bonusBlock;
                            }
                            bonusBlock.rowArray = row;
                            bonusBlock.colArray = col;
                            attachChild(bonusBlock);
                        }
                        break;
                    case "hidden_blocks":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            // Hidden blocks are kept out of blocksArray; their row and col go into
                            // the parallel lists instead.
                            int row = (int) ((object.e()) / 32.0F - 1);
                            int col = (int) (object.d() / 32.0F - 1);
                            hiddenBlocksCols.add(col);
                            hiddenBlocksRows.add(row);
                            final BlockBonus bonusBlock = new BlockBonus(object.d(), (704) - object.e(), resourcesManager.bonus_block_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF, row, col,object) {
                                @Override
                                public void Collided() {
                                    if (player.collidesWith(this)) {
                                        if (!(player.getY() - player.getHeight() / 2 + 5 > this.getY() + this.getHeight() / 2))
                                            super.Collided();
                                    }
                                }
                            };

                            final bd.h_2 tmxProperties = object.b();
                            if (!tmxProperties.isEmpty()) {
                                switch (((bd.f_2) tmxProperties.get(0)).d()) {
                                    case "coin":
                                        maximum_score += 50;
                                        break;
                                    case "mush":
                                        maximum_score += 100;
                                        break;
                                    case "star":
                                        maximum_score += 250;
                                        break;
                                    case "diamond":
                                        maximum_score += 350;
                                        break;
                                }
                            }
                            hiddenBlocksArray.add(bonusBlock);

                            // The body is destroyed right after creation and the sprite hidden, so
                            // the block neither shows nor blocks anything until it is revealed.
                            bonusBlock.isHiddenBlock = true;
                            bonusBlock.setZIndex(2);
                            bonusBlock.setVisible(false);
                            safeDestroyBody(bonusBlock.body);
                            bonusBlock.rowArray = row;
                            bonusBlock.colArray = col;
                            attachChild(bonusBlock);
                        }
                        break;
                    case "trap":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            // A box of object.c() by object.a() centred on the object's area. As a
                            // sensor, tagged "trap", it reports contacts without stopping
                            // anything.
                            final Body temp = PhysicsFactory.createBoxBody(physicsWorld, object.d() + object.c() / 2.0F, (704) - object.e() - object.a() / 2.0F, object.c(), object.a(), BodyDef.BodyType.StaticBody, FIXTURE_DEF);
                            if (temp != null) {
                                temp.setUserData("trap");
                                ((Fixture) temp.getFixtureList().get(0)).setSensor(true);
                            }else{
                               x.e_2.a(6, 2);
                            }                        }
                        break;
                    case "finish":
                        if (!objects.isEmpty()) {

                            // Matches the top flag bonus of 2500.
                            maximum_score += 2500;
                            object = objects.get(0);
                            final Sprite flag1 = new Sprite(object.d(), (704) - object.e(), resourcesManager.flag1_region, vbom);
                            flag1.setY(flag1.getY() + flag1.getHeight() / 2);
                            final AnimatedSprite flag2 = new AnimatedSprite(object.d(), 0, resourcesManager.flag2_region, vbom);
                            flag2.setX(flag2.getX() - flag2.getWidth() / 2);
                            flag2.setFlippedHorizontal(true);
                            final float flag1Y = flag1.getY();
                            flag2.setY(flag1.getY() + flag1.getHeight() / 2 - flag2.getHeight() / 2 - 125);
                            flag2.animate(180);
                            flag1.registerUpdateHandler(new jc.d_2() {

                                boolean collided = false;

                                @Override
                                public void onUpdate(float pSecondsElapsed) {
                                    if (collided)
                                        return;

                                    // The finish counts only once the player is alive, touches the
                                    // pole, and has an x beyond the pole's x minus a quarter of
                                    // the player's width.
                                    if (!flag1.collidesWith(player) || player.dead || player.getX() <= flag1.getX() - player.getWidth() / 4) return;

                                    // Stored before the life and height bonuses further down are
                                    // added.
                                    resourcesManager.score = getScore(GameScene.this);

                                    flag2.registerEntityModifier(new oc.a_2(2, 1.0f, flag2.getY(), flag1Y - flag1.getHeight() / 2 + flag2.getHeight() / 2 + 40));
                                    player.unregisterPhysicsConnector();
                                    // Keeps the player at least 100 pixels under the pole's top
                                    // edge.
                                    if (player.getY() > flag1.getY() + flag1.getHeight() / 2 - 100)
                                        player.setY(flag1.getY() + flag1.getHeight() / 2 - 100);

                                    if (player.playerState < 1)
                                        player.setX(flag1.getX() - 24);
                                    else
                                        player.setX(flag1.getX() - 28);

                                    pauseTime = true;
                                    levelFinished = true;
                                    // Only these levels unlock a world. level / 21 + 1 gives
                                    // worlds 4, 5, 6 and 7 (80 / 21 = 3, 140 / 21 = 6).
                                    if (getCurrentLevel(GameScene.this) == 80 || getCurrentLevel(GameScene.this) == 100 || getCurrentLevel(GameScene.this) == 120 || getCurrentLevel(GameScene.this) == 140) {
                                        final int world =  getCurrentLevel(GameScene.this) / 21+1;//map level to world
                                        getPreferencesManager(GameScene.this).setWorldUnlocked(world, true);
                                    }

                                    player.setJumpTileIndex();//static flag jump tile animation (small or big)

                                    player.animateLevelFinish(flag1Y - flag1.getHeight() / 2 + player.getHeight() / 2 - 5, GameScene.this);
                                    if (music != null)
                                        music.g();//stop music at flag end

                                    if (resourcesManager.flag_down_sound != null)
                                        resourcesManager.flag_down_sound.h();
                                    player.setProtectedInfinite(true);

                                    // Each remaining life is worth 500.
                                    setScore(GameScene.this, getScore(GameScene.this) + player.getLifes() * 500);

                                    collided = true;
                                    // Ratio of the player's height to the lower flag's. Above 0.97
                                    // scores 2500, above 0.84 2000, above 0.71 1500, above 0.58
                                    // 1000, otherwise 500; e.g. 600 / 650 = 0.92 scores 2000.
                                    float percentage = player.getY() / flag2.getY();
                                    // The placeholder sets how many characters this Text can later
                                    // hold; the bonus strings need at most 4.
                                    final Text finishScoreText = new Text(player.getX() + 100, player.getY(), resourcesManager.fontSmall, "12345678", vbom);
                                    // Bonus based on flag height position
                                    if (percentage > 0.97f) {
                                        addToScore(2500);
                                        finishScoreText.setText("2500");
                                    } else if (percentage > 0.84f) {
                                        addToScore(2000);
                                        finishScoreText.setText("2000");
                                    } else if (percentage > 0.71f) {
                                        addToScore(1500);
                                        finishScoreText.setText("1500");
                                    } else if (percentage > 0.58f) {
                                        addToScore(1000);
                                        finishScoreText.setText("1000");
                                    } else {
                                        addToScore(500);
                                        finishScoreText.setText("500");
                                    }
                                    // The score text rises 130 pixels and then fades out.
                                    finishScoreText.registerEntityModifier(new oc.a_2(1.0f, finishScoreText.getY(), finishScoreText.getY() + 130, new oc.e_2() {
                                        @Override
                                        public void onModifierStarted(te.f_2 pModifier, IEntity pItem) {

                                        }

                                        @Override
                                        public void onModifierFinished(te.f_2 pModifier, IEntity pItem) {
                                            finishScoreText.registerEntityModifier(new oc.a_2(0, 0.3f, 1.0f, 0.0f));
                                        }
                                    }, 2));
                                    attachChild(finishScoreText);

                                }

                                @Override
                                public void reset() {
                                }
                            });
                            // A 64x32 ground body under the pole, tagged "ground".
                            final Body tempBody = PhysicsFactory.createBoxBody(physicsWorld, object.d(), (704) - object.e() + 16, 64, 32, BodyDef.BodyType.StaticBody, PHYSICS_FIXTURE_DEF);
                            tempBody.setUserData("ground");
                            flag1.setCullingEnabled(true);
                            flag2.setCullingEnabled(true);
                            // The house stands 400 pixels past the pole.
                            final Entity entity = new Sprite(object.d() + 400, 704 - object.e() + resourcesManager.house_region.getHeight() / 2, resourcesManager.house_region, vbom);
                            entity.setCullingEnabled(true);
                            attachChild(entity);
                            attachChild(flag1);
                            attachChild(flag2);
                        }
                        break;
                    case "destroyable_blocks":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            final int row = (int) (object.e() / 32.0F - 1);
                            final int col = (int) (object.d() / 32.0F - 1);
                            final bd.h_2 tmxProperties = object.b();
                            final DestroyableBlock block = new DestroyableBlock(object.d(), (704) - object.e(), resourcesManager.destroy_block_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF, object, row, col) {
                                @Override
                                public void Collided() {

                                    if (player.collidesWith(this)) {
                                        if (!(player.getY() - player.getHeight() / 2 + 5 > this.getY() + this.getHeight() / 2))
                                            super.Collided();
                                    }
                                }
                            };

                            if (!tmxProperties.isEmpty()) {
                                // The first property must be an integer string, since
                                // Integer.parseInt throws otherwise. No property means type 0.
                                block.type = Integer.parseInt(((bd.f_2) tmxProperties.get(0)).d());
                            } else block.type = 0;
                            // A second property names the content; blocks with content draw at z
                            // 2, plain ones at z 1. A coin counts 500 here, ten times a single
                            // coin.
                            if (tmxProperties.size() > 1) {
                                block.setZIndex(2);
                                if (((bd.f_2) tmxProperties.get(1)).d().equals("coin"))
                                    maximum_score += 500;
                                else {
                                    switch (((bd.f_2) tmxProperties.get(1)).d()) {
                                        case "mush":
                                            maximum_score += 100;
                                            break;
                                        case "star":
                                            maximum_score += 250;
                                            break;
                                        case "diamond":
                                            maximum_score += 350;
                                            break;
                                    }
                                }
                            } else {
                                block.setZIndex(1);
                            }
                            // Equals type * 3, so type 0 uses tile 0 and type 2 uses tile 6.
                            block.setCurrentTileIndex((block.type + 1) * 3 - 3);
                            // row and col must lie inside the grid with one spare row and column
                            // for the 2x2 patch, or these writes throw.
                            blocksArray[row][col] = block;
                            blocksArray[row][col+1] = block;
                            blocksArray[row+1][col] = block;
                            blocksArray[row+1][col+1] = block;
                            block.rowArray = row;
                            block.colArray = col;
                            attachChild(block);
                        }
                        break;
                    case "stand_destroy_blocks":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            final int row = (int) (object.e() / 32.0F - 1);
                            final int col = (int) (object.d() / 32.0F - 1);
                            final StandDestroyableBlock block = new StandDestroyableBlock(object.d(), (704) - object.e(), resourcesManager.stand_destroy_block_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF) {
                                @Override
                                public void Collided() {
                                    if (player.collidesWith(this)) {
                                        // Fires only when the player is alive and more than a full
                                        // block height above the block's centre. The player must
                                        // also be within half its own width plus 2 pixels
                                        // horizontally.
                                        if (!player.dead && player.getY() > this.getY() + this.getHeight() && Math.abs(player.getX() - this.getX()) < (player.getWidth() / 2 + 2)) {
                                            afterCollision(GameScene.this);
                                        }
                                    }
                                }
                            };

                            
                            // Check for array bounds
                            if (blocksArray != null && row >= 0 && row < blocksArray.length - 1 && col >= 0 && col < blocksArray[0].length - 1) {
                                blocksArray[row][col] = block;
                                blocksArray[row][col+1] = block;
                                blocksArray[row+1][col] = block;
                                blocksArray[row+1][col+1] = block;
                            } else {
                                Log.w("GameScene", "BlockBonus placement out of bounds: row=" + row + ", column=" + col + ", arraySize=" + (blocksArray != null ? (blocksArray.length + "x" + blocksArray[0].length) : "null"));
                            }
                            block.rowArray = row;
                            block.colArray = col;
                            attachChild(block);
                        }
                        break;
                    case "platform_motor":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            // player is read here at construction, so the player group must come
                            // earlier in the map for this platform to receive it.
                            final Entity sprite = new PlatformMotor(object.d() + object.c() / 2.0F, 704 - object.e() - object.a() / 2.0F, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.DynamicBody, PHYSICS_PLATFORM_JOINT_FIXTURE_DEF, camera, 2, player, 0, currentLevel) {
                                @Override
                                public void Collided() {
                                    if (player.collidesWith(this)) {
                                        clearEntityModifiers();
                                    }
                                }
                            };
                            sprite.setZIndex(2);
                            attachChild(sprite);
                        }
                        break;

                    case "platform_horizontal":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            final bd.h_2 tmxProperties = object.b();

                            // Default speed is 12.5 unless the first property supplies a number.
                            float velocity = 12.5f;
                            if (!tmxProperties.isEmpty()) velocity = Float.parseFloat(((bd.f_2) tmxProperties.get(0)).d());
                            final Entity sprite = new MovingPlatform(object.d() + object.c() / 2.0F, 704 - object.e() - object.a() / 2.0F, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 0, player, velocity, currentLevel) {
                                // Holds the platform's x from the end of its last update; the
                                // difference to the current x is how far to shift a rider.
                                float xx = this.getX();

                                @Override
                                public void Collided() {
                                    // The carry applies only when the player is not running, is
                                    // alive, and has its lower edge above the platform's lower
                                    // edge minus 5 pixels. The body is moved too, so physics does
                                    // not pull the sprite back.
                                    if (player.collidesWith(this) && !player.runEnabled()) {
                                        float playerY = player.getY() - player.getHeight() / 2;
                                        if (playerY + this.getHeight() / 2 + 5 > this.getY() && !player.dead) {
                                            player.setX(player.getX() + this.getX() - xx);
                                            // Divided by 32 to turn pixels into physics units.
                                            player.getBody().setTransform(new m2.a_2(player.getX() / 32, player.getY() / 32), 0f);

                                        }
                                    }
                                }

                                @Override
                                public void onManagedUpdate(float pSecondsElapsed) {
                                    super.onManagedUpdate(pSecondsElapsed);
                                    // Refreshed after super, so the stored x is the one the
                                    // platform reached in this update.
                                    xx = this.getX();
                                }
                            };

                            sprite.setZIndex(2);
                            attachChild(sprite);
                        }
                        break;
                    case "platform_vertical":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            final bd.h_2 tmxProperties = object.b();

                            // Default speed is 18 unless the first property supplies a number.
                            float velocity = 18.0f;
                            if (!tmxProperties.isEmpty()) velocity = Float.parseFloat(((bd.f_2) tmxProperties.get(0)).d());

                            final Entity sprite = new MovingPlatform(object.d() + object.c() / 2.0F, 704 - object.e() - object.a() / 2.0F, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 1, player, velocity, currentLevel) {
                                boolean col = false;

                                @Override
                                public void Collided() {
                                    if (player.collidesWith(this) && !player.dead && player.onGround) {
                                        // A grounded player touching a platform whose second
                                        // velocity component is negative gets -vel once, and so
                                        // does the platform. col blocks repeats until contact
                                        // ends.
                                        if (!col && body.getLinearVelocity().b < 0) {
                                            player.getBody().setLinearVelocity(new m2.a_2(0, -vel));
                                            body.setLinearVelocity(new m2.a_2(0, -vel));
                                            col = true;
                                        }
                                    } else col = false;
                                }
                            };

                            sprite.setZIndex(2);
                            attachChild(sprite);
                        }
                        break;
                    case "platform_vertical_multiple":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            MultiplePlatformsController multiplePlatformsController = new MultiplePlatformsController();
                            MultipleVerticalPlatform[] plats = multiplePlatformsController.load(object, object.d() + object.c() / 2.0F, 704 - object.e() - object.a() / 2.0F, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 1, player, 0, currentLevel);
                            for (final Entity entity : plats) {
                                entity.setZIndex(2);
                                attachChild(entity);
                            }
                        }
                        break;
                    case "platform_zigzag":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);

                            // This platform always starts at 50, whatever the object's own
                            // position value.
                            final Entity sprite = new Platform_ZigZag(object.d() + object.c() / 2.0F, 50, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 1, player, 0, currentLevel) {
                                float xx = this.getX();
                                boolean col = false;

                                @Override
                                public void Collided() {

                                    if (player.collidesWith(this) && !player.runEnabled()) {
                                        float playerY = player.getY() - player.getHeight() / 2;
                                        if (playerY + this.getHeight() / 2 + 5 > this.getY() && !player.dead) {
                                            player.setX(player.getX() + this.getX() - xx);
                                            player.getBody().setTransform(new m2.a_2(player.getX() / 32, player.getY() / 32), 0f);
                                        }
                                    }
                                    // Besides the horizontal carry, the player gets a one-time -6
                                    // push while goUp is false.
                                    if (!goUp && player.collidesWith(this) && !player.dead && player.onGround) {
                                        if (!col && body.getLinearVelocity().b < 0) {
                                            player.getBody().setLinearVelocity(new m2.a_2(0, -6));
                                            col = true;
                                        }
                                    } else col = false;

                                }

                                @Override
                                public void onManagedUpdate(float pSecondsElapsed) {
                                    super.onManagedUpdate(pSecondsElapsed);
                                    xx = this.getX();
                                }

                            };

                            sprite.setZIndex(2);
                            attachChild(sprite);
                        }
                        break;
                    case "platform_gravity":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            final Entity sprite = new PlatformGameOrb(object.d() + object.c() / 2.0F, 704 - object.e() - object.a() / 2.0F, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 2, player, 0, currentLevel);
                            sprite.setZIndex(2);
                            attachChild(sprite);
                        }
                        break;
                    case "platform_motor_big":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            final Entity sprite = new PlatformMotorBig(object.d() + object.c() / 2.0F, 704 - object.e() - object.a() / 2.0F, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 2, player, 0, this,currentLevel) {
                                float xx = this.getX();

                                @Override
                                public void Collided() {
                                    if (player.collidesWith(this) && !player.runEnabled()) {
                                        float playerY = player.getY() - player.getHeight() / 2;
                                        if (playerY + this.getHeight() / 2 + 5 > this.getY() && !player.dead) {
                                            player.setX(player.getX() + this.getX() - xx);
                                            player.getBody().setTransform(new m2.a_2(player.getX() / 32, player.getY() / 32), 0f);

                                        }
                                    }
                                }

                                @Override
                                public void onManagedUpdate(float pSecondsElapsed) {
                                    super.onManagedUpdate(pSecondsElapsed);
                                    xx = this.getX();

                                }

                            };
                            attachChild(sprite);
                        }
                        break;

                    case "checkpoint":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            final bd.d_2 checkpointObject = object;
                            // An invisible 10x800 trigger at half the camera height at object.d().
                            final Rectangle flag1 = new Rectangle(object.d(), camera.getHeight() / 2, 10, 800, vbom);
                            flag1.registerUpdateHandler(new jc.d_2() {

                                boolean collided = false;

                                @Override
                                public void onUpdate(float pSecondsElapsed) {
                                    if (collided)
                                        return;

                                    if (!flag1.collidesWith(player) || player.dead)
                                        return;
                                    // Stored in physics units (divided by 32); on reload the
                                    // player body is placed here and the sprite position
                                    // multiplied back.
                                    resourcesManager.checkpointPositionX = flag1.getX() /32;
                                    resourcesManager.checkpointPositionY = (704 - checkpointObject.b + player.getHeight() / 2) / 32;
                                    resourcesManager.checkpointReached = true;
                                    resourcesManager.timeCheckpoint = getTime(GameScene.this);
                                    resourcesManager.score = getScore(GameScene.this);

                                    // Coins are saved with the checkpoint, so a restart from it
                                    // keeps them.
                                    getPreferencesManager(GameScene.this).setCoinsCollected(coinsCollected);
                                    resourcesManager.updateCoins();

                                    collided = true;
                                }

                                @Override
                                public void reset() {
                                }
                            });
                            flag1.setVisible(false);
                            attachChild(flag1);
                        }
                        break;

                    case "enemies_obstacles":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);

                            Body body;
                            body = PhysicsFactory.createBoxBody(physicsWorld, object.d() + object.c() / 2.0F, 704 - object.e() - object.a() / 2.0F, object.c(), object.a(), BodyDef.BodyType.StaticBody, ENEMY_OBSTACLE_FIXTURE_DEF);
                            body.setUserData("enemy_obstacle");
                        }
                        break;

                    case "hidden_bonus_level":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            final bd.h_2 tmxProperties = object.b();
                            // More than two properties mark the whole level as underground.
                            if (tmxProperties.size() > 2) underground_level = true;
                            if (!tmxProperties.isEmpty())
                                switch (((bd.f_2) tmxProperties.get(0)).d()) {
                                    case "enter":
                                        Entity temp = new Rectangle(object.d(), 704 - object.e(), 2, 10, vbom) {
                                            @Override
                                            public void onManagedUpdate(float pSecondsElapsed) {
                                                super.onManagedUpdate(pSecondsElapsed);

                                                // The two pipe rectangles share canEnterPipe. Each
                                                // sets it once when touched within 20 pixels, and
                                                // clears it only if the other rectangle is not
                                                // touched too. The enter rectangle marks the pipe
                                                // direction true, the exit one false.
                                                if (player.collidesWith(this) && !player.dead && Math.abs(player.getX() - this.getX()) < 20) {
                                                    if(!getCanEnterPipe(GameScene.this)){
                                                        setPipeTypeDownArrowEnter(GameScene.this, true);
                                                        setCanEnterPipe(GameScene.this, true);
                                                        setTouchingPipeRect1(GameScene.this, true);
                                                    }
                                                } else {
                                                    setTouchingPipeRect1(GameScene.this, false);
                                                    if (getCanEnterPipe(GameScene.this) && !getTouchingPipeRect2(GameScene.this))
                                                        setCanEnterPipe(GameScene.this, false);
                                                }
                                            }
                                        };
                                        temp.setVisible(false);
                                        attachChild(temp);
                                        break;
                                    case "fall":
                                        pipeEnterX = object.d();
                                        break;
                                    case "spawn":
                                        pipeEndX = object.d();
                                        pipeEndY = object.e();
                                        break;
                                    case "exit":
                                        Entity temp2 = new Rectangle(object.d(), (704) - object.e(), 2, 10, vbom) {
                                            @Override
                                            public void onManagedUpdate(float pSecondsElapsed) {
                                                super.onManagedUpdate(pSecondsElapsed);

                                                if (player.collidesWith(this) && !player.dead && Math.abs(player.getX() - this.getX()) < 20) {
                                                    if(!getCanEnterPipe(GameScene.this)){
                                                        setPipeTypeDownArrowEnter(GameScene.this, false);
                                                        setCanEnterPipe(GameScene.this, true);
                                                        setTouchingPipeRect2(GameScene.this, true);
                                                    }
                                                } else {
                                                    setTouchingPipeRect2(GameScene.this, false);
                                                    if(getCanEnterPipe(GameScene.this) && !getTouchingPipeRect1(GameScene.this))
                                                        setCanEnterPipe(GameScene.this, false);
                                                }
                                            }
                                        };
                                        temp2.setVisible(false);
                                        attachChild(temp2);
                                        break;
                                    case "clouds_finish":
                                        cloudsFallFinishX = object.d();
                                        break;
                                    case "clouds_enter":
                                        //do nothing
                                        break;
                                    case "clouds_exit":
                                        // Touching this strip, which spans the object's full
                                        // object.c() width, hands the player to the cloud exit
                                        // animation.
                                        Entity rect = new Rectangle(object.d() + object.c() / 2.0F, 704 - object.e(), object.c(), 10, vbom) {
                                            @Override
                                            public void onManagedUpdate(float pSecondsElapsed) {
                                                super.onManagedUpdate(pSecondsElapsed);
                                                if (player.collidesWith(this))
                                                    player.animateExitClouds(getCloudsFallFinishX(GameScene.this), 800, getMaxXBounds(GameScene.this));
                                            }
                                        };
                                        rect.setVisible(false);
                                        attachChild(rect);
                                        break;
                                    case "isHiddenBonus":
                                        maxXBounds2 = camera.k - 32;
                                        if (resourcesManager.checkpointReached) {
                                            if(currentLevel <= 80) {
                                                camera.g(camera.j, object.d(), camera.l);
                                                ResourcesManager.getInstance().gameScene.bonusBackEntity.setVisible(false);
                                            }else{
                                                camera.g(camera.j, camera.k, camera.l);
                                                ResourcesManager.getInstance().gameScene.bonusBackEntity.setVisible(true);
                                            }
                                        }else
                                            camera.g(0, object.d(), camera.l);
                                        // The "isHiddenBonus" object needs a second property
                                        // naming the area type: under, cloud or water.
                                        if (((bd.f_2) tmxProperties.get(1)).d().equals("under")) {
                                            bonusType = 0;
                                            // The 1200x704 background sits in a parallax layer
                                            // shifted by object.d().
                                            final Sprite spr = new Sprite(600, 352, 1200, 704, resourcesManager.background_under_bonus, vbom);
                                            final ParallaxLayer parallaxLayerMiddle = new ParallaxLayer(camera, true, mTMXTiledMap.b * 32 - object.d(), true);
                                            spr.setX(spr.getX() + object.d());
                                            parallaxLayerMiddle.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(-2.0f, spr, true, 1));
                                            bonusBackEntity.attachChild(parallaxLayerMiddle);
                                        } else if (((bd.f_2) tmxProperties.get(1)).d().equals("cloud")) {
                                            bonusType = 1;
                                            Rectangle temp3 =  new Rectangle(object.d() + (maxXBounds - object.d()) / 2, 350, (maxXBounds - object.d()), 800, vbom);
                                            bonusBackEntity.attachChild(temp3);
                                            temp3.setCullingEnabled(true);
                                            temp3.setColor(52f / 255, 188f / 255, 238f / 255);
                                            // One cloud per full 500 pixels of bonus width. 2300
                                            // pixels gives 4 clouds at offsets 500 to 2000, each
                                            // at a random height from 400 to 599 with a random one
                                            // of two tiles.
                                            int numOfClouds = (int) ((maxXBounds - object.d()) / 500);
                                            Random r = new Random();
                                            for (int ii = 0; ii < numOfClouds; ii++) {
                                                TiledSprite spr3 = new TiledSprite(object.d() + (ii + 1) * 500, (400 + r.nextInt(200)), resourcesManager.clouds_bonus_region, vbom);
                                                bonusBackEntity.attachChild(spr3);
                                                spr3.setCurrentTileIndex(r.nextInt(2));
                                                spr3.setCullingEnabled(true);
                                            }
                                        }
                                        if (((bd.f_2) tmxProperties.get(1)).d().equals("water")) {
                                            bonusType = 2;
                                            isWaterBonus = true;
                                            resourcesManager.sea_back_region.c(maxXBounds - object.d());
                                            Sprite spr2 = new Sprite(object.d() + (maxXBounds - object.d()) / 2, 350, maxXBounds - object.d(), 720, resourcesManager.sea_back_region, vbom);
                                            bonusBackEntity.attachChild(spr2);
                                        }
                                        // Must come after the backgrounds above, which size
                                        // themselves with maxXBounds - object.d(). From here on
                                        // the main level ends where the bonus area starts, and
                                        // resourcesManager gets the same value.
                                        maxXBounds = object.d();
                                        resourcesManager.maxXBounds = maxXBounds;
                                        break;
                                    default:
                                        break;
                                }
                        }
                        break;
                    default:
                        break;
                }//switch
            }
        }

        // Attached last with z 3, so the player draws above platforms and blocks at z 2. This
        // needs the map to have had a player group.
        player.setZIndex(3);
        attachChild(player);
        this.bulletCount = preferencesManager.getBullets();

    }//loadLevel
}
