/*
 * Callback pair: a per-frame update that receives the elapsed seconds, and a reset.
 */
package app.scene;

public interface UpdateHandler {
    void onUpdate(float deltaSeconds);

    void reset();
}
