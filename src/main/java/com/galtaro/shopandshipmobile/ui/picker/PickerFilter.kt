package com.galtaro.shopandshipmobile.ui.picker

import java.io.Serializable

/**
 * A null flag skips that check; a non-null flag requires the matching country property.
 */
sealed class PickerFilter(
    val firstFlag: Boolean?,
    val secondFlag: Boolean?,
) : Serializable {

    /** No filtering. */
    class NoFlags : PickerFilter(null, null)

    /** Only countries with isSNSAvailable == true. */
    class FirstFlagOnly : PickerFilter(true, null)

    /** Only countries with isMailboxAvailable == true. */
    class SecondFlagOnly : PickerFilter(null, true)

}
