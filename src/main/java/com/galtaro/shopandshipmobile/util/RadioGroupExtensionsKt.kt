package com.galtaro.shopandshipmobile.util

import android.widget.RadioGroup

/**
 * Enabled/Disabled all of the child elements in a RadioGroup
 */
fun RadioGroup.enable(enabled: Boolean) {
    // An index with no child yields null and is skipped by the ?. call.
    for (i in 0..childCount) {
        getChildAt(i)?.isEnabled = enabled
    }
}
