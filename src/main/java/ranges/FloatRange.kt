/*
 * Holds a closed range of floats whose equals and hashCode treat every empty range as the same
 * value.
 */
package ranges

class FloatRange(
    override val start: Float,
    override val endInclusive: Float
) : ComparableRange<Float> {

    /**
     * This is written as a negation so that a NaN bound, for which every comparison is false,
     * makes the range empty; for example, 1f..NaN is empty.
     */
    fun isEmpty(): Boolean = !(start <= endInclusive)

    override fun equals(other: Any?): Boolean {
        return other is FloatRange && (isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive)
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()
    }

    override fun toString(): String {
        return "$start..$endInclusive"
    }
}
