/*
 * Runs one of four suspend-lambda bodies chosen by f, each using the single captured value h. Body
 * 0 completes a CoroutineWorker's future from doWork, and body 1 returns the result of c on a
 * c1.b_2 target. Body 2 passes a data flow to wa.r0_2.l and maps the value, and body 3 collects a
 * flow with xa.n_2.a. create rebuilds the instance with the same h and f for each start, and
 * invoke runs it at once. g marks the one resume point that each body has.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.work

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import wa.r0_2

class g_2(@JvmField val h: Any?, completion: Continuation<Any?>?, @JvmField val f: Int) :
    SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Set to 1 just before the body's single suspending call.
     */
    @JvmField
    var g = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (f) {
            0 -> g_2(h as CoroutineWorker?, completion as Continuation<Any?>, 0)
            1 -> g_2(h as c1.b_2?, completion as Continuation<Any?>, 1)
            2 -> g_2(h as f4.c_2?, completion as Continuation<Any?>, 2)
            else -> g_2(h as wa.e_2?, completion as Continuation<Any?>, 3)
        }
    }

    /**
     * Every body takes a ta.z_2 receiver; the receiver only passes through create, and none of
     * these bodies reads it.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1 as ta.z_2?, p2 as Continuation<*>) as g_2).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        var o: Any? = result.value
        return when (f) {
            // A throwable from doWork, from the resumed result, or from setting the value is
            // passed to the future's i rather than thrown.
            0 -> {
                val worker = h as CoroutineWorker
                val label = g
                var failure: Throwable? = null
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    try {
                        result.throwOnFailure()
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    result.throwOnFailure()
                    try {
                        g = 1
                        o = worker.doWork(this)
                    } catch (e: Throwable) {
                        failure = e
                    }
                    // Suspends only when doWork returned the marker without throwing; otherwise
                    // the future is settled at once.
                    if (failure == null && o === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                if (failure == null) {
                    try {
                        // A failed cast to r_2 is caught here as well and ends up in the failure
                        // path.
                        val workResult = o as r_2?
                        worker.`getFuture$work_runtime_ktx_release`().h(workResult)
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                if (failure != null) worker.`getFuture$work_runtime_ktx_release`().i(failure)
                Unit
            }
            1 -> {
                val label = g
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val target = (h as c1.b_2).a
                    g = 1
                    // Whatever target.c returns, now or on resume, is the body's result.
                    o = target.c(this)
                    if (o === COROUTINE_SUSPENDED) o = COROUTINE_SUSPENDED
                }
                o
            }
            2 -> {
                val label = g
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val data = (h as f4.c_2).c.data
                    g = 1
                    o = r0_2.l(data, this)
                    if (o === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // A null value yields u9.u_2.a, and any other value yields its a().
                val preferences = o as n0.c_2?
                if (preferences != null) preferences.a() else u9.u_2.a
            }
            else -> {
                val label = g
                var done: Any? = Unit
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val flow = h as wa.e_2
                    g = 1
                    val collected = flow.collect(xa.n_2.a, this)
                    // Returns Unit unless collect returned the suspended marker.
                    if ((if (collected !== COROUTINE_SUSPENDED) done else collected) === COROUTINE_SUSPENDED) done = COROUTINE_SUSPENDED
                }
                done
            }
        }
    }
}
