// Stands in for AndEngine's AudioOptions: whether the engine makes a MusicManager / SoundManager.
package org.andengine.engine.options;

public class AudioOptions {
	private boolean mNeedsMusic, mNeedsSound;

	public boolean needsMusic() { return this.mNeedsMusic; }
	public boolean needsSound() { return this.mNeedsSound; }

	public AudioOptions setNeedsMusic(boolean pNeedsMusic) {
		this.mNeedsMusic = pNeedsMusic;
		return this;
	}

	public AudioOptions setNeedsSound(boolean pNeedsSound) {
		this.mNeedsSound = pNeedsSound;
		return this;
	}
}
