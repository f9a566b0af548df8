/*
 * Shows one office's details: onCreateView inflates the layout and caches its views, and
 * showOffice later fills them from an office item and an optional user location. showOffice must
 * run after onCreateView, because the lateinit views are set there. It must also run while the
 * fragment is attached, because it needs a context. Each call rebinds the text, replaces the phone
 * and directions click handlers, and builds a fresh working-hours schedule and adapter for the
 * list.
 */
package com.galtaro.shopandshipmobile.ui.officelocator.office

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.util.toDialIntent
import com.galtaro.shopandshipmobile.util.geoDistance
import com.galtaro.shopandshipmobile.util.openNavigatorOrGoogleMaps
import com.google.android.gms.maps.model.LatLng
import mvp.BaseFragment
import mvp.BaseView
import net.galtaro.ags.R

class OfficeDetailsFragment : BaseFragment() {

    private lateinit var mTextViewOfficeName: TextView
    private lateinit var mTextViewOfficeType: TextView
    private lateinit var mTextViewOfficePhone: TextView
    private lateinit var mTextViewOfficeGetDirection: TextView
    private lateinit var mTextViewOfficeAddress: TextView
    private lateinit var mTextViewOfficeDistance: TextView
    private lateinit var mRecyclerViewWorkingHours: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_office, container,false)

        mTextViewOfficeName = view.findViewById(R.id.tvOfficeName)
        mTextViewOfficeType = view.findViewById(R.id.tvOfficeType)
        mTextViewOfficePhone = view.findViewById(R.id.tvOfficePhone)
        mTextViewOfficeGetDirection = view.findViewById(R.id.tvOfficeGetDirections)
        mTextViewOfficeAddress = view.findViewById(R.id.tvOfficeBuildingDesc)
        mTextViewOfficeDistance = view.findViewById(R.id.tvOfficeDistance)
        mRecyclerViewWorkingHours = view.findViewById(R.id.rvWorkingHours)

        return view
    }

    fun showOffice(office: OfficeClusterItem, userLocation: LatLng?) {
        val context = context
        // Fails fast when the fragment is detached; the captured context is also used later by the
        // directions click handler.
        if(context == null) throw RuntimeException("Context is null.")
        mTextViewOfficeName.text = office.name
        mTextViewOfficeType.text = office.typesCombined
        mTextViewOfficePhone.text = office.telephone
        mTextViewOfficeAddress.text = office.address
        // Without a location no distance can be computed, so the row is hidden instead of keeping
        // text left over from an earlier office.
        if(userLocation == null) mTextViewOfficeDistance.visibility = View.GONE
        else {
            mTextViewOfficeDistance.text = userLocation.geoDistance(
                context,
                office.latitude,
                office.longitude
            )
            mTextViewOfficeDistance.visibility = View.VISIBLE
        }
        // Tapping the phone does nothing when the office has no telephone number.
        mTextViewOfficePhone.setOnClickListener { office.telephone?.let { num ->
            startActivity(num.toDialIntent())
        } }
        // startActivity returns Unit, so the toast is shown only when no map intent could be
        // built.
        mTextViewOfficeGetDirection.setOnClickListener {
            context.openNavigatorOrGoogleMaps(office.latitude, office.longitude)
                ?.let { startActivity(it) } ?: showToast(getString(R.string.error_no_map_application))
        }

        // countryCode is asserted non-null, so an office without one throws here before the list
        // is set up.
        val schedule = WorkingHoursSchedule(
            context,
            office.timeZone,
            office.countryCode!!,
            office.workingDays,
            office.workingHours,
            office.workingExceptionDays)

        val daysOffAdapter = WorkingHoursAdapter(schedule)
        mRecyclerViewWorkingHours.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecyclerViewWorkingHours.adapter = daysOffAdapter
    }


    override fun attachView(view: BaseView) {
        // Do nothing
    }

    override fun detachView() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
