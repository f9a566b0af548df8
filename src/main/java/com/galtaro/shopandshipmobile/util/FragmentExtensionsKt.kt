package com.galtaro.shopandshipmobile.util

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Extension to start a transaction on a FragmentManager
 */

fun FragmentManager.transaction(init: FragmentTransaction.() -> FragmentTransaction) {
    // Whatever transaction init returns is the one committed; commit is scheduled, not run
    // immediately.
    beginTransaction().init().commit()
}
