package com.zenvinia.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenvinia.FreshProcessRunner;
import com.zenvinia.GameDriver;
import com.zenvinia.scene.GameScene;
import com.zenvinia.scene.MainMenuScene;

import org.andengine.audio.BaseAudioEntity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(FreshProcessRunner.class)
public class ResourcesTest {
    @Test
    public void menuLevelSelectAndGameResourcesLoadWithTheirRegionsPlacedAtTheirSizes() throws Exception {
        GameDriver game = GameDriver.start();
        game.runUntil(MainMenuScene.class, 10);
        game.toLevelSelect();
        game.tap(300, 590);
        game.runUntil(GameScene.class, 1); // menu, level select and level 1 resources are loaded

        ResourcesManager rm = ResourcesManager.getInstance();
        List<TextureRegion> tiles = new ArrayList<>();
        for (Field f : ResourcesManager.class.getFields()) {
            Object v = f.get(rm);
            if (v instanceof TiledTextureRegion) {
                for (int i = 0; i < ((TiledTextureRegion) v).getTileCount(); i++) tiles.add((TextureRegion) ((TiledTextureRegion) v).getTextureRegion(i));
            } else if (v instanceof TextureRegion && !tiles.contains(v)) tiles.add((TextureRegion) v);
            else if (BaseAudioEntity.class.isAssignableFrom(f.getType()) && !f.getName().startsWith("boss")) assertNotNull(f.getName(), v); // boss sounds load for boss levels
        }
        // each atlas was built: its regions lie inside it and apart from each other
        for (TextureRegion a : tiles) {
            assertTrue(a.getTextureX() >= 0 && a.getTextureX() + a.getWidth() <= a.getTexture().getWidth());
            assertTrue(a.getTextureY() >= 0 && a.getTextureY() + a.getHeight() <= a.getTexture().getHeight());
            for (TextureRegion b : tiles) {
                assertFalse(a != b && a.getTexture() == b.getTexture() && a.getTextureX() < b.getTextureX() + b.getWidth() && b.getTextureX() < a.getTextureX() + a.getWidth()
                        && a.getTextureY() < b.getTextureY() + b.getHeight() && b.getTextureY() < a.getTextureY() + a.getHeight());
            }
        }
        // sizes the game's code works with
        size(rm.bonus_block_region, 64, 64); // a block fills 2 x 2 map cells
        size(rm.stand_destroy_block_region, 64, 48); // under 56 high, or standing on it never cracks it
        size(rm.trampoline_region, 64, 50); // "a 50 pixel sprite gets a 30 pixel box"
        size(rm.player_region, 56, 64);
        size(rm.blank_button_region, 130, 130);
        size(rm.play_region, 300, 120);
    }

    static void size(ITextureRegion region, float width, float height) {
        assertEquals(width, region.getWidth(), 0);
        assertEquals(height, region.getHeight(), 0);
    }
}
