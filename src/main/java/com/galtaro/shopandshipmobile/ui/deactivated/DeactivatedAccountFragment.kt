/*
 * Shows a fixed layout and turns its submit button into a shortcut to the request form. The view
 * is inflated in onCreateView, and the click listener is wired in onViewCreated once the view
 * exists. The MVP attach and detach hooks stay empty.
 */
package com.galtaro.shopandshipmobile.ui.deactivated

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.galtaro.shopandshipmobile.ResourceIds
import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestActivity
import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestSubcategory
import mvp.BaseFragment
import mvp.BaseView
import net.galtaro.ags.R

/**
 * A [BaseFragment] for displaying message to users whose account has been deactivated
 */
class DeactivatedAccountFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_deactivated_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(ResourceIds.buttonSubmit).setOnClickListener {
            // Opens the request form preset to the ACTIVATE_MAILBOX subcategory.
            val intent = SubmitRequestActivity.createIntent(requireContext(), SubmitRequestSubcategory.ACTIVATE_MAILBOX)
            startActivity(intent)
        }
    }

    // Nothing to bind for this screen
    override fun attachView(view: BaseView) {
    }

    override fun detachView() {
    }

    companion object {
        fun newInstance(): BaseFragment = DeactivatedAccountFragment()
    }
}
