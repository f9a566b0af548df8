/*
 * Random picks from closed ranges. JvmName keeps the two same-erasure extensions apart on the JVM.
 */
package com.galtaro.shopandshipmobile.util

import java.util.Random

private val random = Random()
@JvmName("randomInt")
fun ClosedRange<Int>.random() = random.nextInt(endInclusive - start + 1) + start

@JvmName("randomFloat")
fun ClosedRange<Float>.random() = random.nextFloat() * (endInclusive - start) + start
