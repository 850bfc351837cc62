// Stands in for AndEngine's AnimatedSprite: steps its tiles by the frame durations (ms) as update time
// passes. The first frame is set on the first update; 0 ms frames are passed over; a loop count of n
// plays n + 1 times, -1 loops endlessly. The listener hears start, frame changes, loops and the finish.
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	private static final int LOOP_CONTINUOUS = -1;
	private boolean mAnimationRunning, mAnimationStartedFired;
	private long mAnimationProgress;
	private long[] mFrameEnds;
	private int mFirstTileIndex, mLoopCount, mRemainingLoopCount, mCurrentFrameIndex;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, DrawType pDrawType) {
		this(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	public void stopAnimation(int pTileIndex) {
		this.mAnimationRunning = false;
		this.setCurrentTileIndex(pTileIndex);
	}

	public void animate(long pFrameDurationEach) {
		this.animate(pFrameDurationEach, true, null);
	}

	public void animate(long pFrameDurationEach, boolean pLoop, IAnimationListener pAnimationListener) {
		long[] frameDurations = new long[this.getTileCount()];
		Arrays.fill(frameDurations, pFrameDurationEach);
		this.animate(frameDurations, pLoop, pAnimationListener);
	}

	public void animate(long[] pFrameDurations) {
		this.animate(pFrameDurations, true, null);
	}

	public void animate(long[] pFrameDurations, boolean pLoop) {
		this.animate(pFrameDurations, pLoop, null);
	}

	public void animate(long[] pFrameDurations, IAnimationListener pAnimationListener) {
		this.animate(pFrameDurations, true, pAnimationListener);
	}

	public void animate(long[] pFrameDurations, boolean pLoop, IAnimationListener pAnimationListener) {
		this.animate(pFrameDurations, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
	}

	public void animate(long[] pFrameDurations, int pLoopCount, IAnimationListener pAnimationListener) {
		this.start(pFrameDurations, 0, pLoopCount, pAnimationListener);
	}

	/**
	 * pLastTileIndex is ignored here: the frame count comes from pFrameDurations alone, on tiles
	 * from pFirstTileIndex upward, whereas AndEngine uses tiles pFirstTileIndex through
	 * pLastTileIndex.
	 */
	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		this.start(pFrameDurations, pFirstTileIndex, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	private void start(long[] pFrameDurations, int pFirstTileIndex, int pLoopCount, IAnimationListener pAnimationListener) {
		this.mFrameEnds = new long[pFrameDurations.length];
		long end = 0;
		for (int i = 0; i < pFrameDurations.length; i++) {
			this.mFrameEnds[i] = end += pFrameDurations[i] * 1000000L;
		}
		this.mFirstTileIndex = pFirstTileIndex;
		this.mLoopCount = this.mRemainingLoopCount = pLoopCount;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationProgress = 0;
		this.mAnimationStartedFired = false;
		this.mAnimationRunning = true;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!this.mAnimationRunning) {
			return;
		}
		// A listener that stops or restarts the animation ends this update's stepping.
		long[] ends = this.mFrameEnds;
		IAnimationListener listener = this.mAnimationListener;
		if (!this.mAnimationStartedFired) {
			this.mAnimationStartedFired = true;
			this.mCurrentFrameIndex = 0;
			this.setCurrentTileIndex(this.mFirstTileIndex);
			if (listener != null) {
				listener.onAnimationStarted(this, this.mLoopCount);
				listener.onAnimationFrameChanged(this, -1, 0);
				if (!this.mAnimationRunning || ends != this.mFrameEnds) {
					return;
				}
			}
		}
		long duration = Math.max(1000000L, ends[ends.length - 1]);
		this.mAnimationProgress += (long) (pSecondsElapsed * 1e9);
		while (this.mAnimationProgress > duration) {
			this.mAnimationProgress -= duration;
			if (this.mLoopCount != LOOP_CONTINUOUS && --this.mRemainingLoopCount < 0) {
				this.mAnimationRunning = false;
				if (listener != null) {
					listener.onAnimationFinished(this);
				}
				return;
			}
			if (listener != null) {
				listener.onAnimationLoopFinished(this, this.mRemainingLoopCount, this.mLoopCount);
				if (!this.mAnimationRunning || ends != this.mFrameEnds) {
					return;
				}
			}
		}
		int frame = 0;
		while (frame < ends.length - 1 && ends[frame] <= this.mAnimationProgress) {
			frame++;
		}
		if (frame != this.mCurrentFrameIndex) {
			int oldFrame = this.mCurrentFrameIndex;
			this.mCurrentFrameIndex = frame;
			this.setCurrentTileIndex(this.mFirstTileIndex + frame);
			if (listener != null) {
				listener.onAnimationFrameChanged(this, oldFrame, frame);
			}
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
