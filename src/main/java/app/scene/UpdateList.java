/*
 * A list of UpdateHandlers that is itself one, passing each update and reset to every element.
 */
package app.scene;

public final class UpdateList extends org.andengine.util.adt.list.SmartList implements UpdateHandler {

    public UpdateList(int capacity) {
        super(capacity);
    }

    @Override // app.scene.UpdateHandler
    public final void onUpdate(float secondsElapsed) {
        // Runs back to front and checks size() again at each step. If handlers remove elements
        // during the pass, the loop ends instead of reading past the end.
        for (int size = size() - 1; size >= 0 && size < size(); size--) {
            ((UpdateHandler) get(size)).onUpdate(secondsElapsed);
        }
    }

    @Override // app.scene.UpdateHandler
    public final void reset() {
        for (int size = size() - 1; size >= 0 && size < size(); size--) {
            ((UpdateHandler) get(size)).reset();
        }
    }
}
