// Stands in for AndEngine's Music: plays no audio but keeps the track's clock on the main Looper; at the end of a
// non-looping track it calls the completion listener set on its MediaPlayer.
package org.andengine.audio.music;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
    private final MediaPlayer mMediaPlayer = new MediaPlayer() {
        @Override
        public void setOnCompletionListener(OnCompletionListener pListener) { mOnCompletionListener = pListener; }
    };
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mEnd = this::onEnd;
    private final long mLength;
    private long mPosition, mStart;
    private boolean mStopped;

    /** pLength: the track's length in milliseconds. */
    public Music(MusicManager pMusicManager, long pLength) {
        super(pMusicManager);
        this.mLength = pLength;
    }

    public boolean isPlaying() { return this.mPlaying; }
    public MediaPlayer getMediaPlayer() { return this.mMediaPlayer; }

    @Override
    public void play() {
        if (!this.mPlaying) {
            this.mStart = SystemClock.uptimeMillis();
            this.mHandler.postAtTime(this.mEnd, this.mStart + this.mLength - this.mPosition);
        }
        // Here play() after stop() starts over from 0; on a real MediaPlayer, start() in the
        // Stopped state is invalid and puts the player in the Error state.
        this.mStopped = false;
        super.play();
    }

    /** As MediaPlayer.start(): a paused, finished or unplayed track plays, a stopped one does not. */
    @Override
    public void resume() { if (!this.mStopped) this.play(); }

    @Override
    public void pause() {
        if (this.mPlaying) {
            this.mHandler.removeCallbacks(this.mEnd);
            this.mPosition += SystemClock.uptimeMillis() - this.mStart;
        }
        super.pause();
    }

    @Override
    public void stop() {
        this.pause();
        this.mStopped = true;
        this.mPosition = 0;
    }

    public void seekTo(int pMilliseconds) {
        boolean playing = this.mPlaying;
        this.pause();
        this.mPosition = pMilliseconds;
        if (playing) this.play();
    }

    private void onEnd() {
        this.mPlaying = false;
        this.mPosition = 0;
        if (this.mLooping) this.play();
        else if (this.mOnCompletionListener != null) this.mOnCompletionListener.onCompletion(this.mMediaPlayer);
    }

    @Override
    public void release() {
        this.stop();
        this.mMediaPlayer.release();
        super.release();
    }
}
