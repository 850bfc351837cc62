/*
 * Holds eight immutable fields and compares them by value. Two instances are equal only when all
 * eight fields match, and the hash mixes the same fields, so equal instances hash alike. The
 * shared instance i has 1 as its first field, every flag false, both longs -1 and the default set.
 */
package androidx.work

import collection.DefaultSet
import types.NetworkTypes

class e_2(
    @JvmField val a: Int,
    @JvmField val b: Boolean,
    @JvmField val c: Boolean,
    @JvmField val d: Boolean,
    @JvmField val e_3: Boolean,
    @JvmField val f: Long,
    @JvmField val g: Long,
    @JvmField val h: Set<*>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Exact class comparison, not an is check, means an instance of a subclass is never equal
        // to an e_2.
        if (other != null && e_2::class.java == other.javaClass) {
            val constraints = other as e_2
            if (b == constraints.b && c == constraints.c && d == constraints.d && e_3 == constraints.e_3 && f == constraints.f && g == constraints.g && a == constraints.a) {
                return h == constraints.h
            }
        }
        return false
    }

    override fun hashCode(): Int {
        val result = ((((NetworkTypes.hashOf(a) * 31 + (if (b) 1 else 0)) * 31 + (if (c) 1 else 0)) * 31 + (if (d) 1 else 0)) * 31 + (if (e_3) 1 else 0)) * 31
        val f = this.f
        val g = this.g
        // Each long is folded to an int as its high half xor its low half. For example, f = -1
        // gives 0xFFFFFFFF00000000, which converts to 0.
        return h.hashCode() + ((result + (f xor (f ushr 32)).toInt()) * 31 + (g xor (g ushr 32)).toInt()) * 31
    }

    companion object {
        @JvmField
        val i = e_2(1, false, false, false, false, -1L, -1L, DefaultSet.VALUE)
    }
}
