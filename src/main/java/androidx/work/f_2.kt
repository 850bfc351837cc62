/*
 * Runs one of nine coroutine bodies from a single suspend-lambda class. A constructor stores up to
 * three captured values in h, i_2 and j and fixes the selector f. create builds a fresh instance
 * from those fields for each start, and invoke runs that instance's invokeSuspend with a unit
 * result. invokeSuspend dispatches on f, then on the resume label g. Each body sets g before a
 * call that can suspend, so a later resume of the same object re-enters just after that call.
 * Fields h and i_2 also carry values across a suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.work

import android.net.Uri
import android.view.InputEvent
import com.unity3d.ads.core.data.datasource.VolumeSettingsChange
import j0.a1_2
import j0.b1_2
import j0.h0_2
import j0.r0_2
import j0.s0_2
import j0.t0_2
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.createFailure
import kotlin.throwOnFailure
import wa.c1_2
import wa.x0_2

// Several suspend lambda bodies share this class; f selects the body, g holds the resume label.
class f_2 : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Resume label: 0 on first entry, raised before each suspending call. A label that the running
     * body never sets makes it throw IllegalStateException.
     */
    @JvmField
    var g = 0
    /**
     * Body selector fixed at construction: bodies 3, 4 and 6 get it from their own constructors,
     * and the rest get it from the tag argument.
     */
    @JvmField
    val f: Int
    /**
     * Captured value, or in body 3 the collector passed to create; bodies 0 and 3 also use it or h
     * to keep values across a suspension.
     */
    @JvmField
    var i_2: Any? = null
    /**
     * Never reassigned after construction; in body 3 it holds the store and in body 4 the block.
     */
    @JvmField
    val j: Any?
    @JvmField
    var h: Any? = null

    /**
     * Body 4 form: the store goes in i_2 and the block in j; create later puts the receiver in h.
     */
    constructor(store: h0_2?, block: Function2<Any?, Any?, Any?>?, completion: Continuation<Any?>?) : super(2, completion) {
        f = 4
        i_2 = store
        j = block
    }

    /**
     * Body 3 form: only the store is captured, in j, and create puts the collector in i_2.
     */
    constructor(store: h0_2?, completion: Continuation<Any?>?) : super(2, completion) {
        f = 3
        j = store
    }

    /**
     * Three-value form used by bodies 1 and 2, which fills h, i_2 and j in argument order.
     */
    constructor(first: Any?, second: Any?, third: Any?, completion: Continuation<Any?>?, tag: Int) : super(2, completion) {
        f = tag
        h = first
        i_2 = second
        j = third
    }

    /**
     * Two-value form used by bodies 0, 5, 7 and 8; create also stores the receiver in h for all of
     * these except body 0.
     */
    constructor(first: Any?, second: Any?, completion: Continuation<Any?>?, tag: Int) : super(2, completion) {
        f = tag
        i_2 = first
        j = second
    }

    /**
     * Body 6 form: the upstream in i_2 and the transform in j; the downstream collector arrives
     * later in h through create.
     */
    constructor(upstream: wa.e_2?, transform: Function3<Any?, Any?, Any?, Any?>?, completion: Continuation<Any?>?) : super(2, completion) {
        f = 6
        i_2 = upstream
        j = transform
    }

    /**
     * Builds a new instance so that each start has its own label and locals. For example, when f
     * is 5 it passes i_2, j and the tag 5, then sets h to value on the copy.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (f) {
        0 -> f_2(i_2 as n_2?, j as CoroutineWorker?, completion as Continuation<Any?>, 0)
        1 -> f_2(h as c1.b_2?, i_2 as Uri?, j as InputEvent?, completion as Continuation<Any?>, 1)
        2 -> f_2(h as f4.c_2?, i_2 as n0.f_2?, j as Long?, completion as Continuation<Any?>, 2)
        3 -> f_2(j as h0_2?, completion as Continuation<Any?>).also { it.i_2 = value }
        4 -> f_2(i_2 as h0_2?, j as Function2<Any?, Any?, Any?>?, completion as Continuation<Any?>).also { it.h = value }
        5 -> f_2(i_2 as va.z_2?, j as VolumeSettingsChange?, completion as Continuation<Any?>, 5).also { it.h = value }
        6 -> f_2(i_2 as wa.e_2?, j as Function3<Any?, Any?, Any?, Any?>?, completion as Continuation<Any?>).also { it.h = value }
        7 -> f_2(i_2 as wa.f_2?, j as wa.d_2?, completion as Continuation<Any?>, 7).also { it.h = value }
        else -> f_2(i_2 as wa.j_2?, j as wa.f_2?, completion as Continuation<Any?>, 8).also { it.h = value }
    }

    /**
     * Bodies 3 and 6 cast the first argument to wa.f_2, and all others cast it to ta.z_2; both
     * paths go through create before running.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (f) {
        3, 6 -> (create(p1 as wa.f_2?, p2 as Continuation<*>) as f_2).invokeSuspend(Result.success(Unit))
        else -> (create(p1 as ta.z_2?, p2 as Continuation<*>) as f_2).invokeSuspend(Result.success(Unit))
    }

    /**
     * Returns COROUTINE_SUSPENDED while a call is pending. On resume, the label branch first
     * rethrows any failure carried by result.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        var o: Any? = result.value
        when (f) {
            0 -> {
                val label = g
                val holder: n_2
                if (label != 0) {
                    // Label 1 is the only resume point this body sets.
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    holder = h as n_2
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    holder = i_2 as n_2
                    val worker = j as CoroutineWorker
                    // Keeps the holder in h so that the label 1 path can still reach it after
                    // resuming.
                    h = holder
                    g = 1
                    o = worker.getForegroundInfo(this)
                    if (o === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // The foreground info, returned directly or delivered on resume, is passed to
                // holder.a.h, and then the body returns Unit.
                holder.a.h(o)
                return Unit
            }
            1 -> {
                val label = g
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    // Calls e on the a field of the h value with the Uri and event; that call's
                    // own result is dropped, and Unit is returned.
                    val target = (h as c1.b_2).a
                    val uri = i_2 as Uri?
                    val event = j as InputEvent?
                    g = 1
                    if (target.e(uri, event, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
            2 -> {
                val label = g
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val store = (h as f4.c_2).c
                    // Builds the f4.b_2 block from the i_2 and j values and passes it, wrapped in
                    // n0.d_2, to store.a; whatever store.a yields becomes this body's result.
                    val block = f4.b_2(i_2 as n0.f_2?, j as Long?, null)
                    g = 1
                    o = store.a(n0.d_2(block, null, 1), this)
                    if (o === COROUTINE_SUSPENDED) o = COROUTINE_SUSPENDED
                }
                return o
            }
            3 -> {
                // Up to three suspension points: label 1 reads an initial state, label 2 emits
                // that state's value, and label 3 collects the update flow.
                val store = j as h0_2
                val label = g
                val done: Any = Unit
                val state: a1_2
                val collector: wa.f_2
                // Labels 2 and 3 are handled here, while labels 0 and 1 share the else branch
                // because both must inspect the first state.
                if (label != 0 && label != 1) {
                    if (label != 2) {
                        if (label != 3) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        result.throwOnFailure()
                        return done
                    }
                    state = h as j0.e_2
                    collector = i_2 as wa.f_2
                    result.throwOnFailure()
                } else {
                    if (label != 0) {
                        collector = i_2 as wa.f_2
                        result.throwOnFailure()
                    } else {
                        result.throwOnFailure()
                        collector = i_2 as wa.f_2
                        // The collector stays in i_2 across the first suspension.
                        i_2 = collector
                        g = 1
                        // Runs j0.q_2 on the store in the coroutineContext of store.c through
                        // ta.b0_2.E and waits for the resulting state.
                        val read = ta.b0_2.E(store.c.coroutineContext, j0.q_2(store, null, 2), this)
                        if (read === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        o = read
                    }
                    state = o as a1_2
                    // Only a j0.e_2 state carries a value to emit first. A b1_2 or t0_2 state
                    // throws, and an r0_2 state ends the body. Any other state falls straight
                    // through to the update flow.
                    if (state is j0.e_2) {
                        val value = state.b
                        i_2 = collector
                        // Saves the state in h because the update flow's start block needs it
                        // after the label 2 resume.
                        h = state
                        g = 2
                        if (collector.emit(value, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    } else {
                        if (state is b1_2) {
                            throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        }
                        // A t0_2 state carries its own throwable in b, and that throwable is
                        // rethrown unchanged.
                        if (state is t0_2) throw state.b
                        if (state is r0_2) return done
                    }
                }
                // The update flow starts from store.h.b, feeds the first state into the
                // androidx.lifecycle.q_2 start block, and ends with j0.s_2 on the store.
                val stateFlow = store.h.b as x0_2
                val readBlock = j0.q_2(store, null, 0)
                val readFlow = f2.l_2(readBlock, stateFlow)
                val predicate = j0.r_2(2, null)
                val combined = f2.e_2()
                combined.a = readFlow
                combined.b = predicate
                val startBlock = androidx.lifecycle.q_2(state, null, 3)
                val started = f2.c_2(7, combined, startBlock)
                val mapped = w4.c_2(started, 16)
                val completionBlock = j0.s_2(store, null)
                val updates = wa.m_2(mapped, completionBlock)
                // The saved locals are cleared before the final collect, because the label 3 path
                // returns without reading them.
                i_2 = null
                h = null
                g = 3
                // A c1_2 collector is not collected into; its a field is thrown instead.
                if (collector is c1_2) throw collector.a
                val collected = updates.collect(collector, this)
                // Returns Unit unless collect returned the suspended marker.
                if ((if (collected !== COROUTINE_SUSPENDED) done else collected) !== COROUTINE_SUSPENDED) return done
                return COROUTINE_SUSPENDED
            }
            // Posts an s0_2 message to the store's actor and then waits on the fresh ack value
            // from ta.b0_2.a. The message holds the block, the ack, the current value of store.h
            // and the receiver's coroutineContext.
            4 -> {
                val store = i_2 as h0_2
                val label = g
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val scope = h as ta.z_2
                    val ack = ta.b0_2.a()
                    val current = store.h.v()
                    val message = s0_2(j as Function2<Any?, Any?, Any?>?, ack, current, scope.coroutineContext)
                    val actor = store.l
                    val sent = (actor.c as va.h_2).e(message)
                    // A va.m_2 result means the send was refused. Its cause is rethrown, or a
                    // va.r_2 if the result carries none.
                    if (sent is va.m_2) {
                        val cause = va.o_2.a(sent)
                        throw cause ?: va.r_2("Channel was closed normally")
                    }
                    if (sent is va.n_2) throw IllegalStateException("Check failed.")
                    // Only the sender that moves the counter from 0 to 1 launches the consumer on
                    // actor.a. A later sender that sees 1 or more only enqueues its message.
                    if (((actor.d as w4.c_2).b as AtomicInteger).getAndIncrement() == 0) {
                        ta.b0_2.r(actor.a as ta.z_2, null, c1.a_2(actor, null, 7), 3)
                    }
                    g = 1
                    // The value of ack.p, delivered now or on resume, is returned as the body's
                    // result.
                    o = ack.p(this)
                    if (o === COROUTINE_SUSPENDED) o = COROUTINE_SUSPENDED
                }
                return o
            }
            // Sends the change through channel.f and returns the outcome wrapped in va.o_2: Unit
            // on success, or va.m_2 holding the throwable when f or the resume failed.
            5 -> {
                val label = g
                var done: Any = Unit
                val outcome: Any
                if (label == 0) {
                    result.throwOnFailure()
                    val channel = i_2 as va.z_2
                    val change = j as VolumeSettingsChange?
                    outcome = try {
                        g = 1
                        if (channel.f(change, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        done
                    } catch (e: Throwable) {
                        createFailure(e)
                    }
                } else {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    outcome = try {
                        result.throwOnFailure()
                        done
                    } catch (e: Throwable) {
                        createFailure(e)
                    }
                }
                // A failure is turned into a returned value instead of being thrown.
                if (outcome is Result.Failure) {
                    done = va.m_2(Result<Any?>(outcome).exceptionOrNull())
                }
                return va.o_2(done)
            }
            // Collects upstream into a wa.a0_2 built from the transform and the downstream. An
            // xa.a_2 thrown during collection is caught so it can be compared with that wrapper.
            6 -> {
                val label = g
                val wrapper: wa.a0_2
                val aborted: xa.a_2
                if (label == 0) {
                    result.throwOnFailure()
                    val downstream = h as wa.f_2
                    val upstream = i_2 as wa.e_2
                    val transform = j as Function3<Any?, Any?, Any?, Any?>?
                    wrapper = wa.a0_2(transform, downstream)
                    aborted = try {
                        // h now holds the wrapper in place of the downstream, so the resume path
                        // can compare against it.
                        h = wrapper
                        g = 1
                        if (upstream.collect(wrapper, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        return Unit
                    } catch (e: xa.a_2) {
                        e
                    }
                } else {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    wrapper = h as wa.a0_2
                    aborted = try {
                        result.throwOnFailure()
                        return Unit
                    } catch (e: xa.a_2) {
                        e
                    }
                }
                // Only an abort raised by this collector ends the flow quietly.
                if (aborted.a !== wrapper) throw aborted
                return Unit
            }
            // Starts a producer coroutine that writes into a channel built from the flow's
            // capacity and overflow fields, then passes that coroutine to wa.r0_2.i with the
            // collector.
            7 -> {
                val label = g
                var done: Any? = Unit
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val scope = h as ta.z_2
                    val collector = i_2 as wa.f_2?
                    val flow = j as wa.d_2
                    val context = flow.a
                    val capacity = flow.b
                    // A capacity of -3 becomes -2 and every other value passes unchanged; for
                    // example, 64 stays 64.
                    val bufferSize = if (capacity == -3) -2 else capacity
                    val overflow = flow.c
                    val producer = c1.a_2(flow, null, 10)
                    val channel = y3.b_2.a(bufferSize, 4, overflow)
                    // The producer's context combines the scope with the flow's own context.
                    val newContext = ta.b0_2.s(scope, context)
                    val coroutine = va.v_2(newContext, channel)
                    // The producer is started with ATOMIC start mode and the coroutine as its own
                    // receiver.
                    coroutine.b0(ta.a0_2.ATOMIC, coroutine, producer)
                    g = 1
                    val emitted = wa.r0_2.i(collector, coroutine, true, this)
                    // done becomes the suspended marker only when wa.r0_2.i suspended, and stays
                    // Unit otherwise.
                    if ((if (emitted !== COROUTINE_SUSPENDED) done else emitted) === COROUTINE_SUSPENDED) done = COROUTINE_SUSPENDED
                }
                return done
            }
            else -> {
                // Body 8 invokes the j_2 block with the scope and collector, drops its result and
                // returns Unit.
                val label = g
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val scope = h as ta.z_2?
                    val block = i_2 as wa.j_2
                    val collector = j as wa.f_2?
                    g = 1
                    if (block.invoke(scope, collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                return Unit
            }
        }
    }
}
