/*
 * Suspension frame for a_2.a. It holds the resumed result, a state word and local slots, and on
 * resumption calls a_2.a again, passing itself.
 */
package app.text;

import java.util.LinkedHashMap;

public final class SuspendContinuation extends coroutines.SuspendFrame {

    public int state;
    public Object result;
    public final com.unity3d.scar.adapter.common.a_2 outer;
    public String key;
    public com.unity3d.scar.adapter.common.a_2 adapterRef;
    public callbacks.CallbackTarget callbackTarget;
    public LinkedHashMap pending;

    public SuspendContinuation(com.unity3d.scar.adapter.common.a_2 writer,
                               coroutines.SuspendCallback completion) {
        super(completion);
        this.outer = writer;
    }

    @Override // coroutines.SuspendFrame
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit while keeping the other bits of state, then re-enters a_2.a with this
        // frame.
        this.state |= Integer.MIN_VALUE;
        return com.unity3d.scar.adapter.common.a_2.a(this.outer, null, this);
    }
}
