package com.zenvinia.object;

import com.zenvinia.scene.GameScene;

import lc.a_2;
import lc.b_2;

// Forwards a timer callback to the owner selected by the tag.
public final class TimerDispatcher implements a_2 {
	public final int tag;
	public final Object target;

	public TimerDispatcher(Object obg, int pTag) {
		this.tag = pTag;
		target = obg;
	}

	@Override
	public final void onTimePassed(final b_2 timerHandler) {
		// The target must match the tag: 0 needs a GameScene, 1 a TrampolineAnimationListener, and
		// any other value a Player. A mismatch makes the cast throw.
		switch (tag) {
		case 0:
			Player$4$1.onTimerFinished((GameScene) target, timerHandler);
			break;
		case 1:
			TrampolineAnimationListener.resetPosition((TrampolineAnimationListener) target, timerHandler);
			break;
		default:
			Player.endStateUpProtection((Player) target, timerHandler);
			break;
		}
	}
}
