/*
 * Declares the checks used to decide when an in-app message's triggers apply, together with d_2's
 * subscribe, unsubscribe and getHasSubscribers so objects can register with the handler.
 */
package app.inapp;

import com.onesignal.common.events.d_2;
import com.onesignal.inAppMessages.internal.a_2;

import java.util.Collection;

public interface InAppTriggerHandler extends d_2 {
    public boolean evaluateMessageTriggers(a_2 message);

    @Override // com.onesignal.common.events.d_2
    public boolean getHasSubscribers();

    public boolean isTriggerOnMessage(a_2 message, Collection<String> triggerKeys);

    public boolean messageHasOnlyDynamicTriggers(a_2 message);

    @Override // com.onesignal.common.events.d_2
    public void subscribe(Object obj);

    @Override // com.onesignal.common.events.d_2
    public void unsubscribe(Object obj);
}
