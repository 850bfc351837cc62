// Stands in for AndEngine's BaseAudioEntity (IAudioEntity): keeps the play state, plays nothing.
package org.andengine.audio;

public abstract class BaseAudioEntity {
    protected final BaseAudioManager mAudioManager;
    protected boolean mPlaying;
    protected boolean mPaused;
    protected boolean mLooping;
    protected boolean mReleased;

    public BaseAudioEntity(BaseAudioManager pAudioManager) { this.mAudioManager = pAudioManager; }

    /**
     * Here play() still changes the state after release(); AndEngine throws
     * AudioEntityReleasedException when a released entity is used.
     */
    public void play() { this.mPlaying = true; this.mPaused = false; }
    public void pause() { this.mPaused |= this.mPlaying; this.mPlaying = false; }
    /** Only a paused entity plays on; a stopped one stays stopped. */
    public void resume() { if (this.mPaused) this.play(); }
    public void stop() { this.mPlaying = false; this.mPaused = false; }
    public void setLooping(boolean pLooping) { this.mLooping = pLooping; }
    public boolean isReleased() { return this.mReleased; }

    @SuppressWarnings("unchecked")
    public void release() {
        this.mPlaying = false;
        this.mReleased = true;
        this.mAudioManager.remove(this);
    }
}
