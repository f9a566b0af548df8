/*
 * Exposes a component of type T to code holding this provider.
 */
package com.galtaro.shopandshipmobile.ui.onboarding

interface ComponentProvider<T> {

    val component: T
}
