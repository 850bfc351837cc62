// Stands in for AndEngine's SoundManager (no SoundPool).
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioManager;

public class SoundManager extends BaseAudioManager<Sound> {
}
