/*
 * Builds and runs the main menu: a dithered background, a MenuScene child with six sprite buttons
 * at fixed positions, ten looping sparkle sprites, a coin label and the shared time-treasure
 * button from GlobalTimerManager. createScene must run first. It builds the menu child, which
 * later code dereferences with !!, runs push, banner, daily-reward and audio setup, and stores
 * this scene as ResourcesManager.menuScene. Button taps reach onMenuItemClicked, which switches on
 * the item ID to load a scene or open a modal child scene. The menu child lives in a companion
 * field, so each new instance replaces the one other classes see.
 */
package com.zenvinia.scene

import android.content.SharedPreferences
import android.view.KeyEvent
import org.andengine.util.modifier.IModifier
import org.andengine.audio.music.Music
import org.andengine.engine.camera.Camera
import com.zenvinia.base.BaseScene
import com.zenvinia.manager.DailyRewardManager
import com.zenvinia.manager.GlobalTimerManager
import com.zenvinia.manager.PreferencesManager
import com.zenvinia.manager.ResourcesManager
import com.zenvinia.manager.SceneManager
import life.sk.SuperModi.R
import org.andengine.entity.scene.menu.MenuScene.IOnMenuItemClickListener
import org.andengine.entity.scene.menu.MenuScene
import org.andengine.entity.scene.menu.item.IMenuItem
import org.andengine.entity.scene.menu.item.SpriteMenuItem
import org.andengine.entity.modifier.DelayModifier
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener
import org.andengine.entity.modifier.LoopEntityModifier
import org.andengine.entity.modifier.RotationByModifier
import org.andengine.entity.modifier.ScaleModifier
import org.andengine.entity.modifier.SequenceEntityModifier
import com.onesignal.Continue
import com.onesignal.OneSignal
import org.andengine.opengl.util.GLState
import app.scale.ScaledEntityWrapper
import org.andengine.engine.handler.timer.ITimerCallback
import org.andengine.engine.handler.timer.TimerHandler
import java.util.Random
import kotlin.coroutines.startCoroutine

class MainMenuScene : BaseScene(), IOnMenuItemClickListener {

    /**
     * Item IDs matched in onMenuItemClicked; each SpriteMenuItem carries one of these, and no item
     * uses 1.
     */
    private val MENU_PLAY = 0
    private val MENU_EXIT get() = 2
    private val MENU_SOUND get() = 3
    private val MENU_RATE get() = 4
    private val MENU_DAILY_REWARDS get() = 5
    private val MENU_PRIVACY get() = 6

    /**
     * Assigned in createScene; reading it before then throws because it is lateinit.
     */
    private lateinit var preferencesManager: PreferencesManager
    private lateinit var playGamesPrefs: SharedPreferences
    /**
     * Menu music from ResourcesManager, handed to the rate, daily-reward and time-treasure scenes
     * and returned by getMusic.
     */
    private var music: Music? = null
    /**
     * Null until createScene builds it, which is why updateCoins uses a safe call.
     */
    private var coinsTxt: org.andengine.entity.text.Text? = null

