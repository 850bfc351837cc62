/*
 * Turns taps on the game-over screen's coin button into paid revives. A release of the touch
 * checks the coin balance saved under coinsCollectedGP in the activity's prefsGP preferences. If
 * the balance is high enough, the release spends it, refreshes the coin display and asks the
 * owning GameOverScene to revive. Otherwise it hands a MultiSceneTask with mode 0 to the UI
 * thread. A press only plays the click sound. Resources come through GameOverScene's static
 * accessor, while the balance is read through the ResourcesManager singleton.
 */
package com.zenvinia.scene;

import com.zenvinia.manager.ResourcesManager;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

// Revive button that is paid for with collected coins
class ReviveCoinButton extends ButtonSprite {

    /**
     * This back reference gives access to resources and to revive().
     */
    final GameOverScene gameOverScene;

    /**
     * Private, so code outside this class reaches it only through showNotEnoughCoins.
     */
    private void toastNotEnoughCoins() {
            GameOverScene.getResourcesManager(gameOverScene).activity.Toast("Not Enough COINS");
    }

    /**
     * Static route to the private toast for code that holds only a reference to the button.
     */
    public static void showNotEnoughCoins(ReviveCoinButton button) {
        button.toastNotEnoughCoins();
    }
    /**
     * Position, region and buffer manager go unchanged to ButtonSprite; the scene is kept for the
     * touch handler.
     */
    public ReviveCoinButton(GameOverScene gameOverScene, float pX, float pY, ITiledTextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager) {
        super(pX, pY, textureRegion, vertexBufferObjectManager);
        this.gameOverScene = gameOverScene;
    }

    @Override
    public boolean onAreaTouched(TouchEvent te, float pX, float pY) {
        super.onAreaTouched(te, pX, pY);
        // Only the release spends coins, so each full tap is charged once.
        if (te.isActionUp()) {
            // A revive costs 300 coins. For example, a balance of 450 becomes 150, and a balance
            // below 300 is left unchanged and triggers the notice instead.
            if (ResourcesManager.getInstance().activity.prefsGP.getInt("coinsCollectedGP", 0) >= 300) {
                // The balance is read again here rather than reused. apply() updates the in-memory
                // preferences at once and writes to disk in the background.
                ResourcesManager.getInstance().activity.prefsGP.edit().putInt("coinsCollectedGP",
                        ResourcesManager.getInstance().activity.prefsGP.getInt("coinsCollectedGP", 0) - 300).apply();
                // The coin display is refreshed before revive() unloads this scene.
                GameOverScene.getResourcesManager(this.gameOverScene).updateCoins();
                this.gameOverScene.revive();
            } else {
                // The notice is handed to the UI thread through runOnUiThread.
                GameOverScene.getResourcesManager(this.gameOverScene).activity.runOnUiThread(new MultiSceneTask(this, 0));
            }
        } else if (te.isActionDown()) {
            // A press gives only audio feedback, and the sound is skipped while it is not loaded.
            if (GameOverScene.getResourcesManager(this.gameOverScene).bubble_sound != null) {
                GameOverScene.getResourcesManager(this.gameOverScene).bubble_sound.play();
            }
        }
        return super.onAreaTouched(te, pX, pY);
    }


}
