package com.zenvinia.object;

import com.zenvinia.scene.GameScene;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

// Forwards a timer callback to the owner selected by the tag.
public final class TimerDispatcher implements ITimerCallback {
	public final int tag;
	public final Object target;

	public TimerDispatcher(Object obg, int pTag) {
		this.tag = pTag;
		target = obg;
	}

	@Override
	public final void onTimePassed(final TimerHandler timerHandler) {
		// Only tag 1 is dispatched, and its target must be a TrampolineAnimationListener, or the cast
		// throws. Other tags do nothing.
		switch (tag) {
		case 1:
			TrampolineAnimationListener.resetPosition((TrampolineAnimationListener) target, timerHandler);
			break;
		}
	}
}
