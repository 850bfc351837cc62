// Stands in for AndEngine's Engine, without rendering: while started it updates 60 times per second of the main
// Looper's clock (runnables, engine handlers, scene, camera + HUD) and turns view MotionEvents into scene TouchEvents.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.runnable.RunnableHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import app.font.FontManager;
import app.scene.UpdateHandler;
import app.scene.UpdateList;
import graphics.texture.TextureManager;

public class Engine implements View.OnTouchListener {
	private static final float SECONDS_PER_FRAME = 1f / 60;

	protected final EngineOptions mEngineOptions;
	protected final Camera mCamera;
	protected Scene mScene;
	private final UpdateList mUpdateHandlers = new UpdateList(8);
	private final RunnableHandler mUpdateThreadRunnableHandler = new RunnableHandler();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final MusicManager mMusicManager;
	private final SoundManager mSoundManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFrame = this::onFrame;
	private boolean mRunning;
	private long mStartTime, mFrames;

	public Engine(EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
		this.mCamera = pEngineOptions.getCamera();
		this.mMusicManager = pEngineOptions.getAudioOptions().needsMusic() ? new MusicManager() : null;
		this.mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
	}

	public EngineOptions getEngineOptions() { return this.mEngineOptions; }
	public Scene getScene() { return this.mScene; }
	public void setScene(Scene pScene) { this.mScene = pScene; }
	public TextureManager getTextureManager() { return this.mTextureManager; }
	public FontManager getFontManager() { return this.mFontManager; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return this.mVertexBufferObjectManager; }
	/**
	 * Null when AudioOptions did not ask for music (getSoundManager likewise); AndEngine throws
	 * IllegalStateException from these getters instead.
	 */
	public MusicManager getMusicManager() { return this.mMusicManager; }
	public SoundManager getSoundManager() { return this.mSoundManager; }
	public void registerUpdateHandler(UpdateHandler pUpdateHandler) { this.mUpdateHandlers.add(pUpdateHandler); }
	public boolean unregisterUpdateHandler(UpdateHandler pUpdateHandler) { return this.mUpdateHandlers.remove(pUpdateHandler); }

	/** Runs the runnable at the start of the next update. */
	public void runOnUpdateThread(Runnable pRunnable) {
		this.runOnUpdateThread(pRunnable, true);
	}

	/** With pOnlyWhenEngineRunning false the runnable runs on the update (main) thread even while the engine is stopped. */
	public void runOnUpdateThread(Runnable pRunnable, boolean pOnlyWhenEngineRunning) {
		if (pOnlyWhenEngineRunning) {
			this.mUpdateThreadRunnableHandler.postRunnable(pRunnable);
		} else {
			this.mHandler.post(pRunnable);
		}
	}

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mStartTime = SystemClock.uptimeMillis();
			this.mFrames = 0;
			this.scheduleFrame();
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mFrame);
	}

	public void onDestroy() {
		this.stop();
	}

	private void scheduleFrame() {
		this.mHandler.postAtTime(this.mFrame, this.mStartTime + ++this.mFrames * 1000 / 60);
	}

	private void onFrame() {
		// Always 1/60 s, however late this frame runs. Frame n is due at start + n * 1000 / 60 ms,
		// in integer division (16, 33, 50 ...), so after a stall the missed frames run back to
		// back. AndEngine passes the measured time since the last update instead.
		this.onUpdate(SECONDS_PER_FRAME);
		if (this.mRunning) {
			this.scheduleFrame();
		}
	}

	protected void onUpdate(float pSecondsElapsed) {
		this.mUpdateThreadRunnableHandler.onUpdate(pSecondsElapsed);
		this.mUpdateHandlers.onUpdate(pSecondsElapsed);
		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
		this.mCamera.onUpdate(pSecondsElapsed);
	}

	/** View pixels (y down) -> camera rectangle (y up); one TouchEvent per pointer that acted (all pointers on MOVE/CANCEL). */
	@Override
	public boolean onTouch(View pView, MotionEvent pMotionEvent) {
		if (!this.mRunning) {
			return false;
		}
		int masked = pMotionEvent.getActionMasked();
		int action = masked == MotionEvent.ACTION_POINTER_DOWN ? TouchEvent.ACTION_DOWN : masked == MotionEvent.ACTION_POINTER_UP ? TouchEvent.ACTION_UP : masked;
		for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
			if (action == TouchEvent.ACTION_MOVE || action == TouchEvent.ACTION_CANCEL || i == pMotionEvent.getActionIndex()) {
				float x = this.mCamera.getXMin() + pMotionEvent.getX(i) / pView.getWidth() * this.mCamera.getWidth();
				float y = this.mCamera.getYMax() - pMotionEvent.getY(i) / pView.getHeight() * this.mCamera.getHeight();
				this.onTouchEvent(TouchEvent.obtain(x, y, action, pMotionEvent.getPointerId(i), pMotionEvent));
			}
		}
		return true;
	}

	/** Offered to the camera's HUD first, then to the scene. */
	public boolean onTouchEvent(TouchEvent pSceneTouchEvent) {
		if (this.mCamera.getHUD() != null && this.mCamera.getHUD().onSceneTouchEvent(pSceneTouchEvent)) {
			return true;
		}
		return this.mScene != null && this.mScene.onSceneTouchEvent(pSceneTouchEvent);
	}
}
