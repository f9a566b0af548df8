/*
 * Represents a step-1 progression from start to endInclusive. Every range whose first is greater
 * than its last is empty and equal to every other empty range, including Empty, which is 1..0.
 */
package ranges

public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {
    public override val start: Int get() = first
    public override val endInclusive: Int get() = last

    public override fun equals(other: Any?): Boolean = other is IntRange && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)

    /**
     * Empty ranges hash to -1 to stay consistent with equals; for example, 2..5 hashes to 31*2+5 =
     * 67.
     */
    public override fun hashCode(): Int = if (isEmpty()) -1 else 31 * first + last

    public override fun isEmpty(): Boolean = first > last

    public override fun toString(): String = "$first..$last"

    public companion object {
        public val Empty: IntRange = IntRange(1, 0)
    }
}
