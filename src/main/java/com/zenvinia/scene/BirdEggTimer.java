/*
 * Timer callback that starts a bird's egg throw each time it fires. The throw plays with a loop
 * count of 3 and gets a new BirdEggThrowListener, which drops the egg when the throw ends. A bird
 * that has not started yet or is already dead is skipped until a later tick.
 */
package com.zenvinia.scene;

import com.zenvinia.object.enemies.Bird;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Bird timer. A throw starts only after the bird has started and while it is alive.
 */
class BirdEggTimer implements ITimerCallback
{
    final Bird bird;
    final GameScene gameScene;

    public BirdEggTimer(final GameScene gameScene, final Bird bird) {
        this.gameScene = gameScene;
        this.bird = bird;
    }

    @Override
    public void onTimePassed(final TimerHandler pTimerHandler) {
        if (this.bird.started && !this.bird.isDead()) {
            // The first four frames last 0 ms, so only frames 4 to 7 show, at 100 ms each.
            final long[] pFrameDurations = { 0L, 0L, 0L, 0L, 100L, 100L, 100L, 100L };
            this.bird.animate(pFrameDurations, 3, new BirdEggThrowListener(this));
        }
    }
}
