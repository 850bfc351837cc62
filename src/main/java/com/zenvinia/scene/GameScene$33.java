package com.zenvinia.scene;

import com.zenvinia.object.enemies.Bird;

/**
 * Bird timer. A throw starts only after the bird has started and while it is alive.
 */
class GameScene$33 implements lc.a_2
{
    final Bird bird;
    final GameScene gameScene;

    public GameScene$33(final GameScene this$0, final Bird bird) {
        this.gameScene = this$0;
        this.bird = bird;
    }

    @Override
    public void onTimePassed(final lc.b_2 pTimerHandler) {
        if (this.bird.started && !this.bird.isDead()) {
            // The first four frames last 0 ms, so only frames 4 to 7 show, at 100 ms each.
            final long[] pFrameDurations = { 0L, 0L, 0L, 0L, 100L, 100L, 100L, 100L };
            this.bird.animate(pFrameDurations, 3, new GameScene$33$1(this));
        }
    }
}
