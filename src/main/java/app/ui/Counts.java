/*
 * Mutable holder for three int counters, each starting at zero.
 */
package app.ui;

public final class Counts {
    public int first;
    public int second;
    public int third;
}
