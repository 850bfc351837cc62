/*
 * Keeps one shared instance that loads, holds and releases the game's fonts, texture atlases and
 * regions, sound effects and music, and keeps references to live scenes so their coin displays can
 * be refreshed together. prepareManager has to run first, because the loaders read activity and
 * engine for the texture, font, sound and music managers, and several of them never check either
 * for null. Each load group is guarded by a boolean flag, and game graphics and boss sounds also
 * record the last level or boss group, so repeat calls return early. The unload methods for level
 * select, game textures, game sounds and boss sounds clear those flags so the next load rebuilds.
 * loadGameGraphics picks boss and background art from the level number and player art from the
 * stored character choice, while scene and physics teardown is posted to the UI thread.
 */
package com.zenvinia.manager;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;

import org.andengine.util.debug.Debug;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXTiledMap;

import org.andengine.opengl.font.Font;
import app.font.FontLoader;
import app.font.FontManager;
import app.geometry.Coordinate;
import app.geometry.TextValue;
import graphics.bitmap.AssetBitmapSource;
import graphics.texture.TextureOptions;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.audio.music.MusicFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsWorld;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.zenvinia.GameActivity;
import com.zenvinia.extras.LevelCompleteWindow;
import com.zenvinia.scene.CharStoreScene;
import com.zenvinia.scene.CountDownScene;
import com.zenvinia.scene.GameOverScene;
import com.zenvinia.scene.GameScene;
import com.zenvinia.scene.LevelSelectScene;
import com.zenvinia.scene.MainMenuScene;
import com.zenvinia.scene.StoreScene;
import com.zenvinia.scene.TimeTreasureScene;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * getInstance always hands out the object in INSTANCE, so textures, sounds and scene references
 * loaded through one call site are read back through the same fields by every other one.
 */
public class ResourcesManager
{
	
    /**
     * Created when the class initializes; every field keeps its declared default until
     * prepareManager supplies engine, activity, camera and v_bom.
     */
    private static final ResourcesManager INSTANCE = new ResourcesManager();
	
    /**
     * Set by prepareManager and nulled again by cleanup. The loaders take the texture manager,
     * assets and font manager from activity and the sound and music managers from engine, so these
     * must be set before any load call.
     */
    public Engine engine;
    public GameActivity activity;
    public BoundCamera camera;
    public VertexBufferObjectManager v_bom;
	
	/**
	 * Pixel sizes for the buildable atlases. Most atlases here are 1024 by 1024, gameTextureAtlas7
	 * and gameTextureAtlas8 are 1024 by 512, and gameTextureAtlas9 is 512 by 512; the font,
	 * splash, sea and default atlases use literal sizes instead.
	 */
	private static final int ATLAS_SIZE_MEDIUM = 1024;
	private static final int ATLAS_SIZE_SMALL = 512;

	/**
	 * LoadFonts builds font, fontSmall and fontBlack, and loadLoadingBack builds fontLoad; cleanup
	 * nulls the first three but leaves fontLoad in place.
	 */
	public Font font, fontSmall, fontLoad,fontBlack;
	
	/**
	 * A plain, non-buildable 600 by 90 atlas that holds only splash_region at 0,0;
	 * loadSplashScreen creates it and unloadSplashScreen unloads and nulls it.
	 */
	private BitmapTextureAtlas splashTextureAtlas;
	public ITextureRegion splash_region;
	
	/**
	 * loadGameGraphics adds to this list only when it is empty or has just been cleared, so after
	 * a run it holds at most one background region, placed on gameTextureAtlas4.
	 * unloadGameTextures and the failure path of loadGameGraphics empty it.
	 */
	public ArrayList<ITextureRegion> backgroundRegions = new ArrayList<ITextureRegion>();
	/**
	 * Code for the background held in backgroundRegions: 0 before any load, 1 to 8 for the level
	 * bands up to 20, 21 to 40 and so on up to 141 to 160, and 9 for the castle art used on
	 * multiples of ten. Level 35 gives 2 and level 40 gives 9. unloadGameTextures does not reset
	 * it, which is why loadGameGraphics also checks whether the list is empty.
	 */
	private int loadedBackground = 0;

	// Userd for checking if game graphics were created
	private boolean isSharedGraphicsLoaded = false;
	/**
	 * Set once menuTextureAtlas has been built and loaded. unloadMenuTextures leaves it true, so
	 * after an unload the menu atlas comes back through loadMenuTextures reloading the same atlas
	 * rather than through a rebuild.
	 */
	private boolean isMenuGraphicsLoaded = false;
	/**
	 * True, together with lastLoadedLevel, after a loadGameGraphics run that reached its end; both
	 * together let a repeat call for the same level return at once. unloadGameTextures and the
	 * catch block in loadGameGraphics reset both.
	 */
	private boolean isGameGraphicsLoaded = false;
	private boolean isLevelSelectGraphicsLoaded = false;
	/**
	 * isSoundsLoaded covers the effects and music from loadGameSounds and is cleared by
	 * unloadGameSounds; isMenuSoundsLoaded covers menu_music and bubble_sound, and no unload
	 * method here clears it.
	 */
	private boolean isSoundsLoaded = false;
	private boolean isMenuSoundsLoaded = false;
	/**
	 * Set by whichever boss loader ran last, together with lastLoadedBossLevel, which takes 1, 2,
	 * 5, 6 or 7, or -1 when none is loaded; unloadBossSounds resets both.
	 */
	private boolean isBossSoundsLoaded = false;
	
	// Anti-dup for boss sounds
	private int lastLoadedBossLevel = -1;
	
	/**
	 * -1 means no level's game graphics are loaded, as at start, after a failed load, or after
	 * unloadGameTextures.
	 */
	private int lastLoadedLevel = -1; // track which level textures are loaded
	
	/* Textures */
    private BuildableBitmapTextureAtlas sharedTextureAtlas;
    /**
     * The three shared atlases are created only while null and filled by loadSharedGraphics; no
     * method in this class unloads or nulls them.
     */
    private BuildableBitmapTextureAtlas sharedTextureAtlas2;
	private BuildableBitmapTextureAtlas sharedTextureAtlas3;
    /**
     * Replaced by a new atlas whenever loadMenuGraphics gets past its guard; unloadMenuTextures
     * unloads it but keeps the field set.
     */
    private BuildableBitmapTextureAtlas menuTextureAtlas;
    /**
     * Replaced by a new atlas on each loadLevelSelectGraphics call that gets past its guard.
     * unloadLevelSelectTextures unloads it and clears the flag, so the next load builds a fresh
     * atlas with fresh regions.
     */
    private BuildableBitmapTextureAtlas levelSelectTextureAtlas;
    /**
     * The game atlases are created by loadGameGraphics while null, and unloaded and nulled by
     * unloadGameTextures. A null atlas among those checked there is what makes the next load redo
     * the whole region pass.
     */
    public BuildableBitmapTextureAtlas gameTextureAtlas;
    public BuildableBitmapTextureAtlas gameTextureAtlas2;
    public BuildableBitmapTextureAtlas gameTextureAtlas4; // Backgrounds
	public BuildableBitmapTextureAtlas gameTextureAtlas5;
	/**
	 * Gets a new skeleton_region for the level's boss band and is built and loaded on every
	 * loadGameGraphics call that gets past the guard.
	 */
	public BuildableBitmapTextureAtlas gameTextureAtlas6; // Bosses
	public BuildableBitmapTextureAtlas gameTextureAtlas7;
	/**
	 * Created by load_character rather than by loadGameGraphics, and not one of the atlases whose
	 * null check decides whether the region pass runs.
	 */
	public BuildableBitmapTextureAtlas gameTextureAtlas8; //Player
	public BuildableBitmapTextureAtlas gameTextureAtlas9;
	/**
	 * Recreated at 256 by 512 with nearest filtering each time the region pass runs; it holds
	 * destroy_block_region and free_block.
	 */
	public BuildableBitmapTextureAtlas gameTextureAtlasDefault;
	
	/* Sprites Menu */
    public ITextureRegion sound_adjust_region;
	/**
	 * Most of this group is filled by loadMenuGraphics on menuTextureAtlas; rate_box_region and
	 * card_region come from loadSharedGraphics, and background_under_bonus from the
	 * loadGameGraphics region pass on gameTextureAtlas7.
	 */
	public ITextureRegion play_region;
	public ITextureRegion exit_region;
	public ITextureRegion daily_reward_region;
	public ITextureRegion rate_region;
	public ITextureRegion sound_region;
	public ITextureRegion privacy_settings_region;
	public ITextureRegion rate_box_region;
	public ITextureRegion card_region;
	public ITextureRegion background_under_bonus;
	
	/* TILED SPRITES MENU */
	public TiledTextureRegion slider_button_region;
	/**
	 * slider_button_region and menu_effects_region come from loadMenuGraphics; the down, jump,
	 * shot and dpad buttons from the loadGameGraphics region pass; buyButton, select_Button and
	 * selected_Button from loadSharedGraphics.
	 */
	public TiledTextureRegion menu_effects_region;
    public TiledTextureRegion down_button_region;
    public TiledTextureRegion jump_arrow_button_region;
    public TiledTextureRegion shot_button_region;
    public TiledTextureRegion dpad_button;
    public TiledTextureRegion buyButton;
    public TiledTextureRegion select_Button;
    public TiledTextureRegion selected_Button;
	
	/* Sprites Shared Shop */
    public ITextureRegion buy_region;
    /**
     * buy_region is placed on gameTextureAtlas5 by loadGameGraphics, while claimed_button_region
     * and locked_button_region come from loadSharedGraphics on sharedTextureAtlas.
     */
    public ITextureRegion claimed_button_region;
    public ITextureRegion locked_button_region;
    
