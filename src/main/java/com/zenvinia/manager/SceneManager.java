/*
 * Singleton that owns the game's scenes and switches the engine between them. Leaving the splash
 * goes through showMenuScene. Every later transition (load methods and restartGameScene) first
 * shows the shared loadingScene, then registers a one-shot 0.3 s TimerHandler; its callback
 * unregisters itself, loads resources and sets the target scene. setScene(BaseScene) keeps
 * currentScene and currentSceneType in step with the engine. loadingScene is created only in
 * showMenuScene, so the load methods require that to have run.
 */
package com.zenvinia.manager;

import com.zenvinia.base.BaseScene;
import com.zenvinia.scene.GameScene;
import com.zenvinia.scene.LevelSelectScene;
import com.zenvinia.scene.LoadingScene;
import com.zenvinia.scene.MainMenuScene;
import com.zenvinia.scene.SplashScene;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.IGameInterface;

public class SceneManager {

    public enum SceneType{
        SCENE_SPLASH,SCENE_MENU, SCENE_GAME, SCENE_LOADING, SCENE_LEVELSELECT
    }
    private static final SceneManager INSTANCE = new SceneManager();
    /**
     * Read from ResourcesManager when INSTANCE is built at class initialization.
     * ResourcesManager's engine must therefore be set before the first getInstance().
     */
    private final Engine engine = ResourcesManager.getInstance().engine;
    /**
     * createSplashScene does not update this, so the default is what reports the splash scene.
     */
    private SceneType currentSceneType = SceneType.SCENE_SPLASH;

    private BaseScene splashScene;
    private BaseScene menuScene;
    public LoadingScene loadingScene;
    private BaseScene gameScene;
    private BaseScene levelSelectScene;
    private Scene pauseScene;
    private BaseScene currentScene;
    public static SceneManager getInstance(){
        return INSTANCE;
    }
    /**
     * Each start method first removes the handler that invoked it with the engine's
     * unregisterUpdateHandler(), then loads resources and builds or picks the scene.
     */
    private void startGameScene(final Engine pEngine,int level,TimerHandler timerHandler){
        pEngine.unregisterUpdateHandler(timerHandler);
        ResourcesManager.getInstance().loadGameSounds();
        ResourcesManager.getInstance().loadGameResources(level);
        gameScene = new GameScene(level);
        setScene(gameScene);
    }
    /**
     * The first visit loads the full level-select graphics, later visits call loadLevelSelect. A
     * new LevelSelectScene is built each time either way.
     */
    private void startLevelSelectScene(final Engine pEngine, TimerHandler timerHandler){
        pEngine.unregisterUpdateHandler(timerHandler);
        if(levelSelectScene==null){
            ResourcesManager.getInstance().loadLevelSelectGraphics();
        }else {
            ResourcesManager.getInstance().loadLevelSelect();
        }

        levelSelectScene = new LevelSelectScene();
        setScene(levelSelectScene);
    }
    /**
     * Reuses the menuScene built in showMenuScene rather than creating a new one.
     */
    private void startMenuScene(final Engine pEngine,TimerHandler timerHandler){
        pEngine.unregisterUpdateHandler(timerHandler);
        ResourcesManager.getInstance().loadMenuGraphics();
        ResourcesManager.getInstance().loadMenuTextures();
        setScene(menuScene);
    }

    /**
     * Unlike startGameScene, loads no sounds or resources and relies on what the previous game run
     * loaded.
     */
    private void restartGame(final Engine pEngine,int level,TimerHandler timerHandler){
        pEngine.unregisterUpdateHandler(timerHandler);
        gameScene = new GameScene(level);
        setScene(gameScene);
    }
    public BaseScene getCurrentScene() {
        return currentScene;
    }


    /**
     * scene must be non-null because its type is read after the engine switch.
     */
    public void setScene(BaseScene scene) {
        engine.setScene(scene);
        currentScene = scene;
        currentSceneType = scene.getSceneType();
    }

