/*
 * Turns touches on an on-screen rectangle into shooting and jumping for the GameScene player.
 * onAreaTouched reads the touch action and the local x, sets the tiles of the two arrow sprites,
 * fires a pooled bullet or starts a jump, and registers TimerHandlers on this entity whose
 * callbacks make the player run fast, run slow or keep jumping. The fields area, touched and
 * canShot are shared between the touch handler and those callbacks. The callbacks read touched
 * only when they fire, so whichever touch last set it decides which delayed effect applies.
 */
package com.zenvinia.scene;

import com.badlogic.gdx.physics.box2d.Body;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.input.touch.TouchEvent;
import org.andengine.engine.handler.timer.TimerHandler;

import life.sk.SuperModi.R;

/**
 * The left half of the area fires a bullet and the right half makes the player jump. area holds
 * the last half used (0 none, 1 left, 2 right), and canShot allows one shot until action 1 re-arms
 * it.
 */
class JumpArrowController extends Rectangle {
    /**
     * Scene whose player, arrows, coins, bullet pool and resources every branch reads; the
     * left-half branch and fastOnTouch expect its player to be non-null.
     */
    final GameScene gameScene;
    int area = 0;
    /**
     * True after a left-half touch or after a slow-down callback has run; false after a right-half
     * touch or action 1.
     */
    boolean touched = false;
    boolean canShot = true;

