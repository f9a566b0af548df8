package com.galtaro.shopandshipmobile.ui.officelocator

import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import io.reactivex.Observable
import io.reactivex.subjects.Subject

/**
 * Search contract used by the office locator: a query input, streams of office and place results,
 * and selection callbacks.
 */
interface OfficeSearchData {
    val querySubject: Subject<String>
    /** Office search results */
    val offices: Observable<List<OfficeClusterItem>>
    val places: Observable<List<PlaceInfo>>

    /**
     * The query may be null; this interface does not define what null means.
     */
    fun searchPlaces(query: String?)
    fun searchOffices(query: String?)
    /** Let search data know that specific address was selected */
    fun selectPlace(addressInfo: PlaceInfo)
    /** Let search data know that specific office was selected */
    fun selectOffice(office: OfficeClusterItem)
}
