/*
 * Wraps one held object so that a single class can be handed to many unrelated callback
 * interfaces. Each override casts b to the type that callback needs and forwards the call to it.
 * Overrides that serve several uses branch on a_5, and any code they don't match falls to a
 * default branch. A mismatched pair of b and a_5 is only found when a callback fires, as a
 * ClassCastException. No state is kept beyond the two constructor values.
 */
package androidx.core.view.inputmethod

import actions.ActionCallback
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import async.DeferredResult
import async.Work
import bridge.CompletionBridge
import com.applovin.impl.f5_2
import com.applovin.impl.sdk.ad.b_2
import com.applovin.impl.sdk.ad.e_2
import com.applovin.impl.sdk.c_2
import com.applovin.impl.sdk.d_2
import com.applovin.shadow.okhttp3.Call
import com.applovin.shadow.okhttp3.EventListener
import com.applovin.shadow.okhttp3.internal.Util
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.zenvinia.base.BaseGameActivity
import com.zenvinia.manager.GlobalTimerManager
import com.zenvinia.`object`.enemies.EnemyBase
import com.zenvinia.`object`.enemies.Fireball
import com.zenvinia.`object`.enemies.Frog
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.ads.adplayer.AndroidWebViewContainer
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource
import com.unity3d.services.core.webview.WebView
import com.vungle.ads.internal.o_2
import continuation.Resumable
import db.OpenHelper
import db.OpenHelperConfig
import db.OpenHelperFactory
import dispatch.DispatchRunnable
import errors.ErrorHandler
import factory.TargetFactory
import futures.FutureCompleter
import futures.FutureResolver
import java.io.IOException
import java.util.concurrent.ScheduledFuture
import messaging.Container
import messaging.IntentTasks
import messaging.PendingResult
import sqlhelper.NoBackupOpenHelper
import timer.GameTimer
import timer.TimerListener
import transform.Transformer
import app.webview.SuccessCallback
import app.webview.UiThreadTiming

