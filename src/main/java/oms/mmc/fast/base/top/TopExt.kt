/*
 * Inline helpers that run a block only when every nullable argument is non-null, passing
 * smart-cast values. They return the block's result, or null otherwise, so a block returning null
 * looks like a skipped run.
 */
package oms.mmc.fast.base.top

inline fun <T1 : Any, T2 : Any, T3 : Any, R> runIfAllNotNull(
    t1: T1?,
    t2: T2?,
    t3: T3?,
    crossinline block: (T1, T2, T3) -> R,
): R? {
    return if (t1 != null && t2 != null && t3 != null) {
        block(t1, t2, t3)
    } else {
        null
    }
}

inline fun <T1 : Any, T2 : Any, R> runIfBothNotNull(
    t1: T1?,
    t2: T2?,
    crossinline block: (T1, T2) -> R,
): R? {
    return if (t1 != null && t2 != null) {
        block(t1, t2)
    } else {
        null
    }
}
