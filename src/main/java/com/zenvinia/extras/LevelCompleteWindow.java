/*
 * Builds and drives the dialog shown when a level ends: the constructor lays out a dimmed
 * backdrop, a panel and three star holders, and display saves the result, adds the score texts and
 * attaches the window at the camera. display stores the score and stars for each level in
 * preferences under "points"+world and updates the stored totals. When the player is signed in, it
 * also updates leaderboards and achievements. A 1.5 s timer started by display calls
 * forwardDisplayCallback, which attaches the buttons and sets canExit; restart, level select and
 * next act only after that. ScoreCountUpListener reads the stars, the best score and the exit flag
 * through the static accessors.
 */
package com.zenvinia.extras;

import android.app.Activity;
import android.content.SharedPreferences;

import com.zenvinia.ads.AppOpenManager;
import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.manager.SceneManager;
import com.zenvinia.scene.GameScene;

import life.sk.SuperModi.R;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

/**
 * The root rectangle is dialog_rect_width on both sides. Its own blue fill is hidden by
 * setAlpha(0), so its children make up the visible dialog.
 */
public class LevelCompleteWindow extends Rectangle {
	/**
	 * These are star holders. Tile 0 shows an earned star and tile 1 an empty one, which is how
	 * display and ScoreCountUpListener set them.
	 */
	private TiledSprite star2;
	private TiledSprite star3;
	private TiledSprite star1;
	/**
	 * This is the horizontal middle of the window, half of dialog_rect_width, and it anchors the
	 * buttons and texts.
	 */
	private float center;
	private Text coinsTxt;
	/**
	 * This stays null until display runs. attachButtons and updateCoins read it, so display must
	 * be called before either of them.
	 */
	private PreferencesManager preferencesManager;
	private Activity activity;
	/**
	 * Holds the score stored earlier for this level as a decimal string and is reset to "0" on
	 * each display. ScoreCountUpListener parses it to decide whether to show the new-high text.
	 */
	private String bestScore = "0";
	
	/**
	 * This is false from the start of display until the 1.5 s timer attaches the buttons. While it
	 * is false, restart, level select and next ignore touches.
	 */
	private boolean canExit = false;
	
	/**
	 * Registers the new instance in ResourcesManager.levelCompleteWindow so other code can reach
	 * it. The stars keep their initial tile until display sets them.
	 */
	public LevelCompleteWindow(VertexBufferObjectManager vertexBufferObjectManager) {
		super(0, 0, ResourcesManager.getInstance().dialog_rect_width, ResourcesManager.getInstance().dialog_rect_width, vertexBufferObjectManager);		
		this.setColor(Color.BLUE);
		this.activity = ResourcesManager.getInstance().activity;
		final float rect_width = ResourcesManager.getInstance().dialog_rect_width;
    	final float rect_height = ResourcesManager.getInstance().dialog_rect_height;
    	    	    	    
    	center = rect_width/2f;
    	
    	// A camera-sized black layer at half alpha, centred on the window, dims the game behind
    	// the dialog.
    	final Entity dull_bg = new Rectangle(this.getWidth()/2f, this.getHeight()/2f, ResourcesManager.getInstance().camera.getWidth(), ResourcesManager.getInstance().camera.getHeight(), vertexBufferObjectManager);		
		dull_bg.setColor(Color.BLACK);
		dull_bg.setAlpha(0.5f);
		this.attachChild(dull_bg);
		
		// A dialog-sized panel at 0.2 alpha sits over the dimmed layer.
		Entity rect = new Rectangle(this.getWidth()/2f, this.getHeight()/2f, rect_width, rect_height, vertexBufferObjectManager);		
		rect.setColor(Color.BLACK);
		rect.setAlpha(0.2f);
		this.attachChild(rect);
		
		this.setAlpha(0);
		
		attachStars(vertexBufferObjectManager);
		
		ResourcesManager.getInstance().levelCompleteWindow = this;
	}
	
