/*
 * Fills the tutorial's welcome text with the signed-in user's first name. It replaces the literal
 * USER placeholder in the text view's current content.
 */
package com.galtaro.shopandshipmobile.ui.main.tutorial

import android.widget.TextView
import com.galtaro.shopandshipmobile.session.SessionHolder
import javax.inject.Inject
import mvp.BasePresenter
import mvp.BaseView

class TutorialPresenter @Inject constructor(private val sessionHolder: SessionHolder) : BasePresenter<BaseView>() {

    fun showWelcome(txtView: TextView) {
        val baseText = txtView.text.toString()

        val user = sessionHolder.user
        // A null user or a null first name replaces USER with an empty string, and replace changes
        // every occurrence.
        val userName = user?.firstName ?: ""

        val newText = baseText.replace("USER", userName)

        txtView.text = newText
    }
}
