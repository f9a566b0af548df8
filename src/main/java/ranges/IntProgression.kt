package ranges

/**
 * An arithmetic progression of Int from first to last by step (step is never 0); IntRange is the one with step 1.
 */
public open class IntProgression(start: Int, endInclusive: Int, val step: Int) : Iterable<Int> {
    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    val first: Int = start

    /**
     * The last value the steps reach that does not pass endInclusive.
     */
    val last: Int = lastElement(start, endInclusive, step)

    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)

    public companion object {
        fun fromClosedRange(rangeStart: Int, rangeEnd: Int, step: Int): IntProgression = IntProgression(rangeStart, rangeEnd, step)
    }
}

private fun mod(a: Int, b: Int): Int {
    val m = a % b
    return if (m >= 0) m else m + b
}

private fun lastElement(start: Int, end: Int, step: Int): Int = when {
    step > 0 -> if (start >= end) end else end - mod(mod(end, step) - mod(start, step), step)
    else -> if (start <= end) end else end + mod(mod(start, -step) - mod(end, -step), -step)
}

internal fun checkStepIsPositive(isPositive: Boolean, step: Number) {
    if (!isPositive) throw IllegalArgumentException("Step must be positive, was: $step.")
}
