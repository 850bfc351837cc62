/*
 * Runs one playable level. The constructor loads a TMX map and turns its object groups into
 * sprites, Box2D bodies, enemies, platforms and a grid of 2x2 blocks. It then builds the touch
 * HUD, pools flame bullets and debris pieces, and shows a loading child scene before play starts.
 * Fixtures are filtered by the category bits and masks declared at the top, which the static
 * fixture definitions and most created objects reuse. Most enemy callbacks go through
 * EnemyCollisionDetection, and playerDie drives the death sequence up to the game over child
 * scene. Body changes that arrive while the world is locked are queued and replayed from two
 * per-frame paths.
 */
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
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.zenvinia.object.enemies.Bee;
import com.zenvinia.object.enemies.Beetle;
import com.zenvinia.object.enemies.Bird;
import com.zenvinia.object.enemies.BirdVertical;
import com.zenvinia.object.enemies.Cactus;
import com.zenvinia.object.enemies.Cannon;
import com.zenvinia.object.enemies.Chain;
import com.zenvinia.object.enemies.Crab;
import com.zenvinia.object.enemies.FallingBlockEnemy;
import com.zenvinia.object.enemies.Fireball;
import com.zenvinia.object.enemies.FlyingFish;
import com.zenvinia.object.enemies.Frog;
import com.zenvinia.object.enemies.Hedgehog;
import com.zenvinia.object.enemies.Octopus;
import com.zenvinia.object.enemies.Saw;
import com.zenvinia.object.enemies.SeaBomb;
import com.zenvinia.object.enemies.SeaFish;
import com.zenvinia.object.enemies.SkeletonEnemy;
import com.zenvinia.object.enemies.Spider;
import com.zenvinia.object.enemies.Turtle;
import android.view.MotionEvent;
import com.zenvinia.manager.GlobalTimerManager;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.util.adt.color.Color;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import life.sk.SuperModi.R;
import android.util.Log;
import app.scene.UpdateHandler;
import org.andengine.audio.music.Music;
import com.zenvinia.object.Physics;
import com.badlogic.gdx.math.Vector2;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.util.modifier.IModifier;
import com.zenvinia.object.DestroyableBlock;
import com.zenvinia.object.MovingPlatform;
import com.zenvinia.object.MultiplePlatformsController;
import com.zenvinia.object.MultipleVerticalPlatform;
import com.zenvinia.object.PlatformGameOrb;
import com.zenvinia.object.PlatformMotor;
import com.zenvinia.object.PlatformMotorBig;
import com.zenvinia.object.Platform_ZigZag;
import com.zenvinia.object.StandDestroyableBlock;
import com.zenvinia.object.Trampoline;
import com.zenvinia.object.bonus.Coin;
import java.util.Random;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.AlphaModifier;
import android.view.KeyEvent;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.TextOptions;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXObjectProperty;
import org.andengine.extension.tmx.TMXProperties;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.util.GLState;
import graphics.texture.TextureOptions;
import java.util.ArrayList;

/**
 * Every level also passes its number to BaseScene. The camera, vbom, engine and resourcesManager
 * fields used throughout are inherited, because this class declares none of them.
 */
public class GameScene extends BaseScene {

    /**
     * Outcome of EnemyCollisionDetection. Enemy handlers switch on ordinal() rather than on the
     * constants, so the order carries meaning: PLAYER_DIE is 0, ENEMY_DIE 1, NO_COLLISION 2 and
     * DEFAULT 3. Reordering the constants would silently change how every enemy's Collided tracks
     * its collided flag.
     */
    public enum COLLISION_STATE {
        /**
         * Returned whenever a touch cost the player a life, including when lives remain and the
         * player only gets setProtected(8).
         */
        PLAYER_DIE,
        /**
         * Returned only after a star hit or a stomp on an enemy whose isKillable is set; a stomp
         * on an unkillable enemy gives NO_COLLISION instead.
         */
        ENEMY_DIE,
        /**
         * Also returned by every early guard, which makes handlers reset their collided flag to
         * false.
         */
        NO_COLLISION,
        /**
         * Returned when the player and enemy touched but nobody was harmed, for example a
         * suspended enemy or a protected player; handlers leave their collided flag unchanged for
         * this value.
         */
        DEFAULT
    }

    /**
     * Each category is one distinct bit of a short, and bits 0 through 10 are each used once.
     * Under Box2D filtering two fixtures touch only when each one's mask contains the other's
     * category bit, so both sides of a pair must agree.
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
    /**
     * Terrain omits its own bit, CATEGORY_BIT_ENEMY_OBSTACLE and CATEGORY_BIT_ENEMY_BULLET.
     * Fixtures in those categories never touch terrain, even where their own mask lists
     * CATEGORY_BIT_PHYSICS.
     */
    public static final short MASK_BITS_PHYSICS = CATEGORY_BIT_PLAYER | CATEGORY_BIT_BONUS | CATEGORY_BIT_ENEMY | CATEGORY_BIT_BULLET | CATEGORY_BIT_ENEMY_BIRD | CATEGORY_BIT_FOOT_SENSOR | CATEGORY_BIT_ENEMY_SLIDING | CATEGORY_BIT_ENEMY_EGG;
    /**
     * The player mask contains CATEGORY_BIT_PLAYER itself. LINE_FIXTURE_DEF also uses that
     * category, with MASK_BITS_LINE, so line fixtures and player fixtures can touch each other.
     */
    public static final short MASK_BITS_PLAYER = CATEGORY_BIT_PHYSICS | CATEGORY_BIT_PLAYER | CATEGORY_BIT_ENEMY | CATEGORY_BIT_ENEMY_BIRD | CATEGORY_BIT_FOOT_SENSOR | CATEGORY_BIT_ENEMY_SLIDING | CATEGORY_BIT_ENEMY_EGG | CATEGORY_BIT_ENEMY_BULLET;
    public static final short MASK_BITS_LINE = CATEGORY_BIT_PLAYER | CATEGORY_BIT_FOOT_SENSOR;
    /**
     * This is the only mask that includes CATEGORY_BIT_ENEMY_OBSTACLE, and the obstacle mask
     * includes CATEGORY_BIT_ENEMY. So the thin obstacle boxes stop fixtures built from
     * ENEMY_FIXTURE_DEF. MASK_BITS_ENEMY_SLIDING and MASK_BITS_PLAYER leave that bit out, so
     * sliding enemies and the player pass through those boxes.
     */
    public static final short MASK_BITS_ENEMY = CATEGORY_BIT_PHYSICS | CATEGORY_BIT_PLAYER | CATEGORY_BIT_ENEMY | CATEGORY_BIT_ENEMY_OBSTACLE | CATEGORY_BIT_FOOT_SENSOR | CATEGORY_BIT_ENEMY_SLIDING;
    public static final short MASK_BITS_ENEMY_SLIDING = CATEGORY_BIT_PHYSICS | CATEGORY_BIT_PLAYER | CATEGORY_BIT_ENEMY | CATEGORY_BIT_ENEMY_BIRD | CATEGORY_BIT_FOOT_SENSOR | CATEGORY_BIT_ENEMY_SLIDING;
    /**
     * Of the three categories listed here, only the player puts CATEGORY_BIT_ENEMY_BULLET in its
     * own mask. Terrain and the foot sensor do not, so a fixture built from
     * ENEMY_BULLET_FIXTURE_DEF meets player fixtures alone.
     */
    public static final short MASK_BITS_ENEMY_BULLET = CATEGORY_BIT_PHYSICS | CATEGORY_BIT_PLAYER | CATEGORY_BIT_FOOT_SENSOR;
    public static final short MASK_BITS_ENEMY_OBSTACLE = CATEGORY_BIT_BONUS | CATEGORY_BIT_ENEMY | CATEGORY_BIT_BULLET | CATEGORY_BIT_FOOT_SENSOR;
    /**
     * No enemy mask contains CATEGORY_BIT_BULLET, so flame bullets pass through enemies during the
     * physics step. Enemy Collided handlers find bullet hits with sprite collidesWith instead.
     */
    public static final short MASK_BITS_BULLET = CATEGORY_BIT_PHYSICS | CATEGORY_BIT_ENEMY | CATEGORY_BIT_FOOT_SENSOR | CATEGORY_BIT_ENEMY_SLIDING;
    public static final short MASK_BITS_ENEMY_BIRD = CATEGORY_BIT_PHYSICS | CATEGORY_BIT_PLAYER | CATEGORY_BIT_ENEMY | CATEGORY_BIT_FOOT_SENSOR | CATEGORY_BIT_ENEMY_SLIDING;
    public static final short MASK_BITS_ENEMY_EGG = CATEGORY_BIT_PHYSICS | CATEGORY_BIT_PLAYER | CATEGORY_BIT_ENEMY | CATEGORY_BIT_FOOT_SENSOR;
    /**
     * Bonus items touch only terrain. The foot sensor listed here does not list CATEGORY_BIT_BONUS
     * back, so in practice only terrain stops them.
     */
    public static final short MASK_BITS_BONUS = CATEGORY_BIT_PHYSICS | CATEGORY_BIT_FOOT_SENSOR;
    /**
     * Because this mask holds terrain alone, the foot sensor reports contacts only with fixtures
     * in CATEGORY_BIT_PHYSICS. That includes moving platforms, which use the same category.
     */
    public final static short MASK_BITS_FOOT_SENSOR = CATEGORY_BIT_PHYSICS;

