/*
 * Lets the user search for a three-word address and returns the chosen one to the calling
 * activity. createIntent passes a country code, which setupListeners reads before injecting the
 * presenter; the presenter is attached in onStart and detached in onStop. Submitted queries that
 * pass the pattern check go to presenter.search, results arrive in showItems, and a tapped row
 * goes through presenter.selectItem to returnSelectedItem, which sets the result and finishes.
 */
package com.galtaro.shopandshipmobile.ui.w3words

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.tracking.model.W3WordsItem
import com.galtaro.shopandshipmobile.di.w3words.DaggerW3WordsComponent
import com.galtaro.shopandshipmobile.di.w3words.W3WordsModule
import com.galtaro.shopandshipmobile.util.decoration.DividerItemDecoration
import com.galtaro.shopandshipmobile.util.hideKeyboard
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.regex.Pattern
import javax.inject.Inject
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(layout = R.layout.activity_w3words,
        menu = R.menu.activity_w3words_menu,
        toolbar = R.id.toolbar)
class W3WordsActivity : ToolbarActivity(), W3WordsView {
    @Inject
    lateinit var presenter: W3WordsPresenter
    private lateinit var w3wordsRV: RecyclerView
    private lateinit var emptyView: View
    private lateinit var searchMenuItem: MenuItem
    private var adapter: W3WordsAdapter? = null
    /**
     * Read from the launching intent in setupListeners and passed with every search.
     */
    private lateinit var countryCode: String
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    companion object Launcher {
        const val ARG_COUNTRY_CODE = "arg_country_code"

        fun createIntent(context: Context, countryCode: String): Intent {
            val intent = Intent(context, W3WordsActivity::class.java)
            intent.putExtra(ARG_COUNTRY_CODE, countryCode)
            return intent
        }
    }

    /**
     * Builds a new adapter on each call. Non-empty results replace the list's adapter and wire
     * taps to the presenter. Empty results hide the list and show the empty view, leaving the old
     * adapter in place but unseen.
     */
    override fun showItems(items: Array<W3WordsItem>) {
        adapter = W3WordsAdapter(items)
        if (items.isNotEmpty()){
            w3wordsRV.adapter = adapter
            emptyView.visibility = View.GONE
            w3wordsRV.visibility = View.VISIBLE
            // Setting the listener after attaching the adapter works because each row reads the
            // listener only when it is tapped.
            adapter!!.listener = object : W3WordsAdapter.OnItemClickListener {

                override fun onItemClick(w3WordsItem: W3WordsItem) {
                    presenter.selectItem(w3WordsItem)
                }
            }
        }
        else{
            emptyView.visibility = View.VISIBLE
            w3wordsRV.visibility = View.GONE
        }
    }

    override fun showError(error: Throwable) {
        showToast(error.localizedMessage)
    }

    override fun initData(data: Bundle?) {
    }

    override fun initViews() {
        w3wordsRV = findViewById(R.id.w3wordsRV)
        emptyView = findViewById(R.id.empty)

        w3wordsRV.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        w3wordsRV.addItemDecoration(DividerItemDecoration(this, R.drawable.thick_divider,
                R.drawable.bottom_item_shadow, null, null));
        // The list gets an empty adapter before any search returns, and the empty view starts out
        // showing.
        w3wordsRV.adapter = W3WordsAdapter(arrayOf());
        emptyView.visibility = View.VISIBLE

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }
    override fun setupListeners() {
        // This method also injects the presenter, so it must run before onStart, onStop and
        // onDestroy use it.
        countryCode = intent.getStringExtra(ARG_COUNTRY_CODE)
        Log.e("countryCode",countryCode)
        DaggerW3WordsComponent.builder()
                .userComponent(App.getUserComponent())
                .w3WordsModule(W3WordsModule())
                .build()
                .inject(this)
    }

    /**
     * Hands the item's words back under the extra key result with RESULT_OK and closes the screen.
     */
    override fun returnSelectedItem(w3WordsItem: W3WordsItem) {
        currentFocus?.hideKeyboard()
        val i = Intent()
        i.putExtra("result", w3WordsItem.words)
        setResult(Activity.RESULT_OK, i)
        finish()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        firebaseAnalytics.setCurrentScreen(this, "W3Words", W3WordsActivity::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    /**
     * Detaching before super.onStop stops calls into a stopped screen. Results that arrive
     * meanwhile stay in the presenter's result holder until the next attach.
     */
    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    override fun onMenuReady() {
        searchMenuItem = getMenu().findItem(R.id.search)
        val searchView = searchMenuItem.actionView as SearchView
        // Expanded at once so the search field is already open when the screen appears.
        searchMenuItem.expandActionView()

        searchView.queryHint = getString(R.string.search_hint_w3words)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            // The pattern needs three runs of characters other than digits, whitespace or the
            // listed punctuation, joined by ・, . or 。. Because find() matches anywhere in the
            // text, index.home.raft passes and index.home does not. A match starts the search and
            // returns false, which lets SearchView do its default submit handling. Otherwise,
            // returning true swallows the submission.
            override fun onQueryTextSubmit(s: String?): Boolean {
                // Only search once the query looks like a three-word address (word.word.word)
                if(Pattern.compile("[^0-9`~!@#\$%^&*()+\\-_=\\[{\\}\\\\|'<,.>?/\";:£§º©®\\s]{1,}[・.。][^0-9`~!@#\$%^&*()+\\-_=\\[{\\}\\\\|'<,.>?/\";:£§º©®\\s]{1,}[・.。][^0-9`~!@#\$%^&*()+\\-_=\\[{\\}\\\\|'<,.>?/\";:£§º©®\\s]{1,}").matcher(s).find()){
                    presenter.search(s ?: "", countryCode)
                    return false
                }

                return true
            }

            override fun onQueryTextChange(s: String?): Boolean {
                return false
            }

        })
        searchMenuItem.setOnActionExpandListener(SearchExpandListener(searchView))
    }

    /**
     * Both callbacks allow the change. Collapsing also clears the query without submitting it.
     */
    private class SearchExpandListener(private val searchView: SearchView) : MenuItem.OnActionExpandListener {

        override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
            return true
        }

        override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
            searchView.setQuery("", false)
            return true
        }
    }
}
