/*
 * Checks level select against saved progress: stars and numbers on level buttons, locked levels
 * and worlds, paging between worlds, the back button, starting an open level, and a world bought
 * while the screen is open. Each test writes SharedPreferences with save before GameDriver.start,
 * so the scene is built from that state. The test then finds drawn entities by their page
 * coordinates through at.
 */
package com.zenvinia.scene;

import static org.junit.Assert.*;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.zenvinia.FreshProcessRunner;
import com.zenvinia.GameDriver;
import com.zenvinia.manager.ResourcesManager;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(FreshProcessRunner.class)
public class LevelSelectTest {
    /** Saved progress, as the game keeps it (levels: one "score,stars;" entry per finished level of a world). */
    static void save(String file, String key, Object value) {
        // commit writes synchronously, so the values are in place before GameDriver.start reads
        // the file.
        android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences(file, Activity.MODE_PRIVATE).edit();
        // Only String and Boolean values are handled; any other type fails the Boolean cast.
        if (value instanceof String) e.putString(key, (String) value); else e.putBoolean(key, (Boolean) value);
        e.commit();
    }

    /** The entity of the world pages drawn at the level button of world w, row r, column c (levels w*20 + r*5 + c + 1). */
    static <T> T at(LevelSelectScene levels, Class<T> type, int w, int r, int c, float dy) {
        Entity pages = LevelSelectScene.getEntity(levels);
        for (int i = 0; i < pages.getChildCount(); i++) {
            IEntity e = pages.getChildByIndex(i);
            // World pages are 1200 px wide and buttons are 150 px apart from (300, 590), with rows
            // going down. For example, world 1, row 0, column 0 is at x 1500, y 590 + dy. dy picks
            // the part of the button: -50 for the stars, -5 for the number text, 0 for the tiled
            // button.
            if (type.isInstance(e) && e.getX() == 300 + c * 150 + w * 1200 && e.getY() == 590 - r * 150 + dy) return type.cast(e);
        }
        return null;
    }

    @Test
    public void worldsPageLeftAndRightLockedLevelsStayShutStarsShowAndBackReturnsToTheMenu() {
        // World 0 with two finished levels: 900 points with 3 stars and 700 points with 1 star.
        save("levels", "points0", "900,3;700,1");
        GameDriver game = GameDriver.start();
        LevelSelectScene levels = game.toLevelSelect();
        // The star tile index is the star count minus one, so 3 stars show tile 2.
        assertEquals(2, at(levels, AnimatedSprite.class, 0, 0, 0, -50).getCurrentTileIndex()); // 3 stars
        assertEquals(0, at(levels, AnimatedSprite.class, 0, 0, 1, -50).getCurrentTileIndex()); // 1 star
        assertNull(at(levels, AnimatedSprite.class, 0, 0, 2, -50)); // level 3 is open but not played
        assertEquals("3", at(levels, Text.class, 0, 0, 2, -5).getText().toString());
        game.tap(750, 535); // level 4: locked
        game.run(1);
        assertSame(levels, game.scene());
        game.tap(1120, 315); // right
        game.run(0.5f);
        assertEquals(1, LevelSelectScene.getCurrentWorld(levels));
        // Paging right slides the pages entity left by one world width.
        assertEquals(-1200, LevelSelectScene.getEntity(levels).getX(), 0.01);
        game.tap(300, 535); // level 21: world 2 is locked
        game.run(1);
        assertSame(levels, game.scene());
        game.tap(80, 315); // left
        game.run(0.5f);
        assertEquals(0, LevelSelectScene.getCurrentWorld(levels));
        game.tap(120, 120); // back
        game.runUntil(MainMenuScene.class, 3);
    }

    @Test
    public void anOpenLevelStartsThatLevel() {
        save("levels", "points0", "900,3");
        GameDriver game = GameDriver.start();
        game.toLevelSelect();
        game.tap(450, 535); // level 2
        game.runUntil(GameScene.class, 10);
        assertEquals(2, ResourcesManager.getInstance().currentLevelForLoading);
    }

    @Test
    public void aFinishedWorldOpensTheNextOneWhereTheBeatenBossUnlockedItsFirstLevel() {
        // Twenty entries finish world 0, the last with 2 stars; world_unlocked1 in the play_games
        // file is the flag for world 1.
        save("levels", "points0", "1,1;1,1;1,1;1,1;1,1;1,1;1,1;1,1;1,1;1,1;1,1;1,1;1,1;1,1;1,1;1,1;1,1;1,1;1,1;1,2");
        save("play_games", "world_unlocked1", true);
        GameDriver game = GameDriver.start();
        LevelSelectScene levels = game.toLevelSelect();
        // The screen opens on the highest world that is open.
        assertEquals(1, LevelSelectScene.getCurrentWorld(levels));
        // On world 1, level 21 is open (tile 0) and level 22 is still locked (tile 2).
        assertEquals(0, at(levels, TiledSprite.class, 1, 0, 0, 0).getCurrentTileIndex());
        assertEquals(2, at(levels, TiledSprite.class, 1, 0, 1, 0).getCurrentTileIndex());
        assertEquals(1, at(levels, AnimatedSprite.class, 0, 3, 4, -50).getCurrentTileIndex()); // level 20: 2 stars
    }

    @Test
    public void fourFinishedWorldsOpenWorldFiveOnTheSecondBackgroundRow() {
        // Twenty one-star entries for each of worlds 0 to 3.
        for (int k = 0; k < 4; k++) save("levels", "points" + k, "1,1;".repeat(20));
        LevelSelectScene levels = GameDriver.start().toLevelSelect();
        assertEquals(4, LevelSelectScene.getCurrentWorld(levels));
        // For world 5 the background sits on its second row, at (2500, 704).
        assertEquals(2500, LevelSelectScene.getBackground(levels).getX(), 0.01);
        assertEquals(704, LevelSelectScene.getBackground(levels).getY(), 0.01);
    }

    @Test
    public void aWorldBoughtWhileTheScreenIsOpenUnlocksInPlaceWithItsFirstLevelNumber() {
        GameDriver game = GameDriver.start();
        LevelSelectScene levels = game.toLevelSelect();
        TiledSprite first = at(levels, TiledSprite.class, 1, 0, 0, 0);
        // Tile 2 is the locked button.
        assertEquals(2, first.getCurrentTileIndex());
        BillingClient.testPurchase("unlock_world_2"); // paid in the store app; the game finds it on its return
        // Pausing and then resuming the controller is the return to the game, when it finds the
        // purchase.
        game.controller.pause().resume();
        game.run(0.5f);
        assertEquals(0, first.getCurrentTileIndex());
        // The unlocked button now shows its level number.
        assertEquals("21", at(levels, Text.class, 1, 0, 0, -5).getText().toString());
        game.tap(1120, 315);
        game.run(0.5f);
        game.tap(300, 535);
        game.runUntil(GameScene.class, 10);
        assertEquals(21, ResourcesManager.getInstance().currentLevelForLoading);
    }
}