	private void attachStars(VertexBufferObjectManager vertexBufferObjectManager) {
		
		// The three holders sit 100 units apart at y 250 in window coordinates.
		star1 = new TiledSprite(350, 250, ResourcesManager.getInstance().complete_stars_region, vertexBufferObjectManager, DrawType.DYNAMIC);
                
        star2 = new TiledSprite(450, 250, ResourcesManager.getInstance().complete_stars_region, vertexBufferObjectManager, DrawType.DYNAMIC);
        
        star3 = new TiledSprite(550, 250, ResourcesManager.getInstance().complete_stars_region, vertexBufferObjectManager, DrawType.DYNAMIC);
        
        this.attachChild(star1);
        this.attachChild(star2);
        this.attachChild(star3);
        
	}
	
	/**
	 * This is the static entry point that the timer in display calls, and it forwards to
	 * showButtons.
	 */
	public static void forwardDisplayCallback(LevelCompleteWindow levelCompleteWindow, GameScene gameScene, int currentLevel, TimerHandler pTimerHandlerEvent) {
			
			levelCompleteWindow.showButtons(gameScene, currentLevel, pTimerHandlerEvent);
	}
	
	/**
	 * The buttons are attached before canExit opens, so no exit button can act before it is on
	 * screen.
	 */
	private void showButtons(GameScene gameScene, int currentLevel, TimerHandler pTimerHandlerEvent) {
		attachButtons(ResourcesManager.getInstance(), gameScene, currentLevel);
		canExit = true;
	}
	