// One callback object for many interfaces; a_5 selects the action run on b.
class a_2(@JvmField val b: Any?, @JvmField val a_5: Int) : InputConnectionCompat.OnCommitContentListener, FutureResolver, Transformer, c_2.b_2,
    IUnityAdsTokenListener, SynchronizationGuard.CriticalSection<Any?>, ActionCallback, TimerListener, OnApplyWindowInsetsListener,
    OnSuccessListener<Any?>, TargetFactory, EventListener.Factory, Continuation<Any?, Any?>, OnCompleteListener<Any?>, SuccessCallback, OpenHelperFactory {

    override fun a(a_2Var: c_2.a_2) {
        d_2.b(b as d_2, a_2Var)
    }

    override fun apply(obj: Any?): Any? {
        return b_2.I(b as e_2, obj as f5_2)
    }

    /**
     * Hooks a completion bridge onto the deferred work so that the completer is notified when the
     * work finishes. The returned string is a fixed label, not the work's result.
     */
    override fun attachCompleter(completer: FutureCompleter): Any? {
        val deferred: Work = b as DeferredResult
        deferred.onCompletion(CompletionBridge(0, completer, deferred))
        return "Deferred.asListenableFuture"
    }

    /**
     * The container is ignored, so every lookup yields the same held object.
     */
    override fun getTarget(container: Container): Any? {
        return b
    }

    override fun create(call: Call): EventListener {
        return Util.a(b as EventListener, call)
    }

    /**
     * Null and empty names are both rejected, so "" throws here instead of reaching the helper
     * constructor.
     */
    override fun createOpenHelper(config: OpenHelperConfig): OpenHelper {
        val context = b as Context
        val name = config.name
        val callback = config.callback
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        return NoBackupOpenHelper(context, name, callback, true, true)
    }

    /**
     * Codes 6, 7 and 8 pick the event store, the metrics store or the uploader. Any other code,
     * such as 9, runs the initializer call. Whatever the chosen call returns becomes the section's
     * result.
     */
    override fun execute(): Any? {
        return when (a_5) {
            6 -> (b as EventStore).cleanUp()
            7 -> (b as ClientHealthMetricsStore).loadClientMetrics()
            8 -> Uploader.c(b as Uploader)
            else -> WorkInitializer.a(b as WorkInitializer)
        }
    }

    /**
     * Only code 15 sends insets to the container; every other code treats b as the web view.
     */
    override fun onApplyWindowInsets(view: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
        return when (a_5) {
            15 -> AndroidWebViewContainer.b(b as AndroidWebViewContainer, view, windowInsetsCompat)
            else -> WebView.a(b as WebView, view, windowInsetsCompat)
        }
    }

    override fun onCommitContent(inputContentInfoCompat: InputContentInfoCompat, flags: Int, bundle: Bundle?): Boolean {
        return InputConnectionCompat.a(b as View, inputContentInfoCompat, flags, bundle)
    }

    /**
     * The task's outcome is never read, so the same action runs whether the task succeeded, failed
     * or was cancelled. In the default branch, cancel(false) lets a job that is already running
     * finish instead of interrupting it.
     */
    override fun onComplete(task: Task<Any?>) {
        when (a_5) {
            24 -> IntentTasks.finish(b as Intent)
            25 -> (b as PendingResult).taskSource.trySetResult(null)
            else -> (b as ScheduledFuture<*>).cancel(false)
        }
    }

    /**
     * Code 16 passes the raw result on unchanged. Any other code casts the result to AppSetIdInfo
     * and throws if it is another type.
     */
    override fun onSuccess(obj: Any?) {
        when (a_5) {
            16 -> AndroidAppSetIdDataSource.a(b as Resumable, obj)
            else -> com.vungle.ads.internal.platform.a_2.a(b as com.vungle.ads.internal.platform.a_2, obj as AppSetIdInfo)
        }
    }

    /**
     * Codes 11, 12 and 13 choose the manager, enemy or fireball handler; any other code treats b
     * as a Frog.
     */
    override fun onTimePassed(timer: GameTimer) {
        when (a_5) {
            11 -> GlobalTimerManager.dispatchTimer(b as GlobalTimerManager, timer)
            12 -> EnemyBase.onEnemyTimer(b as EnemyBase, timer)
            13 -> Fireball.onFireballTimer(b as Fireball, timer)
            else -> Frog.onFrogTimer(b as Frog, timer)
        }
    }

    override fun onUnityAdsTokenReady(str: String?) {
        val signalCallbacks = b as SignalCallbacks
        // A null token reaches the callback as an empty string rather than null.
        signalCallbacks.onSuccess(str ?: "")
    }

    /**
     * Maps the response bundle either to a string result or to an IOException. getResult rethrows
     * an IOException raised by the task itself, and a null bundle is treated as service not
     * available.
     */
    override fun then(task: Task<Any?>): Any? {
        val bundle = task.getResult(IOException::class.java) as Bundle?
        if (bundle == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        // Keys are checked in a fixed order, registration_id, then unregistered, then error, so
        // the first key present wins.
        val string = bundle.getString("registration_id")
        if (string != null) {
            return string
        }
        val string2 = bundle.getString("unregistered")
        if (string2 != null) {
            return string2
        }
        val string3 = bundle.getString("error")
        // The RST error gets its own message; any other error text becomes the exception message
        // unchanged.
        if ("RST" == string3) {
            throw IOException("INSTANCE_ID_RESET")
        }
        if (string3 != null) {
            throw IOException(string3)
        }
        // None of the expected keys was present, so the bundle is logged with a stack trace and
        // the call fails as a missing bundle would.
        Log.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
        throw IOException("SERVICE_NOT_AVAILABLE")
    }

    /**
     * Code 10 hands off to the game's own activity. Any other code calls d() on the engine
     * activity, reports any throwable instead of rethrowing it, and then still posts the follow-up
     * to the UI thread.
     */
    override fun runAction() {
        when (a_5) {
            10 -> BaseGameActivity.handleAction(b as BaseGameActivity)
            else -> {
                val activity = b as org.andengine.ui.activity.BaseGameActivity
                val initState = org.andengine.ui.activity.BaseGameActivity.g
                try {
                    activity.d()
                } catch (e: Throwable) {
                    Thread.currentThread().name
                    ErrorHandler.report()
                }
                activity.runOnUiThread(o_2(activity, 3))
            }
        }
    }

    /**
     * Posting to the main looper makes the dispatch run on the main thread, whichever thread calls
     * this.
     */
    override fun onSuccess(uiThreadTiming: UiThreadTiming) {
        new@ run {
            Handler(Looper.getMainLooper()).post(DispatchRunnable(10, b as SuccessCallback, uiThreadTiming))
        }
    }
}
