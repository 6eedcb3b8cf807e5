/*
 * Saves and restores the thread state carried by ThreadContextElement entries of a coroutine
 * context. updateThreadContext returns the old state in one of three forms: noThreadElements when
 * there are no such elements, the single element's old value when there is one, or a ThreadState
 * of elements and old values when there are more. restoreThreadContext must receive that returned
 * value on the same context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

@JvmField
internal val noThreadElements = Symbol("NO_THREAD_ELEMENTS", 4)

internal fun CoroutineContext.restoreThreadContext(oldState: Any?) {
    if (oldState === noThreadElements) return
    if (oldState is ThreadState) {
        // restores the elements in reverse order of their update
        for (i in oldState.elements.size - 1 downTo 0) {
            oldState.elements[i]!!.restoreThreadContext(this, oldState.values[i])
        }
        return
    }
    // a single element: the first ThreadContextElement of the context
    val element = fold(null as ThreadContextElement<*>?) { last, next ->
        last ?: next as? ThreadContextElement<*>
    }
    @Suppress("UNCHECKED_CAST")
    (element as ThreadContextElement<Any?>).restoreThreadContext(this, oldState)
}

internal fun CoroutineContext.updateThreadContext(countOrElement: Any?): Any? {
    // either the number of ThreadContextElements or the only such element
    val counted = countOrElement ?: fold<Any?>(0) { index, element ->
        if (element is ThreadContextElement<*>) {
            // The first element replaces 0 with itself, and later ones count up. One element
            // leaves the element, two give 2, and three give 3.
            val count = index as? Int ?: 1
            if (count == 0) element else (count + 1)
        } else index
    }!!
    if (counted === 0) return noThreadElements
    if (counted is Int) {
        // Each element's old value goes into the same index slot as the element, and restore
        // relies on that pairing.
        return fold(ThreadState(this, counted)) { state, element ->
            if (element is ThreadContextElement<*>) {
                @Suppress("UNCHECKED_CAST")
                val typed = element as ThreadContextElement<Any?>
                val oldValue = typed.updateThreadContext(state.context)
                state.values[state.index] = oldValue
                state.elements[state.index++] = typed
            }
            state
        }
    }
    @Suppress("UNCHECKED_CAST")
    return (counted as ThreadContextElement<Any?>).updateThreadContext(this)
}