    /**
     * Returning false leaves every key unconsumed by this scene.
     */
    override fun onKeyPressed(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    /**
     * Left empty, so Back has no effect on the main menu.
     */
    override fun onBackKeyPressed() {

    }

    /**
     * Removes update handlers such as the daily-reward timer, entity modifiers and touch areas;
     * any exception is caught, so disposal never throws to its caller.
     */
    override fun disposeScene() {
        try {
            clearUpdateHandlers()
            clearEntityModifiers()
            clearTouchAreas()
        } catch (e: Exception) {
            e.message
        }
    }
    override fun getSceneType(): SceneManager.SceneType {
        return SceneManager.SceneType.SCENE_MENU
    }
    companion object {
        /**
         * Shared by all instances and reassigned by createMenuChildScene; the sound and privacy
         * screens receive it when they open.
         */
        @JvmField
        var menuChildScene: MenuScene? = null

        /**
         * Set true once createScene has attached the time-treasure button to the menu child scene.
         */
        @JvmField
        var tt_Attached: Boolean = false

        @JvmStatic
        fun openSoundAdjustScreen(scene: MainMenuScene) {
            scene.showSoundAdjustScreen()
        }

        @JvmStatic
        fun openPrivacySettings(scene: MainMenuScene) {
            scene.showPrivacySettingsScreen()
        }

        @JvmStatic
        fun getMusic(scene: MainMenuScene): Music? {
            return scene.music
        }
    }

    private fun showSoundAdjustScreen() {
        val soundAdjustScreen = SoundAdjustScreen(this.vbom, this, menuChildScene)
        this.setChildScene(soundAdjustScreen)
    }

    private fun showPrivacySettingsScreen() {
        val privacySettings = PrivacySettingsScene(this.vbom, this, menuChildScene)
        this.setChildScene(privacySettings)
    }

    private fun createBackground() {
        // Centred at (600, 352) with size 1200x704, so with AndEngine's centre anchor it spans
        // 0..1200 by 0..704. Dithering is switched on after the default pre-draw setup on every
        // frame.
        val loadingBackground = object : org.andengine.entity.sprite.Sprite(600f, 352f, 1200f, 704f,
            resourcesManager.loading_region, vbom, org.andengine.opengl.vbo.DrawType.STATIC) {

            override fun preDraw(renderContext: GLState, drawCamera: Camera) {
                super.preDraw(renderContext, drawCamera)
                renderContext.enableDither()
            }
        }
        attachChild(loadingBackground)
    }

    fun createMenuChildScene() {
        // A new MenuScene replaces the shared one on every call, and all items, the listener and
        // the child-scene link go to this new instance.
        menuChildScene = MenuScene(camera)

        val play = ScaledEntityWrapper(
            SpriteMenuItem(MENU_PLAY, resourcesManager.play_region, vbom),
            1.0f, 1.0f
        )
        val sound = ScaledEntityWrapper(
            SpriteMenuItem(MENU_SOUND, resourcesManager.sound_region, vbom),
            1.0f, 1.0f
        )
        val rate = ScaledEntityWrapper(
            SpriteMenuItem(MENU_RATE, resourcesManager.rate_region, vbom),
            1.0f, 1.0f
        )
        val exit = ScaledEntityWrapper(
            SpriteMenuItem(MENU_EXIT, resourcesManager.exit_region, vbom),
            1.0f, 1.0f
        )
        val daily_rewards = ScaledEntityWrapper(
            SpriteMenuItem(MENU_DAILY_REWARDS, resourcesManager.daily_reward_region, vbom),
            1.2f, 1.2f
        )
        val privacy = ScaledEntityWrapper(
            SpriteMenuItem(MENU_PRIVACY, resourcesManager.privacy_settings_region, vbom),
            1.0f, 1.0f
        )

        // Loops a 2-second pulse: 0.9 up to 1.0 over 1 s, then back to 0.9. The daily-reward pulse
        // below runs 1.1 to 1.2 and back in 0.5 s steps, twice as fast.
        val ratePulse = SequenceEntityModifier(null, null,
            ScaleModifier(1f, 0.9f, 1f),
            ScaleModifier(1f, 1f, 0.9f)
        )
        rate.registerEntityModifier(LoopEntityModifier(ratePulse))

        val dailyRewardsPulse = SequenceEntityModifier(null, null,
            ScaleModifier(0.5f, 1.1f, 1.2f),
            ScaleModifier(0.5f, 1.2f, 1.1f)
        )
        daily_rewards.registerEntityModifier(LoopEntityModifier(dailyRewardsPulse))

        menuChildScene!!.addMenuItem(play)
        menuChildScene!!.addMenuItem(sound)
        menuChildScene!!.addMenuItem(rate)
        menuChildScene!!.addMenuItem(exit)
        menuChildScene!!.addMenuItem(daily_rewards)
        menuChildScene!!.addMenuItem(privacy)

        // Lay out the menu items through the scene's animator
        menuChildScene!!.run {
            val animator = this.menuSceneAnimator
            // Items come back in insertion order: play, sound, rate, exit, daily rewards, privacy.
            val items = (0 until menuItemCount).map { getMenuItem(it) }
            var menuItemsHeight = 0f
            for (i in items.indices.reversed())
                menuItemsHeight += items[i].height

            // Height is the sum of item heights plus 1 unit between neighbours, so six items add 5
            // to the summed heights.
            animator.mOverallHeight = (items.size - 1) * 1.0f + menuItemsHeight
            for (i in items.indices)
                items[i].setPosition(animator.getMenuItemX(this, i), animator.getMenuItemY(this, i))
        }

        menuChildScene!!.setBackgroundEnabled(false)
        // These fixed coordinates are set after the animator layout, so they are the positions
        // that remain.
        play.setPosition(600f, 80f)
        rate.setPosition(1100f, 600f)
        daily_rewards.setPosition(200f, 450f)
        sound.setPosition(880f, 130f)
        exit.setPosition(320f, 130f)
        privacy.setPosition(1100f, 450f)
        menuChildScene!!.setOnMenuItemClickListener(this)

        // Paired by index: sparkle h sits at (fxpos_x[h], fxpos_y[h]), so sparkle 0 is at (410,
        // 530).
        val fxpos_x = floatArrayOf(410f, 314f, 450f, 530f, 670f, 750f, 890f, 640f, 320f, 790f)
        val fxpos_y = floatArrayOf(530f, 370f, 430f, 370f, 460f, 370f, 470f, 360f, 460f, 450f)

        for (h in 0..9) {
            val fx = org.andengine.entity.sprite.AnimatedSprite(fxpos_x[h], fxpos_y[h], resourcesManager.menu_effects_region, vbom)
            // Starts at scale 0, so it stays invisible until its first grow step.
            fx.setScale(0f)
            attachChild(fx)

            val rand = java.util.Random()

            // nextInt(2)+1 is 1 or 2 and 1+nextFloat() lies in [1, 2), so the pause lies in [1, 4)
            // seconds; for example 2 × 1.5 gives 3 s. It is drawn once, so every loop of this
            // sparkle repeats the same pause.
            val startDelay = (rand.nextInt(2) + 1).toFloat() * (1f + rand.nextFloat())
            val grow = ScaleModifier(0.6f, 0f, 0.35f)
            val hide = object : IEntityModifierListener {
                override fun onModifierFinished(pModifier: IModifier<org.andengine.entity.IEntity>?, pItem: org.andengine.entity.IEntity?) {}
                override fun onModifierStarted(pModifier: IModifier<org.andengine.entity.IEntity>?, pItem: org.andengine.entity.IEntity?) {}
                }
            val shrink = ScaleModifier(0.6f, 0.35f, 0f, hide)
            val delay = DelayModifier(startDelay)
            // One cycle waits, grows from 0 to 0.35 over 0.6 s, then shrinks back to 0 over 0.6 s;
            // the loop repeats it without end.
            val fade = SequenceEntityModifier(null, null, delay, grow, shrink)
            val fadeLoop = LoopEntityModifier(fade)

            // turnStep + nextFloat() falls in [1, 3), so each sparkle turns at its own rate.
            val turnStep = (rand.nextInt(2) + 1).toFloat()
            // Each pass turns the sprite by turnStep + nextFloat() degrees over 0.06 s.
            fx.registerEntityModifier(
                LoopEntityModifier(
                    RotationByModifier(
                        0.06f,
                        turnStep + rand.nextFloat()
                    )
                )
            )
            fx.registerEntityModifier(fadeLoop)
        }


        setChildScene(menuChildScene!!)
    }

    override fun createScene() {
        resourcesManager.activity.initializeDelayedServices() // Initialize delayed game services

        // Binds each touch to the area hit on ACTION_DOWN, so later moves and ups of that pointer
        // go to the same area.
        setTouchAreaBindingOnActionDownEnabled(true)
        createBackground()
        createMenuChildScene()
        // Clears any HUD left on the shared camera.
        camera.hud = null

        resourcesManager.activity.connection_manager()
        val appId = resourcesManager.activity.getString(R.string.onesignal_app_id)
        if (appId != null && appId.isNotEmpty()) {
            val context = resourcesManager.activity
            OneSignal.initWithContext(context, appId)
        }

        // Request push notification permission
        if (OneSignal.isInitialized) {
            // requestPermission is a suspend function, so it is started as a coroutine with a
            // no-op continuation; false turns off the fallback to settings.
            suspend { OneSignal.Notifications.requestPermission(false) }.startCoroutine(Continue.none())
        }

        preferencesManager = PreferencesManager.getInstance()
        preferencesManager.getSoundPrefs()
        playGamesPrefs = preferencesManager.getPlayGamesPrefs()

        // firstStart 0 marks the first launch: it becomes 1 and no banner is shown. Every later
        // createScene shows the banner.
        if (preferencesManager.firstStart == 0) {
            preferencesManager.setFirstStart(1)
        } else {
            resourcesManager.activity.display_banner(true)
        }

        //daily Rewards
        try {
            val dailyRewardManager = DailyRewardManager.getInstance(resourcesManager.activity)
            if (dailyRewardManager != null) {
                val canClaim = dailyRewardManager.canClaimToday()
                val autoOpen = dailyRewardManager.shouldAutoOpen()
                dailyRewardManager.currentStreakDay
                // Opens the reward scene automatically only when today is unclaimed and auto-open
                // is allowed. Any exception from the manager is printed and the menu carries on.
                if (canClaim && autoOpen) {


                    // One-shot timer with autoReset false: it fires once after 1 s, when the menu
                    // is already built.
                    registerUpdateHandler(
                        TimerHandler(
                            1f,
                            false,
                            object : ITimerCallback {
                                override fun onTimePassed(timerHandler: TimerHandler) {
                                    val dailyRewardScene = DailyRewardScene(
                                        camera,
                                        resourcesManager,
                                        vbom,
                                        this@MainMenuScene,
                                        false,
                                        getMusic(this@MainMenuScene)
                                    )
                                    // Flags are modal draw false, modal update true and modal
                                    // touch true: the menu stays drawn behind, but updates and
                                    // touches go only to the child.
                                    setChildScene(dailyRewardScene, false, true, true)
                                }
                            }
                        )
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        playGamesPrefs.getBoolean("continue", false)

        // The long placeholder sizes the Text's character buffer, so later coin strings up to that
        // length fit; setText then shows the real count.
        coinsTxt = org.andengine.entity.text.Text(
            150f, 650f,
            resourcesManager.fontSmall,
            resourcesManager.activity.getString(R.string.coins) + " XXXXXXXXXXXXXXXXXXXX",
            vbom
        )
        // Reads the count from the Play Games prefs here, while updateCoins reads
        // PreferencesManager.coinsCollected.
        coinsTxt!!.setText(
            resourcesManager.activity.getString(R.string.coins) + " " +
                    playGamesPrefs.getInt("coinsCollectedGP", 0)
        )
        attachChild(coinsTxt)


        GlobalTimerManager.getInstance().tt_button.setPosition(1100f, 320f) // Adjust position as needed
        GlobalTimerManager.getInstance().tt_button.setScale(1.1f) // Adjust scale as needed
        // Remove from old parent if necessary
        if (GlobalTimerManager.getInstance().tt_button.getParent() != null) {
            GlobalTimerManager.getInstance().tt_button.getParent()!!.detachChild(GlobalTimerManager.getInstance().tt_button)
        }


        // Registered on this scene rather than on the menu child; the sound and privacy buttons
        // unregister it again.
        registerTouchArea(GlobalTimerManager.getInstance().tt_button)

        // The button was detached above, so it is attached to each new menu child scene.
        menuChildScene!!.attachChild(GlobalTimerManager.getInstance().tt_button)
        tt_Attached = true

        // A negative stored volume means unset; defaults of 0.3 for music and 0.9 for effects are
        // then saved.
        if (preferencesManager.getSoundMusicVolume() < 0) {
            preferencesManager.setSoundMusicVolume(0.3f)
        }
        if (preferencesManager.getSoundEffectsVolume() < 0) {
            preferencesManager.setSoundEffectsVolume(0.9f)
        }
        // Volumes are copied to the activity and applied as engine master volumes before the menu
        // music starts.
        ResourcesManager.getInstance().activity.master_music =preferencesManager.getSoundMusicVolume()
        ResourcesManager.getInstance().activity.master_effect =preferencesManager.getSoundEffectsVolume()
        ResourcesManager.getInstance().engine.getMusicManager().setMasterVolume(ResourcesManager.getInstance().activity.master_music)
        ResourcesManager.getInstance().engine.getSoundManager().setMasterVolume(ResourcesManager.getInstance().activity.master_effect)

        if (ResourcesManager.getInstance().menu_music == null) {
            resourcesManager.loadMenuSounds()
        }
        music = ResourcesManager.getInstance().menu_music
        // Play is skipped when the music is already playing, so returning to the menu does not
        // restart it.
        if (music != null && !music!!.isPlaying()) {
            music!!.play()
        }
        // A fresh countdown scene is stored every time the menu is created.
        ResourcesManager.getInstance().countDownScene = CountDownScene(resourcesManager, vbom)
        // timesPlayedGP counts menu creations: it reads the value, adds 1 and writes it back
        // asynchronously with apply.
        playGamesPrefs.edit()
            .putInt("timesPlayedGP", playGamesPrefs.getInt("timesPlayedGP", 0) + 1)
            .apply()
        // Stored last; time_treasure passes this field to its scene as the parent.
        ResourcesManager.getInstance().menuScene = this

    }

    override fun onMenuItemClicked(scene: MenuScene, item: IMenuItem, x: Float, y: Float): Boolean {
        // The click sound plays for every item, unknown IDs included, when it is loaded.
        resourcesManager.bubble_sound?.play()

        when (item.getID()) {
            MENU_PLAY -> {
                // Menu textures are unloaded before the level-select scene loads.
                ResourcesManager.getInstance().unloadMenuTextures()
                SceneManager.getInstance().loadLevelSelectScene(engine)
                return true
            }
            MENU_EXIT -> {
                // Sends the task to the background instead of finishing the activity.
                resourcesManager.activity.moveTaskToBack(true)
                return true
            }
            MENU_RATE -> {
                val rateScene = RateScene(camera, resourcesManager, vbom, this, engine, 0, music)
                // Opened modally with the same flags as the daily-reward scene.
                setChildScene(rateScene, false, true, true)
                return true
            }
            MENU_SOUND -> {
                // The time-treasure button stops taking taps while this screen is open, and
                // reregisterTimeTreasureTouchArea adds it back. The task runs on the update thread
                // with this scene and selector 0, or 1 for privacy below.
                unregisterTouchArea(GlobalTimerManager.getInstance().tt_button)
                resourcesManager.engine.runOnUpdateThread(
                    MainMenuSceneTask(this, 0),
                    true
                )
                return true
            }
            MENU_PRIVACY -> {
                unregisterTouchArea(GlobalTimerManager.getInstance().tt_button)
                resourcesManager.engine.runOnUpdateThread(
                    MainMenuSceneTask(this, 1),
                    true
                )
                return true
            }
            MENU_DAILY_REWARDS -> {
                val dailyRewardScene = DailyRewardScene(camera, resourcesManager, vbom, this, false, music)
                setChildScene(dailyRewardScene, false, true, true)
                return true
            }
            else -> return false
        }
    }

    /**
     * Restores the touch registration that the sound and privacy buttons remove.
     */
    fun reregisterTimeTreasureTouchArea() {
        // Re-register TimeTreasure touch area only if it's initialized
        if (GlobalTimerManager.getInstance().tt_button != null) {
            registerTouchArea(GlobalTimerManager.getInstance().tt_button)
        }
    }
    fun time_treasure() {
        // Its parent comes from resourcesManager.menuScene, which createScene sets to the current
        // menu.
        val tt = TimeTreasureScene(camera, resourcesManager, vbom, resourcesManager.menuScene, music)
        setChildScene(tt, false, true, true)
    }



    /**
     * Rewrites the coin label, and does nothing if createScene has not built it yet.
     */
    fun updateCoins() {
        coinsTxt?.setText(
            resourcesManager.activity.getString(R.string.coins) + " " +
                    PreferencesManager.getInstance().coinsCollected
        )
    }
}
