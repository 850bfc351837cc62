// Stands in for AndEngine's BaseGameActivity: makes the engine and its view (the content view); the game is created
// (resources, scene, populate) at the first onResume, and the engine runs between onResume and onPause.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

import app.font.FontManager;
import graphics.texture.TextureManager;

public abstract class BaseGameActivity extends Activity implements IGameInterface, IRendererListener {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private boolean mGameCreated;
	private boolean mGamePaused = true;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// The options only go to the engine here; AndEngine's onCreate also applies them to the
		// window, such as fullscreen, orientation and wake lock.
		this.mEngine = this.onCreateEngine(this.onCreateEngineOptions());
		this.onSetContentView();
	}

	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	protected void onSetContentView() {
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine, this);
		this.setContentView(this.mRenderSurfaceView, createSurfaceViewLayoutParams());
	}

	protected static FrameLayout.LayoutParams createSurfaceViewLayoutParams() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		return layoutParams;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!this.mGameCreated) {
			// Runs the whole creation chain at once on the UI thread here; AndEngine starts it
			// from the renderer's surface-created callback.
			this.onCreateGame();
		} else if (this.mGamePaused) {
			this.onResumeGame();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!this.mGamePaused) {
			this.onPauseGame();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the engine is destroyed here; AndEngine also calls onDestroyResources and
		// onGameDestroyed.
		this.mEngine.onDestroy();
	}

	private void onCreateGame() {
		try {
			this.onCreateResources(() -> {
				try {
					this.onCreateScene(pScene -> {
						this.mEngine.setScene(pScene);
						try {
							this.onPopulateScene(pScene, () -> {
								this.mGameCreated = true;
								this.onGameCreated();
								this.onResumeGame();
							});
						} catch (IOException e) {
							throw new RuntimeException(e);
						}
					});
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			});
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void onGameCreated() {
	}

	public void onResumeGame() {
		this.mEngine.start();
		this.mGamePaused = false;
	}

	public void onPauseGame() {
		this.mGamePaused = true;
		this.mEngine.stop();
	}

	public Engine getEngine() { return this.mEngine; }
	public TextureManager getTextureManager() { return this.mEngine.getTextureManager(); }
	public FontManager getFontManager() { return this.mEngine.getFontManager(); }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return this.mEngine.getVertexBufferObjectManager(); }

	public void runOnUpdateThread(Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}
}
