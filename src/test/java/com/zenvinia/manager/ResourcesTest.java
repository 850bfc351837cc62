/*
 * Taps from level select into level 1 so the menu, level-select and game resources are all loaded.
 * It then uses reflection over ResourcesManager's public fields to check that every non-boss sound
 * is set. It asserts the region sizes the game logic depends on, and checks that unloading the
 * game sounds releases the castle music.
 */
package com.zenvinia.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenvinia.FreshProcessRunner;
import com.zenvinia.GameDriver;
import com.zenvinia.scene.GameScene;

import org.andengine.audio.BaseAudioEntity;
import org.andengine.audio.music.Music;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;

@RunWith(FreshProcessRunner.class)
public class ResourcesTest {
    @Test
    public void menuLevelSelectAndGameResourcesLoadWithTheirRegionsAtTheirSizes() throws Exception {
        GameDriver game = GameDriver.start();
        game.toLevelSelect();
        game.tap(300, 590);
        game.runUntil(GameScene.class, 1); // menu, level select and level 1 resources are loaded

        ResourcesManager rm = ResourcesManager.getInstance();
        // getFields lists public fields only, and isAssignableFrom matches both Music and Sound
        // fields, since both extend BaseAudioEntity.
        for (Field f : ResourcesManager.class.getFields()) {
            if (BaseAudioEntity.class.isAssignableFrom(f.getType()) && !f.getName().startsWith("boss")) assertNotNull(f.getName(), f.get(rm)); // boss sounds load for boss levels
        }
        // sizes the game's code works with
        size(rm.bonus_block_region, 64, 64); // a block fills 2 x 2 map cells
        size(rm.stand_destroy_block_region, 64, 48); // under 56 high, or standing on it never cracks it
        size(rm.trampoline_region, 64, 50); // "a 50 pixel sprite gets a 30 pixel box"
        size(rm.player_region, 56, 64);
        size(rm.blank_button_region, 130, 130);
        size(rm.play_region, 300, 120);

        // The music is held in a local so its released state can be read on the same object, even
        // if unloadGameSounds clears or replaces the field.
        Music castle = rm.castle_music;
        assertFalse(castle.isPlaying()); // level 1 plays world1_music, after its countdown
        rm.unloadGameSounds(); // as going back to the menu does
        assertTrue(castle.isReleased());
    }

    /**
     * A delta of 0 requires the region's float width and height to match exactly.
     */
    static void size(ITextureRegion region, float width, float height) {
        assertEquals(width, region.getWidth(), 0);
        assertEquals(height, region.getHeight(), 0);
    }
}
