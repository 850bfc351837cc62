/*
 * Single-method callback through which graphics code hands back a result as an untyped Object.
 */
package graphics.callback;

public interface GraphicsCallback {

    void onResult(Object result);
}
