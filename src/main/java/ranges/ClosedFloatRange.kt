/*
 * Lets a..b on two Floats build a FloatRange, typed as a ComparableRange.
 */
package ranges

operator fun Float.rangeTo(endInclusive: Float): ComparableRange<Float> = FloatRange(this, endInclusive)
