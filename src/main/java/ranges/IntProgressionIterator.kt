/*
 * Walks from first toward last by step and stops after yielding last itself.
 */
package ranges

import kotlin.collections.IntIterator
import java.util.NoSuchElementException

class IntProgressionIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
    private val finalElement = last
    /**
     * Example: with first 1, last 7 and step 3, the iterator yields 1, 4 and 7; a step of 0 is
     * treated like a negative step here.
     */
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // Reaching finalElement yields it once and turns hasNext off, so any further call throws
        // NoSuchElementException.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}
