/*
 * Completion callback whose e field picks one action on the received throwable. It can settle an
 * n_2 future, failing it with the cause when present or cancelling it on CancellationException. It
 * can also cancel an x3.c_2, or record an r0_2 failure for a store and then close its o0_2. It can
 * also set j on an nb.g_2.
 */
package androidx.work

import j0.h0_2
import j0.o0_2
import j0.r0_2
import java.util.concurrent.CancellationException

class m_2(@JvmField val f: Any?, @JvmField val e: Int) : kotlin.jvm.internal.Lambda<Unit>(1), Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) = when (this.e) {
        0 -> {
            val f = this.f as n_2
            when {
                e == null -> require(f.a.isDone)
                e is CancellationException -> f.a.cancel(true)
                else -> f.a.i(e.cause ?: e)
            }
            Unit
        }
        1 -> { (this.f as x3.c_2).cancel(false); Unit }
        2 -> {
            val f = this.f as h0_2
            if (e != null) f.h.A(r0_2(e))
            if (f.j.b !== t9.s_2.a) (f.j.value as o0_2).close()
            Unit
        }
        else -> {
            val f = this.f as nb.g_2
            mb.a_2.a_5
            f.j = true
            Unit
        }
    }
}
