/*
 * Marks a closed range of a Comparable type and adds no members to ClosedRange.
 */
package ranges

interface ComparableRange<T : Comparable<T>> : ClosedRange<T>
