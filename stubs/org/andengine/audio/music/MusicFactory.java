// Stands in for AndEngine's MusicFactory: checks that the asset exists, then makes a silent Music.
package org.andengine.audio.music;

import android.content.Context;
import android.media.MediaPlayer;
import java.io.IOException;

public class MusicFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) { sAssetBasePath = pAssetBasePath; }

    public static Music createMusicFromAsset(MusicManager pMusicManager, Context pContext, String pAssetPath) throws IOException {
        pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
        Music music = new Music(pMusicManager, new MediaPlayer());
        pMusicManager.add(music);
        return music;
    }
}
