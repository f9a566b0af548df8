/*
 * Wraps any stream error into an ErrorState instead of terminating.
 */
package com.galtaro.shopandshipmobile.cityload

import io.reactivex.functions.Function

internal object ErrorStateMapper : Function<Throwable, CitiesState> {
  override fun apply(it: Throwable): CitiesState {
    return CitiesState.ErrorState(it)
  }
}
