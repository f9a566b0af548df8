/*
 * Adds Int and Long helpers for clamping values and for building progressions. downTo counts down
 * by 1, step replaces the step size while keeping the direction, and until builds a range that
 * excludes its end.
 */
package ranges

public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // Example: 12.coerceIn(0, 10) returns 10, while a minimum of 5 with a maximum of 2 throws.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

infix fun Int.downTo(to: Int): IntProgression {
    return IntProgression.fromClosedRange(this, to, -1)
}

infix fun IntProgression.step(step: Int): IntProgression {
    checkStepIsPositive(step > 0, step)
    // The new step keeps the original direction: (10 downTo 1) step 3 gets a step of -3.
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

infix fun Int.until(to: Int): IntRange {
    // Subtracting 1 from Int.MIN_VALUE would wrap around to Int.MAX_VALUE, so that end returns the
    // empty range instead; 3 until 6 gives 3..5.
    if (to <= Int.MIN_VALUE) return IntRange.Empty
    return IntRange(this, to - 1)
}

infix fun Int.coerceAtLeast(minimumValue: Int): Int {
    return if (this < minimumValue) minimumValue else this
}

infix fun Int.coerceAtMost(maximumValue: Int): Int {
    return if (this > maximumValue) maximumValue else this
}

infix fun Long.coerceAtMost(maximumValue: Long): Long {
    return if (this > maximumValue) maximumValue else this
}
