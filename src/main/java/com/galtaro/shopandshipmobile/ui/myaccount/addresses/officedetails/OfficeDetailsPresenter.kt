/*
 * Hands the injected office to the view, together with the user's last selected location. It also
 * turns toggles of the default switch into repository calls. attachView renders the office each
 * time a view attaches. After observeDefaultSwitch subscribes, each later change calls
 * setDefaultAddress, whose failure is shown as a toast.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.addresses.officedetails

import android.util.Log

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.AddressesActivity

import com.jakewharton.rxbinding2.InitialValueObservable


import mvp.BasePresenter

class OfficeDetailsPresenter
constructor(
    private val officeItem: OfficeClusterItem,
    private val repository: AccountRepository,
    private val schedulers: AppSchedulers)
    : BasePresenter<OfficeDetailsView>() {

    // Last value the switch reported; it stays null until the user first toggles it.
    private var defaultChecked: Boolean? = null

    private fun renderOffice() {
        // selectedLocation may be null, in which case the view hides the distance.
        view?.showOffice(officeItem, AddressesActivity.selectedLocation)
    }



    override fun attachView(view: OfficeDetailsView) {
        super.attachView(view)

        renderOffice()
    }



    fun observeDefaultSwitch(switchPushNotification: InitialValueObservable<Boolean>, addressId: Long, officeType: String) {

        // skipInitialValue drops the state at subscription time, so only later toggles, on and off
        // alike, send a request with the same id and type.
        switchPushNotification.skipInitialValue().subscribe {
            defaultChecked = it
            setDefaultAddress(addressId, officeType)
        }

    }


    fun setDefaultAddress(addressId: Long, deliveryOption: String ) {
        Log.e("addressID", "" + addressId )
        Log.e("deliveryOption", "" + deliveryOption)


        val subscription = repository.setDefaultAddress(addressId, deliveryOption)
            .compose(schedulers.ioToMainSingle())
            .doOnSubscribe { }
            .subscribe(  {
                Log.e("it", "" + it)
            }, { error ->
                view?.showToast(error.localizedMessage ?: "Unexpected error")
            })
        addDisposable(subscription)
    }
}
