/*
 * Table indexed by the ordinal of the a_2 enum, giving the case number that a switch over that
 * enum uses.
 */
package app.font;

public abstract class TextAlignMapping {

    // Maps enum ordinals to switch case numbers
    public static final int[] $SwitchMap$org$andengine$entity$text$a_2 =
            new int[org.andengine.entity.text.a_2.values().length];

    static {
        // Each slot is filled in its own try block, so one failed assignment does not skip the
        // rest; any slot left unassigned stays 0.
        try {
            $SwitchMap$org$andengine$entity$text$a_2[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$org$andengine$entity$text$a_2[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$org$andengine$entity$text$a_2[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$org$andengine$entity$text$a_2[0] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
