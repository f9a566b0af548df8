/*
 * Shows one intro page from values carried in the fragment arguments. newInstance packs the title,
 * description and drawable id into a Bundle, and onViewCreated reads them back into the inflated
 * layout. Keeping them in the arguments rather than in fields lets the framework give them back
 * when it recreates the fragment.
 */
package com.galtaro.shopandshipmobile.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import net.galtaro.ags.R

/**
 * One intro page: its picture, title and description.
 */
class OnboardingPageFragment : Fragment() {

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_DESCRIPTION = "arg_description"
        private const val ARG_BACKGROUND = "arg_background"

        /**
         * Build pages only through this factory. A fragment made with the plain constructor has no
         * arguments, so requireArguments in onViewCreated throws IllegalStateException.
         */
        fun newInstance(title: String, description: String, backgroundRes: Int): OnboardingPageFragment =
            OnboardingPageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_DESCRIPTION, description)
                    putInt(ARG_BACKGROUND, backgroundRes)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_onboarding_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments are read on every view creation, so a recreated view shows the same page
        // again.
        val args = requireArguments()
        view.findViewById<ImageView>(R.id.imageViewBackground).setImageResource(args.getInt(ARG_BACKGROUND))
        view.findViewById<TextView>(R.id.textViewTitle).text = args.getString(ARG_TITLE)
        view.findViewById<TextView>(R.id.textViewDescription).text = args.getString(ARG_DESCRIPTION)
    }
}