    /**
     * The createFixtureDef arguments are density, restitution, friction, sensor flag, category and
     * mask, in that order. Terrain here has no density, no bounce and no friction.
     */
    public static final FixtureDef PHYSICS_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, CATEGORY_BIT_PHYSICS, MASK_BITS_PHYSICS);

    /**
     * Same values as PHYSICS_FIXTURE_DEF. Physics.createBody and Physics.createLineBody receive
     * both definitions as separate arguments.
     */
    public static final FixtureDef PHYSICS_SLOPING_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, CATEGORY_BIT_PHYSICS, MASK_BITS_PHYSICS);

    /**
     * Moving platforms are terrain by category, but their narrower mask leaves out plain enemies,
     * birds, eggs and bonuses. Those pass through platforms, while the player, bullets, the foot
     * sensor and sliding enemies still collide.
     */
    public static final FixtureDef PHYSICS_PLATFORM_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, CATEGORY_BIT_PHYSICS, MASK_BITS_PHYSICS_PLATFORM);

    /**
     * The only platform definition with density, 0.1. It is used by the dynamic PlatformMotor
     * bodies, where density sets the body's mass.
     */
    public static final FixtureDef PHYSICS_PLATFORM_JOINT_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0.1f, 0f, 0f, false, CATEGORY_BIT_PHYSICS, MASK_BITS_PHYSICS_PLATFORM);

    /**
     * Friction 1 on the player and zero on terrain. Box2D mixes the two frictions by their
     * geometric mean, which makes the contact frictionless.
     */
    public static final FixtureDef PLAYER_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 1f, false, CATEGORY_BIT_PLAYER, MASK_BITS_PLAYER);

    /**
     * Shares the player's category, so a line fixture is filtered as if it were part of the
     * player.
     */
    public static final FixtureDef LINE_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, CATEGORY_BIT_PLAYER, MASK_BITS_LINE);

    public static final FixtureDef ENEMY_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, CATEGORY_BIT_ENEMY, MASK_BITS_ENEMY);

    public static final FixtureDef ENEMY_SLIDING_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, CATEGORY_BIT_ENEMY, MASK_BITS_ENEMY_SLIDING);
    public static final FixtureDef ENEMY_BULLET_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, CATEGORY_BIT_ENEMY_BULLET, MASK_BITS_ENEMY_BULLET);

    /**
     * Restitution 1: enemies that hit an obstacle box bounce back rather than stop dead.
     */
    public static final FixtureDef ENEMY_OBSTACLE_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 1f, 0f, false, CATEGORY_BIT_ENEMY_OBSTACLE, MASK_BITS_ENEMY_OBSTACLE);

    /**
     * Restitution 1 makes bullets rebound off terrain. The update override in initBullets drops a
     * bullet as soon as its x velocity changes sign after such a rebound.
     */
    public static final FixtureDef BULLET_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 1f, 0f, false, CATEGORY_BIT_BULLET, MASK_BITS_BULLET);

    public final static FixtureDef ENEMY_BIRD_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, CATEGORY_BIT_ENEMY_BIRD, MASK_BITS_ENEMY_BIRD);

    public final static FixtureDef ENEMY_EGG_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f, false, CATEGORY_BIT_ENEMY_EGG, MASK_BITS_ENEMY_EGG);

    /**
     * The sensor flag is true here, so the foot sensor reports overlaps without pushing anything.
     */
    public final static FixtureDef FOOT_SENSOR_FIXTURE_DEF = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0, 0, 0, true, CATEGORY_BIT_FOOT_SENSOR, MASK_BITS_FOOT_SENSOR);

    /**
     * Level number from the constructor. It selects the tmx file, the music, the world index
     * passed to both stores and the world unlock at the finish flag.
     */
    private final int currentLevel;
    /**
     * Castle track on every tenth level, otherwise the world track. Deaths, the finish flag, the
     * pause button and store visits pause it.
     */
    public Music music;
    public TMXTiledMap mTMXTiledMap;
    private TiledSprite jumpArrow;
    public TiledSprite shotArrow;
    private TiledSprite leftArrow;
    private TiledSprite rightArrow;
    private org.andengine.entity.text.Text scoreText;
    private org.andengine.entity.text.Text timeText;
    private org.andengine.entity.text.Text coinText;
    private org.andengine.entity.Entity behindTMXMap;
    /**
     * One cell per 32-pixel tile of the map, with row 0 at the top. A block fills a 2x2 square of
     * cells with the same object and records its top-left cell in rowArray and colArray, so block
     * runs are walked two columns at a time.
     */
    private BlockBase[][] blocksArray;
    /**
     * Four sets of four debris bodies, used in turn by animate_Destroy_Elements.
     */
    private final ArrayList<Body[]> destroyElements;
    /**
     * X of the "fall" marker, passed to animateEnterPipe when the down button is used at an
     * "enter" rectangle.
     */
    private float pipeEnterX;
    /**
     * Set from a "spawn" marker. pipeEndY keeps the raw TMX y, not 704 minus it as most positions
     * here do.
     */
    private float pipeEndX, pipeEndY;
    public boolean underground_level;
    /**
     * Right limit of the main level. It starts as the full map width, and an "isHiddenBonus"
     * marker cuts it to where the bonus area begins.
     */
    private float maxXBounds;
    /**
     * Set only by an "isHiddenBonus" marker, to the full map width minus 32; the pipe entry passes
     * it to animateEnterPipe.
     */
    private float maxXBounds2;
    private float cloudsFallFinishX;
    /**
     * Set by a "clouds_enter" marker, with y already flipped as 704 minus the TMX y.
     */
    float cloudsEnterX, cloudsEnterY;
    private LevelCompleteWindow levelCompleteWindow;
    private HUD gameHUD;
    private final PhysicsWorld physicsWorld;
    private int score;
    /**
     * Starts at 1000, and loadLevel raises it for each coin, enemy, bonus content and the finish
     * flag. levelFinishPlayer hands it to the level complete window next to the real score.
     */
    private int maximum_score;
    /**
     * Set by the finish flag. Classes outside this file that count time down may read it, since it
     * is public.
     */
    public boolean pauseTime = false;
    /**
     * Starts at 400. A checkpoint copies it to resourcesManager.timeCheckpoint.
     */
    private int time;
    private final Rectangle transitionRectangle;
    public Player player;
    /**
     * The three hidden block lists are filled together in loadLevel, so index i in each describes
     * the same block; showHiddenBlocks relies on that.
     */
    private final ArrayList<BlockBonus> hiddenBlocksArray;
    private final ArrayList<Integer> hiddenBlocksRows;
    private final ArrayList<Integer> hiddenBlocksCols;
    /**
     * Set by give_reward, by in-app billing and by showHiddenBlocks itself, and read through
     * getShowHiddenBlocks.
     */
    private boolean showHiddenBlocks = false;
    /**
     * -1 until an "isHiddenBonus" marker sets 0 for under, 1 for cloud or 2 for water.
     */
    public int bonusType;
    /**
     * These two flags record which pipe rectangle the player is touching, so canEnterPipe is
     * cleared only when neither one is touched.
     */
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
     * Index of the next debris set; animate_Destroy_Elements wraps it back to zero after the last
     * set.
     */
    int destroyableCounter = 0;
    public org.andengine.entity.Entity bonusBackEntity;
    private boolean canDestroyBlock = true;
    /**
     * True while the player stands at an "enter" or "exit" rectangle. The down button reads it
     * together with pipeTypeDownArrowEnter.
     */
    private boolean canEnterPipe = false;
    private boolean isWaterBonus = false;
    public boolean gameStarted = false;
    public boolean levelFinished = false;
    /**
     * Set through setCollidedWithTrap. While it stays true and the player is unprotected, the
     * player override in loadLevel takes a life each frame.
     */
    private boolean collidedWithTrap = false;
    /**
     * Set through setCollidedWithEnemy. EnemyCollisionDetection does nothing while it is false and
     * clears it after a stomp.
     */
    private boolean collidedWithEnemy = false;
    private ArrayList<FlameBullet> activeBullets;
    /**
     * Read from preferences after loadLevel and written back in levelFinishPlayer. playerDie
     * resets the stored value to 0.
     */
    private int bulletCount = 0;
    private ButtonSprite free_block, free_lotus, free_star;

    /**
     * Both queues are guarded by their own monitor. Enqueue and drain may happen on different
     * threads, and Java monitors are reentrant, so a queued operation may queue another without
     * blocking.
     */
    private final ArrayList<Body> bodiesToDestroy = new ArrayList<>();
    private final ArrayList<Runnable> deferredPhysicsOperations = new ArrayList<>();

    /**
     * Posts to the Android main thread. onKeyPressed schedules the delayed run tasks here, and
     * unloadScene removes them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyboard running state. Each flag makes the A or D key start the run animation only on the
     * first press of a series.
     */
    private boolean isRunningL = false;
    private boolean isRunningR = false;

    private Runnable leftRunnable;
    private Runnable rightRunnable;

    private final PreferencesManager preferencesManager;
    SharedPreferences prefsGP, prefs, inAppBillingPreferences;
    public int coinsCollected;

    /**
     * Setup order matters: the HUD and physics exist before loadLevel, which uses scoreText and
     * the contact listener. Line bodies, bullets, debris and in-app rewards need the blocks and
     * player that loadLevel creates.
     */
    public GameScene(int level) {
        super(level);

        currentLevel = level;
        // The HUD pause button later passes true to the same call.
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
        // Starting time; the checkpoint trigger copies the current value for a restart.
        this.time = 400;
        // Gravity of 35 toward negative y, which is down here, because loadLevel flips TMX y with
        // 704 minus y.
        this.physicsWorld = new FixedStepPhysicsWorld(new Vector2(0, -35));
        this.destroyElements = new ArrayList<>();
        this.score = 0;
        // Base value; loadLevel adds to it object by object.
        this.maximum_score = 1000;

        resourcesManager.setGameScene(this);

        // Read before createHUD, which prints this value in coinText.
        coinsCollected = preferencesManager.getCoinsCollected();

        resourcesManager.gameFinishedInApp = false;
        AppOpenManager.gameFinishedInApp = false;

        // Every tenth level gets the castle track. Example: level 20 gives 20 % 10 == 0 and
        // castle_music, while level 21 gives world1_music.
        if (level % 10 == 0) {
            music = resourcesManager.castle_music;
        } else {
            music = resourcesManager.world1_music;
        }

        // The chosen track is rewound but not started here.
        if (music != null) {
            music.seekTo(0);
        }

        createHUD();

        levelCompleteWindow = new LevelCompleteWindow(vbom);

        createPhysics();

        loadLevel(level);

        // Needs blocksArray filled by loadLevel, since it scans the grid for runs of blocks.
        createLinePhysicsOverBlocks();

        initBullets();

        initDestroyElements();

        // Runs after loadLevel, because each stored flag acts on the player or on the hidden
        // blocks.
        updateInAppBillingEvents();

        // Keeps the HUD far below the view while loading; pause, death and the stores move it to
        // -1000 or -5000 the same way.
        resourcesManager.camera.getHUD().setY(-2000);

        // A 30000 by 704 black sheet parked off screen at -1000, -1000. makeTransition moves it
        // over the view and parks it again.
        transitionRectangle = new Rectangle(-1000, -1000, 30000, 704, vbom);
        transitionRectangle.setCullingEnabled(true);
        transitionRectangle.setZIndex(10);
        transitionRectangle.setColor(Color.BLACK);
        attachChild(transitionRectangle);
        // Applies the rectangle's zIndex of 10, so it draws above everything attached so far.
        sortChildren();

        // Stores level + 1 only when this level is beyond the stored maximum. Example: a stored 5
        // with level 6 stores 7, while levels 5 and lower store nothing.
        if (level > preferencesManager.getMaxStage()) {
            preferencesManager.setMaxStage(level + 1);
        }

        // Puts the loading scene at the camera's left bound. After a checkpoint loadLevel has set
        // that bound to 600 pixels left of the player.
        SceneManager.getInstance().loadingScene.setX(camera.getBoundsXMin());
        setChildScene(SceneManager.getInstance().loadingScene);

        // One-shot 0.2 second timer that hands this scene and the level number to
        // GameSceneIndexTimeHandler with argument 1.
        registerUpdateHandler(new TimerHandler(0.2f, false, new GameSceneIndexTimeHandler(GameScene.this, level, 1)));

        // Tile 0 while playerState is below 2, else tile 2. The space-key shot in onKeyPressed
        // likewise runs only while playerState is below 2.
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

    /**
     * Decides one player–enemy contact. Guards come first, then a stomp test when useStomping is
     * set, then star or stomp kills, then sliding shells, then a plain touch. Only the branches
     * that take a life return PLAYER_DIE, and these call playerDie when the last life is gone.
     */
    private COLLISION_STATE EnemyCollisionDetection(Player player, EnemyBase enemy, boolean shooted, boolean useStomping) {

        if (enemy == null || player == null)
            return COLLISION_STATE.NO_COLLISION;

        // Enemy handlers pass their own collided flag as shooted. A handler that just saw
        // PLAYER_DIE or ENEMY_DIE gets NO_COLLISION on its next call, which makes it reset the
        // flag, so one touch counts at most every other call.
        if (enemy.isProtected || !collidedWithEnemy || shooted || enemy.isDead() || player.dead) {
            return COLLISION_STATE.NO_COLLISION;
        }

        // Sprite overlap, tested after the contact-listener flag, so the flag alone never harms
        // the player.
        if (!player.collidesWith(enemy))
            return COLLISION_STATE.NO_COLLISION;

        int direction = 0;
        // Holds player.isProtectedByStar(), the player's star state. The enemy's own protection
        // was checked by the guard above.
        boolean isEnemyProtected = player.isProtectedByStar();
        boolean playerBounce = false;

        if (useStomping) { //enemy detection based on whether player is above him or not:

            // AndEngine positions are centres, so this is the player's bottom edge. Example:
            // player y 200 and height 64 give 168; an enemy of height 32 gives 16 + 168 + 5 = 189,
            // a stomp if the enemy's y is below 189 and the player falls faster than 8.
            float belowPlayerPosY = player.getY() - (player.getHeight() / 2);
            float enHeight = enemy.getHeight();

            if (
                    //player's bottom above the enemy's lower edge, falling with speed < -8.0:
                    enHeight / 2 + belowPlayerPosY + 5f > enemy.getY() &&
                            player.getBody().getLinearVelocity().y < -8.0f) {

                playerBounce = true;

                // Clearing the flag makes any further calls return NO_COLLISION until the contact
                // listener sets it again.
                player.enemyBounce();
                collidedWithEnemy = false;
            }
        }

        // A star or a stomp both hurt the enemy. Enemies that can slide first get slideDirection
        // -1 when the player is to their left, else 1.
        if (isEnemyProtected || playerBounce) {
            if (enemy.canSlide) {
                direction = player.getX() < enemy.getX() ? -1 : 1;
                enemy.slideDirection = direction;
            }
            if (isEnemyProtected)
                enemy.FinishCollidedFromDestroyableBlock(-1); //dying from destroy block
            else
                enemy.ManageCollision(); //player jump
            // The same 100 points whether the enemy then dies or, being unkillable, only reacts.
            addToScore(100);
            if (enemy.isKillable)
                return COLLISION_STATE.ENEMY_DIE;
            else return COLLISION_STATE.NO_COLLISION;

        } else if (enemy.canSlide && enemy.life == 1) {

            //type of sliding enemy
            direction = player.getX() < enemy.getX() ? -1 : 1;
            enemy.slideDirection = direction;

            // A snail differs from other shells only in two cases. It hurts even while suspended,
            // and it returns NO_COLLISION, not DEFAULT, to a protected player.
            if (enemy instanceof Snail) { // slides but can die by collision :(
                if (enemy.isSliding) {
                    if (!player.isProtected()) {
                        // decreaseLife returns the lives left. Zero starts the death sequence, and
                        // anything else grants protection with the value 8.
                        int playerLife = player.decreaseLife();
                        if (playerLife == 0) {
                            if (music != null) {
                                music.pause();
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
                                    music.pause();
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
                    music.pause();
                }
                playerDie(true, false);
            } else player.setProtected(8);

            return COLLISION_STATE.PLAYER_DIE;
        } else {
            // Contact without effect; the caller keeps its collided flag as it was.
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

    public static HUD getGameHUD(GameScene scene) {
        return scene.gameHUD;
    }

    public static boolean getWaterBonus(GameScene scene) {
        return scene.isWaterBonus;
    }

    public static TiledSprite getJumpArrow(GameScene scene) {
        return scene.jumpArrow;
    }

    public static TiledSprite getLeftArrow(GameScene scene) {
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

    public static PhysicsWorld getPhysicsWorld(GameScene scene) {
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

    public static TiledSprite getRightArrow(GameScene scene) {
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
        // Sets are used in turn and wrap with the modulo. Example: with 4 sets, calls use 0, 1, 2,
        // 3, 0, so a fifth block reuses set 0 even if its pieces are still flying.
        Body[] destroyableCouple = destroyElements.get(destroyableCounter);
        destroyableCounter++;
        destroyableCounter %= destroyElements.size();
        for (int destroyCount = 0; destroyCount < destroyableCouple.length; destroyCount++) {
            Body item = destroyableCouple[destroyCount];
            ((TiledSprite) item.getUserData()).setCurrentTileIndex((color + 1) * 3 - 1);
            if (destroyCount == 0) {
                // Positions convert pixels to metres at 32 per metre, placing the four pieces at
                // the block's quarter points. Example: x 320 and y 400 put this piece at (9.5,
                // 13.0). The upper pair is thrown harder, 17 against 14, and each side spins the
                // other way.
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

    public static COLLISION_STATE detectEnemyCollision(GameScene scene, Player player, EnemyBase enemy, boolean shooted, boolean useStomping) {
        // Static entry point for anonymous enemies and helper classes; it runs the private
        // decision on the given scene's state.
        return scene.EnemyCollisionDetection(player, enemy, shooted, useStomping);
    }

    public static ArrayList<FlameBullet> getActiveBullets(GameScene scene) {
        return scene.activeBullets;
    }

    public static boolean checkBodyValid(GameScene scene, Body body) {
        // Lets the bullet override in initBullets and the enemy handlers test a body through the
        // scene.
        return scene.isBodyValid(body);
    }

    public static void invokePlayerDie(GameScene scene, boolean animateDeath, boolean finishFlag) {
        scene.playerDie(animateDeath, finishFlag);
    }

    public static org.andengine.entity.Entity getBehindTMXMap(GameScene scene) {
        return scene.behindTMXMap;
    }

    public static void callAnimateDestroyElements(GameScene scene, float x, float y, int color) {
        scene.animate_Destroy_Elements(x, y, color);
    }

    public static void callSafeModifyBody(GameScene scene, Body body, Runnable operation) {
        scene.safeModifyBody(body, operation);
    }

    public static void queuePhysicsRunnable(GameScene scene, Runnable operation) {
        scene.queuePhysicsOperation(operation);
    }

    public static void refreshCoinsText(GameScene scene) {
        scene.refreshCoinsText();
    }

    public static void cancelRunLeft(GameScene scene) {
        scene.cancelRunLeft();
    }

    public static void updateCoinTextValue(GameScene scene, String text) {
        scene.updateCoinTextValue(text);
    }

    public static void animateCoinText(GameScene scene, String text) {
        scene.animateCoinText(text);
    }

    public static void disablePlayerBody(GameScene scene, TimerHandler event) {
        scene.disablePlayerBody(event);
    }

    public static void addJumpFromKey(GameScene scene, TimerHandler event) {
        scene.addJumpFromKey(event);
    }

    public static void launchPlayer(GameScene scene, int direction, TimerHandler event) {
        scene.launchPlayer(direction, event);
    }

    public static void startCountDown(GameScene scene, int level, TimerHandler event) {
        scene.startCountDown(level, event);
    }

    private ContactListener contactListener() {
        // Every contact in the physics world is reported to GameSceneContactListener, which
        // receives the scene.
        return new GameSceneContactListener(this);
    }

    private void createBackground() {
        // The layer spans the whole map, tile columns times 32 pixels.
        ParallaxLayer parallaxLayer = new ParallaxLayer(camera, true, mTMXTiledMap.getTileColumns() * 32, true);

        int count = 0;

        // Regions are attached from last to first, and each later one gets a factor 0.5 higher.
        // Example: with three regions the last gets -4, the middle -3.5 and the first -3.
        for (int i = resourcesManager.backgroundRegions.size() - 1; i >= 0; i--, count++) {
            Sprite sprite = new Sprite(600, 352, 1200, 704, resourcesManager.backgroundRegions.get(i), vbom);
            parallaxLayer.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(-4f + (count * 0.5f), sprite, true, 1));
        }
        attachChild(parallaxLayer);

        // Empty and hidden here; loadLevel's "isHiddenBonus" branch fills it with the bonus area
        // background.
        bonusBackEntity = new org.andengine.entity.Entity(0, 0);
        bonusBackEntity.setVisible(false);
        attachChild(bonusBackEntity);
    }


    // Builds the enemy named by a level object, wires its collision and bullet handling,
    // and adds it to the scene.
    private void createEnemy(TMXObject objectProperties, String type) {
        // Every enemy object adds 100, even a type no case matches, which builds nothing. Saw,
        // fblock, chain, chain2 and fireball take the 100 back; skeleton adds 7000 more and
        // snowman 100 more. Example: a skeleton adds 7100 in all.
        maximum_score += 100;
        switch (type) {
            case "skeleton": {
                maximum_score += 7000;
                // Reads the entry at index 1 of getTMXObjectProperties() and casts its getValue() to
                // String. It must parse as an int, or Integer.parseInt throws NumberFormatException
                // and no skeleton is added. The parsed value is passed to the constructor twice.
                final int boss_type = Integer.parseInt(objectProperties.getTMXObjectProperties().get(1).getValue());
                // Spawn point: x is getX() plus half of getWidth(), and y is 704 minus getY() minus
                // half of getHeight(), so a larger getY() gives a lower y. Example: getX() = 64,
                // getWidth() = 32, getY() = 100, getHeight() = 32 gives (80, 588). Most cases below
                // repeat this formula.
                Entity enemy = new SkeletonEnemy(this, objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.skeleton_region, vbom, 5, physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera, boss_type, player, this, true, boss_type);
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "turtle": {
                Entity enemy = new Turtle(objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.turtle_region, vbom, 2, physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, MASK_BITS_ENEMY_SLIDING, CATEGORY_BIT_ENEMY_SLIDING, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        // Passes collided as the shooted argument. PLAYER_DIE (0) and ENEMY_DIE
                        // (1) set it, NO_COLLISION (2) clears it and DEFAULT (3) keeps it, so the
                        // next call after a hit is skipped. Most enemies below repeat this
                        // pattern.
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, true).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        // A turtle is never hurt by bullets; a bullet that touches it is only
                        // deactivated.
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "worm": {
                Entity enemy = new Beetle(objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.beetle_region, vbom, 1, physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, true).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            // Unlike most enemies, this loop checks only that a bullet's body is
                            // still valid, not that it is active, before testing overlap.
                            if (!isDead() && GameScene.this.checkBodyValid(GameScene.this, getActiveBullets(GameScene.this).get(i).body) && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                // The argument is player x minus enemy x, truncated to int, so it
                                // is positive when the player is to the right.
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "bird": {
                // Unlike the other cases, the bird's position subtracts half of this scene's
                // getWidth() and getHeight(). It does not add half of the object's getWidth() and
                // getHeight(), so these do not affect where it appears.
                final Bird enemy = new Bird(objectProperties.getX() - getWidth() / 2f, 704 - objectProperties.getY() - getHeight() / 2f, resourcesManager.bird_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, true).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };

                // Every 4 seconds the bird's spin is steered to stay within plus or minus pi/4.
                // Above pi/4 it spins back with -angularV, otherwise with angularV. Example: an
                // angle of 1.0 exceeds 0.785 and turns the spin negative. The horizontal speed is
                // also reset to velocityX with no vertical speed.
                TimerHandler timerHandler = new TimerHandler(4f, true, new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        if ((enemy.body.getAngle() > -Math.PI / 4f) && (enemy.body.getAngle() < Math.PI / 4f))
                            enemy.body.setAngularVelocity(enemy.angularV);
                        if (enemy.body.getAngle() > Math.PI / 4f) {
                            enemy.body.setAngularVelocity(enemy.angularV * -1);
                        }
                        if (enemy.body.getAngle() < -Math.PI / 4f) {
                            enemy.body.setAngularVelocity(enemy.angularV);

                        }
                        enemy.body.setLinearVelocity(enemy.velocityX, 0f);
                    }
                });
                enemy.registerUpdateHandler(timerHandler);
                // The bird throws an egg on the same 4 s beat as its spin timer.
                enemy.registerUpdateHandler(new TimerHandler(4f, true, new BirdEggTimer(this, enemy)));
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "vbird": {
                Entity enemy = new BirdVertical(objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.v_bird_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, true).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }

            case "ffish": {
                // The pair is the category and mask of PHYSICS_FIXTURE_DEF, in reverse order.
                // fblock passes the same pair.
                Entity enemy = new FlyingFish(objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.flying_fish_enemy_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera, MASK_BITS_PHYSICS, CATEGORY_BIT_PHYSICS) {
                    boolean collided = false;

                    @Override
                    public void Collided() {

                        // useStomping is false, so a flying fish cannot be stomped; only a star
                        // hurts it by touch.
                        switch (detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, false).ordinal()) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }


                    }

                    @Override
                    public void CollidedBullet() {
                        super.CollidedBullet();
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                setStarted();
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }

                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "sea_fish": {
                Entity enemy = new SeaFish(objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.sea_fish_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        // Stomping is off for sea fish too, so a touch without a star always goes
                        // to the life-loss branches.
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, false).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "sea_bomb": {
                Entity enemy = new SeaBomb(objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.sea_bomb_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, false).ordinal();
                        switch (status) {
                            case 0:
                                // On PLAYER_DIE the bomb also runs its own ManageCollision, so
                                // touching the player affects the bomb as well.
                                ManageCollision();
                                collided = true;
                                break;

                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                // Sea bombs score 100 directly and skip setKilledByBullet.
                                GameScene.this.addToScore(100);
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }

            case "saw": {
                // A static hazard adds nothing to maximum_score, and it has no bullet loop, so
                // shots pass it.
                maximum_score -= 100;
                Entity enemy = new Saw(objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.saw_region, vbom, 1, physicsWorld, BodyDef.BodyType.StaticBody, ENEMY_FIXTURE_DEF, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        switch (detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, false).ordinal()) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                    }
                };
                enemy.setZIndex(2);
                // Attached to behindTMXMap, which loadLevel attaches ahead of the tile map, rather
                // than to the scene.
                behindTMXMap.attachChild(enemy);
                break;
            }

            case "frog": {
                // Frogs are the only enemy here built from ENEMY_SLIDING_FIXTURE_DEF, so obstacle
                // boxes do not stop them.
                Entity enemy = new Frog(objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.frog_region, vbom, 1, physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_SLIDING_FIXTURE_DEF, camera, this) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, true).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }

            case "fblock": {
                maximum_score -= 100;
                // Falling blocks are built from ENEMY_FIXTURE_DEF but also get the terrain
                // category and mask pair. Bullets that touch them are only deactivated.
                Entity enemy = new FallingBlockEnemy(objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.falling_block_enemy_region, vbom, 1, physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera, MASK_BITS_PHYSICS, CATEGORY_BIT_PHYSICS) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        switch (detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, false).ordinal()) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };


                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "chain2": {
                maximum_score -= 100;
                // Chains skip EnemyCollisionDetection. They test overlap with player.playerRect,
                // hurt only an unprotected player without a star, and cannot be killed. The two
                // chain types differ only in region and the last constructor flag.
                Entity enemy = new Chain(objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.chain2_region, vbom, camera, false) {
                    @Override
                    public void Collided() {
                        // Chains off camera are skipped, so only visible ones can hurt.
                        if (!isCulled(GameScene.this.camera)) {
                            if (collidesWith(GameScene.this.player.playerRect)) {

                                if (!GameScene.this.player.isProtectedByStar()) {
                                    if (!GameScene.this.player.isProtected()) {

                                        if (GameScene.this.player.decreaseLife() == 0) {
                                            if (GameScene.this.music != null)
                                                GameScene.this.music.pause();
                                            invokePlayerDie(GameScene.this, true, false);
                                        } else GameScene.this.player.setProtected(8);

                                    }
                                }
                            }

                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "chain": {
                maximum_score -= 100;
                Entity enemy = new Chain(objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.chain_region, vbom, camera, true) {
                    @Override
                    public void Collided() {
                        if (!isCulled(GameScene.this.camera)) {
                            if (collidesWith(GameScene.this.player.playerRect)) {

                                if (!GameScene.this.player.isProtectedByStar()) {
                                    if (!GameScene.this.player.isProtected()) {

                                        if (GameScene.this.player.decreaseLife() == 0) {
                                            if (GameScene.this.music != null)
                                                GameScene.this.music.pause();
                                            invokePlayerDie(GameScene.this, true, false);
                                        } else GameScene.this.player.setProtected(8);

                                    }
                                }
                            }

                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "spider": {
                // The spider is the only enemy given a life of 2 and a thread that can hurt.
                Entity enemy = new Spider(objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.spider_region, vbom, 2, physicsWorld, BodyDef.BodyType.KinematicBody, ENEMY_FIXTURE_DEF, MASK_BITS_ENEMY_SLIDING, CATEGORY_BIT_ENEMY_SLIDING, camera, false) {
                    boolean collided = false;

                    @Override
                    public void Collided() {

                        switch (detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, true).ordinal()) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        // The thread the spider hangs on hurts the player too
                        if (GameScene.this.player.collidesWith(getLine())) {
                            // The thread hurts only while life is above 1 and the player is within
                            // 10 pixels of the spider's x. With a star the spider is hit and 100
                            // points added; otherwise the player loses a life.
                            if (Math.abs(GameScene.this.player.getX() - getX()) < 10f && life > 1) {
                                if (GameScene.this.player.isProtectedByStar()) {
                                    ManageCollision();
                                    collided = true;
                                    GameScene.this.addToScore(100);


                                } else if (!GameScene.this.player.isProtected()) {
                                    ManageCollision();

                                    if (GameScene.this.player.decreaseLife() == 0) {
                                        if (GameScene.this.music != null)
                                            GameScene.this.music.pause();
                                        invokePlayerDie(GameScene.this, true, false);
                                    } else GameScene.this.player.setProtected(8);
                                    collided = true;
                                }
                            }
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            // While life is above 1, a bullet may hit the thread as well as the
                            // body. Each hit adds 100 and runs ManageCollision.
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && (collidesWith(getActiveBullets(GameScene.this).get(i)) || life > 1 && getLine().collidesWith(getActiveBullets(GameScene.this).get(i)))) {
                                GameScene.this.addToScore(100);
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }

                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }

            case "hedgehog": {
                Entity enemy = new Hedgehog(objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.hedgehog_region, vbom, 1, physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        // Hedgehogs use no stomping, so only a star hurts them by touch, and
                        // bullets are absorbed without effect.
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, false).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {

                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }

            case "fireball": {
                maximum_score -= 100;
                // Fireballs skip EnemyCollisionDetection and cannot be killed or shot.
                Entity enemy = new Fireball(objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.fireball_enemy_region, vbom, camera) {
                    @Override
                    public void Collided() {

                        if (!isCulled(GameScene.this.camera)) {
                            if (collidesWith(GameScene.this.player)) {

                                // Overlap alone is not enough: the centres must be closer than 0.8
                                // of the fireball's width. Example: a 40-pixel fireball hurts only
                                // within 32 pixels of its centre.
                                if (Math.abs(GameScene.this.player.getX() - getX()) < getWidth() * 0.8f) {
                                    if (!GameScene.this.player.isProtectedByStar()) {
                                        if (!GameScene.this.player.isProtected()) {

                                            if (GameScene.this.player.decreaseLife() == 0) {
                                                if (GameScene.this.music != null)
                                                    GameScene.this.music.pause();
                                                invokePlayerDie(GameScene.this, true, false);
                                            } else GameScene.this.player.setProtected(8);

                                        }
                                    }
                                }
                            }

                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "cactus": {
                // A static cactus drawn under the map. playSound is turned off, and a bullet kill
                // plays killed_by_bullet_sound here instead.
                EnemyBase enemy = new Cactus(objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.cactus_region, vbom, 1, physicsWorld, BodyDef.BodyType.StaticBody, ENEMY_FIXTURE_DEF, camera, this) {
                    boolean collided = false;

                    @Override
                    public void Collided() {

                        switch (detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, false).ordinal()) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                if (GameScene.this.resourcesManager.killed_by_bullet_sound != null) {
                                    GameScene.this.resourcesManager.killed_by_bullet_sound.play();
                                }
                                GameScene.this.addToScore(100);
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                enemy.playSound = false;
                behindTMXMap.attachChild(enemy);
                break;
            }
            case "snowman": {
                maximum_score += 100;
                // The cannon gets a terrain fixture, type 0, the player and this scene. It has no
                // Collided override here.
                Entity enemy = new Cannon(this, objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.cannon_region, vbom, 2, physicsWorld, BodyDef.BodyType.StaticBody, PHYSICS_FIXTURE_DEF, camera, 0, player, this);
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }


            case "bee": {
                Entity enemy = new Bee(objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.bee_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, ENEMY_BIRD_FIXTURE_DEF, camera, this) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        // The bee is the only kinematic enemy that can be stomped.
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, true).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                clearEntityModifiers();
                                // Let the shot bee fall: pixels to physics meters
                                body.setTransform(getX() / 32.0f, getY() / 32.0f, 0f);
                                // Switching to a dynamic body lets gravity pull the shot bee down;
                                // clearing its entity modifiers first stops its scripted flight.
                                body.setType(BodyDef.BodyType.DynamicBody);
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();

                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "octopus": {
                // Built from ENEMY_BULLET_FIXTURE_DEF, so in the physics step it touches only
                // player fixtures and passes through terrain.
                Entity enemy = new Octopus(objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.octopus_region, vbom, 1, physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_BULLET_FIXTURE_DEF, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, false).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }

            case "snail": {
                // The mask is the last argument of ENEMY_SLIDING_FIXTURE_DEF.
                // Turtle and spider pass the same pair.
                Entity enemy = new Snail(objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.snail_region, vbom, 2, physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, MASK_BITS_ENEMY_SLIDING, CATEGORY_BIT_ENEMY_SLIDING, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, true).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            // Like the worm, the snail tests bullet bodies only for validity, not
                            // for being active.
                            if (!isDead() && GameScene.this.checkBodyValid(GameScene.this, getActiveBullets(GameScene.this).get(i).body) && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();
                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
            case "crab": {
                Entity enemy = new Crab(objectProperties.getX() + objectProperties.getWidth() / 2f, 704 - objectProperties.getY() - objectProperties.getHeight() / 2f, resourcesManager.crab_region, vbom, 1, physicsWorld, BodyDef.BodyType.DynamicBody, ENEMY_FIXTURE_DEF, camera) {
                    boolean collided = false;

                    @Override
                    public void Collided() {
                        // Crabs cannot be stomped; a touch without a star always takes a life.
                        int status = detectEnemyCollision(GameScene.this, GameScene.this.player, this, collided, false).ordinal();
                        switch (status) {
                            case 0:
                            case 1:
                                collided = true;
                                break;
                            case 2:
                                collided = false;
                                break;
                        }
                        for (int i = 0; i < getActiveBullets(GameScene.this).size(); i++) {
                            if (!isDead() && getActiveBullets(GameScene.this).get(i).body.isActive() && collidesWith(getActiveBullets(GameScene.this).get(i))) {
                                setKilledByBullet((int) (GameScene.this.player.getX() - getX()));
                                ManageCollision();
                                getActiveBullets(GameScene.this).get(i).deactivateBullet();

                            }
                        }
                    }
                };
                enemy.setZIndex(2);
                attachChild(enemy);
                break;
            }
        }
    }



	/**
	 * Builds the HUD: a d-pad area bottom left, a tilted jump and shot area bottom right, pause
	 * and store buttons, score, time and coin texts, and three reward buttons. Touch binding on
	 * action down keeps a drag with the area where it began.
	 */
	private void createHUD() {
		gameHUD = new HUD();
		gameHUD.setBackgroundEnabled(false);

		// A transparent 400 by 160 touch area. Its left half runs one way and its right half the
		// other, whatever arrow is drawn there.
		Entity controlAreaMoving3 = new Rectangle(180, 150, 400, 160,
				vbom) {
			// 0 means no half, 1 the left half and 2 the right half. Arrows and setRun change only
			// when the half changes. Example: a touch at local x 100, below 200, sets area 1 and
			// setRun(false).
			int area = 0;

			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

				switch (pSceneTouchEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					if (pTouchAreaLocalX < getWidth() / 2) {
						if (area == 2 || area == 0) {
							if (getRightArrow(GameScene.this) != null)
								getRightArrow(GameScene.this).setCurrentTileIndex(0);
							if (getLeftArrow(GameScene.this) != null)
								getLeftArrow(GameScene.this).setCurrentTileIndex(1);
							area = 1;
							if (player != null && !player.dead) {
								player.setRun(false);
								player.startAnimation();
							}
						}
					} else {
						if (area == 1 || area == 0) {
							if (getRightArrow(GameScene.this) != null)
								getRightArrow(GameScene.this).setCurrentTileIndex(1);
							if (getLeftArrow(GameScene.this) != null)
								getLeftArrow(GameScene.this).setCurrentTileIndex(0);
							area = 2;
							if (player != null && !player.dead) {
								player.setRun(true);
								player.startAnimation();
							}
						}
					}
					return true;

				// On release both arrows reset and the run is cancelled. The area resets to 0, so
				// the next touch counts as a change.
				case MotionEvent.ACTION_UP:
					area = 0;
					if (player != null) {
						player.cancelRun();
					}

					if (getRightArrow(GameScene.this) != null)
						getRightArrow(GameScene.this).setCurrentTileIndex(0);
					if (getLeftArrow(GameScene.this) != null)
						getLeftArrow(GameScene.this).setCurrentTileIndex(0);
					return true;
				}
				return true;

			};

		};
		controlAreaMoving3.setColor(Color.TRANSPARENT);

		final Entity controlBase = new Sprite(
				controlAreaMoving3.getWidth() / 2, controlAreaMoving3.getHeight() / 2, resourcesManager.dpad, vbom);

		// Both arrows share one button region, 35 pixels in from each side of the pad; the left
		// one is mirrored.
		rightArrow = new TiledSprite(controlBase.getWidth() - 35,
				controlBase.getHeight() / 2, resourcesManager.dpad_button, vbom);
		rightArrow.setAlpha(0.8f);
		leftArrow = new TiledSprite(35, controlBase.getHeight() / 2,
				resourcesManager.dpad_button, vbom);
		leftArrow.setFlippedHorizontal(true);
		leftArrow.setAlpha(0.8f);

		// On press the player squats. If canEnterPipe is set, pipeTypeDownArrowEnter chooses
		// between entering at an "enter" rectangle and leaving at an "exit" one.
		Entity downArrow = new ButtonSprite(
				controlBase.getWidth() / 2, 20, resourcesManager.down_button_region, vbom) {

			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				switch (pSceneTouchEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					player.setSquatTileIndex();

					if (getCanEnterPipe(GameScene.this)) {
						if (getPipeTypeDownArrowEnter(GameScene.this)) {
							// Puts the tile map in front of the player before the enter animation;
							// sortLayersBack restores the order.
							sortLayers();
							player.animateEnterPipe(getPipeEnterX(GameScene.this),
									getMaxXBounds(GameScene.this), GameScene.this,
									getMaxXBounds2(GameScene.this));
							if (getWaterBonus(GameScene.this)) {
								player.isSwimming = true;
							}
						} else {

							// Above level 80 the exit uses the camera's current right bound;
							// otherwise it uses maxXBounds.
							if (getCurrentLevel(GameScene.this) > 80)
								player.animateExitPipe(getPipeEndX(GameScene.this),
										getPipeEndY(GameScene.this), camera.getBoundsXMax(),
										GameScene.this);
							else
								player.animateExitPipe(getPipeEndX(GameScene.this),
										getPipeEndY(GameScene.this),
										getMaxXBounds(GameScene.this), GameScene.this);
							if (getWaterBonus(GameScene.this)) {
								player.isSwimming = false;
							}

						}
					}

					break;
				case MotionEvent.ACTION_UP:
					// Returns to the idle tile only outside the second pipe and with the foot
					// sensor on the ground.
					if (!player.isInPipe2 && player.footContacts > 0)
						player.setIdleTileIndex();
					break;
				}
				return true;
			};
		};
		downArrow.setAlpha(0.8f);

		Entity jumpArrowController = new JumpArrowController(this, 1020, 110, 360, 160,
				vbom);
		// Shifted 20 right and 50 up after construction, so the area is centred at 1040, 160.
		jumpArrowController.setY(jumpArrowController.getY() + 50);
		jumpArrowController.setX(jumpArrowController.getX() + 20);
		jumpArrowController.setColor(Color.TRANSPARENT);

		// Jump sits at three quarters of the width and shot at one quarter. With width 360 that is
		// x 270 and x 90.
		jumpArrow = new TiledSprite(jumpArrowController.getWidth() / 4 * 3,
				jumpArrowController.getHeight() / 2,
				resourcesManager.jump_arrow_button_region, vbom);
		jumpArrow.setAlpha(0.8f);
		shotArrow = new TiledSprite(jumpArrowController.getWidth() / 4,
				jumpArrowController.getHeight() / 2,
				resourcesManager.shot_button_region, vbom);
		shotArrow.setAlpha(0.8f);

		// The area is tilted -45 degrees and each button turned back +45, so the icons stay
		// upright.
		jumpArrowController.setRotation(-45);
		jumpArrow.setRotation(-jumpArrowController.getRotation());
		shotArrow.setRotation(-jumpArrowController.getRotation());

		final Entity pauseButton = new ButtonSprite(
				80, 650, resourcesManager.pause_button_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// On release: shows the banner, hides the HUD, pauses boss sound and music, ends
				// the star, stops scene updates and opens PauseScene as a child scene. Any
				// exception is swallowed.
				if (pSceneTouchEvent.isActionUp()) {
					try {
						if (ResourcesManager.getInstance() != null && ResourcesManager.getInstance().activity != null) {
							ResourcesManager.getInstance().activity.display_banner(
									true);
						}

						if (getGameHUD(GameScene.this) != null)
							getGameHUD(GameScene.this).setY(-1000);

						if (resourcesManager != null)
							if (resourcesManager.isBossFight)
								if (resourcesManager.bossFightSound != null)
									try {
										resourcesManager.bossFightSound.pause();
									} catch (Exception e) {
									}

						if (music != null) {
							music.pause();
						}
						if (player != null)
							player.finishProtectByStarNow();
						// setIgnoreUpdate stops this scene's updates, including the physics world
						// and both queue drains, until something clears it.
						GameScene.this.setIgnoreUpdate(true);
						if (camera != null) {
							if (resourcesManager != null) {
								if (vbom != null) {
									if (engine != null) {
										setChildScene(new PauseScene(camera,
												resourcesManager, vbom,
												GameScene.this, engine,
												getCurrentLevel(GameScene.this), music),
												false, true, true);
									}
								}
							}
						}
					} catch (Exception e) {
						e.getMessage();
					}
				}
				else if (pSceneTouchEvent.isActionDown()) {
					if (resourcesManager != null)
						if (resourcesManager.bubble_sound != null)
							resourcesManager.bubble_sound.play();
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};
		pauseButton.setScale(0.9f);

		Entity storeButton = new ButtonSprite(
				80, 550, resourcesManager.store_small_button_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// On release: hides the HUD, saves coins and opens the store. The world index is
				// (level - 1) / 20, so levels 1–20 give 0 and 21–40 give 1.
				if (pSceneTouchEvent.isActionUp()) {
					camera.getHUD().setY(-5000);
					if (resourcesManager.isBossFight)
						try {
							resourcesManager.bossFightSound.pause();
						} catch (Exception e) {

						}

					clearEntityModifiers();
					setScale(0.9f);
					ResourcesManager.getInstance().store_clicked_in_game = true;
					// Recorded so the pulsing below stops for good once the store has been opened.
					getPreferencesManager(GameScene.this).setStoreClicked(true);

					// save the coins
					getPreferencesManager(GameScene.this).setCoinsCollected(
							coinsCollected);
					resourcesManager.updateCoins();

					player.finishProtectByStarNow();

					if (music != null) {
						music.pause();
					}

					setChildScene(new StoreScene(camera, resourcesManager, vbom,
							GameScene.this, true, (getCurrentLevel(GameScene.this) - 1) / 20,
							music), false, true, true);

				}else if (pSceneTouchEvent.isActionDown()) {
					if (resourcesManager.bubble_sound != null)
						resourcesManager.bubble_sound.play();
				}


				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};
		storeButton.setScale(0.9f);

		// Until the store has been clicked once, the button loops from scale 0.9 to 1 and back,
		// one second each way. A click clears the loop.
		if (!preferencesManager.getStoreClicked()) {
			IEntityModifier[] movemodifiers = new IEntityModifier[2];
			movemodifiers[0] = new ScaleModifier(1, 0.9f, 1);
			movemodifiers[1] = new ScaleModifier(1, 1, 0.9f);
			SequenceEntityModifier scaleModifier = new SequenceEntityModifier(
					null, null, movemodifiers);
			storeButton.registerEntityModifier(new LoopEntityModifier(
					scaleModifier));
		}

		// Same flow as the store button but opens CharStoreScene. It also records its own click
		// and ends the star before saving coins.
		Entity charStorebutton = new ButtonSprite(
				80, 450, resourcesManager.char_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionUp()) {
					camera.getHUD().setY(-5000);
					if (resourcesManager.isBossFight)
						try {
							resourcesManager.bossFightSound.pause();
						} catch (Exception e) {

						}

					clearEntityModifiers();
					setScale(0.9f);
					getPreferencesManager(GameScene.this).setCharStoreClicked(true);

					player.finishProtectByStarNow();

					// save the coins
					getPreferencesManager(GameScene.this).setCoinsCollected(
							coinsCollected);
					resourcesManager.updateCoins();

					if (music != null) {
						music.pause();
					}

					setChildScene(new CharStoreScene(camera, resourcesManager, vbom,
							GameScene.this, (getCurrentLevel(GameScene.this) - 1) / 20,
							music), false, true, true);
				}
				else if (pSceneTouchEvent.isActionDown()) {
					if (resourcesManager.bubble_sound != null)
						resourcesManager.bubble_sound.play();
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};
		charStorebutton.setScale(0.9f);

		if (!preferencesManager.getCharStoreClicked()) {
			IEntityModifier[] movemodifiers = new IEntityModifier[2];
			movemodifiers[0] = new ScaleModifier(1, 0.9f, 1);
			movemodifiers[1] = new ScaleModifier(1, 1, 0.9f);
			SequenceEntityModifier scaleModifier = new SequenceEntityModifier(
					null, null, movemodifiers);
			charStorebutton.registerEntityModifier(new LoopEntityModifier(
					scaleModifier));
		}

		// The long first string only sets how many characters this Text can hold. The real label
		// replaces it on the next line.
		scoreText = new Text(170, 605,
				resourcesManager.fontSmall, "Score:\n0123456789",
				new TextOptions(
						HorizontalAlign.LEFT),
				vbom);
		scoreText.setAnchorCenter(0, 0);
		scoreText
				.setText(resourcesManager.activity.getString(R.string.score) + "\n0");

		// Each text sits to the right of the previous one, 190 and then 170 pixels further.
		timeText = new Text(
				scoreText.getX() + 190, 605, resourcesManager.fontSmall,
				resourcesManager.activity.getString(R.string.time) + "\n" + time,
				new TextOptions(
						HorizontalAlign.LEFT),
				vbom);
		timeText.setAnchorCenter(0, 0);
		gameHUD.attachChild(timeText);

		// "999999999" reserves room for nine digits before the real coin count is set.
		coinText = new Text(
				timeText.getX() + 170, 605, resourcesManager.fontSmall,
				resourcesManager.activity.getString(R.string.coins) + "\n" + "999999999",
				new TextOptions(
						HorizontalAlign.LEFT),
				vbom);
		coinText.setText(resourcesManager.activity.getString(R.string.coins) + "\n"
				+ coinsCollected);
		coinText.setAnchorCenter(0, 0);
		gameHUD.attachChild(coinText);

		// Tags 21, 22 and 23 let detach_all_button remove these three buttons by tag.
		free_lotus = new FreeLotusButton(this, 750, 650,
				resourcesManager.free_lotus, vbom);

		free_lotus.setScale(0.6f);

		free_lotus.setTag(21);
		gameHUD.attachChild(free_lotus);
		gameHUD.registerTouchArea(free_lotus);

		free_star = new FreeStarButton(this, 922, 650,
				resourcesManager.free_star, vbom);

		free_star.setScale(0.6f);
		free_star.setTag(22);
		gameHUD.attachChild(free_star);
		gameHUD.registerTouchArea(free_star);

		free_block = new FreeBlockButton(this, 1090, 650,
				resourcesManager.free_block, vbom);
		free_block.setScale(0.6f);
		free_block.setTag(23);
		gameHUD.attachChild(free_block);
		gameHUD.registerTouchArea(free_block);

		// Later moves and releases go to the area that received the down event, even after the
		// finger leaves it.
		gameHUD.setTouchAreaBindingOnActionDownEnabled(true);
		gameHUD.registerTouchArea(pauseButton);
		gameHUD.registerTouchArea(jumpArrowController);
		gameHUD.registerTouchArea(controlAreaMoving3);
		gameHUD.registerTouchArea(downArrow);

		gameHUD.registerTouchArea(storeButton);
		gameHUD.registerTouchArea(charStorebutton);

		// The shared tt_button is moved into this HUD at 80, 350 when its parent is not the game
		// scene. If it was animating, it restarts a looping three-frame animation of 1500 ms per
		// frame. Any exception is ignored.
		try {
			if (GlobalTimerManager.getInstance().tt_button.getParent() != ResourcesManager
					.getInstance().gameScene) {
				GlobalTimerManager.getInstance().tt_button.getParent()
						.detachChild(GlobalTimerManager.getInstance().tt_button);
				GlobalTimerManager.getInstance().tt_button.setPosition(80, 350);
				GlobalTimerManager.getInstance().tt_button.setScale(0.9f);
				gameHUD.registerTouchArea(GlobalTimerManager.getInstance().tt_button);
				gameHUD.attachChild(GlobalTimerManager.getInstance().tt_button);
				if (GlobalTimerManager.getInstance().tt_button.isAnimationRunning()) {
					GlobalTimerManager.getInstance().tt_button.animate(new long[] {
							1500, 1500,
							1500 }, 0, 2, true);
				}
			}
		} catch (Exception e) {

		}

		controlBase.attachChild(leftArrow);
		controlBase.attachChild(rightArrow);
		controlBase.attachChild(downArrow);

		// ** make keypad partially transparent
		controlBase.setAlpha(0.8f);
		// Nesting puts the arrows and down button inside the pad, which sits inside the touch
		// area, so they move with it.
		controlAreaMoving3.attachChild(controlBase);

		jumpArrowController.attachChild(jumpArrow);
		jumpArrowController.attachChild(shotArrow);

		gameHUD.attachChild(storeButton);
		gameHUD.attachChild(charStorebutton);
		gameHUD.attachChild(pauseButton);
		gameHUD.attachChild(scoreText);
		gameHUD.attachChild(jumpArrowController);
		gameHUD.attachChild(controlAreaMoving3);

		// The HUD becomes visible only through the camera; unloadScene and disposeScene set it
		// back to null.
		camera.setHUD(gameHUD);
		if (gameHUD != null)
			gameHUD.setCamera(camera);

	}


    /* ================= PHYSICS ================= */

    /**
     * Creates line bodies over the top surfaces of block runs and enemy obstacles at both ends of each run.
     */
    private void createLinePhysicsOverBlocks() {
        // Rows start at 2. A run starts where a block has an empty cell above it, which is the top
        // row of a 2x2 block. endCol steps by two and ends at the first empty column. Example:
        // blocks at columns 4, 6 and 8 in row 10 give endCol 10, a line over 4..10, and obstacle
        // boxes at x 126 and 322 with y 400.
        int maxCols = blocksArray[0].length;
        for (int row = 2; row < blocksArray.length; row++) {
            int startCol = 0;
            while (startCol < blocksArray[0].length) {
                if (blocksArray[row][startCol] != null && blocksArray[row - 1][startCol] == null) {
                    int endCol = startCol;
                    while (endCol < maxCols && blocksArray[row][endCol] != null) {
                        endCol += 2;
                    }
                    // A lone block, a span of exactly 2, gets no line body and no obstacle boxes,
                    // and its lineBody stays unset.
                    if (endCol - startCol > 2) {
                        Body lineBody = Physics.createLineBody(row, startCol, endCol, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPING_FIXTURE_DEF);
                        float lineY = 720 - row * 32;
                        PhysicsFactory.createBoxBody(physicsWorld, startCol * 32 - 2, lineY, 4f,  32f, 0f, BodyDef.BodyType.StaticBody, ENEMY_OBSTACLE_FIXTURE_DEF)
                                .setUserData("enemy_obstacle");
                        PhysicsFactory.createBoxBody(physicsWorld, endCol * 32 + 2, lineY, 4f,  32f, 0f, BodyDef.BodyType.StaticBody, ENEMY_OBSTACLE_FIXTURE_DEF)
                                .setUserData("enemy_obstacle");
                        // Every block in the run points to the shared body, so editLineBodies can
                        // find and replace it when a block in the run changes.
                        for (int c = startCol; c < endCol; c += 2) blocksArray[row][c].lineBody = lineBody;
                    }
                    // Jumps past the run; the else branch moves one column at a time over empty or
                    // covered cells.
                    startCol = endCol;
                } else {
                    startCol++;
                }
            }
        }
    }

    /**
     * Sets the contact listener and registers the physics world and the per-frame update handler.
     */
    private void createPhysics() {
        // Contacts are reported to the listener from the first step. The world is registered
        // before any body exists.
        physicsWorld.setContactListener(contactListener());
        registerUpdateHandler(physicsWorld);

        // Runs the two queue drains after the world's step each frame, when the world is unlocked.
        // This path drains operations before destructions, while onManagedUpdate does the reverse.
        registerUpdateHandler(new UpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                processDeferredPhysicsOperations();
                processQueuedBodyDestructions();
            }

            @Override
            public void reset() {
                // Not needed for this implementation
            }
        });
    }

    /* ================= TILE & DESTRUCTION ================= */

    /**
     * Creates the pooled sprites and bodies used for the pieces of destroyed blocks.
     */
    private void initDestroyElements() {
        // Sixteen sprites in four sets of four, parked at -100, -100 at scale 0.3.
        for (int i = 0; i < 4; i++) {
            Body[] bodies = new Body[4];

            for (int k = 0; k < 4; k++) {
                TiledSprite sprite = new TiledSprite(
                        -100,
                        -100,
                        resourcesManager.destroy_block_region,
                        vbom
                );
                sprite.setCurrentTileIndex(3);
                sprite.setZIndex(3);
                sprite.setScale(0.3f);
                attachChild(sprite);

                // Category 0 and mask 0 match nothing, so debris falls through terrain and every
                // other fixture.
                FixtureDef def = PhysicsFactory.createFixtureDef(
                        0, 0, 0, false, (short) 0, (short) 0
                );

                Body b = PhysicsFactory.createBoxBody(
                        physicsWorld,
                        sprite,
                        BodyDef.BodyType.DynamicBody,
                        def
                );

                // The connector copies the body's position and rotation to the sprite each step,
                // which moves the pieces on screen.
                physicsWorld.registerPhysicsConnector(
                        new PhysicsConnector(sprite, b, true, true)
                );

                // animate_Destroy_Elements reads the sprite back through getUserData to set its
                // tile.
                b.setUserData(sprite);
                bodies[k] = b;
            }

            destroyElements.add(bodies);
        }
    }

    public static boolean getTouchingPipeRect2(GameScene scene) {
        return scene.touchingPipeRect2;
    }

    public static void setBodyTransform(Body body, float x, float y, float rotation) {
        // Calls setTransform at once, with no lock check; callers must be outside the physics
        // step.
        applyBodyTransformNow(body, x, y, rotation);
    }

    public static Rectangle getTransitionRectangle(GameScene scene) {
        return scene.transitionRectangle;
    }

    public static void showNotEnoughCoinsToast(GameScene scene) {
        scene.showNotEnoughCoinsToast();
    }

    public static void setCanDestroyBlock(GameScene scene, boolean value) {
        scene.canDestroyBlock = value;
    }

    public static void setCanEnterPipe(GameScene scene, boolean value) {
        scene.canEnterPipe = value;
    }

    /**
     * true walks left and returns the leftmost occupied column of the run. false walks right and
     * returns the first empty column after it. Example: blocks at 4, 6 and 8 and col 6 give 4 for
     * true and 10 for false. If col itself is empty, true gives col + 2 and false gives col.
     */
    private int getLineLength(boolean direction, int col, int row) {
        if (direction) {
            int c = col;
            while (c >= 0 && blocksArray[row][c] != null) {
                c -= 2;
            }
            return c + 2;
        } else {
            int c = col;
            while (c < blocksArray[0].length && blocksArray[row][c] != null) {
                c += 2;
            }
            // Return the column of the first empty block
            return c;
        }
    }

    public static void cancelRunRight(GameScene scene) {
        scene.cancelRunRight();
    }

    public static void setCollidedWithEnemy(GameScene scene, boolean value) {
        scene.collidedWithEnemy = value;
    }

    public static void showPowerUpToast(GameScene scene) {
        scene.showPowerUpToast();
    }

    public static void setCollidedWithTrap(GameScene scene, boolean value) {
        scene.collidedWithTrap = value;
    }

    public static void showShieldToast(GameScene scene) {
        scene.showShieldToast();
    }

    public static void setPipeTypeDownArrowEnter(GameScene scene, boolean value) {
        scene.pipeTypeDownArrowEnter = value;
    }

    public static void showGameOverScene(GameScene scene, boolean isTimeUp, TimerHandler event) {
        scene.showGameOverScene(isTimeUp, event);
    }

    public static void setScore(GameScene scene, int value) {
        scene.score = value;
    }

    public static void showHiddenBlocksUnlockedToast(GameScene scene) {
        scene.showHiddenBlocksUnlockedToast();
    }

    public static void setTime(GameScene scene, int value) {
        scene.time = value;
    }

    /* ================= SAFE PHYSICS OPERATIONS ================= */

    /**
     * Checks if the physics world is in a safe state for body operations.
     */
    private boolean isPhysicsWorldReady() {
        // The world is locked during its step and callbacks, when Box2D forbids creating,
        // destroying or moving bodies.
        return physicsWorld != null && !physicsWorld.isLocked();
    }

    /**
     * Validates that a body is still valid and not disposed.
     */
    private boolean isBodyValid(Body body) {
        // A null body counts as invalid; otherwise the body is valid unless the probe call throws.
        if (body == null) return false;
        try {
            body.isActive(); // This will throw an exception if body is disposed
            return true;
        } catch (Exception e) {
            Log.w("GameScene", "Body validation failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Animates the coin text with a scale-up and scale-down effect.
     */
    private void animateCoinText(final String value) {
        // Each call sets the text and pulses it from scale 1 to 1.1 over half a second, then snaps
        // back to 1 when the modifier ends.
        try {
            if (coinText != null) {
                coinText.setText(value);
                coinText.registerEntityModifier(new ScaleModifier(0.5f, 1f, 1.1f, new IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        if (getCoinText(GameScene.this) != null)
                            getCoinText(GameScene.this).setScale(1f);
                    }
                }));
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Updates the coin count display.
     */
    private void refreshCoinsText() {
        try {
            // The string is built on the calling thread, which is the new thread from addToCoin.
            // The text itself changes only on the engine's update thread.
            final String str = resourcesManager.activity.getString(R.string.coins) + "\n" + coinsCollected;
            resourcesManager.activity.runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    animateCoinText(str);
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Edits the line bodies around the given block.
     */
    private void editLineBodiesDeferred(BlockBase block, boolean create) {
        // Passes create straight through as editLineBodies' isDestroyed argument.
        editLineBodies(block, create);
    }

    // =========================================================================
    //                            TOAST METHODS
    // =========================================================================

    private void showPowerUpToast() {
        resourcesManager.activity.Toast(
                resourcesManager.activity.getString(R.string.power_up_successful)
        );
    }

    private void showShieldToast() {
        resourcesManager.activity.Toast(
                resourcesManager.activity.getString(R.string.shield_activated)
        );
    }

    private void showHiddenBlocksUnlockedToast() {
        resourcesManager.activity.Toast(
                resourcesManager.activity.getString(R.string.hidden_blocks_unlocked_success)
        );
    }


    private void startCountDown(int getCurrentLevel, TimerHandler event) {
        // Drops the loading scene and shows the countdown scene at the left edge. It also starts
        // the repeating time tick from updateTime.
        clearChildScene();
        SceneManager.getInstance().loadingScene.setX(0);
        setChildScene(resourcesManager.countDownScene, false, true, true);

        resourcesManager.countDownScene.start(this, music, getCurrentLevel);

        updateTime();
    }

    private void cancelRunLeft() {
        // Clears the keyboard running state so the next A press restarts the run animation.
        isRunningL = false;
        player.cancelRun();
        leftRunnable = null;
    }

    private void cancelRunRight() {
        isRunningR = false;
        player.cancelRun();
        rightRunnable = null;
    }

    private void showNotEnoughCoinsToast() {
        resourcesManager.activity.Toast("Not Enough Coins!");
    }

    /**
     * Adds a jump to the player.
     */
    private void addJumpFromKey(TimerHandler event) {
        player.addJump();
    }

    private void disablePlayerBody(TimerHandler event) {
        // Deactivated 0.1 seconds into an animated death; launchPlayer turns it back on.
        player.getBody().setActive(false);
    }

    private void launchPlayer(int direction, TimerHandler event) {
        player.getBody().setActive(true);
        // Velocity is cleared, then the player is flung 30 sideways and 40 up. Example: direction
        // 1 gives an impulse of (-30, 40).
        player.getBody().setLinearVelocity(0f, 0f);
        player.getBody().applyLinearImpulse(
                new Vector2(-30 * direction, 40f),
                player.getBody().getWorldCenter(), true
        );
    }

    /**
     * Shows the game over scene with the game over or timeout message.
     */
    private void invokePlayerDieCallbackBody(boolean isTimeUp, TimerHandler event) {
        // playerDie passes its finishFlag here, so true shows the timeout message and false the
        // game over message.
        String message = resourcesManager.activity.getString(R.string.gameover);
        if (isTimeUp) {
            message = resourcesManager.activity.getString(R.string.timeout);
        }
        setChildScene(new GameOverScene(camera, resourcesManager, vbom, this, engine, currentLevel, message), false, true, true);
    }

    private void showGameOverScene(boolean isTimeUp, TimerHandler event) {
        // Same choice of message as invokePlayerDieCallbackBody; this one is reached through the
        // static showGameOverScene.
        String message = resourcesManager.activity.getString(R.string.gameover);
        if (isTimeUp) {
            message = resourcesManager.activity.getString(R.string.timeout);
        }
        setChildScene(new GameOverScene(camera, resourcesManager, vbom, this, engine, currentLevel, message), false, true, true);
    }

    // =========================================================================
    //                        UTILITY AND HELPERS
    // =========================================================================

    /**
     * Helper method for setting body transform.
     */
    private static void applyBodyTransform(Body body, float x, float y, float angle) {
        body.setTransform(x, y, angle);
    }
    /**
     * SAFE WRAPPER: Schedules body transform to be applied at safe time.
     */
    private void safeSetBodyTransformInternal(final Body body, final float x, final float y, final float angle) {
        // While the world is locked, the transform is queued for the next unlocked pass.
        if (physicsWorld != null && physicsWorld.isLocked() && isBodyValid(body)) {
            queuePhysicsOperation(() -> applyBodyTransform(body, x, y, angle));
            return;
        }
        // With the world unlocked, the transform runs at once under safeModifyBody. A disposed
        // body is ignored.
        if (!isPhysicsWorldReady() || !isBodyValid(body)) {
            return;
        }

        safeModifyBody(body, new Runnable() {
            @Override
            public void run() {
                applyBodyTransform(body, x, y, angle);
            }
        });
    }

    /**
     * Helper method for applying body transform directly.
     */
    private static void applyBodyTransformNow(Body body, float x, float y, float angle) {
        body.setTransform(x, y, angle);
    }

    /**
     * Sets the coin text value.
     */
    private void updateCoinTextValue(String text) {
        try {
            if (coinText != null) {
                coinText.setText(text);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Builds the level from tmx/level<levelID>.tmx, handling each object group by its name;
     * unknown names are skipped. Most objects are placed at 704 minus object.getY(), and physics
     * positions use 32 pixels per unit.
     */
    private void loadLevel(int levelID)
    {
        // Enemies drawn behind the map go into behindTMXMap, which is attached after the
        // background and before the tile map.
        behindTMXMap = new Entity();
        final TMXLoader tmxLoader = new TMXLoader(resourcesManager.activity.getAssets(), resourcesManager.activity.getTextureManager(), TextureOptions.NEAREST_CLAMP,
                vbom, null);

        try {

            this.mTMXTiledMap = tmxLoader.loadFromAsset("tmx/level" + levelID + ".tmx");
            // Puts the map's origin at its bottom-left corner, matching the 704-minus-y flip used
            // for objects.
            this.mTMXTiledMap.setOffsetCenter(0, 0);
        } catch (final TMXLoadException e) {
        }
        createBackground();
        attachChild(behindTMXMap);
        attachChild(mTMXTiledMap);

        // Holds one cell per tile; each block object fills four of them.
        blocksArray = new BlockBase[mTMXTiledMap.getTileRows()][mTMXTiledMap.getTileColumns()];

        // Bounds span the whole map until a checkpoint or an "isHiddenBonus" marker narrows them.
        camera.setBounds(0, 0, mTMXTiledMap.getTileColumns() * mTMXTiledMap.getTileWidth(), mTMXTiledMap.getTileRows() * mTMXTiledMap.getTileHeight());
        maxXBounds = camera.getBoundsXMax();
        resourcesManager.maxXBounds = maxXBounds;
        camera.setBoundsEnabled(true);

        final ArrayList<TMXObjectGroup> objectGroups = mTMXTiledMap.getTMXObjectGroups();
        // Used only for trap sensors. LibGDX's default filter gives it category 1, the terrain
        // bit, and a mask that accepts every category.
        FixtureDef FIXTURE_DEF = new FixtureDef();

        FIXTURE_DEF.density         = 0.0f;
        FIXTURE_DEF.restitution     = 0.f;
        FIXTURE_DEF.friction        = 0.5f;
        FIXTURE_DEF.isSensor = false;
        final int groupsCount = objectGroups.size();
        TMXObjectGroup group;
        {
            for (int i = 0; i < groupsCount; i++) {
                group = objectGroups.get(i);
                final ArrayList<TMXObject> objects = group.getTMXObjects();
                final int objectsCount = objects.size();
                TMXObject object;
                switch (group.getName()) {

                    case "player":
                        // Only the first object of the group is used.
                        object = objects.get(0);
                        //PlayerState
                        final int state = preferencesManager.getPlayerState();
                        int startState;

                        // Power-ups carry over only to the level right after the one where they
                        // were saved. Example: saved at level 5 gives 6 < 6 false on level 6 and
                        // keeps the state, but 6 < 7 true on level 7 and starts at 0.
                        if (preferencesManager.getPlayerStateInLevel() + 1 < currentLevel) {//start from little again
                            startState = 0;
                        } else {
                            startState = state;
                        }

                        player = new Player(object.getX(), 704 - object.getY(), vbom, camera, physicsWorld,PLAYER_FIXTURE_DEF,LINE_FIXTURE_DEF,FOOT_SENSOR_FIXTURE_DEF,MASK_BITS_PLAYER,CATEGORY_BIT_PLAYER,startState) {

                            @Override
                            public void onManagedUpdate(final float pSecondsElapsed) {
                                // While the trap flag stays set, each frame without protection
                                // costs a life. Surviving grants protection 8, and losing the last
                                // life starts the animated death.
                                super.onManagedUpdate(pSecondsElapsed);
                                if (getCollidedWithTrap(GameScene.this) && !player.isProtected()) {
                                    final int lifeDec = player.decreaseLife();
                                    if (lifeDec != 0)
                                        player.setProtected(8);
                                    else {

                                        if (music != null)
                                            music.pause();

                                        invokePlayerDie(GameScene.this, true, false);
                                    }
                                }
                            }

                            @Override
                            public void onDie() {
                                // Drops the body to y -12.5 metres, 400 pixels below the bottom,
                                // then dies without the launch animation.
                                player.getBody().setTransform(player.getBody().getPosition().x, -12.5f, 0);
                                invokePlayerDie(GameScene.this, false, false);
                            }

                            @Override
                            public void preDraw(final GLState pGLState, final Camera pCamera) {
                                super.preDraw(pGLState, pCamera);
                                pGLState.enableDither();
                            }
                        };
                        // Resuming from a checkpoint sets life start 2 and moves the body to the
                        // saved position in metres. The sprite gets that position times 32, and
                        // the camera's left bound goes 600 pixels behind it. Example: 40 metres
                        // gives x 1280 and a left bound of 680. The saved score is shown again.
                        if (resourcesManager.checkpointReached) {
                            player.setLifeStart(2);
                            player.getBody().setTransform(new Vector2(resourcesManager.checkpointPositionX, resourcesManager.checkpointPositionY), 0);
                            player.setPosition(player.getBody().getPosition().x * 32, player.getBody().getPosition().y * 32);
                            camera.setBounds(player.getX() - 600, 0, maxXBounds, mTMXTiledMap.getTileRows() * mTMXTiledMap.getTileHeight());
                            player.updateLineBody();
                            score = resourcesManager.score;
                            scoreText.setText(resourcesManager.activity.getString(R.string.score) + "\n" + score);
                        }

                        // The countdown scene shares the camera's left bound, which the checkpoint
                        // branch may just have moved.
                        resourcesManager.countDownScene.setX(camera.getBoundsXMin());
                        break;
                    case "physics":
                        // For every terrain object, two thin 4x32 enemy obstacle boxes are added:
                        // one 2 pixels past object.getX() + object.getWidth(), and one 2 pixels before
                        // object.getX(). They use 720 rather than 704, so their value is 16 more than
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
                            if (physicsWorld == null || physicsWorld.isLocked()) {
                                Log.w("GameScene", "PhysicsWorld is null or locked, skipping obstacle body creation");
                                continue;
                            }
                            
                            Body temp;
                            temp = PhysicsFactory.createBoxBody(physicsWorld, object.getX() + object.getWidth() + 2, (720) - object.getY(), 4, 32, BodyDef.BodyType.StaticBody, ENEMY_OBSTACLE_FIXTURE_DEF);
                            if (temp != null) temp.setUserData("enemy_obstacle");
                            temp = PhysicsFactory.createBoxBody(physicsWorld, object.getX() - 2, (720) - object.getY(), 4, 32, BodyDef.BodyType.StaticBody, ENEMY_OBSTACLE_FIXTURE_DEF);
                            if (temp != null) temp.setUserData("enemy_obstacle");
                            }catch (Exception e){
                                e.getMessage();
                            }
                        }
                        break;
                    case "trampoline":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            // Trampolines use 672 minus y, not 704 minus y.
                            final Trampoline trampoline = new Trampoline(object.getX(), 672 - object.getY(), resourcesManager.trampoline_region, vbom) {

                                @Override
                                public void Collided() {

                                    // A bounce is considered only when no animation runs, the
                                    // player's bottom is above the trampoline's top plus 5 pixels,
                                    // the player is moving down and alive.
                                    if(isAnimating) return;
                                    else if(!(player.getY() - player.getHeight() / 2 + this.getHeight() / 2 + 5 > this.getY()))  return;
                                    else if(player.getBody().getLinearVelocity().y >= 0) return;
                                    else if(player.dead) return;

                                    isAnimating = true; //to avoid overlapping animation

                                    // After 0.02 seconds it checks again. The player must still
                                    // overlap, have its centre above the trampoline's top edge and
                                    // be within 50 pixels horizontally; otherwise the flag resets
                                    // without a bounce.
                                    registerUpdateHandler(new TimerHandler(0.02F, false, handler -> {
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
                            // The solid part is 3/5 of the sprite's height, centred 10 pixels
                            // above it, tagged "physics".
                            final Body bodyTrampoline = PhysicsFactory.createBoxBody(physicsWorld, trampoline.getX(), trampoline.getY() + 10, trampoline.getWidth(), trampoline.getHeight() / 5 * 3, BodyDef.BodyType.StaticBody, PHYSICS_FIXTURE_DEF);
                            bodyTrampoline.setUserData("physics");
                            trampoline.body = bodyTrampoline;
                            attachChild(trampoline);
                        }
                        break;
                    case "coins":
                        // coinIndex alternates true and false across coins: coin 0 gets true and
                        // coin 1 false.
                        int coinIndex = 0;
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            maximum_score += 50;
                            final Coin coin = new Coin(object.getX(), (704) - object.getY(), resourcesManager.coin_region, vbom, coinIndex++ % 2 == 0) {
                                boolean collided = false;

                                @Override
                                public void Collided() {
                                    // Off-camera coins are not tested, and collided keeps a coin
                                    // from scoring twice.
                                    if(isCulled(camera)) return;
                                    if (collided)
                                        return;
                                    if (player.collidesWith(this) && !player.dead) {
                                        collidedStart();
                                        collided = true;
                                        if (resourcesManager.coin_sound != null)
                                            resourcesManager.coin_sound.play();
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
                            final TMXProperties<TMXObjectProperty> tmxProperties = object.getTMXObjectProperties();
                            // The first property's value is the enemy type, and objects without
                            // properties are skipped.
                            if (!tmxProperties.isEmpty())
                                createEnemy(object, tmxProperties.get(0).getValue());
                        }
                        break;
                    case "bonus_blocks":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            // The cast truncates toward zero. An object.getY() of 96 gives row 2, any
                            // value above 0 and below 64 gives row 0, and 0 gives -1.
                            int row = (int) (object.getY() / 32.0F - 1);
                            int col = (int) (object.getX() / 32.0F - 1);
                            // Check for array bounds
                            if (blocksArray == null || row < 0 || row >= blocksArray.length - 1 || col < 0 || col >= blocksArray[0].length - 1) {
                                Log.w("GameScene", "Invalid block position: row=" + row + ", column=" + col + ", array bounds: " + (blocksArray != null ? (blocksArray.length + "x" + blocksArray[0].length) : "null"));
                                continue; // Skip this block if out of bounds
                            }
                            final BlockBonus bonusBlock = new BonusBlockItem(this, object.getX(), (704) - object.getY(), resourcesManager.bonus_block_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF, object);
                            final TMXProperties<TMXObjectProperty> tmxProperties = object.getTMXObjectProperties();
                            if (!tmxProperties.isEmpty()) {
                                // Content values add coin 50, mush 100, star 250 and diamond 350;
                                // any other value adds nothing.
                                switch (tmxProperties.get(0).getValue()) {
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
                            // Hidden block cells are kept in the parallel lists; showHiddenBlocks
                            // writes them into blocksArray.
                            int row = (int) ((object.getY()) / 32.0F - 1);
                            int col = (int) (object.getX() / 32.0F - 1);
                            hiddenBlocksCols.add(col);
                            hiddenBlocksRows.add(row);
                            final BlockBonus bonusBlock = new HiddenBlockItem(this, object.getX(), (704) - object.getY(), resourcesManager.bonus_block_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF, row, col,object);

                            final TMXProperties<TMXObjectProperty> tmxProperties = object.getTMXObjectProperties();
                            if (!tmxProperties.isEmpty()) {
                                switch (tmxProperties.get(0).getValue()) {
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

                            bonusBlock.isHiddenBlock = true;
                            bonusBlock.setZIndex(2);
                            bonusBlock.setVisible(false);
                            // Removes the block's first body while it is hidden. showHiddenBlocks
                            // later activates body2 instead.
                            safeDestroyBody(bonusBlock.body);
                            bonusBlock.rowArray = row;
                            bonusBlock.colArray = col;
                            attachChild(bonusBlock);
                        }
                        break;
                    case "trap":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            // A box of object.getWidth() by object.getHeight() centred on the
                            // object's area. As a sensor, tagged "trap", it reports contacts
                            // without stopping anything.
                            final Body temp = PhysicsFactory.createBoxBody(physicsWorld, object.getX() + object.getWidth() / 2.0F, (704) - object.getY() - object.getHeight() / 2.0F, object.getWidth(), object.getHeight(), BodyDef.BodyType.StaticBody, FIXTURE_DEF);
                            if (temp != null) {
                                temp.setUserData("trap");
                                temp.getFixtureList().get(0).setSensor(true);
                            }else{
                            }                        }
                        break;
                    case "finish":
                        // Only the first object is used; the flag is worth 2500 toward
                        // maximum_score.
                        if (!objects.isEmpty()) {

                            maximum_score += 2500;
                            object = objects.get(0);
                            final Sprite flag1 = new Sprite(object.getX(), (704) - object.getY(), resourcesManager.flag1_region, vbom);
                            // Raised by half its height so the flag pole's base sits at the
                            // object's y.
                            flag1.setY(flag1.getY() + flag1.getHeight() / 2);
                            final AnimatedSprite flag2 = new AnimatedSprite(object.getX(), 0, resourcesManager.flag2_region, vbom);
                            flag2.setX(flag2.getX() - flag2.getWidth() / 2);
                            flag2.setFlippedHorizontal(true);
                            final float flag1Y = flag1.getY();
                            // The banner starts 125 pixels below the pole's top edge.
                            flag2.setY(flag1.getY() + flag1.getHeight() / 2 - flag2.getHeight() / 2 - 125);
                            flag2.animate(180);
                            flag1.registerUpdateHandler(new UpdateHandler() {

                                boolean collided = false;

                                @Override
                                public void onUpdate(float pSecondsElapsed) {
                                    if (collided)
                                        return;

                                    // Triggers once, for a living player overlapping the pole
                                    // whose x is past the pole minus a quarter of the player's
                                    // width.
                                    if (!flag1.collidesWith(player) || player.dead || player.getX() <= flag1.getX() - player.getWidth() / 4) return;

                                    // The score is saved before the life and height bonuses below
                                    // are added.
                                    resourcesManager.score = getScore(GameScene.this);

                                    flag2.registerEntityModifier(new MoveYModifier(1.0f, flag2.getY(), flag1Y - flag1.getHeight() / 2 + flag2.getHeight() / 2 + 40));
                                    // Unhooking the body lets setX and setY place the sprite on
                                    // the pole without physics moving it back.
                                    player.unregisterPhysicsConnector();
                                    // The player is held at least 100 pixels below the pole's top.
                                    if (player.getY() > flag1.getY() + flag1.getHeight() / 2 - 100)
                                        player.setY(flag1.getY() + flag1.getHeight() / 2 - 100);

                                    if (player.playerState < 1)
                                        player.setX(flag1.getX() - 24);
                                    else
                                        player.setX(flag1.getX() - 28);

                                    pauseTime = true;
                                    levelFinished = true;
                                    // Finishing level 80, 100, 120 or 140 unlocks a world by
                                    // integer division: 80 / 21 + 1 = 4, 100 gives 5, 120 gives 6,
                                    // 140 gives 7.
                                    if (getCurrentLevel(GameScene.this) == 80 || getCurrentLevel(GameScene.this) == 100 || getCurrentLevel(GameScene.this) == 120 || getCurrentLevel(GameScene.this) == 140) {
                                        final int world =  getCurrentLevel(GameScene.this) / 21+1;//map level to world
                                        getPreferencesManager(GameScene.this).setWorldUnlocked(world, true);
                                    }

                                    player.setJumpTileIndex();//static flag jump tile animation (small or big)

                                    player.animateLevelFinish(flag1Y - flag1.getHeight() / 2 + player.getHeight() / 2 - 5, GameScene.this);
                                    if (music != null)
                                        music.pause();//stop music at flag end

                                    if (resourcesManager.flag_down_sound != null)
                                        resourcesManager.flag_down_sound.play();
                                    player.setProtectedInfinite(true);

                                    // Adds 500 per remaining life without refreshing the text; the
                                    // addToScore call below refreshes it. Example: 2 lives add
                                    // 1000.
                                    setScore(GameScene.this, getScore(GameScene.this) + player.getLifes() * 500);

                                    collided = true;
                                    // The bonus depends on how high the player is compared with
                                    // the banner. Above 0.97 it gives 2500, above 0.84 2000, above
                                    // 0.71 1500, above 0.58 1000, otherwise 500. Example: 500 /
                                    // 520 ≈ 0.96 gives 2000.
                                    float percentage = player.getY() / flag2.getY();
                                    // "12345678" reserves room for eight characters before the
                                    // bonus value replaces it.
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
                                    // The bonus text rises 130 pixels over one second, then fades
                                    // out over 0.3 seconds.
                                    finishScoreText.registerEntityModifier(new MoveYModifier(1.0f, finishScoreText.getY(), finishScoreText.getY() + 130, new IEntityModifierListener() {
                                        @Override
                                        public void onModifierStarted(IModifier pModifier, IEntity pItem) {

                                        }

                                        @Override
                                        public void onModifierFinished(IModifier pModifier, IEntity pItem) {
                                            finishScoreText.registerEntityModifier(new AlphaModifier(0.3f, 1.0f, 0.0f));
                                        }
                                    }));
                                    attachChild(finishScoreText);

                                }

                                @Override
                                public void reset() {
                                }
                            });
                            // A 64 by 32 "ground" box under the pole, centred 16 pixels above the
                            // object's flipped y.
                            final Body tempBody = PhysicsFactory.createBoxBody(physicsWorld, object.getX(), (704) - object.getY() + 16, 64, 32, BodyDef.BodyType.StaticBody, PHYSICS_FIXTURE_DEF);
                            tempBody.setUserData("ground");
                            flag1.setCullingEnabled(true);
                            flag2.setCullingEnabled(true);
                            final Entity entity = new Sprite(object.getX() + 400, 704 - object.getY() + resourcesManager.house_region.getHeight() / 2, resourcesManager.house_region, vbom);
                            entity.setCullingEnabled(true);
                            attachChild(entity);
                            attachChild(flag1);
                            attachChild(flag2);
                        }
                        break;
                    case "destroyable_blocks":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            // Unlike bonus blocks, these rows and columns are not range checked
                            // before the four cells are written.
                            final int row = (int) (object.getY() / 32.0F - 1);
                            final int col = (int) (object.getX() / 32.0F - 1);
                            final TMXProperties<TMXObjectProperty> tmxProperties = object.getTMXObjectProperties();
                            final DestroyableBlock block = new DestroyableBlockItem(this, object.getX(), (704) - object.getY(), resourcesManager.destroy_block_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF, object, row, col);

                            if (!tmxProperties.isEmpty()) {
                                // The first property is parsed as an int; a non-numeric value
                                // throws NumberFormatException out of loadLevel.
                                block.type = Integer.parseInt(tmxProperties.get(0).getValue());
                            } else block.type = 0;
                            // A second property means the block holds content and draws at zIndex
                            // 2. "coin" adds 500 here, not the 50 used elsewhere.
                            if (tmxProperties.size() > 1) {
                                block.setZIndex(2);
                                if (tmxProperties.get(1).getValue().equals("coin"))
                                    maximum_score += 500;
                                else {
                                    switch (tmxProperties.get(1).getValue()) {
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
                            // Picks the first tile of the type's group of three: type 0 gives tile
                            // 0, type 1 gives tile 3.
                            block.setCurrentTileIndex((block.type + 1) * 3 - 3);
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
                            final int row = (int) (object.getY() / 32.0F - 1);
                            final int col = (int) (object.getX() / 32.0F - 1);
                            final StandDestroyableBlock block = new StandDestroyableBlock(object.getX(), (704) - object.getY(), resourcesManager.stand_destroy_block_region, vbom, physicsWorld, PHYSICS_FIXTURE_DEF) {
                                @Override
                                public void Collided() {
                                    if (player.collidesWith(this)) {
                                        // The block reacts only to a living player whose centre is
                                        // above its top edge and within half the player's width
                                        // plus 2 pixels.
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
                            final Entity sprite = new PlatformMotor(object.getX() + object.getWidth() / 2.0F, 704 - object.getY() - object.getHeight() / 2.0F, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.DynamicBody, PHYSICS_PLATFORM_JOINT_FIXTURE_DEF, camera, 2, player, 0, currentLevel) {
                                @Override
                                public void Collided() {
                                    // Touching the platform clears its entity modifiers.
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
                            final TMXProperties<TMXObjectProperty> tmxProperties = object.getTMXObjectProperties();

                            // Defaults to 12.5; a first property, parsed as a float, overrides it.
                            float velocity = 12.5f;
                            if (!tmxProperties.isEmpty()) velocity = Float.parseFloat(tmxProperties.get(0).getValue());
                            final Entity sprite = new MovingPlatform(object.getX() + object.getWidth() / 2.0F, 704 - object.getY() - object.getHeight() / 2.0F, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 0, player, velocity, currentLevel) {
                                // xx holds the platform's x from the end of the last update.
                                // Collided moves the player by the platform's movement since then.
                                // Example: a 3-pixel move shifts the player 3 pixels, and the body
                                // follows in metres.
                                float xx = this.getX();

                                @Override
                                public void Collided() {
                                    if (player.collidesWith(this) && !player.runEnabled()) {
                                        float playerY = player.getY() - player.getHeight() / 2;
                                        if (playerY + this.getHeight() / 2 + 5 > this.getY() && !player.dead) {
                                            player.setX(player.getX() + this.getX() - xx);
                                            player.getBody().setTransform(new Vector2(player.getX() / 32, player.getY() / 32), 0f);

                                        }
                                    }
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
                    case "platform_vertical":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            final TMXProperties<TMXObjectProperty> tmxProperties = object.getTMXObjectProperties();

                            // Vertical platforms default to 18.
                            float velocity = 18.0f;
                            if (!tmxProperties.isEmpty()) velocity = Float.parseFloat(tmxProperties.get(0).getValue());

                            final Entity sprite = new MovingPlatform(object.getX() + object.getWidth() / 2.0F, 704 - object.getY() - object.getHeight() / 2.0F, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 1, player, velocity, currentLevel) {
                                boolean col = false;

                                @Override
                                public void Collided() {
                                    // When a grounded player lands on a descending platform, both
                                    // get velocity -vel once. col resets as soon as the player
                                    // leaves, so the next landing repeats it.
                                    if (player.collidesWith(this) && !player.dead && player.onGround) {
                                        if (!col && body.getLinearVelocity().y < 0) {
                                            player.getBody().setLinearVelocity(new Vector2(0, -vel));
                                            body.setLinearVelocity(new Vector2(0, -vel));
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
                            // The controller builds the whole set from one object; each platform
                            // is attached separately.
                            MultipleVerticalPlatform[] plats = multiplePlatformsController.load(object, object.getX() + object.getWidth() / 2.0F, 704 - object.getY() - object.getHeight() / 2.0F, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 1, player, 0, currentLevel);
                            for (final Entity entity : plats) {
                                entity.setZIndex(2);
                                attachChild(entity);
                            }
                        }
                        break;
                    case "platform_zigzag":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);

                            // Zigzag platforms start at a fixed y of 50, whatever the object's y.
                            final Entity sprite = new Platform_ZigZag(object.getX() + object.getWidth() / 2.0F, 50, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 1, player, 0, currentLevel) {
                                float xx = this.getX();
                                boolean col = false;

                                @Override
                                public void Collided() {

                                    if (player.collidesWith(this) && !player.runEnabled()) {
                                        float playerY = player.getY() - player.getHeight() / 2;
                                        if (playerY + this.getHeight() / 2 + 5 > this.getY() && !player.dead) {
                                            player.setX(player.getX() + this.getX() - xx);
                                            player.getBody().setTransform(new Vector2(player.getX() / 32, player.getY() / 32), 0f);
                                        }
                                    }
                                    // While not rising, a grounded player on a descending zigzag
                                    // platform gets a downward speed of 6 once.
                                    if (!goUp && player.collidesWith(this) && !player.dead && player.onGround) {
                                        if (!col && body.getLinearVelocity().y < 0) {
                                            player.getBody().setLinearVelocity(new Vector2(0, -6));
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
                            final Entity sprite = new PlatformGameOrb(this, object.getX() + object.getWidth() / 2.0F, 704 - object.getY() - object.getHeight() / 2.0F, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 2, player, 0, currentLevel);
                            sprite.setZIndex(2);
                            attachChild(sprite);
                        }
                        break;
                    case "platform_motor_big":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            // Carries the same on-top drag as the horizontal platform and also
                            // receives this scene.
                            final Entity sprite = new PlatformMotorBig(object.getX() + object.getWidth() / 2.0F, 704 - object.getY() - object.getHeight() / 2.0F, resourcesManager.platforms_region, vbom, 1, physicsWorld, BodyDef.BodyType.KinematicBody, PHYSICS_PLATFORM_FIXTURE_DEF, camera, 2, player, 0, this,currentLevel) {
                                float xx = this.getX();

                                @Override
                                public void Collided() {
                                    if (player.collidesWith(this) && !player.runEnabled()) {
                                        float playerY = player.getY() - player.getHeight() / 2;
                                        if (playerY + this.getHeight() / 2 + 5 > this.getY() && !player.dead) {
                                            player.setX(player.getX() + this.getX() - xx);
                                            player.getBody().setTransform(new Vector2(player.getX() / 32, player.getY() / 32), 0f);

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
                            final TMXObject checkpointObject = object;
                            // An invisible 10x800 trigger at half the camera height at object.getX().
                            final Rectangle flag1 = new Rectangle(object.getX(), camera.getHeight() / 2, 10, 800, vbom);
                            flag1.registerUpdateHandler(new UpdateHandler() {

                                boolean collided = false;

                                @Override
                                public void onUpdate(float pSecondsElapsed) {
                                    if (collided)
                                        return;

                                    if (!flag1.collidesWith(player) || player.dead)
                                        return;
                                    // Saves the checkpoint in metres. Example: object y 300 and
                                    // player height 64 give y (404 + 32) / 32 = 13.625.
                                    resourcesManager.checkpointPositionX = flag1.getX() /32;
                                    resourcesManager.checkpointPositionY = (704 - checkpointObject.getY() + player.getHeight() / 2) / 32;
                                    resourcesManager.checkpointReached = true;
                                    // Time, score and coins are saved too, so the restart in the
                                    // player case restores them.
                                    resourcesManager.timeCheckpoint = getTime(GameScene.this);
                                    resourcesManager.score = getScore(GameScene.this);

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
                            // A free-standing obstacle box, stopping enemies built from
                            // ENEMY_FIXTURE_DEF.
                            body = PhysicsFactory.createBoxBody(physicsWorld, object.getX() + object.getWidth() / 2.0F, 704 - object.getY() - object.getHeight() / 2.0F, object.getWidth(), object.getHeight(), BodyDef.BodyType.StaticBody, ENEMY_OBSTACLE_FIXTURE_DEF);
                            body.setUserData("enemy_obstacle");
                        }
                        break;

                    case "hidden_bonus_level":
                        for (int j = 0; j < objectsCount; j++) {
                            object = objects.get(j);
                            final TMXProperties<TMXObjectProperty> tmxProperties = object.getTMXObjectProperties();
                            // Any object with more than two properties marks the whole level as
                            // underground.
                            if (tmxProperties.size() > 2) underground_level = true;
                            if (!tmxProperties.isEmpty())
                                switch (tmxProperties.get(0).getValue()) {
                                    case "enter":
                                        // A hidden 2 by 10 strip. A living player within 20 pixels
                                        // enables pipe entry once; leaving disables it only if the
                                        // exit strip is not touched.
                                        Entity temp = new Rectangle(object.getX(), 704 - object.getY(), 2, 10, vbom) {
                                            @Override
                                            public void onManagedUpdate(float pSecondsElapsed) {
                                                super.onManagedUpdate(pSecondsElapsed);

                                                if (player.collidesWith(this) && !player.dead && Math.abs(player.getX() - this.getX()) < 20) {
                                                    if(!getCanEnterPipe(GameScene.this)){
                                                        setPipeTypeDownArrowEnter(GameScene.this, true);
                                                        setCanEnterPipe(GameScene.this, true);
                                                        touchingPipeRect1 = true;
                                                    }
                                                } else {
                                                    touchingPipeRect1 = false;
                                                    if (getCanEnterPipe(GameScene.this) && !getTouchingPipeRect2(GameScene.this))
                                                        setCanEnterPipe(GameScene.this, false);
                                                }
                                            }
                                        };
                                        temp.setVisible(false);
                                        attachChild(temp);
                                        break;
                                    case "fall":
                                        // Only records positions. "fall" and "spawn" feed the down
                                        // button's pipe animations.
                                        pipeEnterX = object.getX();
                                        break;
                                    case "spawn":
                                        pipeEndX = object.getX();
                                        pipeEndY = object.getY();
                                        break;
                                    case "exit":
                                        // Mirror of "enter": sets the exit direction and clears
                                        // entry only when the enter strip is not touched either.
                                        Entity temp2 = new Rectangle(object.getX(), (704) - object.getY(), 2, 10, vbom) {
                                            @Override
                                            public void onManagedUpdate(float pSecondsElapsed) {
                                                super.onManagedUpdate(pSecondsElapsed);

                                                if (player.collidesWith(this) && !player.dead && Math.abs(player.getX() - this.getX()) < 20) {
                                                    if(!getCanEnterPipe(GameScene.this)){
                                                        setPipeTypeDownArrowEnter(GameScene.this, false);
                                                        setCanEnterPipe(GameScene.this, true);
                                                        touchingPipeRect2 = true;
                                                    }
                                                } else {
                                                    touchingPipeRect2 = false;
                                                    if(getCanEnterPipe(GameScene.this) && !getTouchingPipeRect1(GameScene.this))
                                                        setCanEnterPipe(GameScene.this, false);
                                                }
                                            }
                                        };
                                        temp2.setVisible(false);
                                        attachChild(temp2);
                                        break;
                                    case "clouds_finish":
                                        cloudsFallFinishX = object.getX();
                                        break;
                                    case "clouds_enter":
                                        cloudsEnterX = object.getX();
                                        cloudsEnterY = 704 - object.getY();
                                        break;
                                    case "clouds_exit":
                                        // Touching this strip, which spans the object's full
                                        // object.getWidth() width, hands the player to the cloud exit
                                        // animation.
                                        Entity rect = new Rectangle(object.getX() + object.getWidth() / 2.0F, 704 - object.getY(), object.getWidth(), 10, vbom) {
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
                                        // maxXBounds2 is the full map width minus 32. Without a
                                        // checkpoint the camera stops at the marker. With one,
                                        // levels up to 80 stop there and hide the bonus
                                        // background, while later levels keep the full width and
                                        // show it. The second property is required.
                                        maxXBounds2 = camera.getBoundsXMax() - 32;
                                        if (resourcesManager.checkpointReached) {
                                            if(currentLevel <= 80) {
                                                camera.setBounds(camera.getBoundsXMin(), 0, object.getX(), camera.getBoundsYMax());
                                                ResourcesManager.getInstance().gameScene.bonusBackEntity.setVisible(false);
                                            }else{
                                                camera.setBounds(camera.getBoundsXMin(), 0, camera.getBoundsXMax(), camera.getBoundsYMax());
                                                ResourcesManager.getInstance().gameScene.bonusBackEntity.setVisible(true);
                                            }
                                        }else
                                            camera.setBounds(0, 0, object.getX(), camera.getBoundsYMax());
                                        if (tmxProperties.get(1).getValue().equals("under")) {
                                            bonusType = 0;
                                            // The 1200x704 background sits in a parallax layer
                                            // shifted by object.getX().
                                            final Sprite spr = new Sprite(600, 352, 1200, 704, resourcesManager.background_under_bonus, vbom);
                                            final ParallaxLayer parallaxLayerMiddle = new ParallaxLayer(camera, true, mTMXTiledMap.getTileColumns() * 32 - object.getX(), true);
                                            spr.setX(spr.getX() + object.getX());
                                            parallaxLayerMiddle.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(-2.0f, spr, true, 1));
                                            bonusBackEntity.attachChild(parallaxLayerMiddle);
                                        } else if (tmxProperties.get(1).getValue().equals("cloud")) {
                                            bonusType = 1;
                                            // The cloud sky spans from the marker to maxXBounds,
                                            // with one cloud per 500 pixels. Each cloud sits at y
                                            // 400 to 599 with tile 0 or 1. Example: 1600 pixels
                                            // give clouds at +500, +1000 and +1500.
                                            Rectangle temp3 =  new Rectangle(object.getX() + (maxXBounds - object.getX()) / 2, 350, (maxXBounds - object.getX()), 800, vbom);
                                            bonusBackEntity.attachChild(temp3);
                                            temp3.setCullingEnabled(true);
                                            temp3.setColor(52f / 255, 188f / 255, 238f / 255);
                                            int numOfClouds = (int) ((maxXBounds - object.getX()) / 500);
                                            Random r = new Random();
                                            for (int ii = 0; ii < numOfClouds; ii++) {
                                                TiledSprite spr3 = new TiledSprite(object.getX() + (ii + 1) * 500, (400 + r.nextInt(200)), resourcesManager.clouds_bonus_region, vbom);
                                                bonusBackEntity.attachChild(spr3);
                                                spr3.setCurrentTileIndex(r.nextInt(2));
                                                spr3.setCullingEnabled(true);
                                            }
                                        }
                                        // Checked separately from the two cases above. It sets
                                        // isWaterBonus, which the down button uses to switch
                                        // swimming on and off.
                                        if (tmxProperties.get(1).getValue().equals("water")) {
                                            bonusType = 2;
                                            isWaterBonus = true;
                                            resourcesManager.sea_back_region.setTextureWidth(maxXBounds - object.getX());
                                            Sprite spr2 = new Sprite(object.getX() + (maxXBounds - object.getX()) / 2, 350, maxXBounds - object.getX(), 720, resourcesManager.sea_back_region, vbom);
                                            bonusBackEntity.attachChild(spr2);
                                        }
                                        // Must come after the backgrounds above, which size
                                        // themselves with maxXBounds - object.getX(). From here on
                                        // the main level ends where the bonus area starts, and
                                        // resourcesManager gets the same value.
                                        maxXBounds = object.getX();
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

        // The player is attached last at zIndex 3; the constructor's sortChildren applies the
        // order.
        player.setZIndex(3);
        attachChild(player);
        // Bullets come from preferences now, after the player exists.
        this.bulletCount = preferencesManager.getBullets();

    }//loadLevel

	private void playerDie(boolean animateDeath, boolean finishFlag) {
		// A null or already dead player returns at once, so the sequence runs only once.
		if (player == null) {
			Log.w("GameScene", "playerDie called with null player");
			return;
		}
		if (player.dead) {
			return;
		}
		if (resourcesManager.bossFightSound != null) {
			resourcesManager.bossFightSound.pause();
		}
		player.isSwimming = false;
		player.setDead();
		resourcesManager.camera.setChaseEntity(null);
		if (music != null) {
			music.pause();
		}
		if (resourcesManager.gameover_sound != null) {
			resourcesManager.gameover_sound.play();
		}
		gameHUD.setY(-1000.0F);
		// Dying clears stored bullets and power-ups but keeps the coins.
		preferencesManager.setBullets(0);
		preferencesManager.setPlayerState(0);
		preferencesManager.setCoinsCollected(coinsCollected);
		resourcesManager.updateCoins();
		final int direction = player.isFlippedHorizontal() ? -1 : 1;
		player.setProtectedInfinite(true);
		// The dead player no longer collides with anything
		for (int i = 0; i < player.getBody().getFixtureList().size; i++) {
			player.getBody().getFixtureList().get(i).setSensor(true);
		}
		player.getBody().setAngularVelocity(0.0F);
		// The final tile is 23 when playerState is 2, else 22.
		if (player.playerState == 2) {
			player.stopAnimation(23);
		} else {
			player.stopAnimation(22);
		}
		// Animated: the body stops at 0.1 s, is flung at 0.8 s, and the game over scene opens at
		// 2.5 s. Otherwise the star ends and the scene opens at 1.5 s.
		if (animateDeath) {
			registerUpdateHandler(new TimerHandler(0.1F, false, timerHandler -> disablePlayerBody(timerHandler)));
			registerUpdateHandler(new TimerHandler(0.8F, false, timerHandler -> launchPlayer(direction, timerHandler)));
			registerUpdateHandler(new TimerHandler(2.5F, false, timerHandler -> invokePlayerDieCallbackBody(finishFlag, timerHandler)));
			return;
		}
		player.finishProtectByStarNow();
		registerUpdateHandler(new TimerHandler(1.5F, false, timerHandler -> invokePlayerDieCallbackBody(finishFlag, timerHandler)));
	}

	private void showHiddenBlocks() {
		showHiddenBlocks = true;
		// Each hidden block is shown, gets body2 active and fills its 2x2 cells. editLineBodies
		// with true then joins it to the line bodies on either side.
		for (int i = 0; i < hiddenBlocksArray.size(); i++) {
			hiddenBlocksArray.get(i).setVisible(true);
			hiddenBlocksArray.get(i).body2.setActive(true);
			blocksArray[hiddenBlocksRows.get(i)][hiddenBlocksCols.get(i)] = hiddenBlocksArray.get(i);
			blocksArray[hiddenBlocksRows.get(i)][hiddenBlocksCols.get(i) + 1] = hiddenBlocksArray.get(i);
			blocksArray[hiddenBlocksRows.get(i) + 1][hiddenBlocksCols.get(i)] = hiddenBlocksArray.get(i);
			blocksArray[hiddenBlocksRows.get(i) + 1][hiddenBlocksCols.get(i) + 1] = hiddenBlocksArray.get(i);
			editLineBodies(hiddenBlocksArray.get(i), true);
		}
	}

	@Override
	public void disposeScene() {
        // Leaves the camera with no HUD, a 1200 by 704 bound and its centre at 600, 240.
        camera.setHUD(null);
        camera.setBounds(0, 0, 1200, 704);
        camera.setChaseEntity(null);
        camera.setCenter(600, 240);
    }

	private void updateTime() {
        // A repeating half-second tick through UpdateTimeCallback, started by startCountDown.
        registerUpdateHandler(new TimerHandler(0.5f, true, new UpdateTimeCallback(this)));
    }


	private void queueBodyForDestruction(Body body) {
		// A body already queued is not added twice.
		synchronized (bodiesToDestroy) {
			if (!bodiesToDestroy.contains(body)) {
				bodiesToDestroy.add(body);
			}
		}
	}

	private void processQueuedBodyDestructions() {
		synchronized (bodiesToDestroy) {
			if (bodiesToDestroy.isEmpty()) return;

			// While the world is locked the whole list waits for the next call.
			if (physicsWorld == null || physicsWorld.isLocked()) {
				return;
			}

			for (Body body : bodiesToDestroy) {
				if (body != null) {
					try {
						Physics.destroyBody(physicsWorld, body);
					} catch (Exception e) {
						Log.w("GameScene", "Error destroying queued body: " + e.getMessage());
					}
				}
			}

			// The list is cleared even when some destructions threw; failed bodies are logged and
			// not retried.
			bodiesToDestroy.clear();
		}
	}

	/**
	 * Only appends; the two drains run the work later.
	 */
	private void queuePhysicsOperation(Runnable operation) {
		synchronized (deferredPhysicsOperations) {
			deferredPhysicsOperations.add(operation);
		}
	}

	// Runs at most five queued operations per call, only while the world is unlocked
	private void processDeferredPhysicsOperations() {
		synchronized (deferredPhysicsOperations) {
			if (deferredPhysicsOperations.isEmpty()) return;

			if (physicsWorld == null || physicsWorld.isLocked()) {
				return;
			}

			// Example: 12 waiting operations run as 5, 5 and 2 over three calls. There are two
			// drains per frame, so that can take two frames.
			int count = Math.min(5, deferredPhysicsOperations.size());
			for (int i = 0; i < count; i++) {
				try {
					deferredPhysicsOperations.remove(0).run();
				} catch (Exception e) {
					Log.w("GameScene", "Error executing deferred physics operation: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * A failed destroy is queued for another try on a later frame.
	 */
	private void safeDestroyBody(Body body) {
		if (body == null || physicsWorld == null) {
			return;
		}
		try {
			Physics.destroyBody(physicsWorld, body);
		} catch (Exception e) {
			Log.w("GameScene", "Error destroying body: " + e.getMessage());
			queueBodyForDestruction(body);
		}
	}

	private void safeModifyBody(Body body, Runnable operation) {
		// Runs the change only on a valid body with the world unlocked. Otherwise it is dropped
		// with a warning, not queued.
		if (isBodyValid(body) && isPhysicsWorldReady()) {
			try {
				synchronized (physicsWorld) {
					operation.run();
				}
			} catch (Exception e) {
				Log.w("GameScene", "Error modifying body: " + e.getMessage());
			}
			return;
		}
		Log.w("GameScene", "Cannot modify body - invalid state");
	}

	public void addToCoin() {
		if (coinText != null && resourcesManager != null && resourcesManager.activity != null) {
			// A new thread builds the text, and refreshCoinsText posts the change back to the
			// update thread.
			new Thread(() -> refreshCoinsText()).start();
		}
	}

	public void addToScore(int points) {
		// The score always rises; the text and half-second pulse follow only when the text and
		// activity exist.
		score += points;
		if (scoreText != null && resourcesManager != null && resourcesManager.activity != null) {
			try {
				scoreText.setText(resourcesManager.activity.getString(R.string.score) + "\n" + score);
				scoreText.registerEntityModifier(new ScaleModifier(0.5F, 1.0F, 1.1F, new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier modifier, IEntity entity) {
					}

					// Restore the text's scale when the modifier finishes
					@Override
					public void onModifierFinished(IModifier modifier, IEntity entity) {
						if (GameScene.getScoreText(GameScene.this) != null) {
							GameScene.getScoreText(GameScene.this).setScale(1.0F);
						}
					}
				}));
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}

	public void detach_all_button() {
		try {
			if (gameHUD != null) {
				// detachChild with an int removes a child by tag, here the three reward buttons
				// from createHUD.
				gameHUD.detachChild(21);
				gameHUD.detachChild(22);
				gameHUD.detachChild(23);
			}

		} catch (Exception e) {
		}
	}


    /**
     * true, as showHiddenBlocks passes after placing a block, joins line bodies around the block.
     * false removes the block from blocksArray and splits or drops the line body it shared.
     * Neighbours are blocks two columns to either side.
     */
    public void editLineBodies(BlockBase block, boolean isDestroyed) {
        if (block == null || physicsWorld == null) {
            Log.w("GameScene", "editLineBodies: null block or physicsWorld");
            return;
        }
        if (block.rowArray < 0 || block.rowArray >= blocksArray.length ||
                block.colArray < 0 || block.colArray >= blocksArray[0].length) {
            Log.w("GameScene", "editLineBodies: invalid block coordinates");
            return;
        }

        // Defer the edit while the physics world is locked
        if (physicsWorld.isLocked()) {
            queuePhysicsOperation(() -> editLineBodies(block, isDestroyed));
            return;
        }

        // Locks the same monitor as safeModifyBody, so a wrapped body edit cannot run at the same
        // time.
        synchronized (physicsWorld) {
            try {
                if (isDestroyed) {
                    // Check adjacent blocks for physics body updates
                    boolean hasHiddenOrBlockOnLeft = block.colArray >= 2 && blocksArray[block.rowArray][block.colArray - 2] != null;
                    boolean hasHiddenOrBlockOnRight = (block.colArray + 2 < blocksArray[0].length) && blocksArray[block.rowArray][block.colArray + 2] != null;

                    if (!hasHiddenOrBlockOnLeft && !hasHiddenOrBlockOnRight) {
                        // No adjacent blocks, nothing to update
                        return;
                    }

                    // Handle leftward extension
                    if (block.colArray >= 2 && !hasHiddenOrBlockOnLeft) {
                        int newLeftmostIdx = getLineLength(false, block.colArray, block.rowArray);
                        if (Math.abs(newLeftmostIdx - block.colArray) > 2) { // Only create new body if significant change
                            Body newLeftBody = Physics.createLineBody(block.rowArray, block.colArray,
                                    newLeftmostIdx, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPING_FIXTURE_DEF);
                            if (newLeftBody != null) {
                                boolean updatedOldBody = false;
                                for (int i = block.colArray; i < newLeftmostIdx; i += 2) {
                                    if (i < 0 || i >= blocksArray[0].length || blocksArray[block.rowArray][i] == null) {
                                        continue;
                                    }
                                    // Destroy the old body only once
                                    if (!updatedOldBody && blocksArray[block.rowArray][i].lineBody != null) {
                                        safeDestroyBody(blocksArray[block.rowArray][i].lineBody);
                                        updatedOldBody = true;
                                    }
                                    blocksArray[block.rowArray][i].lineBody = newLeftBody;
                                }
                            }
                        } else if (block.colArray + 2 < blocksArray[0].length && blocksArray[block.rowArray][block.colArray + 2] != null) {
                            // Otherwise drop the right neighbour's body
                            if (blocksArray[block.rowArray][block.colArray + 2].lineBody != null) {
                                safeDestroyBody(blocksArray[block.rowArray][block.colArray + 2].lineBody);
                            }
                        }
                    }
                    // Handle rightward extension
                    else if (block.colArray < blocksArray[0].length - 2 && !hasHiddenOrBlockOnRight) {
                        int newRightmostIdx = getLineLength(true, block.colArray, block.rowArray);
                        if (Math.abs(newRightmostIdx - (block.colArray + 2)) > 2) { // Only create new body if significant change
                            Body newRightBody = Physics.createLineBody(block.rowArray, newRightmostIdx,
                                    block.colArray + 2, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPING_FIXTURE_DEF);
                            if (newRightBody != null) {
                                // Drop the left neighbour's old body
                                if (block.colArray >= 2 && blocksArray[block.rowArray][block.colArray - 2] != null &&
                                        blocksArray[block.rowArray][block.colArray - 2].lineBody != null) {
                                    safeDestroyBody(blocksArray[block.rowArray][block.colArray - 2].lineBody);
                                }
                                for (int i = newRightmostIdx; i <= block.colArray; i += 2) {
                                    if (i < 0 || i >= blocksArray[0].length || blocksArray[block.rowArray][i] == null) {
                                        continue;
                                    }
                                    blocksArray[block.rowArray][i].lineBody = newRightBody;
                                }
                            }
                        } else if (block.colArray >= 2 && blocksArray[block.rowArray][block.colArray - 2] != null) {
                            // Otherwise drop the left neighbour's body
                            if (blocksArray[block.rowArray][block.colArray - 2].lineBody != null) {
                                safeDestroyBody(blocksArray[block.rowArray][block.colArray - 2].lineBody);
                            }
                        }
                    }
                    // Handle bidirectional extension
                    else {
                        // Both sides occupied: one body spans the whole joined run. Example: runs
                        // at 2..4 and 8..10 joined by a block at 6 give columns 2 and 12 and a
                        // single body over 2..12.
                        int newLeftmostIdx = getLineLength(true, block.colArray, block.rowArray);
                        int newRightmostIdx = getLineLength(false, block.colArray, block.rowArray);
                        Body newBidirectionalBody = Physics.createLineBody(block.rowArray, newLeftmostIdx,
                                newRightmostIdx, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPING_FIXTURE_DEF);
                        if (newBidirectionalBody != null) {
                            for (int i = newLeftmostIdx; i < newRightmostIdx; i += 2) {
                                // Destroy the old bodies of all blocks but this one
                                if (i != block.colArray && blocksArray[block.rowArray][i].lineBody != null) {
                                    safeDestroyBody(blocksArray[block.rowArray][i].lineBody);
                                }
                                blocksArray[block.rowArray][i].lineBody = newBidirectionalBody;
                            }
                        }
                    }
                } else {
                    // Remove the block and rebuild the line bodies left beside it
                    if (block.lineBody == null || !isBodyValid(block.lineBody)) {
                        // No valid physics body to update, clear block and adjacents
                        blocksArray[block.rowArray][block.colArray] = null;
                        blocksArray[block.rowArray][block.colArray + 1] = null;
                        blocksArray[block.rowArray + 1][block.colArray] = null;
                        blocksArray[block.rowArray + 1][block.colArray + 1] = null;
                        return;
                    }

                    // Same neighbour tests for removal; a block with no neighbours only loses its
                    // body.
                    BlockBase rightBlock = block.colArray + 2 < blocksArray[0].length ? blocksArray[block.rowArray][block.colArray + 2] : null;
                    // No neighbour on either side
                    if (rightBlock == null && (block.colArray < 2 || blocksArray[block.rowArray][block.colArray - 2] == null)) {
                        safeDestroyBody(block.lineBody);
                    }
                    // Only the right side remains
                    else if (block.colArray >= 2 && blocksArray[block.rowArray][block.colArray - 2] == null) {
                        // Right side only: the run from col + 2 gets a fresh body if it spans two
                        // or more blocks. Example: the block at 4 with neighbours at 6 and 8 gives
                        // 10, and 10 - 6 = 4 builds a body over 6..10.
                        int leftExtent = getLineLength(false, block.colArray + 2, block.rowArray);
                        if (Math.abs(leftExtent - (block.colArray + 2)) > 2) {
                            Body newLineBody = Physics.createLineBody(block.rowArray, block.colArray + 2,
                                    leftExtent, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPING_FIXTURE_DEF);
                            for (int j = block.colArray + 2; j < leftExtent; j += 2) {
                                blocksArray[block.rowArray][j].lineBody = newLineBody;
                            }
                        }
                        safeDestroyBody(block.lineBody);
                    }
                    // Only the left side remains
                    else if (block.colArray < blocksArray[0].length - 2 && rightBlock == null) {
                        // Left side only: the run ending at col - 2 gets a fresh body if it spans
                        // two or more blocks. Example: the block at 10 with neighbours at 6 and 8
                        // gives 6 and a body over 6..10.
                        int rightExtent = getLineLength(true, block.colArray - 2, block.rowArray);
                        if (Math.abs(block.colArray - rightExtent) > 2) {
                            Body newLineBody = Physics.createLineBody(block.rowArray, rightExtent,
                                    block.colArray, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPING_FIXTURE_DEF);
                            for (int j = rightExtent; j < block.colArray; j += 2) {
                                blocksArray[block.rowArray][j].lineBody = newLineBody;
                            }
                        }
                        safeDestroyBody(block.lineBody);
                    }
                    // Handle bisection
                    else {
                        // Split in two: each side gets a new body when it still has two or more
                        // blocks, and the removed block's body is destroyed.
                        int newLeftBound = getLineLength(false, block.colArray + 2, block.rowArray);
                        if (Math.abs(newLeftBound - (block.colArray + 2)) > 2) {
                            Body newLeftLineBody = Physics.createLineBody(block.rowArray, block.colArray + 2,
                                    newLeftBound, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPING_FIXTURE_DEF);
                            for (int i = block.colArray + 2; i < newLeftBound; i += 2) {
                                blocksArray[block.rowArray][i].lineBody = newLeftLineBody;
                            }
                        }
                        int newRightBound = getLineLength(true, block.colArray - 2, block.rowArray);
                        if (Math.abs(block.colArray - newRightBound) > 2) {
                            Body newRightLineBody = Physics.createLineBody(block.rowArray, newRightBound,
                                    block.colArray, physicsWorld, PHYSICS_FIXTURE_DEF, PHYSICS_SLOPING_FIXTURE_DEF);
                            for (int i = newRightBound; i < block.colArray; i += 2) {
                                blocksArray[block.rowArray][i].lineBody = newRightLineBody;
                            }
                        }
                        safeDestroyBody(block.lineBody);
                    }

                    // Clear block and adjacents
                    blocksArray[block.rowArray][block.colArray] = null;
                    blocksArray[block.rowArray][block.colArray + 1] = null;
                    blocksArray[block.rowArray + 1][block.colArray] = null;
                    blocksArray[block.rowArray + 1][block.colArray + 1] = null;
                }
            } catch (Exception e) {
                Log.e("GameScene", "Error editing line bodies", e);
            }
        }
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_GAME;
    }

    /**
     * Initializes the pool of flame bullets
     */
    public void initBullets() {
        // Pool of ten bullets created at 100, 100. onKeyPressed fires the first one whose body is
        // valid and inactive.
        activeBullets = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            FlameBullet bullet = new FlameBullet(100, 100,
                    resourcesManager.flame_bullet_region, vbom, physicsWorld, BULLET_FIXTURE_DEF) {


                @Override
                public void update(){
                    if(canUpdate()&&GameScene.checkBodyValid(GameScene.this,body)) {
                        // Deactivate when the bullet turns back or leaves the camera range
                        if ((initVelocity < 0 && body.getLinearVelocity().x >= 0) || (initVelocity > 0 && body.getLinearVelocity().x <= 0)) {
                            super.deactivateBullet();
                        }
                        // A bullet is also dropped once it is more than 650 units to either side
                        // of camera.getCenterX().
                        if(getX()>GameScene.this.camera.getCenterX()+650||getX()<GameScene.this.camera.getCenterX()-650)
                            super.deactivateBullet();
                    }
                }
            };
            bullet.setScale(0.8f);
            bullet.setZIndex(3);
            GameScene.this.attachChild(bullet);
            activeBullets.add(bullet);
        }
    }

    public void give_reward(int reward) {
        // Reward 0 raises the player state by one, 1 gives a star and 2 reveals hidden blocks.
        // Each then posts a GameSceneTask to the UI thread; other values do nothing.
        switch (reward) {
            case 0:
                player.increasePlayerState(player.playerState+1);
                resourcesManager.activity.runOnUiThread(new GameSceneTask(this,6));
                break;
            case 2:
                showHiddenBlocks = true;
                showHiddenBlocks();
                resourcesManager.activity.runOnUiThread(new GameSceneTask(this,1));
                break;
            case 1:
                player.setProtectedByStar();
                resourcesManager.activity.runOnUiThread(new GameSceneTask(this,0));
                break;
        }
    }


    /**
     * Handles level completion for a Player object
     */
    public void levelFinishPlayer() {
        if (player == null) {
            Log.w("GameScene", "levelFinishPlayer called with null player");
            return;
        }
        player.cancelRun();
        // Shows the results window with the score, maximum score, coins and counters collected
        // during play.
        levelCompleteWindow.display(this, camera, currentLevel, score, maximum_score, coinsCollected, enemiesKilled, blockDestroyed, hiddenBlocksFound);
        resourcesManager.updateCoins();
        // The state and this level are stored together, and the check at level load compares them.
        preferencesManager.setPlayerState(player.playerState);
        preferencesManager.setPlayerStateInLevel(currentLevel);
        preferencesManager.setBullets(bulletCount);
    }

    public void makeTransition() {
        // The rectangle is centred at half its width, x 15000, at the camera's centre y. It fades
        // in over 0.3 seconds, waits 0.4 seconds, then is parked and squeezed to scale 0.
        transitionRectangle.setAlpha(0);
        transitionRectangle.setScaleX(1);
        transitionRectangle.setPosition(transitionRectangle.getWidth() / 2, camera.getCenterY());

        transitionRectangle.registerEntityModifier(
                new SequenceEntityModifier(null, null, new IEntityModifier[]{
                        new AlphaModifier(0.3f, 0, 1),
                        new DelayModifier(0.1f),
                        new DelayModifier(0.3f, new IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                getTransitionRectangle(GameScene.this).setPosition(-1000, -1000);
                                getTransitionRectangle(GameScene.this).setScaleX(0);
                            }
                        })
                })
        );
    }

    @Override
    public void onManagedUpdate(final float pSecondsElapsed) {
        // A second drain after children update, so work queued by entities this frame can run at
        // once. This path destroys before it runs operations.
        super.onManagedUpdate(pSecondsElapsed);

        processQueuedBodyDestructions();

        processDeferredPhysicsOperations();
    }

    @Override
    public void createScene() {
    }


    @Override
    public void onBackKeyPressed() {
    }

    /**
     * Everything runs inside one try, so an exception at any step skips all later cleanup, with
     * only a log entry.
     */
    public void unloadScene() {
        try {
            if (camera != null) {
                camera.setHUD(null);
            }

            if (music != null) {
                try {
                    if (music.isPlaying()) {
                        music.pause();
                    }
                } catch (Exception e) {
                    Log.w("GameScene", "Error pausing music: " + e.getMessage());
                }
            }


            // Both queues are emptied so no queued work touches the world after cleanup.
            synchronized (bodiesToDestroy) {
                bodiesToDestroy.clear();
            }

            synchronized (deferredPhysicsOperations) {
                deferredPhysicsOperations.clear();
            }

            Physics.forceCleanup();


            // Only bullet bodies are destroyed here. Other bodies are left to Physics.forceCleanup
            // and resourcesManager.unloadPhysics.
            if (activeBullets != null) {
                for (FlameBullet bullet : activeBullets) {
                    if (bullet != null && bullet.body != null) {
                        safeDestroyBody(bullet.body);
                    }
                }
                activeBullets.clear();
            }

            destroyElements.clear();

            hiddenBlocksArray.clear();
            hiddenBlocksRows.clear();
            hiddenBlocksCols.clear();

            if (blocksArray != null) {
                for (int i = 0; i < blocksArray.length; i++) {
                    if (blocksArray[i] != null) {
                        for (int j = 0; j < blocksArray[i].length; j++) {
                            blocksArray[i][j] = null;
                        }
                        blocksArray[i] = null;
                    }
                }
                blocksArray = null;
            }

            // Pending run tasks from the A and D keys are removed, so none fires after unload.
            if (handler != null) {
                if (leftRunnable != null) {
                    handler.removeCallbacks(leftRunnable);
                    leftRunnable = null;
                }
                if (rightRunnable != null) {
                    handler.removeCallbacks(rightRunnable);
                    rightRunnable = null;
                }
            }

            if (levelCompleteWindow != null) {
                try {
                    if (levelCompleteWindow.getChildCount() > 0) {
                        levelCompleteWindow.detachChildren();
                    }
                    if (levelCompleteWindow.hasParent()) {
                        levelCompleteWindow.detachSelf();
                    }
                } catch (Exception e) {
                    Log.w("GameScene", "Error cleaning up levelCompleteWindow: " + e.getMessage());
                }
                levelCompleteWindow = null;
            }

            gameHUD = null;
            scoreText = timeText = coinText = null;
            free_block = free_star = free_lotus = null;
            jumpArrow = shotArrow = rightArrow = leftArrow = null;
            bonusBackEntity = behindTMXMap = null;

            // Anonymous handlers read player, so it is cleared only after everything that could
            // still call them is detached.
            player = null;

            resourcesManager.unloadTMXMap(mTMXTiledMap);
            resourcesManager.unloadScene(this);
            resourcesManager.unloadPhysics(physicsWorld);

            mTMXTiledMap = null;
        } catch (Exception e) {
            Log.w("GameScene", "Error unloading scene: " + e.getMessage());
        }
    }


    @Override
    public boolean onKeyPressed(int keyCode, final KeyEvent event) {

        // A and D start running once, then push back a 500 ms task, GameSceneTask 3 or 4, on each
        // press. Pressing one key removes the other's task. Example: repeats every 100 ms keep
        // pushing the task back until the key stops.
        if (keyCode == KeyEvent.KEYCODE_A) {
            if (!isRunningL) {
                isRunningL = true;
                isRunningR = false;
                player.setRun(false);
                player.startAnimation();
            }

            if (rightRunnable != null) {
                handler.removeCallbacks(rightRunnable);
                rightRunnable = null;
            }
            if (leftRunnable != null) {
                handler.removeCallbacks(leftRunnable);
            }
            leftRunnable = new GameSceneTask(this, 3);
            handler.postDelayed(leftRunnable, 500);
        } else if (keyCode == KeyEvent.KEYCODE_D) {
            if (!isRunningR) {
                isRunningR = true;
                isRunningL = false;
                player.setRun(true);
                player.startAnimation();
            }
            if (leftRunnable != null) {
                handler.removeCallbacks(leftRunnable);
                leftRunnable = null;
            }
            if (rightRunnable != null) {
                handler.removeCallbacks(rightRunnable);
            }
            rightRunnable = new GameSceneTask(this, 4);
            handler.postDelayed(rightRunnable, 500);
        } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
            // Shooting needs playerState below 2 and at least 20 coins; with fewer coins task 5
            // runs on the UI thread.
            if (event.getAction() == KeyEvent.ACTION_DOWN && player.playerState < 2) {
                if (coinsCollected >= 20) {
                    for (int i = 0; i < activeBullets.size(); i++) {
                        Body body = activeBullets.get(i).body;
                        if (isBodyValid(body) && !body.isActive()) {
                            // The 20 coins are taken only once a bullet fires.
                            coinsCollected -= 20;
                            coin_used_shoot += 20;
                            coinText.setText(resourcesManager.activity.getString(R.string.coins) + "\n" + coinsCollected);
                            player.startShotAnimation();
                            if (resourcesManager.shot_sound != null) {
                                resourcesManager.shot_sound.play();
                            }

                            activeBullets.get(i).setVisible(true);

                            body.setActive(true);
                            activeBullets.get(i).setScale(0.8f);
                            activeBullets.get(i).setFlippedHorizontal(false);

                            float initVelocity = 25;

                            if (player.isFlippedHorizontal()) {
                                activeBullets.get(i).setFlippedHorizontal(true);
                                initVelocity = -25;
                            }
                            // The bullet appears 25 pixels ahead and flies at 25 metres per
                            // second. Example: x 320 facing right places the body at (320 + 25) /
                            // 32 ≈ 10.78.
                            body.setTransform((player.getX() + initVelocity) / 32, player.getY() / 32, 0);
                            activeBullets.get(i).setCanUpdate();

                            activeBullets.get(i).initVelocity = initVelocity;
                            activeBullets.get(i).stopAnimation();
                            activeBullets.get(i).setCurrentTileIndex(0);
                            body.setLinearVelocity(initVelocity, 0);
                            activeBullets.get(i).startRotation(initVelocity);

                            break;
                        }
                    }

                } else {
                    resourcesManager.activity.runOnUiThread(new GameSceneTask(this, 5));
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                // Each press adds another repeating 0.01-second GameSceneTimeHandler with argument
                // 1, then jumps and cancels pending run tasks.
                registerUpdateHandler(new TimerHandler(0.01f, true, new GameSceneTimeHandler(this, 1)));

                player.jump(1);
                if (leftRunnable != null) {
                    handler.removeCallbacks(leftRunnable);
                    leftRunnable = null;
                }
                if (rightRunnable != null) {
                    handler.removeCallbacks(rightRunnable);
                    rightRunnable = null;
                }
            }
        }
        // Always false, so every key also goes on to any further handlers.
        return false;
    }


    public void pause_scene() {
        // Same steps as the pause button, without the banner and without pausing music here.
        gameHUD.setY(-1000);
        if (resourcesManager.isBossFight) {
            try {
                resourcesManager.bossFightSound.pause();
            } catch (Exception ignored) {}
        }
        if (player != null) {
            player.finishProtectByStarNow();
        }
        setIgnoreUpdate(true);
        setChildScene(new PauseScene(camera, resourcesManager, vbom, this, engine, currentLevel, music), false, true, true);
    }

    public void time_treasure() {
        // Hides the HUD, saves coins and opens TimeTreasureScene with the music paused.
        camera.getHUD().setY(-5000);
        if (resourcesManager.isBossFight) {
            try {
                resourcesManager.bossFightSound.pause();
            } catch (Exception ignored) {}
        }
        player.finishProtectByStarNow();
        preferencesManager.setCoinsCollected(coinsCollected);
        resourcesManager.updateCoins();
        if (music != null) {
            music.pause();
        }
        setChildScene(new TimeTreasureScene(camera, resourcesManager, vbom, this, music), false, true, true);
    }

    public void updateInAppBillingEvents() {
        // Each stored purchase is applied once and then reset to false. "flower" raises the state
        // to 1 and then 2.
        if (preferencesManager.getInAppBillingPrefs().getBoolean("mushroom", false)) {
            player.increasePlayerState(1);
            preferencesManager.getInAppBillingPrefs().edit().putBoolean("mushroom", false).apply();
        }
        if (preferencesManager.getInAppBillingPrefs().getBoolean("flower", false)) {
            player.increasePlayerState(1);
            player.increasePlayerState(2);
            preferencesManager.getInAppBillingPrefs().edit().putBoolean("flower", false).apply();
        }
        if (preferencesManager.getInAppBillingPrefs().getBoolean("star", false)) {
            player.setProtectedByStar();
            preferencesManager.getInAppBillingPrefs().edit().putBoolean("star", false).apply();
        }
        if (preferencesManager.getInAppBillingPrefs().getBoolean("hidden_block", false)) {
            showHiddenBlocks = true;
            showHiddenBlocks();
            preferencesManager.getInAppBillingPrefs().edit().putBoolean("hidden_block", false).apply();
        }
    }

    public void updateCoins() {
        if (preferencesManager != null) {
            // Reloads coins from preferences and updates the text on the update thread through
            // GameSceneStringTask.
            coinsCollected = preferencesManager.getCoinsCollected();
        }
        if (coinText != null && resourcesManager != null && resourcesManager.activity != null) {
            try {
                final String coinText_replaceText = resourcesManager.activity.getString(R.string.coins) + "\n" + coinsCollected;

                resourcesManager.activity.runOnUpdateThread(new GameSceneStringTask(this, coinText_replaceText, 0));
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    public void safeSetTransform(Body body, float x, float y, float angle) {
        // A disposed or null body is ignored. In a locked world the change is queued and any error
        // is swallowed; otherwise it runs through safeModifyBody.
        if (body == null || !isBodyValid(body) || physicsWorld==null) return;

        if (physicsWorld.isLocked()) {
            // The world is stepping, so the transform is applied later
            postPhysicsOperation(() -> {
                try {
                    body.setTransform(x, y, angle);
                } catch (Exception e) {
                }
            });
        } else {
            safeModifyBody(body, new GameSceneBodyTask(body, x, y, angle, 1));
        }
    }

    public void postPhysicsOperation(Runnable operation) {
        // Public name for queuePhysicsOperation, used by the lambda in safeSetTransform.
        queuePhysicsOperation(operation);
    }

    public void sortLayers() {
        // Draws the map over the player for pipe animations; sortLayersBack restores map 0 and
        // player 3.
        mTMXTiledMap.setZIndex(1);
        player.setZIndex(0);
        sortChildren();
    }

    public void sortLayersBack() {
        mTMXTiledMap.setZIndex(0);
        player.setZIndex(3);
        sortChildren();
    }

    public void releaseMusicResources() {
        // Stops the track if playing, releases it and clears the field, so later music checks see
        // null.
        if (music != null) {
            try {
                if (music.isPlaying()) music.stop();
                music.release();
            } catch (Exception e) {
                Log.w("GameScene", "Error releasing music resources: " + e.getMessage());
            }
            music = null;
        }
    }

}
