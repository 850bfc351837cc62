/*
 * Two final int fields set once by the constructor; no equals or hashCode is defined.
 */
package app.geometry;

/**
 * An immutable integer point.
 */
public final class Coordinate {

    public final int x;
    public final int y;

    public Coordinate(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
