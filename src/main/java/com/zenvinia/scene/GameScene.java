package com.zenvinia.scene;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.ads.AppOpenManager;
import com.zenvinia.base.BaseScene;
import com.zenvinia.extras.LevelCompleteWindow;
import com.zenvinia.extras.ParallaxLayer;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.manager.SceneManager;
import com.zenvinia.object.BlockBase;
import com.zenvinia.object.BlockBonus;
import com.zenvinia.object.FlameBullet;
import com.zenvinia.object.Player;
import com.zenvinia.object.enemies.EnemyBase;
import com.zenvinia.object.enemies.Snail;
import java.util.ArrayList;

public class GameScene extends BaseScene {

    public enum COLLISION_STATE {
        PLAYER_DIE,
        ENEMY_DIE,
        NO_COLLISION,
        DEFAULT
    }

    /**
     * Each category is its own bit in a 16-bit short; bits 0 to 10 are in use. Box2D only lets two
     * fixtures collide when each one's category is in the other's mask, so every pair must be
     * listed on both sides.
     */
    public static final short CATEGORY_BIT_PHYSICS = 1 << 0;
    public static final short CATEGORY_BIT_PLAYER = 1 << 1;
    public final static short CATEGORY_BIT_FOOT_SENSOR = 1 << 7;
    public final static short CATEGORY_BIT_ENEMY = 1 << 3;
    public static final short CATEGORY_BIT_ENEMY_SLIDING = 1 << 8;
    public static final short CATEGORY_BIT_ENEMY_BULLET = 1 << 10;
    public static final short CATEGORY_BIT_ENEMY_EGG = 1 << 9;
    public static final short CATEGORY_BIT_ENEMY_BIRD = 1 << 6;
    public static final short CATEGORY_BIT_ENEMY_OBSTACLE = 1 << 4;
    public static final short CATEGORY_BIT_BULLET = 1 << 5;
    public static final short CATEGORY_BIT_BONUS = 1 << 2;

    //use OR operator to set more than one mask
    public static final short MASK_BITS_PHYSICS_PLATFORM = CATEGORY_BIT_PLAYER | CATEGORY_BIT_BULLET | CATEGORY_BIT_FOOT_SENSOR | CATEGORY_BIT_ENEMY_SLIDING;
    public static final short MASK_BITS_PHYSICS = CATEGORY_BIT_PLAYER | CATEGORY_BIT_BONUS | CATEGORY_BIT_ENEMY | CATEGORY_BIT_BULLET | CATEGORY_BIT_ENEMY_BIRD | CATEGORY_BIT_FOOT_SENSOR | CATEGORY_BIT_ENEMY_SLIDING | CATEGORY_BIT_ENEMY_EGG;
    public static final short MASK_BITS_PLAYER = CATEGORY_BIT_PHYSICS | CATEGORY_BIT_PLAYER | CATEGORY_BIT_ENEMY | CATEGORY_BIT_ENEMY_BIRD | CATEGORY_BIT_FOOT_SENSOR | CATEGORY_BIT_ENEMY_SLIDING | CATEGORY_BIT_ENEMY_EGG | CATEGORY_BIT_ENEMY_BULLET;
    /**
     * Line fixtures carry the PLAYER category and collide with the player only because
     * MASK_BITS_PLAYER includes the PLAYER bit.
     */
    public static final short MASK_BITS_LINE = CATEGORY_BIT_PLAYER | CATEGORY_BIT_FOOT_SENSOR;
    public static final short MASK_BITS_ENEMY = CATEGORY_BIT_PHYSICS | CATEGORY_BIT_PLAYER | CATEGORY_BIT_ENEMY | CATEGORY_BIT_ENEMY_OBSTACLE | CATEGORY_BIT_FOOT_SENSOR | CATEGORY_BIT_ENEMY_SLIDING;
    public static final short MASK_BITS_ENEMY_SLIDING = CATEGORY_BIT_PHYSICS | CATEGORY_BIT_PLAYER | CATEGORY_BIT_ENEMY | CATEGORY_BIT_ENEMY_BIRD | CATEGORY_BIT_FOOT_SENSOR | CATEGORY_BIT_ENEMY_SLIDING;
    /**
     * No ENEMY bit, so enemy bullets pass through enemies.
     */
    public static final short MASK_BITS_ENEMY_BULLET = CATEGORY_BIT_PHYSICS | CATEGORY_BIT_PLAYER | CATEGORY_BIT_FOOT_SENSOR;
    /**
     * No PHYSICS or PLAYER bit: obstacles only stop enemies, and the player walks through them.
     */
    public static final short MASK_BITS_ENEMY_OBSTACLE = CATEGORY_BIT_BONUS | CATEGORY_BIT_ENEMY | CATEGORY_BIT_BULLET | CATEGORY_BIT_FOOT_SENSOR;
    /**
     * No ENEMY_OBSTACLE bit, so bullets pass through obstacles even though the obstacle mask lists
     * BULLET.
     */
    public static final short MASK_BITS_BULLET = CATEGORY_BIT_PHYSICS | CATEGORY_BIT_ENEMY | CATEGORY_BIT_FOOT_SENSOR | CATEGORY_BIT_ENEMY_SLIDING;
    public static final short MASK_BITS_ENEMY_BIRD = CATEGORY_BIT_PHYSICS | CATEGORY_BIT_PLAYER | CATEGORY_BIT_ENEMY | CATEGORY_BIT_FOOT_SENSOR | CATEGORY_BIT_ENEMY_SLIDING;
    public static final short MASK_BITS_ENEMY_EGG = CATEGORY_BIT_PHYSICS | CATEGORY_BIT_PLAYER | CATEGORY_BIT_ENEMY | CATEGORY_BIT_FOOT_SENSOR;
    public static final short MASK_BITS_BONUS = CATEGORY_BIT_PHYSICS | CATEGORY_BIT_FOOT_SENSOR;
    /**
     * The foot sensor only reports PHYSICS fixtures; other masks listing the foot-sensor bit have
     * no effect, because this side omits them.
     */
    public final static short MASK_BITS_FOOT_SENSOR = CATEGORY_BIT_PHYSICS;

