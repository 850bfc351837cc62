/*
 * Packs many unrelated background and UI jobs into one Runnable. kind picks the branch that run()
 * takes, and target and payload are cast to whatever that branch needs. The branches complete or
 * chain futures, resume coroutine tasks, pass work records to foreground and delay machinery, or
 * show loading dialogs. Kind 8 drains an ordered executor's queue, and the default kind drains a
 * bounded queue in batches. Kind 17 and the default kind post this same object again to keep
 * going, so payload can change between runs. A target or payload of the wrong type fails at its
 * cast with a ClassCastException.
 */
package app.task.dispatch;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.work.Worker;
import androidx.work.t_2;

import ads.AdCache;

import app.ui2.MultiTypeHolder;

import async.HandlerScheduler;
import async.Resumption;
import async.ResumptionHandle;

import base.SharedHelper;

import com.badlogic.gdx.physics.box2d.Body;
import com.google.android.material.behavior.SwipeDismissBehavior;

import common.ChainLink;
import common.RangeUtils;
import common.SignalsResult;
import common.WorkRecord;

import continuation.EmptyContext;

import coroutine.CancellableTask;
import coroutine.ExceptionHandling;
import coroutine.ExecutorDispatcher;
import coroutine.TaskDispatcher;

import delay.DelayedWorkRunner;

import drag.DragTracker;

import foreground.ForegroundDispatcher;

import futures.CancelledMarker;
import futures.SettableResult;

import game.LoadingDialogs;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import limited.BoundedQueue;

import loading.CompletionAction;

import looper.LooperExecutor;

import org.andengine.ui.activity.SimpleAsyncGameActivity;
import org.json.JSONObject;

import result.Failures;
import result.UnitResult;

import scene.CompletionHandler;

import sequential.OrderedExecutor;

import signals.SignalsCallback;

import support.WorkIds;

import taskexec.TaskQueue;

import worker.WorkerRunner;