	/**
	 * Creates five buttons on the window and two offer buttons on the scene. Each one plays
	 * bubble_sound on touch down and acts on touch up. canExecute is set on the first down and
	 * never cleared, so later up events act without a fresh down. Touch areas are registered on
	 * the game scene, which delivers the events.
	 */
	private void attachButtons (final ResourcesManager rmanager, final GameScene scene, final int currentLevel) {
			
			VertexBufferObjectManager vertexBufferObjectManager = rmanager.v_bom;
			
			
			
	        // Restart resets the camera bounds to 1200x704, centres it on their midpoint (600,
	        // 352) and drops the chase target. It then unloads the scene and restarts the same
	        // level with checkpointReached cleared.
	        final Entity restartButton = new ButtonSprite(this.center-200, -20, rmanager.restart_button_region, vertexBufferObjectManager)
	        {
	        	boolean canExecute = false;
	        	@Override
	    		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	    		{
	    			// The base call lets ButtonSprite update its pressed state. Returning true at
	    			// the end consumes every event on this button.
	    			super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	    			if(pSceneTouchEvent.isActionDown())
	    			{
	    				if (ResourcesManager.getInstance().bubble_sound != null) {
	    					ResourcesManager.getInstance().bubble_sound.play();
    					}    				
	    				canExecute = true;
	    			}
	    			else if(pSceneTouchEvent.isActionUp())
	    			{
	    				// This needs an earlier down on this button and the 1.5 s delay to have
	    				// passed.
	    				if (canExecute && isCanExit(LevelCompleteWindow.this)) {
	    					
	    					ResourcesManager.getInstance().camera.setBounds(0, 0, 1200, 704);
	    					ResourcesManager.getInstance().camera.setChaseEntity(null);
    						ResourcesManager.getInstance().camera.setCenter(600, 352);
	    					    					
	    					scene.unloadScene();
	    					ResourcesManager.getInstance().checkpointReached = false;
	    					SceneManager.getInstance().restartGameScene(rmanager.engine, currentLevel);
	    					
	    				}
	    			}
	    			return true;
	    		};	
	        };
	        
	        // Level select clears the HUD, resets the camera to y 240 and unloads the game
	        // textures and the scene before loading the level-select scene.
	        final Entity selectLevelButton = new ButtonSprite(this.center, -20, rmanager.select_level_button_region, vertexBufferObjectManager)
	        {
	        	boolean canExecute = false;
	        	@Override
	    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
	    		{
	    			super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	    			if(pSceneTouchEvent.isActionDown())
	    			{
	    				if (ResourcesManager.getInstance().bubble_sound != null) {
	    					ResourcesManager.getInstance().bubble_sound.play();
    					}    				
	    				canExecute = true;
	    			}
	    			else if(pSceneTouchEvent.isActionUp())
	    			{
	    				if (canExecute && isCanExit(LevelCompleteWindow.this)) {
	    					
	    					
	    					
	    					rmanager.camera.setHUD(null);
	    					rmanager.camera.setBounds(0, 0, 1200, 704);
    						rmanager.camera.setChaseEntity(null);
    						rmanager.camera.setCenter(600, 240);
	    					// For example, level 41 gives (41-1)/20 = 2, so level select opens on
	    					// the world that holds the level just played.
	    					ResourcesManager.getInstance().setLevelSelectWorld = (currentLevel  - 1) / 20; //reset level select to the right level
        					
	    					// Next does the same texture unload, while restart skips it.
	    					ResourcesManager.getInstance().unloadGameTextures();
	    					
	    					scene.unloadScene();
	    					ResourcesManager.getInstance().checkpointReached = false;
	    					SceneManager.getInstance().loadLevelSelectScene(rmanager.engine);
	    					
	    				}
	    			}
	    			return true;
	    		};	
	        };
	        
	        // Next unloads the game textures and the scene, then loads level currentLevel+1.
	        final Entity nextButton = new ButtonSprite(this.center+200, -20, rmanager.arrow150_button_region, vertexBufferObjectManager)
	        {
	        	boolean canExecute = false;
	        	@Override
	    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
	    		{
	    			super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	    			if(pSceneTouchEvent.isActionDown())
	    			{
	    				if (ResourcesManager.getInstance().bubble_sound != null) {
	    					ResourcesManager.getInstance().bubble_sound.play();
    					}
	    				canExecute = true;
	    			}
	    			else if(pSceneTouchEvent.isActionUp())
	    			{
	    				if (canExecute && isCanExit(LevelCompleteWindow.this)) {
	    					
	    					
	    					ResourcesManager.getInstance().camera.setBounds(0, 0, 1200, 704);
	    					ResourcesManager.getInstance().camera.setChaseEntity(null);
    						ResourcesManager.getInstance().camera.setCenter(600, 352);
	    					
	    					ResourcesManager.getInstance().unloadGameTextures();
	    					scene.unloadScene();
	    					ResourcesManager.getInstance().checkpointReached = false;
	    					SceneManager.getInstance().loadGameScene(rmanager.engine, currentLevel+1);
	    					
	    				}
	    			}
	    			return true;
	    		};	
	        };
	        
	        // Achievements and leaderboards do not check canExit. On touch up they open the
	        // activity's view if the player is signed in, and otherwise show the sign-in error.
	        Entity achievementsButton = new ButtonSprite(this.center-60, 430, rmanager.achievements_button_region, vertexBufferObjectManager)
	        {
	        	boolean canExecute = false;
	        	@Override
	    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
	    		{
	    			super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	    			if(pSceneTouchEvent.isActionDown())
	    			{
	    				if (ResourcesManager.getInstance().bubble_sound != null) {
	    					ResourcesManager.getInstance().bubble_sound.play();
    					}  
	    				canExecute = true;
	    			}
	    			else if(pSceneTouchEvent.isActionUp())
	    			{
	    				if (canExecute) {
	    					if (ResourcesManager.getInstance().activity.isSignedIn()) {
	    						ResourcesManager.getInstance().activity.onShowAchievementsRequested();
	    					}
	    					else {
	    						ResourcesManager.getInstance().activity.error_sign_in();
	    					}
	    				}
	    			}
	    			return true;
	    		};	
	        };
	        
	        Entity leaderboardsButton = new ButtonSprite(this.center+60, 430, rmanager.leaderboards_button_region, vertexBufferObjectManager)
	        {
	        	boolean canExecute = false;
	        	@Override
	    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
	    		{
	    			super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	    			if(pSceneTouchEvent.isActionDown())
	    			{
	    				if (ResourcesManager.getInstance().bubble_sound != null) {
	    					ResourcesManager.getInstance().bubble_sound.play();
    					}  
	    				canExecute = true;
	    			}
	    			else if(pSceneTouchEvent.isActionUp())
	    			{
	    				if (canExecute) {
	    					if (ResourcesManager.getInstance().activity.isSignedIn()) {
	    						ResourcesManager.getInstance().activity.onShowLeaderboardsRequested();
	    					}
	    					else {
	    						ResourcesManager.getInstance().activity.error_sign_in();
	    					}
	    				}
	    			}
	    			return true;
	    		};	
	        };
	     
	        // The twenty-X placeholder sets the Text's character capacity, which AndEngine fixes
	        // from the initial string. Any coin line set later, here or in updateCoins, must fit
	        // within it.
	        this.coinsTxt = new Text(-130, 530, rmanager.fontSmall, ResourcesManager.getInstance().activity.getString(R.string.coins)+" XXXXXXXXXXXXXXXXXXXX", vertexBufferObjectManager);
	        // This reads preferencesManager, which display sets before the timer that leads here
	        // can fire.
	        this.coinsTxt.setText(ResourcesManager.getInstance().activity.getString(R.string.coins)+" "+this.preferencesManager.getCoinsCollected());
	        this.attachChild(this.coinsTxt);
	        		
	        
	        this.attachChild(restartButton);
			
			this.attachChild(selectLevelButton);
	        
			this.attachChild(nextButton);
			
			achievementsButton.setScale(.6f);
			leaderboardsButton.setScale(.6f);
			
			// The three exit buttons are scaled to 0.8 and the two account buttons to 0.6.
			restartButton.setScale(.8f);
			selectLevelButton.setScale(.8f);
			nextButton.setScale(.8f);
			
			this.attachChild(achievementsButton);
			this.attachChild(leaderboardsButton);
	    	
	                 	      
	      // These two buttons are placed 450 to either side of camera.getCenterX() and attached to the
	      // scene rather than the window, so the window's setPosition does not move them.
	      final float left_coins_button_x = rmanager.camera.getCenterX() - 450f;
	      float right_coins_button_x = rmanager.camera.getCenterX() + 450f;
	      
	      // On touch up this calls the activity's loadRewardedAd with 300.
	      Entity coins_button = new ButtonSprite(left_coins_button_x, 450, rmanager.coins_300_region, vertexBufferObjectManager)
	      {
	     	boolean canExecute = false;
	        		
	     		@Override
	       		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
	       		{
	       				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	       				if(pSceneTouchEvent.isActionDown())
	       				{
	       					if (rmanager.bubble_sound != null) {
	       						ResourcesManager.getInstance().bubble_sound.play();
	       					}
	       					canExecute = true;
	       				}
	       				else if(pSceneTouchEvent.isActionUp())
	       				{
	       						if (canExecute) {
	       							rmanager.activity.loadRewardedAd(300);
	       						}
	       				}
	       				return true;
	        	};	
	      };
	        	      
	      
	        
	      // On touch up this calls the activity's makePurchase with "star".
	      Entity coin_offer_button = new ButtonSprite(right_coins_button_x, 450, rmanager.coin_offer_region, vertexBufferObjectManager)
	      {
	     	boolean canExecute = false;
	        		
	     		@Override
	       		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
	       		{
	       				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	       				if(pSceneTouchEvent.isActionDown())
	       				{
	       					if (rmanager.bubble_sound != null) {
	       						ResourcesManager.getInstance().bubble_sound.play();
	       					}
	       					canExecute = true;
	       				}
	       				else if(pSceneTouchEvent.isActionUp())
	       				{
	       						if (canExecute) {
	       							rmanager.activity.makePurchase("star");
	       						}
	       				}
	       				return true;
	        	};	
	      };
	      
	      
	      
	      coins_button.setScale(1.5f);
	      coin_offer_button.setScale(1.5f);
	      
	      // All touch areas go on the game scene. The five dialog buttons are children of the
	      // window, while the two offer buttons are children of the scene.
	      scene.registerTouchArea(restartButton);
	      scene.registerTouchArea(selectLevelButton);
	      scene.registerTouchArea(nextButton);
	      scene.registerTouchArea(achievementsButton);
	      scene.registerTouchArea(leaderboardsButton);
	      scene.attachChild(coins_button);
	      scene.attachChild(coin_offer_button);
	      scene.registerTouchArea(coins_button);
	      scene.registerTouchArea(coin_offer_button);
	      
	      
	      // Once the buttons are in place, this asks the activity to show its banner.
	      ResourcesManager.getInstance().activity.display_banner(true);	
		
	}
	
