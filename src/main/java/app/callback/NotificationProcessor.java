/*
 * Declares two processing calls, each taking a continuation as its last argument and returning an
 * untyped Object.
 */
package app.callback;

import app.coroutines.Continuation;
import app.notification.Notification;

public interface NotificationProcessor {
    Object process(Continuation continuation);

    Object processNotification(Notification notification, int id, Continuation continuation);
}
