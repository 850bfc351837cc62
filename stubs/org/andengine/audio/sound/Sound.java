// Stands in for AndEngine's Sound: state only, plays nothing.
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
    public Sound(SoundManager pSoundManager) { super(pSoundManager); }
}
