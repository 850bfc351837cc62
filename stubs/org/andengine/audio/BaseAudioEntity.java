// Stands in for AndEngine's BaseAudioEntity (IAudioEntity): keeps the play state, plays nothing.
package org.andengine.audio;

public abstract class BaseAudioEntity {
    protected final BaseAudioManager mAudioManager;
    protected boolean mPlaying;
    protected boolean mLooping;
    protected boolean mReleased;

    public BaseAudioEntity(BaseAudioManager pAudioManager) { this.mAudioManager = pAudioManager; }

    public void play() { this.mPlaying = true; }
    public void pause() { this.mPlaying = false; }
    public void resume() { this.mPlaying = true; }
    public void stop() { this.mPlaying = false; }
    public void setLooping(boolean pLooping) { this.mLooping = pLooping; }
    public boolean isReleased() { return this.mReleased; }

    @SuppressWarnings("unchecked")
    public void release() {
        this.mPlaying = false;
        this.mReleased = true;
        this.mAudioManager.remove(this);
    }
}