	/**
	 * Run once for each finished level. It saves the results, attaches the title and score texts,
	 * starts the count-up and adds the window to the scene. The texts are created anew on each
	 * call.
	 */
	public void display(final GameScene scene, final Camera camera, final int currentLevel, int score, int maxscore, int coinCount, int enemiesKilled, int blocksDestroyed, int hiddenBlocksFound) {
		
		// This keeps the exit buttons inert until the 1.5 s timer below opens them again.
		this.canExit = false;
		
		this.preferencesManager = PreferencesManager.getInstance();
		SharedPreferences lvlPrefs = this.preferencesManager.getLevelsPrefs();		
		
		// show the buttons after a short delay
		this.registerUpdateHandler(new TimerHandler(1.5f, false, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandlerEvent) {
				forwardDisplayCallback(LevelCompleteWindow.this, scene, currentLevel, pTimerHandlerEvent);
			}
		}));	
		
		ResourcesManager.getInstance().gameFinishedInApp = true;
		AppOpenManager.gameFinishedInApp = true;
		
		bestScore = "0";
		
		String data;
		
		// There are twenty levels per world. Level 23 gives world (23-1)/20 = 1, and further down
		// its index is (23-1)%20 = 2.
		int world = (currentLevel-1)/20;
		
		// Each world's string holds one "score,stars;" entry per finished level in level order,
		// for example "1200,3;800,2;".
		data = lvlPrefs.getString("points"+world, "");
		
		// An empty string splits into a single empty element, which the levelsSplit[0] check
		// further down treats as no data.
		String[] levelsSplit = data.split(";");
		
		//add score etc
		int totalScore = preferencesManager.getTotalScore() + score;
		int totalEnemiesKilled = preferencesManager.getEnemiesKilled() + enemiesKilled;
		int totalBlocksDestroyed = preferencesManager.getBlocksDestroyed() + blocksDestroyed;
		int totalHiddenBlocksFound = preferencesManager.getHiddenBlocks() + hiddenBlocksFound;
		
		int levelsFinished = 0;
		
		// Counts the entries in worlds 0 to 3. A world with no stored string adds nothing, and
		// worlds above 3 are not counted.
		for (int i=0; i<4; i++) {
			String datapage = lvlPrefs.getString("points"+i, "");
			
			if (!datapage.equals("")) {
				
				String[] splitspage = datapage.split(";");
				levelsFinished += splitspage.length;
			}
		}
		this.preferencesManager.setLevelsFinished(levelsFinished);
		
		this.preferencesManager.setTotalScore(totalScore);
		this.preferencesManager.setCoinsCollected(coinCount);
		this.preferencesManager.setEnemiesKilled(totalEnemiesKilled);
		this.preferencesManager.setBlocksDestroyed(totalBlocksDestroyed);
		this.preferencesManager.setHiddenBlocks(totalHiddenBlocksFound);
		
		// Leaderboards and achievements are touched only when the player is signed in. Each group
		// of increments is skipped when its count is zero.
		if (ResourcesManager.getInstance().activity.isSignedIn()) {
			ResourcesManager.getInstance().activity.mLeaderboardsClient.submitScore(activity.getString(R.string.leaderboard_total_score), totalScore);
			ResourcesManager.getInstance().activity.mLeaderboardsClient.submitScore(activity.getString(R.string.leaderboard_collected_coins), coinCount);
			ResourcesManager.getInstance().activity.mLeaderboardsClient.submitScore(activity.getString(R.string.leaderboard_destroyed_blocks), totalBlocksDestroyed);
			ResourcesManager.getInstance().activity.mLeaderboardsClient.submitScore(activity.getString(R.string.leaderboard_killed_enemies), totalEnemiesKilled);
			ResourcesManager.getInstance().activity.mLeaderboardsClient.submitScore(activity.getString(R.string.leaderboard_finished_levels), levelsFinished);
			ResourcesManager.getInstance().activity.mLeaderboardsClient.submitScore(activity.getString(R.string.leaderboard_hidden_blocks_found), totalHiddenBlocksFound);
						
			if (coinCount > 0) {
				ResourcesManager.getInstance().activity.mAchievementsClient.increment(activity.getString(R.string.achievement_100_coins_collected), coinCount);
				ResourcesManager.getInstance().activity.mAchievementsClient.increment(activity.getString(R.string.achievement_1000_coins_collected), coinCount);
				ResourcesManager.getInstance().activity.mAchievementsClient.increment(activity.getString(R.string.achievement_10000_coins_collected), coinCount);
			}
			
			String.valueOf(enemiesKilled);
			
			if (enemiesKilled > 0) {
				ResourcesManager.getInstance().activity.mAchievementsClient.increment(activity.getString(R.string.achievement_10_enemies_killed), enemiesKilled);
				ResourcesManager.getInstance().activity.mAchievementsClient.increment(activity.getString(R.string.achievement_100_enemies_killed), enemiesKilled);
				ResourcesManager.getInstance().activity.mAchievementsClient.increment(activity.getString(R.string.achievement_1000_enemies_killed), enemiesKilled);
				ResourcesManager.getInstance().activity.mAchievementsClient.increment(activity.getString(R.string.achievement_5000_enemies_killed), enemiesKilled);
			}
			
			if (hiddenBlocksFound > 0) {
				ResourcesManager.getInstance().activity.mAchievementsClient.increment(activity.getString(R.string.achievement_5_hidden_blocks_found), hiddenBlocksFound);
				ResourcesManager.getInstance().activity.mAchievementsClient.increment(activity.getString(R.string.achievement_10_hidden_blocks_found), hiddenBlocksFound);
				ResourcesManager.getInstance().activity.mAchievementsClient.increment(activity.getString(R.string.achievement_25_hidden_blocks_found), hiddenBlocksFound);
				ResourcesManager.getInstance().activity.mAchievementsClient.increment(activity.getString(R.string.achievement_50_hidden_blocks_found), hiddenBlocksFound);
				ResourcesManager.getInstance().activity.mAchievementsClient.increment(activity.getString(R.string.achievement_100_hidden_blocks_found), hiddenBlocksFound);
			}				
		}
		
		//level's index
		int level = (currentLevel-1)%20;
		
		//set level data
		if ( (levelsSplit.length >= level+1) && (!levelsSplit[0].equals("")) ) {
			// This branch runs only when the world already has an entry at index level. For
			// example, with three entries, index 2 qualifies.
			String scoreStars = levelsSplit[level];
			String[] scoreAndStars = scoreStars.split(",");
			
			//swap scores (only better score is added)
			
			String prevScore = scoreAndStars[0];
			// bestScore keeps the stored score even when this run beats it, so
			// ScoreCountUpListener can compare the two and show the new-high text.
			bestScore = prevScore;
			
			// Integer.parseInt throws NumberFormatException on a non-numeric stored score. A score
			// equal to or below the stored one leaves data unchanged, and it is still written
			// back.
			if (score > Integer.parseInt(prevScore)) { //do we have a better score
				
				String tempStars="3"; // 8/10 for 3 stars
		        
		        // At least 80% of maxscore earns 3 stars, at least 60% earns 2, and anything lower
		        // earns 1. With maxscore 1000, a score of 700 gets 2.
		        if (score >= 6f*maxscore/10f) { //we have at least 2 stars
		        	if (score >= 8f*maxscore/10f) { //3 stars
		        		; //do nothing
		        	}
		        	else {
		        		tempStars= "2";
		        	}
		        }
		         else {
		        	tempStars = "1";
		         }
				
				levelsSplit[level] = score+","+tempStars;
				
				// The string is rebuilt with a ';' after every entry, the same form the append
				// branch produces.
				String newLine = "";
				
				for (String split : levelsSplit) {
					newLine = newLine + split + ";";
				}
				
				data = newLine;
				
			}
		}
		else { // else no scores yet
			
			// The new entry is appended at the end. It therefore lands at index level only when
			// every earlier level of that world already has an entry.
			String stars = "3"; // 8/10 for 3 stars
			
			if (score >= 6f*maxscore/10f) {
				if (score >= 8f*maxscore/10f) {
					;
				}
				else {
					stars = "2";
				}
			} else {
				stars = "1";
			}
			
			data += score+","+stars+";";
		}			
		//Save the data
		lvlPrefs.edit().putString("points"+world, data).apply();
		
		
		// Star 1 is always earned. Stars 2 and 3 start empty, and ScoreCountUpListener fills them
		// as its count passes 60% and 80% of maxscore.
		star1.setCurrentTileIndex(0); // set level complete windows's star holders
		
		star2.setCurrentTileIndex(1);
		star3.setCurrentTileIndex(1);
		
		Entity lvlCompleteText = new Text(center, 350, ResourcesManager.getInstance().font, ResourcesManager.getInstance().activity.getString(R.string.levelcomplete) , new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().v_bom, DrawType.STATIC);		
		lvlCompleteText.setScale(0.7f);		
		this.attachChild(lvlCompleteText);
		
		// The twenty-digit placeholder reserves character capacity for the texts set later.
		Text highScoreText = new Text(center-150, 260, ResourcesManager.getInstance().font, "00000000000000000000", new TextOptions(HorizontalAlign.LEFT), ResourcesManager.getInstance().v_bom, DrawType.STATIC);
		highScoreText.setScale(0.85f);
		highScoreText.setText("0");
		
		this.attachChild(highScoreText);
		
		Text countScoreText = new Text(center, 130, ResourcesManager.getInstance().font, "00000000000000000000", new TextOptions(HorizontalAlign.LEFT), ResourcesManager.getInstance().v_bom, DrawType.STATIC);				
		countScoreText.setScale(0.7f);
		countScoreText.setText("");
		
		// The listener below gets countScoreText as its bestText and highScoreText as its
		// scoreText. The running count therefore shows in highScoreText and the best-score line in
		// countScoreText. Clearing highScoreText's handlers on the last tick stops the 0.05 s
		// timer.
		this.attachChild(countScoreText);
		
		//Register the score count up event	
		highScoreText.registerUpdateHandler(new TimerHandler(0.05f, true, new ScoreCountUpListener(this, score, maxscore, countScoreText, highScoreText) ));
		
		
				
		// With the chase target dropped, the camera stays put while the window is placed at its
		// centre, 80 units higher in y.
		camera.setHUD(null);
		camera.setChaseEntity(null);
		
		this.setPosition(camera.getCenterX(), camera.getCenterY()+80f);
		
		scene.registerTouchArea(star1);
		
		// The window joins the scene last, after its texts and position are set.
		scene.attachChild(this);
		
		
	}
	
	/**
	 * Reloads the coin count from preferences into the coin line. It does nothing before the
	 * buttons are attached, while coinsTxt is still null.
	 */
	public void updateCoins() {
		if (coinsTxt != null) {
			coinsTxt.setText(ResourcesManager.getInstance().activity.getString(R.string.coins)+" "+preferencesManager.getCoinsCollected());
		}
	}

	/**
	 * These static accessors are what ScoreCountUpListener uses to read the window's state.
	 */
	public static String getBestScore(LevelCompleteWindow levelCompleteWindow) {
		return levelCompleteWindow.bestScore;
	}

	/**
	 * The three exit buttons check this. It becomes true only after showButtons has attached the
	 * buttons.
	 */
	public static boolean isCanExit(LevelCompleteWindow levelCompleteWindow) {
		return levelCompleteWindow.canExit;
	}

	public static TiledSprite getStar2(LevelCompleteWindow levelCompleteWindow) {
		return levelCompleteWindow.star2;
	}

	public static TiledSprite getStar3(LevelCompleteWindow levelCompleteWindow) {
		return levelCompleteWindow.star3;
	}
}