    /**
     * Hands the splash to the engine through the creation callback rather than engine.setScene.
     */
    public void createSplashScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
        ResourcesManager.getInstance().loadSplashScreen();
        splashScene = new SplashScene();
        currentScene = splashScene;
        pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
    }

    private void disposeSplashScene() {
        ResourcesManager.getInstance().unloadSplashScreen();
        splashScene.disposeScene();
        splashScene = null;
    }

    /**
     * The loading scene and menu resources are created before MainMenuScene, and the splash is
     * disposed after the menu is built but before it is shown. Exceptions from setScene are
     * printed and swallowed.
     */
    public void showMenuScene()  {

        ResourcesManager.getInstance().was_menu_music_playing = true;
        loadingScene = new LoadingScene();
        ResourcesManager.getInstance().loadMenuResources();
        menuScene = new MainMenuScene();
        disposeSplashScene();
        try {
            setScene(menuScene);
        } catch (Exception e){
            e.getMessage();
            e.printStackTrace();
        }
    }

    public void setScene(SceneType sceneType) {
        switch (sceneType) {
            case SCENE_MENU:
                setScene(menuScene);
                break;
            case SCENE_GAME:
                setScene(gameScene);
                break;
            case SCENE_LOADING:
                setScene(loadingScene);
                break;
            case SCENE_SPLASH:
                setScene(splashScene);
                break;
            case SCENE_LEVELSELECT:
                setScene(levelSelectScene);
                break;
            default:
                break;
        }
    }

    public SceneType getCurrentSceneType() {
        return currentSceneType;
    }

    /**
     * Boss levels load extra sounds before the timer fires. For example, levels 70 and 160 both
     * load loadBoss78Sounds, and level 15 loads none. Level-select textures are unloaded before
     * the game scene starts.
     */
    public void loadGameScene(final Engine pEngine,int level) {
        loadingScene.changeFrame();
        setScene(loadingScene);

        switch (level) {
            case 10:
            case 20:
                ResourcesManager.getInstance().loadBoss12Sounds();
                break;
            case 30:
            case 40:
                ResourcesManager.getInstance().loadBoss34Sounds();
                break;
            case 50:
                ResourcesManager.getInstance().loadBoss5Sounds();
                break;
            case 60:
                ResourcesManager.getInstance().loadBoss6Sounds();
                break;
            case 70:
            case 160:
                ResourcesManager.getInstance().loadBoss78Sounds();
                break;
            default:
                break;
        }
        ResourcesManager.getInstance().unloadLevelSelectTextures();
        pEngine.registerUpdateHandler(new TimerHandler(0.3f,false, pTimerHandler -> startGameScene(pEngine,level,pTimerHandler)));
    }

    public void loadLevelSelectScene(final Engine pEngine) {
        ResourcesManager.getInstance().was_menu_music_playing = true;
        loadingScene.changeFrame();
        setScene(loadingScene);
        // Drops the finished game scene so a new one is built on the next game start.
        gameScene = null;
        pEngine.registerUpdateHandler(new TimerHandler(0.3f,false, pTimerHandler -> startLevelSelectScene(pEngine,pTimerHandler)));
    }

    public void loadMenuScene(final Engine pEngine)  {
        loadingScene.changeFrame();
        setScene(loadingScene);
        // Game sounds are unloaded on the way to the menu. startMenuScene then reloads the menu
        // graphics and textures.
        ResourcesManager.getInstance().unloadGameSounds();
        pEngine.registerUpdateHandler(new TimerHandler(0.3f,false, pTimerHandler -> startMenuScene(pEngine, pTimerHandler)));
    }

    public void restartGameScene(final Engine pEngine,int level) {

        loadingScene.changeFrame();
        setScene(loadingScene);
        pEngine.registerUpdateHandler(new TimerHandler(0.3f,false, pTimerHandler -> restartGame(pEngine,level,pTimerHandler)));
    }
}
