// Stands in for AndEngine's MusicFactory: reads the MP3 asset's length (constant bitrate) and makes a silent Music.
package org.andengine.audio.music;

import android.content.Context;
import java.io.IOException;
import java.io.InputStream;

public class MusicFactory {
    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) { sAssetBasePath = pAssetBasePath; }

    public static Music createMusicFromAsset(MusicManager pMusicManager, Context pContext, String pAssetPath) throws IOException {
        InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath);
        // Reads the whole file only to estimate its length; AndEngine hands the asset to an
        // Android MediaPlayer and prepares it instead.
        byte[] data = in.readAllBytes();
        in.close();
        // Layer III frame header at the start: MPEG version bit, then the bitrate index (kbit/s = bits per ms).
        int kbps = ((data[1] >> 3 & 1) == 1 ? MPEG1_KBPS : MPEG2_KBPS)[data[2] >> 4 & 15];
        Music music = new Music(pMusicManager, data.length * 8L / kbps);
        pMusicManager.add(music);
        return music;
    }
}
