/*
 * Lets the user pick either a country from a filtered list or a city of one country, and returns
 * the chosen ListItem to the caller under the "result" extra. The picker type in the launch intent
 * decides the title, the empty-list text, the search behaviour and which of the two adapters is
 * shown. setupListeners injects a presenter built from the type, the country code and the filter.
 * The presenter then drives the screen through the PickerView callbacks and is attached to this
 * view from onStart to onStop.
 */
package com.galtaro.shopandshipmobile.ui.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.tracking.model.ListItem
import com.galtaro.shopandshipmobile.di.picker.DaggerPickerComponent
import com.galtaro.shopandshipmobile.di.picker.PickerModule
import com.galtaro.shopandshipmobile.util.decoration.DividerItemDecoration
import com.galtaro.shopandshipmobile.util.hideKeyboard
import javax.inject.Inject
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(toolbar = R.id.toolbar, layout = R.layout.activity_country_picker, menu = R.menu.activity_country_picker)
class PickerActivity : ToolbarActivity(), PickerView, SwipeRefreshLayout.OnRefreshListener {

    @Inject
    lateinit var presenter: PickerPresenter

    /**
     * Adapter for the country list (type 1). It is also the list that showSelectables and
     * showEmpty update.
     */
    private val adapter = SelectablePickerAdapter()

    /**
     * Adapter for the city results (type 2). It is filled only by showCities.
     */
    private val pickerAdapter = CountryPickerAdapter()

    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyDescription: TextView
    private lateinit var emptyView: View

    /**
     * Assigned in onMenuReady, so any method that touches it before the menu is ready throws for
     * an uninitialized lateinit.
     */
    private lateinit var searchMenuItem: MenuItem

    companion object {
        /**
         * Pass [PickerFilter] argument to this key
         */
        private const val ARG_FILTER = "arg_filter"
        /**
         * Picker type: 1 for countries (with [ARG_FILTER]), 2 for cities (with [ARG_COUNTRY_CODE])
         */
        private const val ARG_TYPE = "arg_type"
        /**
         * Code of the country whose cities are listed
         */
        private const val ARG_COUNTRY_CODE = "arg_country_code"

        /**
         * Activity entry that returns a selected city of the given country
         */
        fun createCountryIntent(context: Context, countryCode: String): Intent {
            val intent = Intent(context, PickerActivity::class.java)
            intent.putExtra(ARG_TYPE, 2)
            intent.putExtra(ARG_COUNTRY_CODE, countryCode)
            return intent
        }

        /**
         * Activity entry that returns a selected country from the filtered list
         */
        fun createFilterIntent(context: Context, countriesFilter: PickerFilter): Intent {
            val intent = Intent(context, PickerActivity::class.java)
            intent.putExtra(ARG_TYPE, 1)
            intent.putExtra(ARG_FILTER, countriesFilter)
            return intent
        }
    }

    override fun initViews() {
        recyclerView = findViewById(R.id.rvCountries)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        emptyDescription = findViewById(R.id.tvEmptyDescription)
    }

    override fun setupListeners() {
        // A missing type extra reads as 0 and is rejected. countryCode and pickerFilter may be
        // null, depending on which factory method built the intent.
        val pickerType = intent.getIntExtra(ARG_TYPE, 0)
        val countryCode: String? = intent.getStringExtra(ARG_COUNTRY_CODE)
        val pickerFilter = intent.getSerializableExtra(ARG_FILTER) as PickerFilter?
        if (pickerType <= 0) {
            throw RuntimeException("Type should be defined.")
        }

        // Passes the intent arguments into PickerModule so the injected presenter knows which list
        // to load. Unlike the PayPal screen, this builds on the user component.
        DaggerPickerComponent.builder()
                .appComponent(App.getUserComponent())
                .module(PickerModule(pickerType, countryCode, pickerFilter))
                .build().inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        emptyView = findViewById(R.id.empty)
        // Relies on onMenuReady having already assigned searchMenuItem.
        searchMenuItem.expandActionView()

        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(DividerItemDecoration(this, R.drawable.divider_with_padding_16))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The type-specific setup runs after super.onCreate and uses the lateinit views and
        // presenter, so both must be set by then. Only the country picker registers the
        // pull-to-refresh listener, so onRefresh fires only for type 1.
        when (intent.getIntExtra(ARG_TYPE, 0)) {
            // countries
            1 -> {
                swipeRefreshLayout.setOnRefreshListener(this)
                emptyDescription.text = getString(R.string.empty_description_countries_list_covered_by_s_amp_s_services)
                title = getString(R.string.activity_country_picker)

                adapter.itemClickListener = { presenter.onItemSelected(it) }

                recyclerView.adapter = adapter
                adapter.notifyDataSetChanged()
            }
            // cities
            2 -> {
                emptyDescription.text = getString(R.string.empty_description_cities_list_covered_by_s_amp_s_services)
                title = getString(R.string.activity_city_picker)
            }
        }

    }

