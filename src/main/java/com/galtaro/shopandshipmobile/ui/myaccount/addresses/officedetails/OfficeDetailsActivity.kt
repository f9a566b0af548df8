/*
 * Shows one office's details and lets the user make it their default delivery address.
 * setupListeners takes the office from the "arg_office" extra and injects a presenter built around
 * it. onStart attaches the view, and the presenter answers by calling showOffice, which fills the
 * views and wires the click handlers. Turning the switch on records the service selection here.
 * Each later change of the switch also reaches the presenter, which sends a default-address
 * request to the repository.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.addresses.officedetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.di.component.OfficeDetailsActivityComponent
import com.galtaro.shopandshipmobile.di.component.OfficeDetailsModule
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.ui.myaccount.MyAccountActivity
import com.galtaro.shopandshipmobile.ui.officelocator.office.WorkingHoursAdapter
import com.galtaro.shopandshipmobile.ui.officelocator.office.WorkingHoursSchedule
import com.galtaro.shopandshipmobile.util.openNavigatorOrGoogleMaps
import com.galtaro.shopandshipmobile.util.geoDistance
import com.galtaro.shopandshipmobile.util.toDialIntent
import com.google.android.gms.maps.model.LatLng

import com.jakewharton.rxbinding2.widget.RxCompoundButton

import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta

import net.galtaro.ags.R

@ToolbarActivityMeta(
    layout = R.layout.activity_office_details,
    toolbar = R.id.toolbar
)
class OfficeDetailsActivity : ToolbarActivity(), OfficeDetailsView {

    private lateinit var  officeNameView: TextView
    private lateinit var  officeTypeView: TextView
    private lateinit var  officePhoneView: TextView
    private lateinit var  directionsView: TextView
    private lateinit var  addressView: TextView
    private lateinit var  distanceView: TextView

    private lateinit var workingHoursView: RecyclerView
    private lateinit var makeDefaultSwitch: SwitchCompat
    /**
     * Set in showOffice to the office id, not a user address id, and sent as the office to make
     * default.
     */
    private var addressId: Long = 0

    @Suppress("MemberVisibilityCanBePrivate")
    lateinit var presenter: OfficeDetailsPresenter
    private var  deliveryOption: String = "pickup"


    companion object {
        /**
         * Stores the office under the "arg_office" key that setupListeners reads back as a
         * Parcelable.
         */
        fun createIntent(context: Context, office: OfficeClusterItem): Intent {
            return Intent(context, OfficeDetailsActivity::class.java).apply {
                putExtra("arg_office", office)
            }
        }

    }

    /**
     * Called by the presenter each time the view attaches in onStart.
     */
    override fun showOffice(office: OfficeClusterItem, location: LatLng?) {

        addressId = office.id
        // The match is case-sensitive: "Outlet, Locker" gives "pickup", while "Locker" alone gives
        // "locker".
        deliveryOption = if (office.typesCombined.contains("Outlet")) "pickup" else "locker"

        officeNameView.text =  office.name
        officeTypeView.text =  office.typesCombined
        officePhoneView.text =  office.telephone
        addressView.text = office.address
        // A null location means no known user position, so the distance row is hidden.
        if (location != null) {
            distanceView.text = location.geoDistance(
                this,
                office.latitude,
                office.longitude
            )
            distanceView.visibility = View.VISIBLE
        } else distanceView.visibility = View.GONE

    officePhoneView.setOnClickListener {
        // Does nothing when the office has no phone or toDialIntent yields no intent.
        office.telephone?.toDialIntent()?.let { startActivity(it) }
    }

        directionsView.setOnClickListener {
        val intent = openNavigatorOrGoogleMaps(office.latitude, office.longitude)
        // A null intent means no navigation or map app was found, so the user gets an error toast
        // instead.
        if (intent != null) {
            startActivity(intent)
        } else {
            showToast(getString(R.string.error_no_map_application))
        }
    }


        // Setup working hours and times
        val schedule = WorkingHoursSchedule(
            this,
            office.timeZone,
            office.countryCode!!,
            office.workingDays,
            office.workingHours,
            office.workingExceptionDays
        )
        workingHoursView.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The schedule built above needs a non-null countryCode on the office, or the !! throws.
        workingHoursView.adapter = WorkingHoursAdapter(schedule)



        val currentBranch: Long =office.id
        // MyAccountActivity.profile must already be loaded; if it is null, this line throws.
        val clearconsentCmbProfile = MyAccountActivity.profile!!
        val clearBrnachId = clearconsentCmbProfile.branchId
        // Only the branch already saved on the profile matches: its switch starts on and locked,
        // so it cannot be turned off again.
        when(currentBranch) {
            clearBrnachId -> {
                    makeDefaultSwitch.isChecked = true
                makeDefaultSwitch.isEnabled = false
            }
        }

        // Only a tap that leaves the switch on does anything; turning it off sends nothing from
        // here. The profile's addressId must be non-null, and this office's id is passed last.
        makeDefaultSwitch.setOnClickListener {
            Log.e("msg", "" + makeDefaultSwitch.text);

            if (makeDefaultSwitch.isChecked) {
                if (deliveryOption.equals("pickup")) {
                    saveServiceSelection("Pick up", MyAccountActivity.profile!!.addressId!!, addressId )
                    showToast("${office.name} is now set as your delivery address")
                }else {
                    saveServiceSelection("Locker", MyAccountActivity.profile!!.addressId!!, addressId  )
                    showToast("${office.name} is now set as your delivery address")
                }
                // Locking the switch after a save stops the user from unsetting the office they
                // just chose.
                makeDefaultSwitch.isEnabled = false
            }
        }

        // Runs after the branch check, so a pre-checked switch is the stream's initial value,
        // which the presenter skips.
        presenter.observeDefaultSwitch(RxCompoundButton.checkedChanges(makeDefaultSwitch), addressId, deliveryOption)


    }




    override fun initViews() {
        officeNameView= findViewById(R.id.tvOfficeName)
        officeTypeView= findViewById(R.id.tvOfficeType)
        officePhoneView= findViewById(R.id.tvOfficePhone)
        directionsView= findViewById(R.id.tvOfficeGetDirections)
        addressView= findViewById(R.id.tvOfficeBuildingDesc)
        distanceView= findViewById(R.id.tvOfficeDistance)
        workingHoursView = findViewById(R.id.rvWorkingHours)
        makeDefaultSwitch = findViewById(R.id.makeDefaultSwitch)
    }

    /**
     * Builds the DI graph here: a missing "arg_office" extra throws, and inject fills presenter,
     * which onStart and onDestroy need.
     */
    override fun setupListeners() {
        val office =
            intent?.getParcelableExtra<OfficeClusterItem>("arg_office")
                ?: throw RuntimeException("Address should be defined. ")
        OfficeDetailsActivityComponent.builder()
            .appComponent(App.getAppComponent())
            .module(OfficeDetailsModule(office))
            .build()
            .inject(this)

    }

    override fun initData(bundle: Bundle?) {


        val preferencesAction = getSharedPreferences(
            "myAppPreference",
            Context.MODE_PRIVATE
        )
        if (preferencesAction != null) {
        }

    }


    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

}
