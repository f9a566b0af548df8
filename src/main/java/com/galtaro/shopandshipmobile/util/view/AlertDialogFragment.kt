package com.galtaro.shopandshipmobile.util.view

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * Confirm dialog: a title, a message and a positive and an optional negative button. A button
 * click runs the action set for it, then the dialog closes. Without a negative text there is no
 * negative button.
 */
class AlertDialogFragment : DialogFragment() {

    private var positiveAction: (() -> Unit)? = null
    private var negativeAction: (() -> Unit)? = null

    fun setPositiveAction(action: () -> Unit) {
        positiveAction = action
    }

    fun setNegativeAction(action: () -> Unit) {
        negativeAction = action
    }

    fun setOnPositiveClick(action: () -> Unit) = setPositiveAction(action)

    fun setOnPositiveButtonListener(action: () -> Unit) = setPositiveAction(action)

    fun setOnConfirm(action: () -> Unit) = setPositiveAction(action)

    fun setOnConfirmAction(action: () -> Unit) = setPositiveAction(action)

    fun setOnNegativeButtonListener(action: () -> Unit) = setNegativeAction(action)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The actions are not saved with the fragment, so a dialog restored from saved state
        // closes instead of offering buttons that would do nothing.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireContext())
                .setTitle(args.getCharSequence(ARG_TITLE))
                .setMessage(args.getCharSequence(ARG_MESSAGE))
                .setPositiveButton(args.getCharSequence(ARG_POSITIVE)) { _, _ -> positiveAction?.invoke() }
        args.getCharSequence(ARG_NEGATIVE)?.let { negativeText ->
            builder.setNegativeButton(negativeText) { _, _ -> negativeAction?.invoke() }
        }
        return builder.create()
    }

    /**
     * The callers name the button parameters in several ways; each set of names has its overload.
     */
    companion object factory {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_MESSAGE = "arg_message"
        private const val ARG_POSITIVE = "arg_positive"
        private const val ARG_NEGATIVE = "arg_negative"

        fun newInstance(
                title: String? = null,
                message: String?,
                positiveButtonText: String?,
                negativeButtonText: String? = null
        ): AlertDialogFragment = build(title, message, positiveButtonText, negativeButtonText)

        fun newInstance(
                title: CharSequence? = null,
                message: CharSequence?,
                positiveButton: CharSequence?,
                negativeButton: CharSequence? = null
        ): AlertDialogFragment = build(title, message, positiveButton, negativeButton)

        fun create(
                title: String? = null,
                message: String?,
                positiveButton: String?,
                negativeButton: String? = null
        ): AlertDialogFragment = build(title, message, positiveButton, negativeButton)

        fun create(
                title: CharSequence? = null,
                message: CharSequence?,
                positiveBtnTitle: CharSequence?,
                native: CharSequence? = null
        ): AlertDialogFragment = build(title, message, positiveBtnTitle, native)

        private fun build(title: CharSequence?, message: CharSequence?, positive: CharSequence?,
                          negative: CharSequence?): AlertDialogFragment =
                AlertDialogFragment().apply {
                    arguments = Bundle().apply {
                        putCharSequence(ARG_TITLE, title)
                        putCharSequence(ARG_MESSAGE, message)
                        putCharSequence(ARG_POSITIVE, positive)
                        putCharSequence(ARG_NEGATIVE, negative)
                    }
                }
    }
}