    /* Sprites Random Shop */
   	public ITextureRegion tt_back_region;
   	/**
   	 * All four come from loadSharedGraphics: the back and net images on sharedTextureAtlas2 and
   	 * the claim images on sharedTextureAtlas. tt_claim_region is declared as a plain region but
   	 * receives a tiled region of 1 column by 2 rows.
   	 */
   	public ITextureRegion tt_net_region;
   	public ITextureRegion tt_claim_region;
   	public ITextureRegion tt_claim_5x_region;
   	
   	/* Sprites all Shop Offers */
    public ITextureRegion coins_300_region;
	/**
	 * The three offer images share sharedTextureAtlas3, which holds nothing else.
	 */
	public ITextureRegion coin_offer_region;
    public ITextureRegion remove_ads_region;
    
    /* TILED SPRITES SHARED SHOP*/
    public TiledTextureRegion store_button_region;
    /**
     * Created by loadSharedGraphics on sharedTextureAtlas, each only while its field is still
     * null.
     */
    public TiledTextureRegion store_small_button_region;
	public TiledTextureRegion tt_button_region;
	public TiledTextureRegion storeIcons;
	public TiledTextureRegion charIcons;
	public TiledTextureRegion Icon_50;
	
	 /* Sprites Game */
    public TiledTextureRegion bonus_block_region;
    /**
     * Filled by the loadGameGraphics region pass across several game atlases, except
     * flame_bullet_region, which load_character sets from the chosen character, and
     * sea_back_region, which sits on its own repeating atlas.
     */
    public TiledTextureRegion destroy_block_region;
    public TiledTextureRegion stand_destroy_block_region;
    public ITextureRegion mushroom_region;
    public ITextureRegion balloon_region;
    public TiledTextureRegion flower_shot_region;
    public TiledTextureRegion flame_bullet_region;
    public TiledTextureRegion bonus_star_region;
    public TiledTextureRegion coin_region;
    public TiledTextureRegion diamond_region;
    public ITextureRegion sea_back_region;
    
    /* TILED SPRITES GAME */
    public TiledTextureRegion player_region;
    /**
     * player_region is set by load_character; the others come from the loadGameGraphics region
     * pass.
     */
    public TiledTextureRegion free_block;
    public TiledTextureRegion free_star;
    public TiledTextureRegion free_lotus;
    public TiledTextureRegion complete_stars_region;
    public TiledTextureRegion resume_button_region;
    public TiledTextureRegion restart_button_region;
    public TiledTextureRegion revive_button_region;
    public TiledTextureRegion revive_coin_button_region;
    public TiledTextureRegion free_120_coin_region;
    public TiledTextureRegion select_level_button_region;
    public TiledTextureRegion trampoline_region;
    public ITextureRegion platform_circle_region;
    public ITextureRegion house_region;
    public TiledTextureRegion pause_button_region;
    public TiledTextureRegion arrow150_button_region;

    /* SPRITES LOADING SCREEN */
    public ITextureRegion loading_region;
	/**
	 * Both come from loadLoadingBack and share one 1024 by 1024 atlas built at Coordinate(0, 0).
	 */
	public ITextureRegion load_screen_region;
		
	/* SPRITES LEVEL SELECT SCENE */
    public TiledTextureRegion blank_button_region;
    /**
     * Filled by loadLevelSelectGraphics on levelSelectTextureAtlas and replaced each time that
     * atlas is rebuilt.
     */
    public TiledTextureRegion back_button_region;
    public TiledTextureRegion change_button_region;
    public TiledTextureRegion reset_levels_button_region;
    public TiledTextureRegion stars_level_select_region;
	public ITextureRegion castle_lvl_select_region;
	
	/* SPRITES LEVEL COMPLETE WINDOW */
	public ITextureRegion star1_region;
	/**
	 * Created by loadSharedGraphics on sharedTextureAtlas; star1_region and star2_region are
	 * declared as plain regions but receive single-tile tiled regions.
	 */
	public ITextureRegion star2_region;
	public TiledTextureRegion follow_region;
	public TiledTextureRegion confirm_button_region;
	public TiledTextureRegion cancel_button_region;
	
	
	// ENEMIES //
	public TiledTextureRegion falling_block_enemy_region;
	/**
	 * Filled by the loadGameGraphics region pass, except skeleton_region, which is replaced with
	 * the boss sheet for the current level band on every call that gets past the guard.
	 */
	public TiledTextureRegion octopus_region;
	public TiledTextureRegion turtle_region;
	public TiledTextureRegion bee_region;
	public TiledTextureRegion spider_region;
	public TiledTextureRegion crab_region;
	public TiledTextureRegion egg_region;
	public TiledTextureRegion beetle_region;
	public TiledTextureRegion bird_region;
	public TiledTextureRegion hedgehog_region;
	public TiledTextureRegion frog_region;
	public TiledTextureRegion snail_region;
	public TiledTextureRegion v_bird_region;
	public TiledTextureRegion sea_bomb_region;
	public TiledTextureRegion sea_fish_region;
	public TiledTextureRegion skeleton_region;
	public TiledTextureRegion boss_bone_region;
	public TiledTextureRegion cactus_region;
	public TiledTextureRegion flag2_region;
	public TiledTextureRegion saw_region;
	public ITextureRegion flag1_region;
	public ITextureRegion chain_region;
	public ITextureRegion chain2_region;
	public TiledTextureRegion snowball_region;
	public TiledTextureRegion fireball_enemy_region;
	public TiledTextureRegion flying_fish_enemy_region;
	public TiledTextureRegion cannon_region;
	
	// BONUS LEVEL //
	public TiledTextureRegion clouds_bonus_region;
	
	// Plaftorms //
	public TiledTextureRegion moving_platform_region;
	/**
	 * createTiledFromAsset takes columns then rows, so platforms_region is one column of five
	 * tiles and moving_platform_region a single tile.
	 */
	public TiledTextureRegion platforms_region;
	
	// Extras Sprites
	public ITextureRegion char_region;
	/**
	 * char_region and dpad are single images placed on gameTextureAtlas5.
	 */
	public ITextureRegion dpad;
	
    /* TILED SPRITES LEADERBOARDS */
    public TiledTextureRegion achievements_button_region;
    /**
     * Each button sheet is cut into three tiles by loadSharedGraphics.
     */
    public TiledTextureRegion leaderboards_button_region;
	
	/**
	 * Placed on gameTextureAtlas2 during the region pass.
	 */
	public ITextureRegion swim_bubble_region;
	
	// MUSIC //
	public Music menu_music;
	/**
	 * menu_music comes from loadMenuSounds and is never released here; the rest come from
	 * loadGameSounds and are stopped, released and nulled by unloadGameSounds.
	 */
	public Music world1_music;
	public Music castle_music;
	public Music boss_music;
	public Music clouds_music;
	public Music water_music;
	public Music underground_music;
	public Music star_music;
	
	public int setLevelSelectWorld = -1;
	public boolean gameFinishedInApp = true;
	public boolean store_clicked_in_game = false;
	
	// Check if music was playing in pause
	public boolean was_menu_music_playing = false;
	public boolean was_game_music_playing = false;
	
	// GUI //
	public LevelSelectScene lvlSelectScene = null;
	/**
	 * updateCoinsOnScenes reads menuScene, storeScene, levelCompleteWindow, Char_store and
	 * gameScene, skipping any that are null; cleanup nulls all of these scene fields.
	 */
	public StoreScene storeScene = null;
	public TimeTreasureScene time_treasure_Scene = null;
	public CharStoreScene Char_store = null;
	public MainMenuScene menuScene = null;
	public LevelCompleteWindow levelCompleteWindow = null;
	public GameOverScene gameOverScene = null;
	public CountDownScene countDownScene; 
	
	public float dialog_rect_width = 620f;
	public float dialog_rect_height = 1000f;
	
	// GAME //
	public GameScene gameScene;
	public int currentLevelForLoading = 0;
	public boolean checkpointReached = false;
	public boolean isReviving = false;
	public boolean can_pause = false; // Check if pause should be loaded
	public boolean is_pause_scene = false; // Check if pause is loaded
	public int score = 0;
	
	public float maxXBounds;
	public int timeCheckpoint;
	public float checkpointPositionX = 0;
	public float checkpointPositionY = 0;

	public Random random = new Random();
	public boolean storeOpened = false;
	
	public Sound bubble_sound;
	/**
	 * bubble_sound is created by loadMenuSounds; every other effect here is created by
	 * loadGameSounds and released and nulled by unloadGameSounds.
	 */
	public Sound coin_sound;
	public Sound jump_sound;
	public Sound jump_water_sound;
	public Sound mushroom_appear_sound;
	public Sound mushroom_catch_sound;
	public Sound player_decrease_size;
	public Sound trampoline_sound;
	public Sound trampoline_jump_sound;
	public Sound gameover_sound;
	public Sound hitblock_sound;
	public Sound block_destroyed_sound;
	public Sound pipe_enter_sound;
	public Sound shot_sound;
	public Sound killed_by_bullet_sound;
	public Sound levelcomplete_sound;
	public Sound flag_down_sound;
	public Sound bonus_sound;
	public Sound iceblock3_sound;
	public Sound sliding_bounce_sound;
	public Sound falling_block_sound;
	public Sound baloon_sound;
	public Sound bird_stone_sound;
	public Sound expolosion_sound;
	public Sound ghost_sound;
	public Sound flying_fish_sound;
	public Sound highScore_sound;
	public Sound runningtime_sound;
	public Sound snowman_sound;
	public Sound hit_sound;
	
	// BOSS //
    public boolean isBossFight = false;
    /**
     * Each boss sound stays null until its boss loader creates it and returns to null after
     * unloadBossSounds; the loaders test these fields, so a sound that already exists is not
     * loaded again.
     */
    public Sound bossFightSound = null;
    public Sound boss1_walk_music = null;
    public Sound boss2_walk_music = null;
    public Sound boss2_plant_music = null;
    public Sound boss2_jump_music = null;
    public Sound boss2_start_attack_music = null;
    public Sound boss5_sound_music = null;
    public Sound boss6_sound_music = null;
    public Sound boss7_catch_music = null;
    public Sound boss7_shot_music = null;

