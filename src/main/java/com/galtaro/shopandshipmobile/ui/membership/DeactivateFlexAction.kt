/*
 * Positive-button callback for a dialog that opens the submit-request screen preset to
 * DEACTIVATE_FLEX, using the dialog's context, so it must run while the dialog is attached.
 */
package com.galtaro.shopandshipmobile.ui.membership

import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestActivity
import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestSubcategory
import com.galtaro.shopandshipmobile.util.view.AlertDialogFragment

class DeactivateFlexAction(private val dialog: AlertDialogFragment) : () -> Unit {
    override fun invoke() {
        dialog.startActivity(SubmitRequestActivity.createIntent(dialog.requireContext(), SubmitRequestSubcategory.DEACTIVATE_FLEX))
    }
}
