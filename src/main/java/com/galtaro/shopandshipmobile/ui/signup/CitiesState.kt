/*
 * Describes one step of loading a country's cities as an immutable snapshot of a city array, an
 * optional error and a status. The factory methods keep these consistent: success carries no
 * error, while error and in-progress states carry an empty array.
 */
package com.galtaro.shopandshipmobile.ui.signup

import com.galtaro.shopandshipmobile.tracking.model.CityItem

internal class CitiesState(val cities: Array<out CityItem>, val error: Throwable?, val state: Status) {

    internal companion object Factory {

        fun success(cities: Array<out CityItem>): CitiesState {

            return CitiesState(cities, null, Status.SUCCESS)
        }

        fun error(error: Throwable): CitiesState {

            return CitiesState(emptyArray(), error, Status.ERROR)
        }

        fun inProgress(): CitiesState {

            return CitiesState(emptyArray(), null, Status.IN_PROGRESS)
        }
    }

    internal enum class Status {
        IN_PROGRESS,
        SUCCESS,
        ERROR
    }
}