    override fun onMenuReady() {
        searchMenuItem = getMenu().findItem(R.id.search)
        val searchView = searchMenuItem.actionView as SearchView
        val type = intent.getIntExtra(ARG_TYPE, 0)
        when (type) {
            1 -> {
                // For countries, the search item is hidden and disabled, while the query listener
                // below still routes any text to local filtering.
                searchMenuItem.isVisible = false
                searchMenuItem.isEnabled = false
                searchView.queryHint = getString(R.string.search_hint_country_picker)
            }
            2 -> {
                searchMenuItem.isVisible = true
                searchMenuItem.isEnabled = true
                searchMenuItem.expandActionView()
                searchView.queryHint = getString(R.string.search_hint_city_picker)
            }
        }

        val queryListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(query: String?): Boolean {
                when (type) {
                    1 -> presenter.filterLocally(query ?: "")
                    // Text changes start a remote city search only from two characters on. For
                    // example, "P" does nothing while "Pa" searches.
                    2 ->
                        if (query!!.count() >= 2)
                            presenter.searchRemote(query)
                }
                // Returning false leaves the event unconsumed, so the SearchView keeps its default
                // handling.
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                when (type) {
                    1 -> presenter.filterLocally(query ?: "")
                    // Submitting searches remotely at any length, and an empty string is sent for
                    // a null query.
                    2 -> presenter.searchRemote(query ?: "")
                }
                return false
            }
        }
        searchView.setOnQueryTextListener(queryListener)
        // Expanding the search view re-attaches the shared query listener, which pairs with the
        // removal on collapse. Returning true lets each expand or collapse go ahead.
        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                searchView.setOnQueryTextListener(queryListener)
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Once the search view collapses, the query listener is removed until the view
                // expands again.
                searchView.setOnQueryTextListener(null)
                return true
            }
        })
    }

    override fun showServerError() {
        showToast(getString(R.string.error_screen_internal_server_error))
    }

    /**
     * The search item's visibility and enabled state follow the flag, and it is expanded whenever
     * the flag is true.
     */
    override fun setLoading(isFetchingCities: Boolean) {
        searchMenuItem.isEnabled = isFetchingCities
        searchMenuItem.isVisible = isFetchingCities
        if (isFetchingCities) {
            searchMenuItem.expandActionView()
        }
    }

    /**
     * Stops the refresh indicator and swaps the list to the city adapter, reassigning the click
     * listener on every call. The adapter gets a copy of the list through toList.
     */
    override fun showCities(item: List<CityItem>) {
        emptyView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        swipeRefreshLayout.isRefreshing = false

        pickerAdapter.setItems(item.toList())
        pickerAdapter.itemClickListener = { presenter.onItemSelected(it) }
        recyclerView.adapter = pickerAdapter

        // The change notification is posted through runOnUiThread.
        runOnUiThread { pickerAdapter.notifyDataSetChanged() }
    }

    /**
     * Swaps back to the country adapter with a copy of the items, and clicks are forwarded to the
     * presenter.
     */
    override fun showSelectables(items: List<ListItem>) {
        adapter.setItems(items.toList())
        emptyView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        adapter.itemClickListener = { presenter.onItemSelected(it) }
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun showContent() {
        showToast(getString(R.string.error_no_internet_connection))
    }

    override fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    /**
     * Only stops the refresh indicator and leaves the list unchanged.
     */
    override fun clearSelection() {
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Hides the keyboard of the focused view before finishing. The caller reads the chosen item
     * from the "result" extra with RESULT_OK.
     */
    override fun returnSelection(selectable: ListItem) {
        currentFocus?.hideKeyboard()
        val result = Intent()
        result.putExtra("result", selectable)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun showMessage(message: String) {
        showToast(getString(R.string.unexpected_error) + ": " + message)
    }

    /**
     * Clears the country adapter and shows the empty view instead of the list. The city adapter is
     * left untouched.
     */
    override fun showEmpty() {
        adapter.setItems(emptyList())
        adapter.notifyDataSetChanged()
        emptyView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * The presenter is destroyed before the base class tears down the activity.
     */
    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onRefresh() {
        presenter.reload()
    }

    /**
     * Attaching in onStart and detaching in onStop ties the presenter's view reference to the
     * visible period of the activity.
     */
    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }
}