	/**
	 * Builds three fonts on their own atlases and loads each. Returns without doing anything while
	 * activity is unset, as before prepareManager or after cleanup. Each call makes new atlases
	 * and new Font objects and overwrites the fields.
	 */
	public void LoadFonts() {
		if (activity == null)
			return;

		// Must come before createFont and before the fontBlack typeface path below, both of which
		// rely on the base path set here.
		FontLoader.setAssetBasePath("font/");
		BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 256,
				TextureOptions.LINEAR_CLAMP);
		BitmapTextureAtlas mFontTextureSmall = new BitmapTextureAtlas(
				activity.getTextureManager(), 1024, 256, TextureOptions.LINEAR_CLAMP);
		
		// font is sized 70 and fontSmall 40, each on its own 1024 by 256 atlas, so the two never
		// share glyph space.
		font= FontLoader.createFont(activity.getFontManager(), mFontTexture, activity.getAssets(), 70f, 2);
		fontSmall= FontLoader.createFont(activity.getFontManager(), mFontTextureSmall, activity.getAssets(), 40f, 1);
		
		// A font has to be loaded before text drawn with it can render.
		font.load();
		fontSmall.load();
		
		// A smaller 512 by 256 atlas with premultiplied-alpha options holds the black font.
		BitmapTextureAtlas blackFontTexture = new BitmapTextureAtlas(
				activity.getTextureManager(), 512, 256, TextureOptions.LINEAR_CLAMP_PREMULTIPLIED);
		FontManager fontManager = activity.getFontManager();
		AssetManager assets = activity.getAssets();
		// Built straight from the font.ttf asset under FontLoader's base path rather than through
		// FontLoader, so it can take Color.BLACK as its colour at size 70.
		fontBlack = new Font(fontManager, blackFontTexture,
				Typeface.createFromAsset(assets, FontLoader.assetBasePath + "font.ttf"), 70f, true, Color.BLACK);
		fontBlack.load();
	}
	
    //---------------------------------------------
    // GETTERS AND SETTERS
    //---------------------------------------------
     
    public static ResourcesManager getInstance()
    {
        // Every caller gets this same object, so state set through one caller is visible to all
        // the others.
        return INSTANCE;
    }
    
    /**
     * Stores the four engine objects on the shared instance; a later call overwrites them. Loaders
     * that use activity or engine without a check throw NullPointerException if this has not run.
     */
    public static void prepareManager(Engine engine, GameActivity activity, BoundCamera camera, VertexBufferObjectManager v_bom) {
        getInstance().engine = engine;
        getInstance().activity = activity;
        getInstance().camera = camera;
        getInstance().v_bom = v_bom;
    }

    /**
     * Writes through getInstance, which is this same object, so the assignment is equal to setting
     * this.gameScene; updateCoinsOnScenes reads the field.
     */
    public void setGameScene(GameScene gameScene) {
        getInstance().gameScene = gameScene;
    }

    /**
     * Posts the refresh to the Android UI thread so the scenes update from there whatever thread
     * calls this. Does nothing while activity is null, as after cleanup.
     */
    public void updateCoins() {
    	if (activity != null)
    		activity.runOnUiThread(() -> updateCoinsOnScenes());
    }

	/**
	 * Creates menu_music and bubble_sound once and starts the music as soon as it exists. Returns
	 * early if the flag is set or menu_music already exists. engine and activity are used without
	 * a null check.
	 */
	public void loadMenuSounds() {
		if (isMenuSoundsLoaded || menu_music != null)
			return;
		
        // Both factories keep their base path in static state, so this also sets the folder later
        // calls read from; loadGameSounds sets no path itself and relies on a call like this
        // having run before it.
        SoundFactory.setAssetBasePath("mfx/");
        MusicFactory.setAssetBasePath("mfx/");
        
        try {
        	// PreCache Music
            menu_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "menu_music.mp3");
            // Playback starts before bubble_sound is created, so an IOException on the click sound
            // comes after the music is already playing, with the flag then set to false.
            menu_music.play();
        	
        	bubble_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "click.mp3");
        	
        	isMenuSoundsLoaded = true;
        } catch (IOException e) {
        	e.getMessage();
        	e.printStackTrace();
        	isMenuSoundsLoaded = false;
        }
    }
	
	/**
	 * Load Game Sounds
	 */
   public void loadGameSounds() {
   	// Returns early if the flag is set or coin_sound, the first field this method assigns, already
   	// exists. An IOException on any asset stops the sequence: fields assigned before it stay set
   	// and isSoundsLoaded stays false.
   	if (isSoundsLoaded || coin_sound != null)
		return;
	
	try {
        // PreCache Sound Effects
	   	coin_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "coin.mp3");
	   	jump_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "jump.mp3");
    	jump_water_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "jump_water.mp3");
    	mushroom_appear_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "mushroom_appear.mp3");
    	mushroom_catch_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "mushroom_catch.mp3");
    	player_decrease_size = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "pipe_enter.mp3");
    	trampoline_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "trampoline.mp3");
    	trampoline_jump_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "trampoline_jump.mp3");
    	gameover_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "gameover.mp3");
    	hitblock_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "hit_block.mp3");
    	block_destroyed_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "block_destroyed.mp3");
    	pipe_enter_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "player_decrease.mp3");
    	shot_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "shot.mp3");
    	killed_by_bullet_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "killed_by_bullet.mp3");
    	levelcomplete_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "levelclear.mp3");
    	flag_down_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "flag_down.mp3");
    	bonus_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "diamond.mp3");
    	iceblock3_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "ice_block3.mp3");
    	sliding_bounce_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sliding_bounce.mp3");
    	falling_block_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "falling_block.mp3");
    	baloon_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "baloon.mp3");
    	bird_stone_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "bird_stone.mp3");
    	expolosion_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "explosion.mp3");
    	ghost_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "ghost.mp3");
    	flying_fish_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "flying_fish.mp3");
    	highScore_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "high_score.mp3");
    	runningtime_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "running_time.mp3");
    	snowman_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "snowman.mp3");
    	hit_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss2_ground.mp3");
    	
    	// GAME MUSIC
    	world1_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "world1_music.mp3");
    	castle_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "castle_music.mp3");
    	boss_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "boss_music.mp3");
    	clouds_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "clouds_bonus.mp3");
    	water_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "water_bonus.mp3");
    	underground_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "underground_bonus.mp3");
    	star_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "star_bonus.mp3");
    	
    	// Flag that sounds have been loaded to Sound Engine
    	isSoundsLoaded = true;
    } catch (IOException e) {
    	e.getMessage();
    	e.printStackTrace();
    	isSoundsLoaded = false;
    }
  }
   
   /**
    * Load Boss 1 - 2 Sound
    */
   public void loadBoss12Sounds() {
	   // Returns early only when this same group was the last boss group loaded. Example: load
	   // 1-2, then 3-4 (lastLoadedBossLevel becomes 2), then 1-2 again; the guard fails, but
	   // boss1_walk_music is already set, so nothing is reloaded and only the level marker goes
	   // back to 1.
	   if (isBossSoundsLoaded && lastLoadedBossLevel == 1)
		   return;

	   // Boss loaders set only the sound base path; they create no music.
	   SoundFactory.setAssetBasePath("mfx/");

	   try {
		   if (boss1_walk_music == null) {
			   boss1_walk_music = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss1_walk.mp3");
		   }

		   // Sounds from other boss groups are not released here; they stay in memory until
		   // unloadBossSounds runs.
		   isBossSoundsLoaded = true;
		   lastLoadedBossLevel = 1;
	   } catch (IOException e) {
		   e.getMessage();
	   }
   }
   
   /**
    * Load Boss 3 - 4 Sound
    */
   public void loadBoss34Sounds() {
	   // Same guard scheme as loadBoss12Sounds, recording 2 as the loaded group.
	   if (isBossSoundsLoaded && lastLoadedBossLevel == 2)
		   return;

	   SoundFactory.setAssetBasePath("mfx/");

	   try {
		   // Only boss2_walk_music is tested; the four 3-4 sounds are created together, so one
		   // non-null field stands for the set.
		   if (boss2_walk_music == null) {
			   boss2_walk_music = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss2_walk.mp3");
			   // Reads the same asset as hit_sound but creates a separate Sound object for it.
			   boss2_plant_music = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss2_ground.mp3");
			   boss2_jump_music = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss2_jump.mp3");
			   boss2_start_attack_music = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss2_start_fight.mp3");
		   }

		   isBossSoundsLoaded = true;
		   lastLoadedBossLevel = 2;
	   } catch (IOException e) {
		   e.getMessage();
	   }
   }
   
   /**
    * Load Boss 5 Sound
    */
   public void loadBoss5Sounds() {
	   // Same guard scheme, recording 5; one sound is created once and kept across later group
	   // switches.
	   if (isBossSoundsLoaded && lastLoadedBossLevel == 5)
		   return;

	   SoundFactory.setAssetBasePath("mfx/");

	   try {
		   if (boss5_sound_music == null) {
			   boss5_sound_music = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss5_sound.mp3");
		   }

		   isBossSoundsLoaded = true;
		   lastLoadedBossLevel = 5;
	   } catch (IOException e) {
		   e.getMessage();
	   }
   }
   
   /**
    * Load Boss 6 Sound
    */
   public void loadBoss6Sounds() {
	   // Same guard scheme, recording 6.
	   if (isBossSoundsLoaded && lastLoadedBossLevel == 6)
		   return;

	   SoundFactory.setAssetBasePath("mfx/");

	   try {
		   if (boss6_sound_music == null) {
			   boss6_sound_music = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss6_attack.mp3");
		   }

		   isBossSoundsLoaded = true;
		   lastLoadedBossLevel = 6;
	   } catch (IOException e) {
		   e.getMessage();
	   }
   }
   
   /**
    * Load Boss 7 - 8 Sound
    */
   public void loadBoss78Sounds() {
	   // Same guard scheme, recording 7 for the 7-8 group.
	   if (isBossSoundsLoaded && lastLoadedBossLevel == 7)
		   return;

	   SoundFactory.setAssetBasePath("mfx/");

	   try {
		   // boss7_catch_music alone is tested; the shot sound is created with it.
		   if (boss7_catch_music == null) {
			   boss7_catch_music = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss7_catch.mp3");
			   boss7_shot_music = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "boss7_shot.mp3");
		   }

		   isBossSoundsLoaded = true;
		   lastLoadedBossLevel = 7;
	   } catch (IOException e) {
		   e.getMessage();
	   }
   }
	
	/**
	 * Builds fontLoad and the loading-screen regions. Returns early while activity is unset. There
	 * is no loaded flag, so each call creates a new font, font atlas and region atlas.
	 */
	public void loadLoadingBack() {

        if (activity == null)
            return;

		FontLoader.setAssetBasePath("font/");
		
		BitmapTextureAtlas mFontTextureLoad = new BitmapTextureAtlas(activity.getTextureManager(), 512, 256,
				TextureOptions.LINEAR_CLAMP_PREMULTIPLIED);
		// fontLoad is assigned before the thread starts, and Thread.start makes that assignment
		// visible to the new thread, which only calls load on it.
		fontLoad= FontLoader.createFont(activity.getFontManager(), mFontTextureLoad, activity.getAssets(), 70f, 2);
		
		// Load the font texture on a separate thread
		Thread t= new Thread(() -> loadLoadingBackFont());
		// Font loading runs on its own thread while this one goes on to build the background
		// atlas; any exception from it is swallowed in loadLoadingBackFont.
		t.start();
		
		// Region factory paths are resolved against this static base path, so it has to be set
		// before the createFromAsset calls below.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
        // The atlas is held only in this local variable; its regions stay reachable through
        // loading_region and load_screen_region.
        BuildableBitmapTextureAtlas load_back_atlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), ATLAS_SIZE_MEDIUM, ATLAS_SIZE_MEDIUM, TextureOptions.LINEAR_CLAMP);
		
		loading_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(load_back_atlas, activity, "background.png");
		load_screen_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(load_back_atlas, activity, "loading_background.png");
        
        // Building places the two images on the atlas and must come before load; a TextValue from
        // the build skips the load and is only printed.
        try {
        	// Load regions
            load_back_atlas.build(new Coordinate(0, 0));
            load_back_atlas.load();
        } catch (TextValue e) { e.printStackTrace(); }

	}
	
	/**
	 * Order matters: loadMenuGraphics builds the atlas on the first call, then loadMenuTextures
	 * loads it. Once the flag is set, loadMenuGraphics returns at once and loadMenuTextures
	 * reloads the existing atlas, which is how menu textures return after unloadMenuTextures.
	 */
	public void loadMenuResources()
	{
		loadMenuGraphics();
		loadMenuTextures();
	}

	/**
	 * Public entry point; the work and the same-level guard are in loadGameGraphics.
	 */
	public void loadGameResources(int for_level) {
		loadGameGraphics(for_level);
	}

    /**
     * Synchronized, so two threads cannot run the region pass or the background choice at once.
     * Runs in stages: create missing atlases, add and build all regions if any atlas was new, pick
     * and build the boss sheet, pick and build the background, then mark the level loaded. Any
     * exception resets the flags and unloads every game atlas.
     */
    private synchronized void loadGameGraphics(int for_level) {

        if (activity == null)
            return;
    	
    	// Example: loading level 12 twice returns early the second time. Moving to level 13 runs
    	// the body again, but with the atlases present it skips the region pass, reloads the first
    	// two atlases, adds a boss1 sheet to the boss atlas again, and keeps the desert background
    	// because loadedBackground is already 1.
    	if (isGameGraphicsLoaded && lastLoadedLevel == for_level)
			return;
    	
		try {
			// Becomes true if any of the seven atlases checked below had to be created, as on the
			// first run or after unloadGameTextures nulled them.
			boolean textureAtlasesCleared = false;
			
    		if (gameTextureAtlas == null) {
    			gameTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), ATLAS_SIZE_MEDIUM, ATLAS_SIZE_MEDIUM, TextureOptions.LINEAR_CLAMP);
        		textureAtlasesCleared = true;
        	}
			
			if (gameTextureAtlas2 == null) {
    			gameTextureAtlas2 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), ATLAS_SIZE_MEDIUM, ATLAS_SIZE_MEDIUM, TextureOptions.LINEAR_CLAMP);
    			textureAtlasesCleared = true;
            }

            if (gameTextureAtlas4 == null) {
                gameTextureAtlas4 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), ATLAS_SIZE_MEDIUM, ATLAS_SIZE_MEDIUM, TextureOptions.LINEAR_CLAMP);
                textureAtlasesCleared = true;
            }
			
			if (gameTextureAtlas5 == null) {
    			gameTextureAtlas5 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), ATLAS_SIZE_MEDIUM, ATLAS_SIZE_MEDIUM, TextureOptions.LINEAR_CLAMP);
        		textureAtlasesCleared = true;
            }
			
			if (gameTextureAtlas6 == null) {
    			gameTextureAtlas6 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), ATLAS_SIZE_MEDIUM, ATLAS_SIZE_MEDIUM, TextureOptions.LINEAR_CLAMP);
        		textureAtlasesCleared = true;
            }
			
			if (gameTextureAtlas7 == null) {
    			// gameTextureAtlas7 is 1024 by 512 and gameTextureAtlas9 512 by 512, smaller than
    			// the other game atlases.
    			gameTextureAtlas7 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), ATLAS_SIZE_MEDIUM, ATLAS_SIZE_SMALL, TextureOptions.LINEAR_CLAMP);
        		textureAtlasesCleared = true;
            }
			
			if (gameTextureAtlas9 == null) {
				gameTextureAtlas9 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), ATLAS_SIZE_SMALL, ATLAS_SIZE_SMALL, TextureOptions.LINEAR_CLAMP);
        		textureAtlasesCleared = true;
            }
		
			// Atlases were just created: add all regions and build them
			if (textureAtlasesCleared) {
				// The region factory's base path is static and shared with the menu, shared and
				// level-select loaders, so it is set again here before any createFromAsset call.
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
				
		       	// Remade on every region pass, so destroy_block_region and free_block always sit
		       	// on a freshly built atlas.
		       	gameTextureAtlasDefault = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 256, 512, TextureOptions.NEAREST_CLAMP);
		       	
				/* Blocks */
				bonus_block_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "bonusblock.png", 6, 1);
				destroy_block_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlasDefault, activity, "destroyblock_new.png", 3, 3);
				stand_destroy_block_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "stand_dest_block.png", 3, 1);
				mushroom_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "mushroom.png");
				buy_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas5, activity, "buy.png");
				balloon_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "baloon.png");
				flower_shot_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "flower_shot.png", 4, 1);
				
				// Bonus Level //
				bonus_star_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "bstar.png", 4, 1);
				coin_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "coin.png", 4, 1);
				diamond_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "diamond.png", 2, 1);
				clouds_bonus_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "clouds_bonus.png", 2, 1);
				
				// Repeating sea background
				BitmapTextureAtlas bgBitmap = new BitmapTextureAtlas(activity.getTextureManager(), 16, 512, TextureOptions.LINEAR_REPEAT);
				// The sea image goes on a 16 by 512 atlas with repeat wrapping so it can tile
				// across a wider area; it is read from the current base path, set to gfx/ just
				// above, and loaded at once.
				sea_back_region = BitmapTextureAtlasTextureRegionFactory.createFromSource(bgBitmap, AssetBitmapSource.fromAsset(activity.getAssets(), BitmapTextureAtlasTextureRegionFactory.getAssetBasePath().concat("sea_back.png")), 0, 0);
				// This atlas is not one of the build-then-load atlases below, so it is loaded here
				// directly.
				bgBitmap.load();
				
				// Platform //
				moving_platform_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "moving_platform.png", 1, 1);
				platforms_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "platforms_2.png", 1, 5);
				platform_circle_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "platform_circle.png");
				swim_bubble_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "swim_bubble.png");

		       	beetle_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "beetle.png", 9, 1);
				free_block = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlasDefault, activity, "free_block.png", 1, 1);
				free_star = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "free_star.png", 1, 1);
				free_lotus = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "free_lotus.png", 1, 1);

				// Pause Menu //
				resume_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "resume_button.png", 2, 1);
				restart_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "restart_button.png", 2, 1);
				free_120_coin_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "120_coin.png", 1, 1);
				revive_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas5, activity, "revive.png", 2, 1);
				revive_coin_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas9, activity, "revive_coin.png", 2, 1);
				select_level_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "selectlevel_button.png", 2, 1);
				complete_stars_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "star.png", 2, 1);
				
				// Trampoline
				trampoline_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "trampoline.png", 1, 3);
				
				// Enemies //
				/* Snowballs */
				snowball_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas5, activity, "snowball.png", 1, 1);
				egg_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "egg.png", 2, 1);
				frog_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "frog.png", 5, 1);
				/* Spider */
				spider_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "spider.png", 3, 1);
				/* Cannon */
				cannon_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "cannon.png", 5, 1);
				/* Falling Block */
				falling_block_enemy_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "fall_block_enemy.png", 3, 2);
				flying_fish_enemy_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "flying_fish.png", 2, 1);
				snail_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "snail.png", 5, 1);
				/* V_BIRDS */
				v_bird_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "vbird.png", 5, 1);
				// under water enemies
				sea_bomb_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "sea_bomb.png", 5, 1);
				sea_fish_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "sea_fish.png", 5, 1);
				crab_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "crab.png", 5, 1);
				octopus_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "octopus.png", 3, 1);
				/* Bees */
				bee_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "bee.png", 7, 1);
				/* Finish */
				house_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas2, activity, "castle_finish.png");
				/* Hedgehog */
				hedgehog_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "hedgehog.png", 3, 1);
				/* Turtle */
				turtle_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "turtle.png", 4, 1);
				/* Bird */
				bird_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "bird.png", 2, 5);
				
				/* UI Buttons */
				jump_arrow_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "jump_arrow.png", 2, 1);
				down_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "down_button.png", 2, 1);
				shot_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas5, activity, "shot_button.png", 4, 1);
				dpad = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas5, activity, "d_pad.png");
				dpad_button = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "dpad_button.png", 2, 1);
				char_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas5, activity, "character.png");
				pause_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "pause_button.png", 2, 1);
				arrow150_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas2, activity, "arrow_150.png", 2, 1);
				chain_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas5, activity, "chain.png");
				chain2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas5, activity, "chain2.png");
				
				boss_bone_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas5, activity, "boss_bone.png", 1, 1);
				cactus_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas5, activity, "cactus.png", 4, 1);
				saw_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas5, activity, "saw.png", 1, 1);
				flag1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas5, activity, "flag_stand.png");
				flag2_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas5, activity, "flag_waving2.png", 2, 1);
				fireball_enemy_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas5, activity, "castle_fireball.png", 5, 1);

				// Background under bonus level
				background_under_bonus = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas7, activity, "background_under_bonus.png");
				
				// Each atlas is built before it is loaded, since building places the regions added
				// above. gameTextureAtlas4 and gameTextureAtlas6 are left out because their
				// contents depend on the level. load_character runs last and builds
				// gameTextureAtlas8 itself. A TextValue from any build is logged and skips
				// everything after it in this block.
				try {	
					// Load textures
					gameTextureAtlas.build(new Coordinate(1, 1));
					gameTextureAtlas.load();
					gameTextureAtlas2.build(new Coordinate(1, 1));
					gameTextureAtlas2.load();
		        	gameTextureAtlas5.build(new Coordinate(1, 1));
		        	gameTextureAtlas5.load();
					gameTextureAtlas7.build(new Coordinate(0, 0));
					gameTextureAtlas7.load();
		        	gameTextureAtlasDefault.build(new Coordinate(1, 1));
		        	gameTextureAtlasDefault.load();
					gameTextureAtlas9.build(new Coordinate(1, 1));
					gameTextureAtlas9.load();
					load_character();
		        } catch (TextValue e) { Debug.e(e); }
			} else {
					// Load textures
					gameTextureAtlas.load();
					gameTextureAtlas2.load();
			}

			// Boss textures
        	if (for_level <= 20) {
                // Boss sheet by band: up to 20 uses boss1 cut 5 by 2, up to 40 boss2 4 by 2, up to
                // 60 boss3 4 by 2, and anything higher boss4 4 by 4. Level 45, for example, picks
                // boss3.
                skeleton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas6, activity, "boss1.png", 5, 2);
        	} else if (for_level <= 40) {
				skeleton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas6, activity, "boss2.png", 4, 2);
        	} else if (for_level <= 60) {
				skeleton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas6, activity, "boss3.png", 4, 2);
            } else {
				skeleton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas6, activity, "boss4.png", 4, 4);
            }
        	
        	// Load Boss Textures
        	try {
        		// Rebuilt after each boss region is added; a build failure is printed and the
        		// atlas is still loaded below.
        		gameTextureAtlas6.build(new Coordinate(1, 0));
        	} catch (TextValue e) {
        		e.printStackTrace();
        	}

        	
        	gameTextureAtlas6.load();			

            // Background
            boolean loadNewBackground = false;

            // The castle test comes before the band tests, so every multiple of ten, including 20
            // and 160, gets the castle art: level 20 gives castle, level 19 desert. A level above
            // 160 that is not a multiple of ten matches no branch, leaving loadNewBackground false
            // and the list as it was.
            if (for_level % 10 == 0 ) {
                // A matching code means the region already in the list is the right one, so
                // nothing is added and the atlas is not rebuilt.
                if (loadedBackground == 9)
                    loadNewBackground = false;
                else {
                    loadNewBackground = true;
                    backgroundRegions.clear();
                    backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_castle.png"));
                    loadedBackground = 9;
                }
            } else if (for_level <= 20) {
                if (loadedBackground == 1)
                    loadNewBackground = false;
                else {
                    loadNewBackground = true;
                    backgroundRegions.clear();
                    backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_desert2.png"));
                    loadedBackground = 1;
                }
            } else if (for_level <= 40) {
                if (loadedBackground == 2)
                    loadNewBackground = false;
                else {
                    loadNewBackground = true;
                    backgroundRegions.clear();
                    backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_rainforest2.png"));
                    loadedBackground = 2;
                }
            } else if (for_level <= 60) {
                if (loadedBackground == 3)
                    loadNewBackground = false;
                else {
                    loadNewBackground = true;
                    backgroundRegions.clear();
                    backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_wildwest2.png"));
                    loadedBackground = 3;
                }
            } else if (for_level <= 80) {
                if (loadedBackground == 4)
                    loadNewBackground = false;
                else {
                    loadNewBackground = true;
                    backgroundRegions.clear();
                    backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_lavacave2.png"));
                    loadedBackground = 4;
                }
            } else if (for_level <= 100) {
                if (loadedBackground == 5)
                    loadNewBackground = false;
                else {
                    loadNewBackground = true;
                    backgroundRegions.clear();
                    backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_winter_1.png"));
                    loadedBackground = 5;
                }
            } else if (for_level <= 120) {
                if (loadedBackground == 6)
                    loadNewBackground = false;
                else {
                    loadNewBackground = true;
                    backgroundRegions.clear();
                    backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_winter_2.png"));
                    loadedBackground = 6;
                }
            } else if (for_level <= 140) {
                if (loadedBackground == 7)
                    loadNewBackground = false;
                else {
                    loadNewBackground = true;
                    backgroundRegions.clear();
                    backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_yellow.png"));
                    loadedBackground = 7;
                }
            } else if (for_level <= 160) {
                if (loadedBackground == 8)
                    loadNewBackground = false;
                else {
                    loadNewBackground = true;
                    backgroundRegions.clear();
                    backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_night.png"));
                    loadedBackground = 8;
                }
            }

            // Only a newly added region needs a build; the build places it on gameTextureAtlas4
            // and load then hands the atlas to the texture manager.
            if (loadNewBackground) {
                try {
                    gameTextureAtlas4.build(new Coordinate(0, 0));
                    gameTextureAtlas4.load();
                } catch (TextValue e) {
                    Debug.e(e);
                    e.getMessage();
                }
            } else {
                // No new region was chosen: either the list was emptied while loadedBackground
                // kept its old code, or the right region is already present.
                if (gameTextureAtlas4 != null) {
                    // Example: level 35 loaded, then unloadGameTextures, then level 35 again.
                    // loadedBackground is still 2, so no new background is chosen above, but the
                    // list was cleared; this branch adds the rainforest region to the fresh
                    // gameTextureAtlas4 and builds it.
                    if (backgroundRegions.isEmpty()) {
                        if (for_level % 10 == 0 ) {
                            backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_castle.png"));
                            loadedBackground = 9;
                        } else if (for_level <= 20) {
                            backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_desert2.png"));
                            loadedBackground = 1;
                        } else if (for_level <= 40) {
                            backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_rainforest2.png"));
                            loadedBackground = 2;
                        } else if (for_level <= 60) {
                            backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_wildwest2.png"));
                            loadedBackground = 3;
                        } else if (for_level <= 80) {
                            backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_lavacave2.png"));
                            loadedBackground = 4;
                        } else if (for_level <= 100) {
                            backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_winter_1.png"));
                            loadedBackground = 5;
                        } else if (for_level <= 120) {
                            backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_winter_2.png"));
                            loadedBackground = 6;
                        } else if (for_level <= 140) {
                            backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_yellow.png"));
                            loadedBackground = 7;
                        } else if (for_level <= 160) {
                            backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_night.png"));
                            loadedBackground = 8;
                        }
                        try {
                            gameTextureAtlas4.build(new Coordinate(0, 0));
                            gameTextureAtlas4.load();
                        } catch (TextValue e) {
                            Debug.e(e);
                            e.getMessage();
                        }
                    } else {
                        // The region is already in place, as when moving from level 12 to 13, so
                        // the atlas only needs loading again.
                        gameTextureAtlas4.load();
                    }
                } else  {
                    // Creates the background atlas and picks a band background; in this chain the
                    // castle art is the final else, taken for levels above 160.
                    gameTextureAtlas4 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), ATLAS_SIZE_MEDIUM, ATLAS_SIZE_MEDIUM, TextureOptions.LINEAR_CLAMP);
                    backgroundRegions.clear();

                    if (for_level <= 20) {
                        backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_desert2.png"));
                        loadedBackground = 1;
                    } else if (for_level <= 40) {
                        backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_rainforest2.png"));
                        loadedBackground = 2;
                    } else if (for_level <= 60) {
                        backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_wildwest2.png"));
                        loadedBackground = 3;
                    } else if (for_level <= 80) {
                        backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_lavacave2.png"));
                        loadedBackground = 4;
                    } else if (for_level <= 100) {
                        backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_winter_1.png"));
                        loadedBackground = 5;
                    } else if (for_level <= 120) {
                        backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_winter_2.png"));
                        loadedBackground = 6;
                    } else if (for_level <= 140) {
                        backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_yellow.png"));
                        loadedBackground = 7;
                    } else if (for_level <= 160) {
                        backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_night.png"));
                        loadedBackground = 8;
                    } else {
                        backgroundRegions.add(BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas4, activity, "background_castle.png"));
                        loadedBackground = 9;
                    }

                    try {
                        gameTextureAtlas4.build(new Coordinate(0, 0));
                        gameTextureAtlas4.load();
                    } catch (TextValue e) {
                        Debug.e(e);
                        e.getMessage();
                    }
                }
            }

			// Reached only when no exception escaped the steps above; the pair of values makes the
			// next call for this level return at once.
			isGameGraphicsLoaded = true;
			lastLoadedLevel = for_level;

    	} catch (Exception e) {
    		// Any exception resets the flags so the next call for any level runs again, then
    		// unloads every game atlas that reports itself loaded and empties the background list.
    		e.getMessage();
    		isGameGraphicsLoaded = false;
    		lastLoadedLevel = -1;

    		// Clear loaded resources.
    		try {
    			if (gameTextureAtlas != null && gameTextureAtlas.isLoaded()) {
    				gameTextureAtlas.unload();
    			}

    			if (gameTextureAtlas2 != null && gameTextureAtlas2.isLoaded()) {
    				gameTextureAtlas2.unload();
    			}
    			
    			if (gameTextureAtlas4 != null && gameTextureAtlas4.isLoaded()) {
    				gameTextureAtlas4.unload();
    			}
    			
    			if (gameTextureAtlas5 != null && gameTextureAtlas5.isLoaded()) {
    				gameTextureAtlas5.unload();
    			}
    			
    			if (gameTextureAtlas6 != null && gameTextureAtlas6.isLoaded()) {
    				gameTextureAtlas6.unload();
    			}

    			if (gameTextureAtlas7 != null && gameTextureAtlas7.isLoaded()) {
    				gameTextureAtlas7.unload();
    			}

                // gameTextureAtlas8 is unloaded here too, though it is created by load_character.
                if (gameTextureAtlas8 != null && gameTextureAtlas8.isLoaded()) {
                    gameTextureAtlas8.unload();
                }

                if (gameTextureAtlas9 != null && gameTextureAtlas9.isLoaded()) {
                    gameTextureAtlas9.unload();
                }

                if (gameTextureAtlasDefault != null && gameTextureAtlasDefault.isLoaded()) {
                    gameTextureAtlasDefault.unload();
                }

                backgroundRegions.clear();

                // Only a request to the garbage collector after the atlases are released.
                System.gc();
    		} catch (Exception ex) {
               ex.getMessage();
    		}
    	}
    }
    
    /**
     * Synchronized and guarded by isMenuGraphicsLoaded. activity is used without a null check, so
     * prepareManager must have run. Each call past the guard creates a new atlas and new regions;
     * the flag is set only after a successful build and load.
     */
    public synchronized void loadMenuGraphics()
    {
    	if (isMenuGraphicsLoaded)
			return;

    	menuTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), ATLAS_SIZE_MEDIUM, ATLAS_SIZE_MEDIUM, TextureOptions.LINEAR_CLAMP);
    	
    	// Must be set before the regions below because the factory's base path is shared static
    	// state.
    	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        
		/* Menu Sprites */
		sound_adjust_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "sound_adjust_screen.png");
		play_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "play_big.png");
		exit_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "menu_exit.png");
		daily_reward_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "daily_reward.png");
		menu_effects_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTextureAtlas, activity, "menu_effects.png", 1, 1);
		rate_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "rate_menu.png");
		sound_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "menu_sound.png");
		privacy_settings_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "privacy.png");
		slider_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTextureAtlas, activity, "slider_button.png", 2, 1);
		
		try {
            // Build places the nine images on the atlas and has to come before load; a TextValue
            // leaves the flag false, so the next call starts over with another new atlas.
            menuTextureAtlas.build(new Coordinate(1, 1));
            menuTextureAtlas.load();
            isMenuGraphicsLoaded = true;
        } catch (TextValue e) {
            Debug.e(e);
            e.getMessage();
		}

    }
    
    /**
     * Synchronized and guarded by isSharedGraphicsLoaded. Atlases and each region are created only
     * while their field is null, so a retry after a failed build does not add fields already set
     * to the same atlas a second time.
     */
    public synchronized void loadSharedGraphics()
    {
    	if (isSharedGraphicsLoaded)
			return;
		
		// sharedTextureAtlas receives most regions; sharedTextureAtlas2 holds the time-banner
		// back, net and card images, and sharedTextureAtlas3 the three offer images.
		if (sharedTextureAtlas == null)
			sharedTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), ATLAS_SIZE_MEDIUM, ATLAS_SIZE_MEDIUM, TextureOptions.LINEAR_CLAMP);

		if (sharedTextureAtlas2 == null)
			sharedTextureAtlas2 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), ATLAS_SIZE_MEDIUM, ATLAS_SIZE_MEDIUM, TextureOptions.LINEAR_CLAMP);

        if (sharedTextureAtlas3 == null)
            sharedTextureAtlas3 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), ATLAS_SIZE_MEDIUM, ATLAS_SIZE_MEDIUM, TextureOptions.LINEAR_CLAMP);

         // Reset here because another loader may have left a different base path in the factory's
         // static state.
         BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
         
         try {
        	 // Buttons //
        	 if (confirm_button_region == null)
        		 confirm_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "button_confirm.png", 2, 1);
        	 
        	 if (cancel_button_region == null)
        		 cancel_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "button_cancel.png", 2, 1);
        	 
        	 // Rate Us! Window
        	 if (rate_box_region == null) {
	        	 // The rate_box_region check covers all four rate-window regions, which are
	        	 // created together.
	        	 rate_box_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sharedTextureAtlas, activity, "rate_box.png");
	        	 star1_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "star1.png", 1, 1);
	        	 star2_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "star2.png", 1, 1);
	        	 follow_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "follow.png", 1, 1);
        	 }
        	 
        	 // Leaderboards
        	 if (achievements_button_region == null)
        		 achievements_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "achievements_button.png", 3, 1);
        	 
        	 if (leaderboards_button_region == null)
        		 leaderboards_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "leaderboards_button.png", 3, 1);
        	 
        	 // Store Button Icons + Time Banner 
        	 if (store_button_region == null)
       			store_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "store_button.png", 2, 1);
 
        	 if (tt_button_region == null)
        		tt_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "time_treasure.png", 3, 1);
        	 
        	 if (tt_claim_region == null)
        		tt_claim_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "claim.png", 1, 2);

        	 if (tt_claim_5x_region == null)
        		 tt_claim_5x_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sharedTextureAtlas, activity, "claim_5x.png");
        	 
        	 if (tt_back_region == null)
               	tt_back_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sharedTextureAtlas2, activity, "time_back.png");
        	 
        	 if (tt_net_region == null)
        		 tt_net_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sharedTextureAtlas2, activity, "net.png");
        	 
        	 // Store Icons
             if (store_small_button_region == null)
            	 store_small_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "storeSmall_button.png", 2, 1);
                 
            if (storeIcons == null)
            	storeIcons = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "store_icons.png", 4, 3);

            if (charIcons == null)
            	charIcons = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "char_icons.png", 4, 1);

           if (Icon_50 == null)
            	Icon_50 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "50off.png", 1, 1);

            if (buyButton == null)
            	buyButton = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "buy_button.png", 1, 2);

            if (select_Button == null)
            	select_Button = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "change_button.png", 1, 2);

            if (selected_Button == null)
            	selected_Button = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "selected_button.png", 1, 1);

            if (claimed_button_region == null)
                claimed_button_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sharedTextureAtlas, activity, "claimed.png");

            if (locked_button_region == null)
                locked_button_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sharedTextureAtlas, activity, "locked.png");

            if (card_region == null)
                card_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sharedTextureAtlas2, activity, "card.png");

        	 if (coins_300_region == null)
        			coins_300_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sharedTextureAtlas3, activity, "300_coins.png");
        	 
        	 if (coin_offer_region == null)
         		coin_offer_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sharedTextureAtlas3, activity, "coin_offer.png");
        	 
        	 if (remove_ads_region == null)
                 	remove_ads_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sharedTextureAtlas3, activity, "remove_ads.png");
        	 
        	 // All three atlases are built then loaded in order; the flag is set only after the
        	 // last load succeeds.
        	 if (!isSharedGraphicsLoaded) {
 				sharedTextureAtlas.build(new Coordinate(1, 1));
 				sharedTextureAtlas.load();
 				sharedTextureAtlas2.build(new Coordinate(1, 1));
 				sharedTextureAtlas2.load();
                 sharedTextureAtlas3.build(new Coordinate(1, 1));
                 sharedTextureAtlas3.load();
 				isSharedGraphicsLoaded = true;
 			}
         } catch (TextValue e) {
        	 Debug.e(e);
            e.getMessage();
             // A TextValue from any build leaves the flag false so a later call tries the builds
             // again.
             isSharedGraphicsLoaded = false;
         }

    }
    
    /**
     * Guarded by isLevelSelectGraphicsLoaded, which unloadLevelSelectTextures clears; after that
     * the next call creates a new atlas and new regions. activity is used without a null check.
     */
    public synchronized void loadLevelSelectGraphics() {
    	if (isLevelSelectGraphicsLoaded)
			return;

		levelSelectTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), ATLAS_SIZE_MEDIUM, ATLAS_SIZE_MEDIUM, TextureOptions.LINEAR_CLAMP);
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        
		blank_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectTextureAtlas, activity, "blank_button.png", 3, 1);
		back_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectTextureAtlas, activity, "button_prev.png", 2, 1);
		change_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectTextureAtlas, activity, "changearrow.png", 2, 1);
		reset_levels_button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectTextureAtlas, activity, "reset_button.png", 2, 1);
		// Sheet cut 1 column by 3 rows.
		stars_level_select_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(levelSelectTextureAtlas, activity, "stars.png", 1, 3);

		castle_lvl_select_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelSelectTextureAtlas, activity, "castle.png");

        try {
            levelSelectTextureAtlas.build(new Coordinate(1, 1));
            levelSelectTextureAtlas.load();
            // Set only after a successful build and load, so a failed build leaves the next call
            // free to try again.
            isLevelSelectGraphicsLoaded = true;
        } catch (TextValue e) {
            Debug.e(e);
            e.getMessage();
        }

    }

	/**
	 * Load Splash Screen
 	*/
    public void loadSplashScreen() {
		// Has no guard, so each call replaces splashTextureAtlas and splash_region; activity must
		// be set.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        splashTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 600, 90, TextureOptions.LINEAR_CLAMP);
		// The image is drawn straight onto the 600 by 90 atlas at 0,0 from a path built from the
		// factory's base path, so it has to fit within those bounds.
		splash_region = BitmapTextureAtlasTextureRegionFactory.createFromSource(splashTextureAtlas, AssetBitmapSource.fromAsset(activity.getAssets(), BitmapTextureAtlasTextureRegionFactory.getAssetBasePath().concat("splash.png")), 0, 0);

		splashTextureAtlas.load();
    }
    
    /**
     * Load Menu Textures
     */
    public void loadMenuTextures() {
        // A null atlas means the menu graphics were never built, so they are built first, which
        // also loads the atlas.
        if (menuTextureAtlas == null) {
            Log.w("ResourcesManager", "menuTextureAtlas is null - calling loadMenuGraphics() first");
            loadMenuGraphics();
        }
        
        try {
            // Loads the existing atlas, which brings menu textures back after unloadMenuTextures;
            // any exception is swallowed.
            if (menuTextureAtlas != null) {
                menuTextureAtlas.load();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
    
	/**
	 * Precondition: loadLevelSelectGraphics has run, since the field is null before that and this
	 * call would then throw NullPointerException.
	 */
	public void loadLevelSelect() {
		levelSelectTextureAtlas.load();
	}

	/**
	 * Places the bullet and player sheets for the stored character on gameTextureAtlas8 and builds
	 * and loads it. Called from the loadGameGraphics region pass, and public so it can be run
	 * again.
	 */
	public void load_character() {
        if (gameTextureAtlas8 == null) {
            gameTextureAtlas8 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), ATLAS_SIZE_MEDIUM, ATLAS_SIZE_SMALL, TextureOptions.LINEAR_CLAMP);
        }

        // Values 1 to 3 pick the lily, ghroot and ghost sets; any other value, including 0, falls
        // to default. Example: 2 loads flame_bullet_ghroot.png and super_ghroot.png.
        int chr = PreferencesManager.getInstance().getLastCharacter();
        switch(chr) {
            case 1:
                flame_bullet_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas8, activity, "flame_bullet_lily.png", 4, 1);
                // The player sheet is cut 9 by 4, giving 36 frames; the bullet sheet is 4 by 1.
                player_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas8, activity, "super_lily.png", 9, 4);
                break;
            case 2:
                flame_bullet_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas8, activity, "flame_bullet_ghroot.png", 4, 1);
                player_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas8, activity, "super_ghroot.png", 9, 4);
                break;
            case 3:
                flame_bullet_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas8, activity, "flame_bullet_ghost.png", 4, 1);
                player_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas8, activity, "super_ghost.png", 9, 4);
                break;
            default:
                flame_bullet_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas8, activity, "flame_bullet.png", 4, 1);
                player_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas8, activity, "super_modi.png", 9, 4);
                break;
        }

        // The build places only the regions added since the atlas was created or last built; a
        // TextValue is logged and skips the load.
        try {
            gameTextureAtlas8.build(new Coordinate(1, 1));
            gameTextureAtlas8.load();
        } catch (TextValue e) {
            Debug.e(e);
            e.getMessage();
        }
	}
	
	/**
	 * Unloads the atlas if present and clears the flag even when it was null, so the next
	 * loadLevelSelectGraphics always builds a new atlas.
	 */
	public void unloadLevelSelectTextures() {
        try {
            if (levelSelectTextureAtlas != null)
                levelSelectTextureAtlas.unload();
            else
                Log.w("ResourcesManager", "Level select texture atlas is null, skipping unload");
			
			isLevelSelectGraphicsLoaded = false;
			
			System.gc();
        } catch (Exception e) {
        	e.getMessage();
        }
	}
	
	/**
	 * Unloads without clearing isMenuGraphicsLoaded or nulling the field, so loadMenuTextures can
	 * load the same atlas again.
	 */
	public void unloadMenuTextures() {
		try {
            if (menuTextureAtlas != null)
                menuTextureAtlas.unload();
        } catch (Exception e) {
        	e.getMessage();
        	e.printStackTrace();
        }

		System.gc();
	}
	
	/**
	 * Precondition: loadSplashScreen has run since the last call, because the atlas is nulled
	 * below and a second call would throw NullPointerException.
	 */
	public void unloadSplashScreen() {
		splashTextureAtlas.unload();
		splash_region = null;
		splashTextureAtlas = null;
		System.gc();
	}
	
	/**
	 * Runs on the thread started by loadLoadingBack; any exception from load is swallowed there.
	 */
	private void loadLoadingBackFont() {
		try {
			fontLoad.load();
		} catch (Exception e) {}
	}
	
	/**
	 * Called on the UI thread through updateCoins. Each of the five scene references gets
	 * updateCoins only if it is non-null, so scenes not yet created or already cleared are
	 * skipped.
	 */
	private void updateCoinsOnScenes() {
        if (menuScene != null)
    		menuScene.updateCoins();
        
        if (storeScene != null)
    		storeScene.updateCoins();

        if (levelCompleteWindow != null)
            levelCompleteWindow.updateCoins();
        
        if (Char_store != null)
        	Char_store.updateCoins();

        if (gameScene != null)
            gameScene.updateCoins();
	}
	
	/**
	 * Logs and returns if either the world or activity is null; otherwise the teardown in
	 * unloadPhysicsWorld runs later on the UI thread, not before this returns.
	 */
	public void unloadPhysics(PhysicsWorld physics_world) {
		if (physics_world == null) {
			Log.w("ResourcesManager", "Physics world is null, skipping unload");
			return;
		}
		if (activity == null) {
			Log.w("ResourcesManager", "Activity is null, cannot run on UI thread");
			return;
		}
		// physics_world is an effectively final parameter, so the anonymous Runnable can capture
		// it.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				ResourcesManager.unloadPhysicsWorld(physics_world);
			}
		});
	}
	
	/**
	 * Unlike unloadPhysics, activity is not checked, so it must be set; the teardown runs later on
	 * the UI thread.
	 */
	public void unloadScene(Scene scene) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				ResourcesManager.unloadSceneTree(scene);
			}
		});
	}
	
	/**
	 * Copies the world's non-null bodies into a list, destroys each one in its own try under a
	 * lock on the world object so one failure does not stop the rest, then clears forces and
	 * connectors, resets and disposes the Box2D world. Dispose comes last because the native world
	 * is no longer usable after it.
	 */
	private static void unloadPhysicsWorld(PhysicsWorld mPhysicsWorld) {
		try {
	        if(mPhysicsWorld != null) {
	            // Collect all bodies
	        	ArrayList<Body> bodies = new ArrayList<Body>(); 
	        	// getBodies fills this libGDX Array with every body in the world at the moment of
	        	// the call.
	        	Array<Body> all = new Array<Body>();
	        	mPhysicsWorld.mWorld.getBodies(all);
	        	Iterator<Body> i = all.iterator();
	        	while(i.hasNext()) {
	        		Body body = i.next();
	        		if (body != null) {
	        			bodies.add(body);
	        		}
	        	}
	        	
	        	// Remove all bodies
	        	for (Body j : bodies) {
                    if(j != null) {
			        	try {
			                synchronized(mPhysicsWorld) {
			                	mPhysicsWorld.destroyBody(j);
			                }
			        	} catch (Exception e) {
			                e.getMessage();
			            }
                    }
				}
	        	
	        	// Clear physics world
	        	synchronized(mPhysicsWorld) {
	        		// All four steps share one try, so an exception in any of them skips the steps
	        		// after it, including dispose.
	        		try {
	        			mPhysicsWorld.mWorld.clearForces();
	        			mPhysicsWorld.mPhysicsConnectorManager.clear();
	        			mPhysicsWorld.reset();
	        			mPhysicsWorld.mWorld.dispose();
	        		} catch (Exception ex) {
	                    ex.getMessage();
	        		}
	        	}
	        }
		} catch (Exception e) {
            e.getMessage();
		}
        // Requested even when the world was null or an exception occurred.
        System.gc();
	}
	
	/**
	 * Detaches and disposes each direct child, then clears touch areas, child scene, modifiers and
	 * update handlers, detaches the scene from its parent and disposes it. Every step's exceptions
	 * are swallowed, and a null scene is ignored.
	 */
	private static void unloadSceneTree(Scene mScene) {
		if(mScene != null) {
			// Detach all children from the scene, each on its own
			int child_count = 0;
			// If getChildCount throws, child_count stays 0 and the loop below does not run.
			try {
				child_count = mScene.getChildCount();
			} catch (Exception e1) {}

			// Walks from the last index down so detaching a child never shifts an index still to
			// be visited: with 3 children it handles 2, then 1, then 0.
			for (int ind = child_count - 1; ind >= 0; --ind) {
				try {
					IEntity child = mScene.getChildByIndex(ind);
					if (child != null && child.hasParent()) {
						child.detachSelf();
						// Only children that were still attached are disposed; a child without a
						// parent is left alone.
						child.dispose();
					}
				} catch (Exception e2) {}
			}
			
			// Detach Scene
			try {
				// All the remaining teardown steps share one try, so the first exception skips the
				// rest, including dispose.
				mScene.clearTouchAreas();
	        	
				if (mScene.getChildScene() != null) {
					mScene.clearChildScene();
				}
	        	
				mScene.clearEntityModifiers();
				mScene.clearUpdateHandlers();

				if (mScene.getChildCount() > 0)
					mScene.detachChildren();

				if (mScene.hasParent())
					mScene.detachSelf();

				// Called before dispose, while the scene is still usable.
				mScene.back();
				mScene.dispose();
			} catch (Exception e) {}
		}
	}

	
	/**
	 * Expects map and its layers to be non-null. An empty list releases nothing.
	 */
	public void unloadTMXMap(TMXTiledMap map) { 
		// Disposes every layer the map lists; the map object itself is not disposed here.
		ArrayList<TMXLayer> layers = map.getTMXLayers();
		int size = layers.size();
		for (int i = 0; i < size; i++) {
			layers.get(i).dispose();
		}
    } 
	
	/**
	 * Each game atlas that exists is unloaded and nulled, so the next loadGameGraphics recreates
	 * it and reruns the whole region pass. A single try covers everything, so an exception stops
	 * the steps after it.
	 */
	public void unloadGameTextures() {
        try {
            if (gameTextureAtlas != null) {
            	gameTextureAtlas.unload();
            	gameTextureAtlas = null;
            }

            if (gameTextureAtlas2 != null) {
            	gameTextureAtlas2.unload();
            	gameTextureAtlas2 = null;
            }

            if (gameTextureAtlas4 != null) {
                gameTextureAtlas4.unload();
                gameTextureAtlas4 = null;
            }

            if (gameTextureAtlas5 != null) {
            	gameTextureAtlas5.unload();
            	gameTextureAtlas5 = null;
            }
            
            if (gameTextureAtlas6 != null) {
            	gameTextureAtlas6.unload();
            	gameTextureAtlas6 = null;
            }

            if (gameTextureAtlas7 != null) {
            	gameTextureAtlas7.unload();
            	gameTextureAtlas7 = null;
            }

            if (gameTextureAtlas8 != null) {
                gameTextureAtlas8.unload();
                gameTextureAtlas8 = null;
            }

            if (gameTextureAtlas9 != null) {
                gameTextureAtlas9.unload();
                gameTextureAtlas9 = null;
            }

            if (gameTextureAtlasDefault != null) {
                gameTextureAtlasDefault.unload();
                gameTextureAtlasDefault = null;
            }

            // loadedBackground is left as it was; loadGameGraphics sees the empty list and
            // rebuilds the background region even when the code still matches.
            if (backgroundRegions != null) {
                backgroundRegions.clear();
            }

            // Reset so the next loadGameGraphics does not return early, even for the level that
            // was just loaded.
            isGameGraphicsLoaded = false;
            lastLoadedLevel = -1;
        } catch (Exception e) {
        	e.getMessage();
        	e.printStackTrace();
        }
        
        System.gc();
	}
	
	/**
	 * Order: playing music is stopped first, then the effects are released, then the music is
	 * released. The fields are nulled so that the null check in
	 * loadGameSounds' guard lets a reload happen. Boss sounds are handled separately by
	 * unloadBossSounds.
	 */
	public void unloadGameSounds() {
		// Returns without releasing anything unless loadGameSounds finished successfully;
		// menu_music and bubble_sound are not touched here.
		if (!isSoundsLoaded)
			return;

		// Stop music that is still playing
		if (world1_music != null && world1_music.isPlaying())
			world1_music.stop();

		if (castle_music != null && castle_music.isPlaying())
			castle_music.stop();

		if (boss_music != null && boss_music.isPlaying())
			boss_music.stop();

		if (clouds_music != null && clouds_music.isPlaying())
			clouds_music.stop();

		if (water_music != null && water_music.isPlaying())
			water_music.stop();

		if (underground_music != null && underground_music.isPlaying())
			underground_music.stop();

		if (star_music != null && star_music.isPlaying())
			star_music.stop();

		// Release sound effects
		if (coin_sound != null) {
			coin_sound.release();
			coin_sound = null;
		}

		if (jump_sound != null) {
			jump_sound.release();
			jump_sound = null;
		}

		if (jump_water_sound != null) {
			jump_water_sound.release();
			jump_water_sound = null;
		}

		if (mushroom_appear_sound != null) {
			mushroom_appear_sound.release();
			mushroom_appear_sound = null;
		}

		if (mushroom_catch_sound != null) {
			mushroom_catch_sound.release();
			mushroom_catch_sound = null;
		}

		if (player_decrease_size != null) {
			player_decrease_size.release();
			player_decrease_size = null;
		}

		if (trampoline_sound != null) {
			trampoline_sound.release();
			trampoline_sound = null;
		}

		if (trampoline_jump_sound != null) {
			trampoline_jump_sound.release();
			trampoline_jump_sound = null;
		}

		if (gameover_sound != null) {
			gameover_sound.release();
			gameover_sound = null;
		}

		if (hitblock_sound != null) {
			hitblock_sound.release();
			hitblock_sound = null;
		}

		if (block_destroyed_sound != null) {
			block_destroyed_sound.release();
			block_destroyed_sound = null;
		}

		if (pipe_enter_sound != null) {
			pipe_enter_sound.release();
			pipe_enter_sound = null;
		}

		if (shot_sound != null) {
			shot_sound.release();
			shot_sound = null;
		}

		if (killed_by_bullet_sound != null) {
			killed_by_bullet_sound.release();
			killed_by_bullet_sound = null;
		}

		if (levelcomplete_sound != null) {
			levelcomplete_sound.release();
			levelcomplete_sound = null;
		}

		if (flag_down_sound != null) {
			flag_down_sound.release();
			flag_down_sound = null;
		}

		if (bonus_sound != null) {
			bonus_sound.release();
			bonus_sound = null;
		}

		if (iceblock3_sound != null) {
			iceblock3_sound.release();
			iceblock3_sound = null;
		}

		if (sliding_bounce_sound != null) {
			sliding_bounce_sound.release();
			sliding_bounce_sound = null;
		}

		if (falling_block_sound != null) {
			falling_block_sound.release();
			falling_block_sound = null;
		}

		if (baloon_sound != null) {
			baloon_sound.release();
			baloon_sound = null;
		}

		if (bird_stone_sound != null) {
			bird_stone_sound.release();
			bird_stone_sound = null;
		}

		if (expolosion_sound != null) {
			expolosion_sound.release();
			expolosion_sound = null;
		}

		if (ghost_sound != null) {
			ghost_sound.release();
			ghost_sound = null;
		}

		if (flying_fish_sound != null) {
			flying_fish_sound.release();
			flying_fish_sound = null;
		}

		if (highScore_sound != null) {
			highScore_sound.release();
			highScore_sound = null;
		}

		if (runningtime_sound != null) {
			runningtime_sound.release();
			runningtime_sound = null;
		}

		if (snowman_sound != null) {
			snowman_sound.release();
			snowman_sound = null;
		}

		if (hit_sound != null) {
			hit_sound.release();
			hit_sound = null;
		}

		// Release music, which also removes it from the music manager
		if (world1_music != null) {
			world1_music.release();
			world1_music = null;
		}

		if (castle_music != null) {
			castle_music.release();
			castle_music = null;
		}

		if (boss_music != null) {
			boss_music.release();
			boss_music = null;
		}

		if (clouds_music != null) {
			clouds_music.release();
			clouds_music = null;
		}

		if (water_music != null) {
			water_music.release();
			water_music = null;
		}

		if (underground_music != null) {
			underground_music.release();
			underground_music = null;
		}

		if (star_music != null) {
			star_music.release();
			star_music = null;
		}

		// Cleared last, after every field is null, so the next loadGameSounds passes both of its
		// guard checks.
		isSoundsLoaded = false;
	}
	
	/**
	 * Releases and nulls every boss sound from all groups, whichever were created. Returns at once
	 * unless a boss loader has succeeded since the last unload.
	 */
	public void unloadBossSounds() {
		if (!isBossSoundsLoaded)
			return;
		 
		try {
			if (boss1_walk_music != null) {
				boss1_walk_music.release();
				boss1_walk_music = null;
			}

			if (boss2_walk_music != null) {
				boss2_walk_music.release();
				boss2_walk_music = null;
			}

			if (boss2_plant_music != null) {
				boss2_plant_music.release();
				boss2_plant_music = null;
			}

			if (boss2_jump_music != null) {
				boss2_jump_music.release();
				boss2_jump_music = null;
			}

			if (boss2_start_attack_music != null) {
				boss2_start_attack_music.release();
				boss2_start_attack_music = null;
			}
			
			if (boss5_sound_music != null) {
				boss5_sound_music.release();
				boss5_sound_music = null;
			}
			
			if (boss6_sound_music != null) {
				boss6_sound_music.release();
				boss6_sound_music = null;
			}
			
			if (boss7_catch_music != null) {
				boss7_catch_music.release();
				boss7_catch_music = null;
			}
			
			if (boss7_shot_music != null) {
				boss7_shot_music.release();
				boss7_shot_music = null;
			}

			
			// Resetting lastLoadedBossLevel to -1 means no boss loader's guard matches, so the
			// next call to any of them runs.
			isBossSoundsLoaded = false;
			lastLoadedBossLevel = -1;
			System.gc();
		} catch (Exception e) {
			e.getMessage();
		}
	}
	
	// abstraction for cleanup
    public void cleanup() {
        // Drops the references held here without unloading textures or releasing sounds, and the
        // loaded flags keep their values. Afterwards updateCoins, LoadFonts and loadLoadingBack
        // return early, while loaders that use activity or engine without a check need
        // prepareManager to run again.
        try {
            lvlSelectScene 			= null;
            storeScene 				= null;
            time_treasure_Scene 	= null;
            Char_store              = null;
            menuScene 				= null;
            levelCompleteWindow 	= null;
            gameOverScene 			= null;
            countDownScene          = null;
            gameScene               = null;

            // With activity null, updateCoins no longer posts anything and unloadPhysics only logs
            // and returns.
            this.activity = null;
            this.engine = null;
            this.camera = null;
            this.v_bom = null;

            font         = null;
            fontSmall    = null;
            fontBlack    = null;
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
