/*
 * Exposes shipment country items as an Rx Subject of arrays.
 */
package com.galtaro.shopandshipmobile.shipments

import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import io.reactivex.subjects.Subject

interface ShipmentsSource {
    fun getShipments(): Subject<Array<CountryItem>>
}
