/*
 * Keeps the fonts registered through loadFont and acts on them as a group. drawAll passes the
 * render state to each font's update, releaseAll invalidates their letters, and clear does the
 * same and then empties all three collections. Every method synchronizes on the manager, so a
 * registration and a draw pass from different threads do not interleave.
 */
package app.font;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.util.GLState;

public final class FontManager {

    public final ArrayList entries = new ArrayList();
    public final ArrayList queue = new ArrayList();
    public final HashMap lookup = new HashMap();

    public final synchronized void clear() {
        ArrayList arrayList = this.entries;
        // Walks from the last font to the first, invalidating letters before the lists are
        // emptied, so no font is dropped with stale letters still in place.
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            ((Font) arrayList.get(size)).invalidateLetters();
        }
        this.entries.clear();
        this.queue.clear();
        this.lookup.clear();
    }

    public final synchronized void releaseAll() {
        ArrayList arrayList = this.entries;
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            ((Font) arrayList.get(size)).invalidateLetters();
        }
    }

    public final synchronized void drawAll(GLState renderContext) {
        ArrayList arrayList = this.entries;
        int size = arrayList.size();
        if (size > 0) {
            // Fonts are updated from the most recently loaded back to the first.
            for (int index = size - 1; index >= 0; index--) {
                ((Font) arrayList.get(index)).update(renderContext);
            }
        }
    }

    public final synchronized void loadFont(Font font) {
        this.entries.add(font);
    }
}
