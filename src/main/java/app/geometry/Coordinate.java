package app.geometry;

import graphics.bitmap.BitmapSource;
import java.util.ArrayList;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * The atlas builder: x is the border kept free around the atlas, y the spacing between sources.
 */
public final class Coordinate {

    public final int x;
    public final int y;

    public Coordinate(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Places the sources black-pawn style, widest (then tallest) first: each goes into the first
     * free cell that holds it plus the spacing (none is needed against the atlas edge), and the rest
     * of the cell is split along its longer leftover side.
     */
    public void build(BitmapTextureAtlas atlas, ArrayList<BitmapSource> sources) throws TextValue {
        sources.sort((a, b) -> a.getTextureWidth() != b.getTextureWidth()
                ? b.getTextureWidth() - a.getTextureWidth() : b.getTextureHeight() - a.getTextureHeight());
        int width = atlas.getWidth() - 2 * this.x;
        int height = atlas.getHeight() - 2 * this.x;
        Cell root = new Cell(0, 0, width, height);
        for (BitmapSource source : sources) {
            Cell cell = root.insert(source.getTextureWidth(), source.getTextureHeight(), width, height, this.y);
            if (cell == null) {
                throw new TextValue("Could not build: '" + source + "' into: '" + atlas.getClass().getSimpleName() + "'.");
            }
            source.setTextureX(cell.left + this.x);
            source.setTextureY(cell.top + this.x);
        }
    }

    private static final class Cell {
        final int left, top, width, height;
        Cell first, second;
        boolean used;

        Cell(int left, int top, int width, int height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        Cell insert(int w, int h, int atlasWidth, int atlasHeight, int spacing) {
            if (first != null) {
                Cell cell = first.insert(w, h, atlasWidth, atlasHeight, spacing);
                return cell != null ? cell : second.insert(w, h, atlasWidth, atlasHeight, spacing);
            }
            if (used) {
                return null;
            }
            int ws = w + spacing, hs = h + spacing;
            boolean fitsWidth = ws == width || (w == width && left + w == atlasWidth);
            boolean fitsHeight = hs == height || (h == height && top + h == atlasHeight);
            if (fitsWidth && fitsHeight) {
                used = true;
                return this;
            }
            if (ws > width || hs > height) {
                return null;
            }
            if (width - ws >= height - hs) {
                first = new Cell(left, top, ws, height);
                second = new Cell(left + ws, top, width - ws, height);
            } else {
                first = new Cell(left, top, width, hs);
                second = new Cell(left, top + hs, width, height - hs);
            }
            return first.insert(w, h, atlasWidth, atlasHeight, spacing);
        }
    }
}