import workrunner.ForegroundStarter;
import workrunner.ForegroundUpdate;
import workrunner.ForegroundUpdater;
import workrunner.SerialQueue;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run() and toString(), and the constructors fix it for the object's
     * whole life.
     */
    public final int kind;
    /**
     * Not final because the queue-draining branches overwrite it with the runnable currently
     * executing, which toString() reports for kind 8.
     */
    public Object payload;
    public final Object target;

    public DispatchTask(int kind, Object payload, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    // Claims the executor's worker slot once, then runs queued tasks until the queue is empty
    public void drainQueue() {
        // Once claimed is set, it stays true, so the worker slot is taken once per drain rather
        // than once per task.
        boolean claimed = false;
        boolean interrupted = false;
        try {
            while (true) {
                OrderedExecutor executor = (OrderedExecutor) this.target;
                synchronized (executor.queue) {
                    if (!claimed) {
                        // State 4 is RUNNING (see toString). If the executor is already running,
                        // this drain exits without touching the queue.
                        if (executor.state == 4) {
                            return;
                        }
                        executor.runCount++;
                        executor.state = 4;
                        claimed = true;
                    }
                    // The poll and the switch to IDLE (state 1) happen in one hold of the queue
                    // lock. So no other holder of that lock can act between finding the queue
                    // empty and marking the executor idle.
                    this.payload = (Runnable) ((OrderedExecutor) this.target).queue.poll();
                    if (((Runnable) this.payload) == null) {
                        ((OrderedExecutor) this.target).state = 1;
                        return;
                    }
                }
                // Clears the interrupt flag before each task so one task's interrupt does not
                // carry into the next. The flag is remembered and restored in the outer finally
                // when the drain ends.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) this.payload).run();
                } catch (RuntimeException e) {
                    // Only a RuntimeException is logged and skipped. An Error leaves the loop and
                    // reaches runAndMarkFailed.
                    OrderedExecutor.logger.log(Level.SEVERE, "Exception while executing runnable " + ((Runnable) this.payload), e);
                } finally {
                    // Cleared so that, between tasks, toString reports the executor state instead
                    // of a finished task.
                    this.payload = null;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        int runCount = 0;
        switch (this.kind) {
            case 0:
                ResultCallback callback = (ResultCallback) this.target;
                AsyncResult future = (AsyncResult) this.payload;
                Object value;
                try {
                    // An ExecutionException is unwrapped so onFailure sees the task's own failure,
                    // and any other throwable is passed on as it is. onSuccess runs only when no
                    // exception occurred.
                    value = RangeUtils.getResult(future);
                } catch (ExecutionException e) {
                    callback.onFailure(e.getCause());
                    return;
                } catch (Throwable e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(value);
                return;
            case 1:
                CancellableTask task = (CancellableTask) this.target;
                try {
                    task.resumeWith(((AsyncResult) this.payload).get());
                    return;
                } catch (Throwable th) {
                    // A throwable without a cause is reported as itself. A cancellation cancels
                    // the task with that cause, and every other failure resumes it with a failure
                    // result.
                    Throwable cause = th.getCause();
                    if (cause == null) {
                        cause = th;
                    }
                    if (!(th instanceof CancellationException)) {
                        task.resumeWith(Failures.createFailure(cause));
                        return;
                    } else {
                        task.cancel(cause);
                        return;
                    }
                }
            case 2:
                SettableResult foregroundFuture = (SettableResult) this.payload;
                try {
                    // Any exception from getForegroundInfo fails the future instead of escaping
                    // run.
                    foregroundFuture.set(((Worker) this.target).getForegroundInfo());
                    return;
                } catch (Throwable e) {
                    foregroundFuture.setException(e);
                    return;
                }
            case 3:
                Resumption resumption = (Resumption) this.payload;
                HandlerScheduler scheduler = (HandlerScheduler) this.target;
                UnitResult unitResult = UnitResult.INSTANCE;
                ((ResumptionHandle) resumption).resumeOn(scheduler, unitResult);
                return;
            case 4:
                ((AdCache) this.target).activityListener.onActivity((Activity) this.payload);
                return;
            case 5:
                LoadingDialogs.showProgress((SimpleAsyncGameActivity) this.target, "Loading Resources...", new MultiTypeHolder(this, 7), new CompletionAction(7));
                return;
            case 6:
                LoadingDialogs.showProgress((SimpleAsyncGameActivity) this.target, "Loading Scene...", new MultiTypeHolder(this, 8), new CompletionHandler(7));
                return;
            case 7:
                // Looks up the running record by the string id held in payload. Nothing is tracked
                // if the record is absent or has no constraints.
                WorkRecord runningRecord = ((ForegroundDispatcher) this.target).workManager.processor.findRunning((String) this.payload);
                if (runningRecord == null || !runningRecord.hasConstraints()) {
                    return;
                }
                synchronized (((ForegroundDispatcher) this.target).lock) {
                    ((ForegroundDispatcher) this.target).recordsById.put(WorkIds.idOf(runningRecord), runningRecord);
                    ((ForegroundDispatcher) this.target).trackedRecords.add(runningRecord);
                    ForegroundDispatcher dispatcher = (ForegroundDispatcher) this.target;
                    // The map, the list and the tracker are all updated inside one lock hold. The
                    // tracker receives the whole tracked list after each addition.
                    dispatcher.tracker.replace(dispatcher.trackedRecords);
                }
                return;
            case 8:
                runAndMarkFailed();
                return;
            case 9:
                runThenRelease();
                return;
            case 10:
                // A start future that is already cancelled is left untouched.
                if (((ForegroundStarter) this.target).future.value instanceof CancelledMarker) {
                    return;
                }
                try {
                    androidx.work.k_2 foregroundInfo = (androidx.work.k_2) ((SettableResult) this.payload).get();
                    if (foregroundInfo == null) {
                        // Thrown inside the try, so it lands in the catch below and fails the
                        // start future with this message.
                        throw new IllegalStateException("Worker was marked important (" + ((ForegroundStarter) this.target).workRecord.workerClassName + ") but did not provide ForegroundInfo");
                    }
                    t_2 logger = t_2.a();
                    int tag = ForegroundStarter.TAG;
                    String workerClassName = ((ForegroundStarter) this.target).workRecord.workerClassName;
                    logger.getClass();
                    ForegroundStarter starter = (ForegroundStarter) this.target;
                    SettableResult startFuture = starter.future;
                    ForegroundUpdater updater = starter.updater;
                    Context context = starter.context;
                    UUID id = starter.worker.getId();
                    SettableResult updateFuture = new SettableResult();
                    TaskQueue taskQueue = updater.taskQueue;
                    ForegroundUpdate update = new ForegroundUpdate(updater, updateFuture, id, foregroundInfo, context);
                    ((SharedHelper) taskQueue).runOnTaskThread(update);
                    // The update runs on the task queue's thread. The start future then follows
                    // updateFuture and completes when the update does.
                    startFuture.setFuture(updateFuture);
                    return;
                } catch (Throwable e) {
                    ((ForegroundStarter) this.target).future.setException(e);
                    return;
                }
            case 11:
                try {
                    ((org.andengine.extension.physics.box2d.e_2) this.target).c.destroyBody((Body) this.payload);
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    return;
                }
            case 12:
                ((CancellableTask) this.target).resumeOnExecutor((ExecutorDispatcher) this.payload);
                return;
            case 13:
                ((CancellableTask) this.payload).resumeOnLooper((LooperExecutor) this.target);
                return;
            case 14:
                SignalsCallback signalsCallback = (SignalsCallback) this.payload;
                SignalsResult signalsResult = (SignalsResult) this.target;
                // Signals that are present are sent as a JSON object string. With no signals, a
                // null error counts as success with an empty result, and any error message is
                // reported as a failure.
                if (((HashMap) signalsResult.signals).size() > 0) {
                    signalsCallback.onSignalsCollected(new JSONObject((HashMap) signalsResult.signals).toString());
                    return;
                }
                String errorMessage = (String) signalsResult.errorMessage;
                if (errorMessage == null) {
                    signalsCallback.onSignalsCollected("");
                    return;
                } else {
                    signalsCallback.onSignalsCollectionFailed(errorMessage);
                    return;
                }
            case 15:
                if (((WorkerRunner) this.target).resultFuture.value instanceof CancelledMarker) {
                    return;
                }
                try {
                    ((AsyncResult) this.payload).get();
                    t_2 logger = t_2.a();
                    int tag = WorkerRunner.TAG;
                    String workerClassName = ((WorkerRunner) this.target).workRecord.workerClassName;
                    logger.getClass();
                    WorkerRunner runner = (WorkerRunner) this.target;
                    // The result future then follows the future returned by the worker's
                    // startWork.
                    runner.resultFuture.setFuture(runner.worker.startWork());
                    return;
                } catch (Throwable e) {
                    ((WorkerRunner) this.target).resultFuture.setException(e);
                    return;
                }
            case 16:
                t_2 logger = t_2.a();
                int tag = DelayedWorkRunner.TAG;
                WorkRecord workRecord = (WorkRecord) this.payload;
                logger.getClass();
                DelayedWorkRunner delayedRunner = (DelayedWorkRunner) this.target;
                delayedRunner.scheduler.schedule(workRecord);
                return;
            case 17:
                DragTracker dragTracker = ((SwipeDismissBehavior) this.target).a;
                // Reposts itself on the next animation frame while the tracker keeps settling. The
                // loop stops once settling ends or when there is no tracker.
                if (dragTracker != null && dragTracker.continueSettling()) {
                    ((View) this.payload).postOnAnimation(this);
                }
                return;
            default:
                BoundedQueue queue = (BoundedQueue) this.target;
                TaskDispatcher taskDispatcher = queue.dispatcher;
                do {
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable th) {
                        // A throwable from one task goes to the exception handler, so the tasks
                        // after it still run.
                        ExceptionHandling.handle(EmptyContext.INSTANCE, th);
                    }
                    Runnable runnable = queue.pollTask();
                    // An empty queue ends the drain without dispatching again.
                    if (runnable == null) {
                        return;
                    }
                    this.payload = runnable;
                } while (++runCount < 16 || !taskDispatcher.isDispatchNeeded(queue));
                taskDispatcher.dispatch(queue, this);
                return;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                // Links the callback in after the helper's tail and returns the helper's text.
                SharedHelper helper = new SharedHelper(DispatchTask.class.getSimpleName());
                ResultCallback callback = (ResultCallback) this.target;
                ChainLink link = new ChainLink();
                ((ChainLink) helper.tail).next = link;
                helper.tail = link;
                link.value = callback;
                return helper.toString();
            case 8:
                Runnable runnable = (Runnable) this.payload;
                if (runnable != null) {
                    return "SequentialExecutorWorker{running=" + runnable + "}";
                }
                // State codes map as 1 IDLE, 2 QUEUING, 3 QUEUED, 4 RUNNING, and anything else
                // prints "null".
                int state = ((OrderedExecutor) this.target).state;
                return "SequentialExecutorWorker{state="
                        + (state != 1 ? state != 2 ? state != 3 ? state != 4 ? "null" : "RUNNING" : "QUEUED" : "QUEUING" : "IDLE")
                        + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Kind 8 worker for an ordered executor. payload starts as null and is filled in by
     * drainQueue.
     */
    public DispatchTask(final OrderedExecutor executor) {
        this.kind = 8;
        this.target = executor;
    }

    /**
     * Kind 17 settling loop for the given view. The boolean is not stored.
     */
    public DispatchTask(final SwipeDismissBehavior swipeDismissBehavior, final View view, final boolean ignored) {
        this.kind = 17;
        this.target = swipeDismissBehavior;
        this.payload = view;
    }

    /**
     * If an Error escapes the drain, the executor is reset to IDLE (state 1) under the queue lock
     * so the RUNNING claim is released, and the Error is rethrown.
     */
    private final void runAndMarkFailed() {
        try {
            drainQueue();
        } catch (Error e) {
            synchronized (((OrderedExecutor) this.target).queue) {
                ((OrderedExecutor) this.target).state = 1;
            }
            throw e;
        }
    }

    /**
     * Like the first constructor but with target and payload in the other order. The boolean is
     * not stored.
     */
    public DispatchTask(Object target, boolean ignored, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * The serial queue's next task is scheduled under its lock in a finally block, so the queue
     * advances even when the target throws.
     */
    private final void runThenRelease() {
        try {
            ((Runnable) this.target).run();
        } finally {
            SerialQueue serialQueue = (SerialQueue) this.payload;
            synchronized (serialQueue.lock) {
                serialQueue.scheduleNext();
            }
        }
    }
}
