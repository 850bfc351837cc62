package app.geometry;

import app.pools.ObjectPool;

/**
 * An immutable integer point. A shared pool is kept alongside it.
 */
public final class Coordinate {

    public static final ObjectPool POOL = new ObjectPool(3);

    public final int x;
    public final int y;

    public Coordinate(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