    /**
     * Only stores the scene; nothing here registers this rectangle for touches.
     */
    public JumpArrowController(GameScene scene, float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager vertexBufferObjectManager) {


        super(pX, pY, pWidth, pHeight, vertexBufferObjectManager);
        this.gameScene = scene;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        // The superclass result is discarded; every path of this method returns true, so each
        // touch counts as handled.
        super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
        // Actions 0 and 2 act on the half under the touch. Each half reacts only when the touch
        // comes from the other half or from none, so staying on one half repeats nothing.
        switch (pSceneTouchEvent.getAction()) {
            // These values match MotionEvent's ACTION_DOWN (0), ACTION_UP (1) and ACTION_MOVE (2),
            // which TouchEvent uses; any other action skips the switch and just returns true.
            case 0:
            case 2:
                // Example: with a width of 200, local x 99 falls in the shooting half and local x
                // 100 in the jump half.
                if (pTouchAreaLocalX < getWidth() / 2.0f) {
                    if (this.area == 2 || this.area == 0) {
                        // The left half picks the odd shotArrow tiles, 1 below state 2 and 3
                        // otherwise; the other branches pick 0 or 2 by the same threshold, the one
                        // that also decides whether shots cost coins.
                        GameScene.getJumpArrow(this.gameScene).setCurrentTileIndex(0);
                        if (this.gameScene.player.playerState < 2) {
                            this.gameScene.shotArrow.setCurrentTileIndex(1);
                        } else {
                            this.gameScene.shotArrow.setCurrentTileIndex(3);
                        }
                        // Drops pending handlers from the right half, including the jump one,
                        // before registering the fast-run one.
                        clearUpdateHandlers();
                        this.area = 1;
                        this.touched = true;
                        // fastOnTouch acts only if touched is still true when it runs.
                        registerUpdateHandler(new TimerHandler(0.7f, false, this::fastOnTouch));
                        // canShot is false once a shot has been attempted since the last action 1,
                        // so sliding left, then right, then left again cannot fire a second time.
                        if (this.canShot) {
                            int playerState = this.gameScene.player.playerState;
                            // Below playerState 2 each shot costs 20 coins. With fewer than 20
                            // coins a toast is shown instead, canShot stays true and no bullet
                            // fires.
                            if (playerState < 2) {
                                if (playerState < 2 && this.gameScene.coinsCollected < 20) {
                                    // Android toasts are shown from the UI thread, so the toast is
                                    // posted there.
                                    this.gameScene.resourcesManager.activity.runOnUiThread(this::notEnoughCoinsToast);
                                    // This break leaves the whole switch: the bullet loop is
                                    // skipped, but the tiles, area, touched and the fast-run timer
                                    // set above stay in effect.
                                    break;
                                }
                            }
                            this.canShot = false;
                            int i = 0;
                            // Reuses the first pooled bullet whose body is valid and inactive. If
                            // every bullet is active, nothing fires and canShot still stays false.
                            while (true) {
                                // The pool size is read again on each pass, and the loop ends
                                // through this break or the one after a shot.
                                if (i >= GameScene.getActiveBullets(this.gameScene).size()) {
                                    break;
                                } else {
                                    Body body = GameScene.getActiveBullets(this.gameScene).get(i).body;
                                    if (GameScene.checkBodyValid(this.gameScene, body) && !body.isActive()) {
                                        // The 20 coins are taken only once a bullet fires.
                                        if (playerState < 2) {
                                            // Example: 35 coins become 15, coin_used_shoot grows
                                            // by 20, and the label shows the coins string, a
                                            // newline and 15.
                                            this.gameScene.coinsCollected -= 20;
                                            this.gameScene.coin_used_shoot += 20;
                                            GameScene.getCoinText(this.gameScene).setText(this.gameScene.resourcesManager.activity.getString(R.string.coins) + "\n" + this.gameScene.coinsCollected);
                                        }
                                        this.gameScene.player.startShotAnimation();
                                        if (this.gameScene.resourcesManager.shot_sound != null) {
                                            this.gameScene.resourcesManager.shot_sound.play();
                                        }
                                        // x is both the spawn offset in pixels and the speed: 25
                                        // facing right, -25 when the player is flipped.
                                        float x = 25.0f;
                                        // Visibility, activation, scale 0.8 and an unflipped
                                        // sprite are set on every reuse, so a bullet keeps nothing
                                        // from its previous shot.
                                        GameScene.getActiveBullets(this.gameScene).get(i).setVisible(true);
                                        body.setActive(true);
                                        GameScene.getActiveBullets(this.gameScene).get(i).setScale(0.8f);
                                        GameScene.getActiveBullets(this.gameScene).get(i).setFlippedHorizontal(false);
                                        if (this.gameScene.player.isFlippedHorizontal()) {
                                            GameScene.getActiveBullets(this.gameScene).get(i).setFlippedHorizontal(true);
                                            x = -25.0f;
                                        }
                                        // Pixels are divided by 32 for physics units. Example:
                                        // player x 320 plus offset 25 gives 345 / 32 = 10.78.
                                        body.setTransform((this.gameScene.player.getX() + x) / 32.0f, this.gameScene.player.getY() / 32.0f, 0.0f);
                                        GameScene.getActiveBullets(this.gameScene).get(i).setCanUpdate();
                                        // initVelocity, startRotation and the body velocity all
                                        // get the same signed x, so they agree on direction.
                                        GameScene.getActiveBullets(this.gameScene).get(i).initVelocity = x;
                                        GameScene.getActiveBullets(this.gameScene).get(i).stopAnimation();
                                        GameScene.getActiveBullets(this.gameScene).get(i).setCurrentTileIndex(0);
                                        // Speed is 25 or -25 physics units per second, horizontal
                                        // only.
                                        body.setLinearVelocity(x, 0.0f);
                                        GameScene.getActiveBullets(this.gameScene).get(i).startRotation(x);
                                        break;
                                    }
                                    i++;
                                }
                            }
                        }
                    }
                } else if (this.area == 1 || this.area == 0) {
                    // While the player is resizing, nothing changes, including area.
                    if (this.gameScene.player != null && !this.gameScene.player.resizing) {
                        if (GameScene.getJumpArrow(this.gameScene) != null) {
                            GameScene.getJumpArrow(this.gameScene).setCurrentTileIndex(1);
                        }
                        if (this.gameScene.shotArrow != null) {
                            if (this.gameScene.player.playerState < 2) {
                                this.gameScene.shotArrow.setCurrentTileIndex(0);
                            } else {
                                this.gameScene.shotArrow.setCurrentTileIndex(2);
                            }
                        }
                        this.area = 2;
                        this.touched = false;
                        // Handlers are not cleared here. touched is set false above, so a pending
                        // fastOnTouch does nothing.
                        registerUpdateHandler(new TimerHandler(3.5f, false, this::slowOnTouchRight));
                        // Repeats every 0.01 s and calls jumpOnTouch on each tick until a left
                        // touch or action 1 clears the handlers; held for 0.3 s, it runs about 30
                        // times.
                        registerUpdateHandler(new TimerHandler(0.01f, true, this::jumpOnTouch));
                        if (this.gameScene.player != null) {
                            // jump(1) is called once right away; the repeating handler then calls
                            // addJump on later ticks.
                            this.gameScene.player.jump(1);
                            break;
                        } else {
                            return true;
                        }
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
                break;
            case 1:
                // Action 1 resets all touch state and replaces every handler with the slow-down
                // one. That handler acts only if touched is still false.
                this.canShot = true;
                this.area = 0;
                if (GameScene.getJumpArrow(this.gameScene) != null) {
                    GameScene.getJumpArrow(this.gameScene).setCurrentTileIndex(0);
                }
                if (this.gameScene.shotArrow != null) {
                    // Tile 2 when there is no player or playerState is 2 or more, where shots cost
                    // nothing; otherwise tile 0, matching the right-half choice.
                    if (this.gameScene.player == null || this.gameScene.player.playerState >= 2) {
                        this.gameScene.shotArrow.setCurrentTileIndex(2);
                    } else {
                        this.gameScene.shotArrow.setCurrentTileIndex(0);
                    }
                }
                // Example: press the right half and release after 1 s; the jump ticker stops, and
                // 3.5 s later the player is slowed unless a new left touch has set touched first.
                clearUpdateHandlers();
                this.touched = false;
                registerUpdateHandler(new TimerHandler(3.5f, false, this::slowOnTouchLeft));
                break;
        }

        return true;
    }

    /**
     * Setting touched makes this act once per cycle. It also lets a later fastOnTouch take effect.
     */
    private void slowOnTouchLeft(TimerHandler timerHandler) {
        if (!this.touched && this.gameScene.player != null && !this.gameScene.player.dead) {
            // Needs a living, non-null player; a dead player leaves touched false and nothing
            // changes.
            this.gameScene.player.setRunSlow();
            this.touched = true;
        }
    }

    /**
     * Same rule as slowOnTouchLeft, registered from the right half.
     */
    private void slowOnTouchRight(TimerHandler timerHandler) {
        if (!this.touched && this.gameScene.player != null && !this.gameScene.player.dead) {
            this.gameScene.player.setRunSlow();
            this.touched = true;
        }
    }

    /**
     * Runs 0.7 s after a left-half touch. A right-half touch or action 1 in that window sets
     * touched false, so nothing happens, and a swimming player is never sped up.
     */
    private void fastOnTouch(TimerHandler timerHandler) {
        if (this.touched && !this.gameScene.player.isSwimming) {
            this.gameScene.player.setRunFast();
        }
    }

    /**
     * Called every 0.01 s while registered. A dead or missing player turns each tick into a no-op
     * but does not unregister the handler.
     */
    private void jumpOnTouch(TimerHandler timerHandler) {
        if (this.gameScene.player != null && !this.gameScene.player.dead) {
            this.gameScene.player.addJump();
        }
    }

    /**
     * Reached only through runOnUiThread from the left-half branch.
     */
    private void notEnoughCoinsToast() {
        this.gameScene.resourcesManager.activity.Toast("Not Enough Coins!");
    }

}
