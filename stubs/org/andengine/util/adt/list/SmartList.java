// Stands in for AndEngine's SmartList: the engine's ArrayList (base of app.scene.UpdateList).
package org.andengine.util.adt.list;

import java.util.ArrayList;

public class SmartList<T> extends ArrayList<T> {
	public SmartList(int pCapacity) {
		super(pCapacity);
	}
}