    /**
     * Arguments are density, elasticity, friction, sensor, category and mask.
     */
    public static final FixtureDef PHYSICS_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, CATEGORY_BIT_PHYSICS, MASK_BITS_PHYSICS);

    public static final FixtureDef PHYSICS_SLOPING_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, CATEGORY_BIT_PHYSICS, MASK_BITS_PHYSICS);

    /**
     * The platform mask has no ENEMY bit, so fixtures from ENEMY_FIXTURE_DEF or
     * ENEMY_SLIDING_FIXTURE_DEF fall through platforms.
     */
    public static final FixtureDef PHYSICS_PLATFORM_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, CATEGORY_BIT_PHYSICS, MASK_BITS_PHYSICS_PLATFORM);

    public static final FixtureDef PHYSICS_PLATFORM_JOINT_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0.1f, 0f, 0f, false, CATEGORY_BIT_PHYSICS, MASK_BITS_PHYSICS_PLATFORM);

    /**
     * Friction 1 is only on the player; everything else is frictionless.
     */
    public static final FixtureDef PLAYER_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 1f, false, CATEGORY_BIT_PLAYER, MASK_BITS_PLAYER);

    public static final FixtureDef LINE_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, CATEGORY_BIT_PLAYER, MASK_BITS_LINE);

    public static final FixtureDef ENEMY_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, CATEGORY_BIT_ENEMY, MASK_BITS_ENEMY);

    /**
     * Category is ENEMY, not ENEMY_SLIDING; it differs from ENEMY_FIXTURE_DEF only in mask, adding
     * birds and dropping obstacles.
     */
    public static final FixtureDef ENEMY_SLIDING_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, CATEGORY_BIT_ENEMY, MASK_BITS_ENEMY_SLIDING);
    public static final FixtureDef ENEMY_BULLET_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, CATEGORY_BIT_ENEMY_BULLET, MASK_BITS_ENEMY_BULLET);

    /**
     * Elasticity 1 makes things rebound from obstacles with full speed.
     */
    public static final FixtureDef ENEMY_OBSTACLE_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 1f, 0f, false, CATEGORY_BIT_ENEMY_OBSTACLE, MASK_BITS_ENEMY_OBSTACLE);

    /**
     * Elasticity 1 lets bullets bounce along the ground.
     */
    public static final FixtureDef BULLET_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 1f, 0f, false, CATEGORY_BIT_BULLET, MASK_BITS_BULLET);

    public final static FixtureDef ENEMY_BIRD_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, CATEGORY_BIT_ENEMY_BIRD, MASK_BITS_ENEMY_BIRD);

    public final static FixtureDef ENEMY_EGG_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, CATEGORY_BIT_ENEMY_EGG, MASK_BITS_ENEMY_EGG);

    /**
     * A sensor reports contacts without pushing bodies apart.
     */
    public final static FixtureDef FOOT_SENSOR_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0, 0, 0, true, CATEGORY_BIT_FOOT_SENSOR, MASK_BITS_FOOT_SENSOR);

    private final int currentLevel;
    public cc.a_2 music;
    public bd.l_2 mTMXTiledMap;
    private org.andengine.entity.sprite.i jumpArrow;
    public org.andengine.entity.sprite.i shotArrow;
    private org.andengine.entity.sprite.i leftArrow;
    private org.andengine.entity.sprite.i rightArrow;
    private org.andengine.entity.text.Text scoreText;
    private org.andengine.entity.text.Text timeText;
    private org.andengine.entity.text.Text coinText;
    private org.andengine.entity.Entity behindTMXMap;
    private BlockBase[][] blocksArray;
    private final ArrayList<Body[]> destroyElements;
    private float pipeEnterX;
    private float pipeEndX, pipeEndY;
    public boolean underground_level;
    private float maxXBounds;
    private float maxXBounds2;
    private float cloudsFallFinishX;
    private LevelCompleteWindow levelCompleteWindow;
    private ic.a_2 gameHUD;
    private final org.andengine.extension.physics.box2d.e_2 physicsWorld;
    private int score;
    private int maximum_score;
    public boolean pauseTime = false;
    private int time;
    private final org.andengine.entity.primitive.b_2 transitionRectangle;
    public Player player;
    private final ArrayList<BlockBonus> hiddenBlocksArray;
    private final ArrayList<Integer> hiddenBlocksRows;
    private final ArrayList<Integer> hiddenBlocksCols;
    private boolean showHiddenBlocks = false;
    public int bonusType;
    private boolean touchingPipeRect1;
    private boolean touchingPipeRect2;
    public int coin_used_shoot = 0;
    public int coin_used_star = 0;
    public int coin_used_block = 0;
    public int coin_eared = 0;
    public int enemiesKilled = 0;
    public int blockDestroyed = 0;
    public int hiddenBlocksFound = 0;
    public int beginBeforeEnd = 0;
    private boolean pipeTypeDownArrowEnter;
    /**
     * Next set of debris to throw; stays within 0 to destroyElements.size() - 1.
     */
    int destroyableCounter = 0;
    public org.andengine.entity.Entity bonusBackEntity;
    private boolean canDestroyBlock = true;
    private boolean canEnterPipe = false;
    private boolean isWaterBonus = false;
    public boolean gameStarted = false;
    public boolean levelFinished = false;
    private boolean collidedWithTrap = false;
    private boolean collidedWithEnemy = false;
    private ArrayList<FlameBullet> activeBullets;
    private int bulletCount = 0;
    private org.andengine.entity.sprite.f_2 free_block, free_lotus, free_star;

    private final ArrayList<Body> bodiesToDestroy = new ArrayList<>();
    private final ArrayList<Runnable> deferredPhysicsOperations = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isRunningL = false;
    private boolean isRunningR = false;

    private Runnable leftRunnable;
    private Runnable rightRunnable;

    private final PreferencesManager preferencesManager;
    SharedPreferences prefsGP, prefs, inAppBillingPreferences;
    public int coinsCollected;

    public GameScene(int level) {
        super(level);

        currentLevel = level;
        ResourcesManager.getInstance().activity.display_banner(false);

        preferencesManager = PreferencesManager.getInstance();
        prefsGP = preferencesManager.getPlayGamesPrefs();
        prefs = preferencesManager.getLevelsPrefs();
        inAppBillingPreferences = preferencesManager.getInAppBillingPrefs();

        this.hiddenBlocksArray = new ArrayList<>();
        this.hiddenBlocksRows = new ArrayList<>();
        this.hiddenBlocksCols = new ArrayList<>();
        this.bonusType = -1;
        this.touchingPipeRect1 = false;
        this.touchingPipeRect2 = false;
        this.time = 400;
        this.physicsWorld = new org.andengine.extension.physics.box2d.a_2(new m2.a_2(0, -35));
        this.destroyElements = new ArrayList<>();
        this.score = 0;
        this.maximum_score = 1000;

        resourcesManager.setGameScene(this);

        coinsCollected = preferencesManager.getCoinsCollected();

        // Both flags are reset so a new level starts unfinished.
        resourcesManager.gameFinishedInApp = false;
        AppOpenManager.gameFinishedInApp = false;

        // Levels 10, 20, 30 and so on get the castle music.
        if (level % 10 == 0) {
            music = resourcesManager.castle_music;
        } else {
            music = resourcesManager.world1_music;
        }

        if (music != null) {
            music.j();
        }

        createHUD();

        levelCompleteWindow = new LevelCompleteWindow(vbom);

        // Physics comes before the level load and the line bodies, and the bullets and debris come
        // after it.
        createPhysics();

        loadLevel(level);

        createLinePhysicsOverBlocks();

        initBullets();

        initDestroyElements();

        updateInAppBillingEvents();

        resourcesManager.camera.e.setY(-2000);

        transitionRectangle = new org.andengine.entity.primitive.b_2(-1000, -1000, 30000, 704, vbom);
        transitionRectangle.setCullingEnabled(true);
        transitionRectangle.setZIndex(10);
        transitionRectangle.setColor(ge.a_2.h);
        attachChild(transitionRectangle);
        // Required so the z-index of 10 takes effect and the rectangle draws over the other
        // children.
        sortChildren();

        // Stores level + 1 only when level is above the stored value, e.g. stored 3 and level 4
        // gives 5.
        if (level > preferencesManager.getMaxStage()) {
            preferencesManager.setMaxStage(level + 1);
        }

        SceneManager.getInstance().loadingScene.setX(camera.j);
        setChildScene(SceneManager.getInstance().loadingScene);

        registerUpdateHandler(new lc.b_2(0.2f, false, new GameSceneIndexTimeHandler(GameScene.this, level, 1)));

        // player and shotArrow must already be set by the steps above, as both are dereferenced
        // here.
        if (player.playerState < 2)
            shotArrow.setCurrentTileIndex(0);
        else
            shotArrow.setCurrentTileIndex(2);
    }

    // Static accessors to the scene's private state for its helper classes
    public static BlockBase[][] getBlocksArray(GameScene scene) {
        return scene.blocksArray;
    }

    public static int getBulletCount(GameScene scene) {
        return scene.bulletCount;
    }

    public static boolean getCanDestroyBlock(GameScene scene) {
        return scene.canDestroyBlock;
    }

    public static boolean getCanEnterPipe(GameScene scene) {
        return scene.canEnterPipe;
    }

    public static float getCloudsFallFinishX(GameScene scene) {
        return scene.cloudsFallFinishX;
    }

    private COLLISION_STATE EnemyCollisionDetection(Player player, EnemyBase enemy, boolean shooted, boolean useStomping) {

        if (enemy == null || player == null)
            return COLLISION_STATE.NO_COLLISION;

        // Returns early unless collidedWithEnemy is set, and a stomp below clears it, so one
        // contact gives at most one stomp; later calls give NO_COLLISION until the flag is set
        // again.
        if (enemy.isProtected || !collidedWithEnemy || shooted || enemy.isDead() || player.dead) {
            return COLLISION_STATE.NO_COLLISION;
        }

        if (!player.collidesWith(enemy))
            return COLLISION_STATE.NO_COLLISION;

        int direction = 0;
        // Set from the player's star state: a star player kills any enemy it touches, whatever its
        // side or speed.
        boolean isEnemyProtected = player.isProtectedByStar();
        boolean playerBounce = false;

        if (useStomping) { //enemy detection based on whether player is above him or not:

            // Player bottom edge, taking getY() as the centre of the sprite.
            float belowPlayerPosY = player.getY() - (player.getHeight() / 2);
            float enHeight = enemy.getHeight();

            // Worked example: enemy at Y 100 with height 32 means the player's bottom must be
            // above 100 - 16 - 5 = 79.
            if (
                    //player's bottom above the enemy's lower edge, falling with speed < -8.0:
                    enHeight / 2 + belowPlayerPosY + 5f > enemy.getY() &&
                            player.getBody().getLinearVelocity().b < -8.0f) {

                playerBounce = true;

                player.enemyBounce();
                collidedWithEnemy = false;
            }
        }

        // Star and stomp both add 100 points even when the enemy is not killable; only killable
        // enemies report ENEMY_DIE.
        if (isEnemyProtected || playerBounce) {
            if (enemy.canSlide) {
                // Direction is -1 when the player is left of the enemy, 1 otherwise, including
                // equal X.
                direction = player.getX() < enemy.getX() ? -1 : 1;
                enemy.slideDirection = direction;
            }
            if (isEnemyProtected)
                enemy.FinishCollidedFromDestroyableBlock(-1); //dying from destroy block
            else
                enemy.ManageCollision(); //player jump
            addToScore(100);
            if (enemy.isKillable)
                return COLLISION_STATE.ENEMY_DIE;
            else return COLLISION_STATE.NO_COLLISION;

        } else if (enemy.canSlide && enemy.life == 1) {

            //type of sliding enemy
            direction = player.getX() < enemy.getX() ? -1 : 1;
            enemy.slideDirection = direction;

            // A sliding snail hurts even when suspended, and a protected player gets NO_COLLISION
            // here, while other sliders below skip suspended ones and give DEFAULT.
            if (enemy instanceof Snail) { // slides but can die by collision :(
                if (enemy.isSliding) {
                    if (!player.isProtected()) {
                        // decreaseLife returns the lives left; at 0 the music stops and the player
                        // dies, otherwise the player gets protection with value 8. PLAYER_DIE is
                        // returned in both cases, so it means "player was hit", not "player died".
                        int playerLife = player.decreaseLife();
                        if (playerLife == 0) {
                            if (music != null) {
                                music.g();
                            }
                            playerDie(true, false);
                        } else player.setProtected(8);
                        return COLLISION_STATE.PLAYER_DIE;
                    } else return COLLISION_STATE.NO_COLLISION;
                } else {
                    enemy.ManageCollision();
                    return COLLISION_STATE.NO_COLLISION;
                }
            } else {
                if (enemy.isSliding) {
                    if (!enemy.isSuspended()) {
                        if (!player.isProtected()) {
                            int playerLife = player.decreaseLife();
                            if (playerLife == 0) {
                                if (music != null) {
                                    music.g();
                                }
                                playerDie(true, false);
                            } else player.setProtected(8);
                            return COLLISION_STATE.PLAYER_DIE;
                        } else return COLLISION_STATE.DEFAULT;
                    } else return COLLISION_STATE.DEFAULT;
                } else {
                    enemy.ManageCollision();
                    return COLLISION_STATE.NO_COLLISION;
                }
            }

        } else if (!enemy.isSuspended() && !player.isProtected()) {

            //player dies
            int playerLife = player.decreaseLife();
            if (playerLife == 0) {
                if (music != null) {
                    music.g();
                }
                playerDie(true, false);
            } else player.setProtected(8);

            return COLLISION_STATE.PLAYER_DIE;
        } else {
            return COLLISION_STATE.DEFAULT;
        }
    }

    public static org.andengine.entity.text.Text getCoinText(GameScene scene) {
        return scene.coinText;
    }

    public static boolean getCollidedWithTrap(GameScene scene) {
        return scene.collidedWithTrap;
    }

    public static int getCurrentLevel(GameScene scene) {
        return scene.currentLevel;
    }

    public static ic.a_2 getGameHUD(GameScene scene) {
        return scene.gameHUD;
    }

    public static boolean getWaterBonus(GameScene scene) {
        return scene.isWaterBonus;
    }

    public static org.andengine.entity.sprite.i getJumpArrow(GameScene scene) {
        return scene.jumpArrow;
    }

    public static org.andengine.entity.sprite.i getLeftArrow(GameScene scene) {
        return scene.leftArrow;
    }

    public static LevelCompleteWindow getLevelCompleteWindow(GameScene scene) {
        return scene.levelCompleteWindow;
    }

    public static float getMaxXBounds(GameScene scene) {
        return scene.maxXBounds;
    }

    public static float getMaxXBounds2(GameScene scene) {
        return scene.maxXBounds2;
    }

    public static int getMaximumScore(GameScene scene) {
        return scene.maximum_score;
    }

    public static org.andengine.extension.physics.box2d.e_2 getPhysicsWorld(GameScene scene) {
        return scene.physicsWorld;
    }

    public static float getPipeEndX(GameScene scene) {
        return scene.pipeEndX;
    }

    public static float getPipeEndY(GameScene scene) {
        return scene.pipeEndY;
    }

    public static float getPipeEnterX(GameScene scene) {
        return scene.pipeEnterX;
    }

    public static boolean getPipeTypeDownArrowEnter(GameScene scene) {
        return scene.pipeTypeDownArrowEnter;
    }

    public static PreferencesManager getPreferencesManager(GameScene scene) {
        return scene.preferencesManager;
    }

    public static org.andengine.entity.sprite.i getRightArrow(GameScene scene) {
        return scene.rightArrow;
    }

    public static int getScore(GameScene scene) {
        return scene.score;
    }

    public static org.andengine.entity.text.Text getScoreText(GameScene scene) {
        return scene.scoreText;
    }

    public static boolean getShowHiddenBlocks(GameScene scene) {
        return scene.showHiddenBlocks;
    }

    public static int getTime(GameScene scene) {
        return scene.time;
    }

    // Throws the next set of debris pieces out from the given point
    private void animate_Destroy_Elements(float x, float y, int color) {
        // Pieces are reused round-robin, so if more blocks break than there are sets, pieces still
        // in flight are thrown again. destroyElements must not be empty or get() fails.
        Body[] destroyableCouple = destroyElements.get(destroyableCounter);
        destroyableCounter++;
        destroyableCounter %= destroyElements.size();
        for (int destroyCount = 0; destroyCount < destroyableCouple.length; destroyCount++) {
            Body item = destroyableCouple[destroyCount];
            ((org.andengine.entity.sprite.i) item.getUserData()).setCurrentTileIndex((color + 1) * 3 - 1);
            if (destroyCount == 0) {
                // Pixels are divided by 32 to get physics units. Upper pieces start 16 px up and
                // leave faster, at 17 against 14 for the lower ones; left and right pieces mirror
                // each other in speed and spin.
                item.setTransform((x - 16) / 32, (y + 16) / 32, 0);
                item.setLinearVelocity(-2f, 17f);
                item.setAngularVelocity(7f);
            } else if (destroyCount == 1) {
                item.setTransform((x + 16) / 32, (y + 16) / 32, 0);
                item.setLinearVelocity(2f, 17f);
                item.setAngularVelocity(-7f);
            } else if (destroyCount == 2) {
                item.setTransform((x - 16) / 32, (y - 16) / 32, 0);
                item.setLinearVelocity(-2f, 14f);
                item.setAngularVelocity(7f);
            } else {
                item.setTransform((x + 16) / 32, (y - 16) / 32, 0);
                item.setLinearVelocity(2f, 14f);
                item.setAngularVelocity(-7f);
            }
        }
    }

    public static org.andengine.entity.text.Text getTimeText(GameScene scene) {
        return scene.timeText;
    }

    public static boolean getTouchingPipeRect1(GameScene scene) {
        return scene.touchingPipeRect1;
    }

    private ContactListener contactListener() {
        return new GameSceneContactListener(this);
    }

    private void createBackground() {
        ParallaxLayer parallaxLayer = new ParallaxLayer(camera, true, mTMXTiledMap.b * 32, true);

        int count = 0;

        // Regions are added from last to first, and speed rises by 0.5 per layer: with three
        // regions the last gets -4, then -3.5, then -3.
        for (int i = resourcesManager.backgroundRegions.size() - 1; i >= 0; i--, count++) {
            // Centre at 600, 352 with size 1200 x 704 covers 0..1200 by 0..704.
            org.andengine.entity.sprite.h_2 sprite = new org.andengine.entity.sprite.h_2(600, 352, 1200, 704, resourcesManager.backgroundRegions.get(i), vbom, 0);
            parallaxLayer.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(-4f + (count * 0.5f), sprite, true, 1));
        }
        attachChild(parallaxLayer);

        bonusBackEntity = new org.andengine.entity.Entity(0, 0);
        // Starts hidden.
        bonusBackEntity.setVisible(false);
        attachChild(bonusBackEntity);
    }
}
