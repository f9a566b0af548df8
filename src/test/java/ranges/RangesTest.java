/*
 * Checks, from Java, the range and progression helpers in the ranges package: building ranges,
 * iterating progressions, clamping values and float ranges, each against expected values.
 */
package ranges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RangesTest {

    /**
     * Collects a progression by iterating it, so the lists below show exactly the values its
     * iterator yields.
     */
    private static List<Integer> values(IntProgression progression) {
        List<Integer> out = new ArrayList<>();
        progression.forEach(out::add);
        return out;
    }

    @Test
    public void rangeFunctionsComputeAsTheirCommentsSay() {
        // until leaves out its end; below Int.MIN_VALUE nothing is left; every empty range is Empty.
        assertEquals(new IntRange(1, 3), RangesKt.until(1, 4));
        assertEquals(IntRange.Companion.getEmpty(), RangesKt.until(5, Integer.MIN_VALUE));
        assertEquals(IntRange.Companion.getEmpty(), new IntRange(3, 1));
        // An empty range hashes to -1 whatever its bounds: 7..2 has first 7 and last 2.
        assertEquals(-1, new IntRange(7, 2).hashCode());
        assertEquals("1..3", RangesKt.until(1, 4).toString());

        // (10 downTo 1) step 3 stays descending; a step stops at the last value it reaches.
        IntProgression down = RangesKt.step(RangesKt.downTo(10, 1), 3);
        // Stepping a descending progression keeps its sign, so the step reads -3.
        assertEquals(-3, down.getStep());
        assertEquals(Arrays.asList(10, 7, 4, 1), values(down));
        // From 1 by 4 gives 1, 5 and 9; the next value, 13, would pass 10, so 9 is the last.
        assertEquals(Arrays.asList(1, 5, 9), values(RangesKt.step(new IntRange(1, 10), 4)));
        // A range ending at Integer.MAX_VALUE yields its last value and stops, with no wrap-around
        // to negative numbers.
        assertEquals(Arrays.asList(Integer.MAX_VALUE - 1, Integer.MAX_VALUE),
                values(new IntRange(Integer.MAX_VALUE - 1, Integer.MAX_VALUE)));
        assertEquals(Arrays.asList(), values(new IntRange(2, 1)));
        assertEquals("Step must be positive, was: 0.",
                assertThrows(IllegalArgumentException.class, () -> RangesKt.step(new IntRange(1, 2), 0)).getMessage());

        assertEquals(3, RangesKt.coerceIn(5, 1, 3));
        assertEquals(1, RangesKt.coerceIn(0, 1, 3));
        // Clamping into 3..1, where the minimum is above the maximum, is refused.
        assertThrows(IllegalArgumentException.class, () -> RangesKt.coerceIn(2, 3, 1));
        assertEquals(4, RangesKt.coerceAtLeast(1, 4));
        assertEquals(3, RangesKt.coerceAtMost(5, 3));
        assertEquals(3L, RangesKt.coerceAtMost(5L, 3L));

        // Reversed or NaN bounds make an empty float range, and empty ones are equal.
        FloatRange reversed = (FloatRange) ClosedFloatRangeKt.rangeTo(2f, 1f);
        assertTrue(reversed.isEmpty());
        assertEquals(reversed, ClosedFloatRangeKt.rangeTo(Float.NaN, 1f));
        // Non-empty float ranges differ when an end differs.
        assertNotEquals(ClosedFloatRangeKt.rangeTo(1f, 2f), ClosedFloatRangeKt.rangeTo(1f, 3f));
        assertEquals("1.0..2.0", ClosedFloatRangeKt.rangeTo(1f, 2f).toString());
    }
}
