/*
 * Holds four final integers (index, total, width, height) and formats them as one short text.
 */
package app.geometry;

public final class TileSpec {

    public final int index;
    public final int total;
    public final int width;
    public final int height;

    public TileSpec(int index, int total, int width, int height) {
        this.index = index;
        this.total = total;
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString() {
        // Index 2, total 8, width 32 and height 16 give "@: 2/8 * 32x16".
        return "@: " + index + "/" + total + " * " + width + "x" + height;
    }

}
