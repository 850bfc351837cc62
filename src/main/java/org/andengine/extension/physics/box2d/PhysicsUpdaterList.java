/*
 * An ArrayList of physics connectors that works as one update handler, passing each update and
 * reset to every connector from last to first.
 */
package org.andengine.extension.physics.box2d;

import app.scene.UpdateHandler;

import java.util.ArrayList;

public final class PhysicsUpdaterList extends ArrayList<PhysicsConnector> implements UpdateHandler {

    @Override
    public final void onUpdate(final float secondsElapsed) {
        for (int i = this.size() - 1; i >= 0; i--) {
            this.get(i).onUpdate(secondsElapsed);
        }
    }

    @Override
    public final void reset() {
        for (int i = this.size() - 1; i >= 0; i--) {
            this.get(i).reset();
        }
    }
}
