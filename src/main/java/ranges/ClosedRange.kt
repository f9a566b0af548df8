/*
 * Declares a range by its start and inclusive end, both of one Comparable type.
 */
package ranges

interface ClosedRange<T : Comparable<T>> {
    val start: T
    val endInclusive: T
}
