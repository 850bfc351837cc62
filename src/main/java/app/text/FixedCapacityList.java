/*
 * Passes its int argument to the j_2 superclass; DEFAULT is one shared instance built with 3.
 */
package app.text;

public final class FixedCapacityList extends androidx.datastore.preferences.protobuf.j_2 {

    public static final FixedCapacityList DEFAULT = new FixedCapacityList(3);

    public FixedCapacityList(int i) {
        super(i);
    }
}
