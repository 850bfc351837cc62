// Stands in for AndEngine's SoundFactory: checks that the asset exists, then makes a silent Sound.
package org.andengine.audio.sound;

import android.content.Context;
import java.io.IOException;

public class SoundFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) { sAssetBasePath = pAssetBasePath; }

    public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath) throws IOException {
        pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
        Sound sound = new Sound(pSoundManager);
        pSoundManager.add(sound);
        return sound;
    }
}
