// Stands in for AndEngine's Music: state only; its MediaPlayer has no data source and never plays.
package org.andengine.audio.music;

import android.media.MediaPlayer;
import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
    private final MediaPlayer mMediaPlayer;

    public Music(MusicManager pMusicManager, MediaPlayer pMediaPlayer) {
        super(pMusicManager);
        this.mMediaPlayer = pMediaPlayer;
    }

    public boolean isPlaying() { return this.mPlaying; }
    public boolean isLooping() { return this.mLooping; }
    public MediaPlayer getMediaPlayer() { return this.mMediaPlayer; }
    /** No audio plays, so there is no position to move. */
    public void seekTo(int pMilliseconds) { }

    @Override
    public void release() {
        this.mMediaPlayer.release();
        super.release();
    }
}
