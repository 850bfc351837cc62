/*
 * Bundles a UUID, an f2.p_2 value and a tag set as fields a, b and c.
 */
package androidx.work

import java.util.LinkedHashSet
import java.util.UUID

class u_2(id: UUID, workSpec: f2.p_2, tags: LinkedHashSet<*>) {
    @JvmField
    val a: UUID = id
    @JvmField
    val b: f2.p_2 = workSpec
    @JvmField
    val c: Set<*> = tags
}
