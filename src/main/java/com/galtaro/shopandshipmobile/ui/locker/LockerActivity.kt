/*
 * Shows the lockers for the country code passed in the launching intent and returns the chosen one
 * to the caller. setupListeners reads the code and injects a LockerPresenter built for it through
 * a Dagger component. The presenter is attached in onStart, detached in onStop and destroyed in
 * onDestroy, so those callbacks rely on injection having already run. The presenter pushes offices
 * or an error to showOffices and showError. A tapped row goes through presenter.selectItem to
 * returnResult, which sets RESULT_OK and closes the screen.
 */
package com.galtaro.shopandshipmobile.ui.locker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.di.locker.DaggerLockerComponent
import com.galtaro.shopandshipmobile.di.locker.LockerModule
import com.galtaro.shopandshipmobile.util.decoration.DividerItemDecoration
import com.galtaro.shopandshipmobile.util.hideKeyboard
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(
        layout = R.layout.activity_locker,
        toolbar = R.id.toolbar)
class LockerActivity : ToolbarActivity(), LockerView {

    private lateinit var emptyView: View
    private lateinit var lockerRecyclerView: RecyclerView
    /**
     * Replaced on every showOffices call, but only put on the list when the result is non-empty.
     */
    private var adapter: LockerAdapter? = null
    private lateinit var countryCode: String
    @Inject
    lateinit var presenter: LockerPresenter
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    companion object {
        private const val ARG_COUNTRY_CODE = "arg_country_code"

        /**
         * The code stored under ARG_COUNTRY_CODE is read back in setupListeners and decides which
         * lockers the presenter loads.
         */
        fun createIntent(context: Context, countryCode: String): Intent {
            val intent = Intent(context, LockerActivity::class.java)
            intent.putExtra(ARG_COUNTRY_CODE, countryCode)
            return intent
        }
    }

    override fun initViews() {
        lockerRecyclerView = findViewById(R.id.lockerRV)
        emptyView = findViewById(R.id.empty)
        lockerRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        lockerRecyclerView.addItemDecoration(DividerItemDecoration(this,
                R.drawable.thick_divider,
                R.drawable.bottom_item_shadow,
                null, null))
        // Starts with an adapter that has no rows and with the empty view shown, so the screen
        // stays in its no-results state until showOffices changes it.
        lockerRecyclerView.adapter = LockerAdapter(emptyArray())
        emptyView.visibility = View.VISIBLE
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    override fun setupListeners() {
        // Must be read before the component is built, because LockerModule takes the code and the
        // presenter it provides loads lockers for it.
        countryCode = intent.getStringExtra(ARG_COUNTRY_CODE)
        Log.e("countryCode", "" + countryCode)
        val lockerComponent = DaggerLockerComponent.builder()
                .userComponent(App.getUserComponent())
                .lockerModule(LockerModule(countryCode))
                .build()
        // Fills the presenter field, which onStart, onStop and onDestroy all call.
        lockerComponent.inject(this)

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        firebaseAnalytics.setCurrentScreen(this, "Locker_Location", LockerActivity::class.java.simpleName)

    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        // Detaching before super.onStop keeps results from reaching a stopped screen. Anything
        // that arrives meanwhile is kept by LockerViewState and replayed on the next onStart.
        presenter.detachView()
        super.onStop()
    }

    override fun showError(error: Throwable) {
        // Closes the screen without calling setResult, so the caller gets the default canceled
        // result.
        showToast(error.localizedMessage)
        finish()
    }


    override fun returnResult(officeClusterItem: OfficeClusterItem) {
        currentFocus?.let { it.hideKeyboard() }
        val returnIntent = Intent()
        // The caller reads the chosen locker back under the keys result_name and result_id.
        returnIntent.putExtra("result_name", officeClusterItem.name)
        returnIntent.putExtra("result_id", officeClusterItem.id)

        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    override fun showOffices(result: Array<OfficeClusterItem>) {
        adapter = LockerAdapter(result)
        // With no offices the list keeps its previous adapter and is hidden behind the empty view.
        if (result.isNotEmpty()) {

            lockerRecyclerView.adapter = adapter
            emptyView.visibility = View.GONE
            lockerRecyclerView.visibility = View.VISIBLE
            // Taps go to the presenter, which calls returnResult on this activity only while it is
            // attached.
            adapter!!.listener = object : LockerAdapter.ItemClickListener {
                override fun onItemClick(officeClusterItem: OfficeClusterItem) {
                    presenter.selectItem(officeClusterItem)
                }

            }
        } else {
            emptyView.visibility = View.VISIBLE
            lockerRecyclerView.visibility = View.GONE

        }
    }


}
