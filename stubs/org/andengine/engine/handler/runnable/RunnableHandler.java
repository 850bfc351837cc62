// Stands in for AndEngine's RunnableHandler: runnables posted from any thread run at its next update.
package org.andengine.engine.handler.runnable;

import java.util.ArrayList;

import app.scene.UpdateHandler;

public class RunnableHandler implements UpdateHandler {
	private final ArrayList<Runnable> mRunnables = new ArrayList<>();

	public synchronized void postRunnable(Runnable pRunnable) {
		this.mRunnables.add(pRunnable);
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		Runnable[] runnables;
		synchronized (this) {
			runnables = this.mRunnables.toArray(new Runnable[0]);
			this.mRunnables.clear();
		}
		for (Runnable runnable : runnables) {
			runnable.run();
		}
	}

	@Override
	public synchronized void reset() {
		this.mRunnables.clear();
	}
}
