/*
 * Shows one forwarding mailbox address for the signed-in user and lets the user copy single
 * fields, copy or share the whole address, and turn the SNS protect switch on or off. The
 * MailboxResponse comes in through the intent and is handed to a Dagger component that injects the
 * presenter, which must happen before initData touches it. The presenter is attached in onStart,
 * detached in onStop and destroyed in onDestroy, and it drives the screen through the MailboxView
 * callbacks. Switch changes reach the presenter as an RxBinding stream, and changes made in code
 * pass through setSnsProtectActive.
 */
package com.galtaro.shopandshipmobile.ui.mailbox.mailbox

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MailboxResponse
import com.galtaro.shopandshipmobile.di.mailbox.DaggerMailboxComponent
import com.galtaro.shopandshipmobile.di.mailbox.MailboxModule
import com.galtaro.shopandshipmobile.ui.articleviewer.ArticleInfoLauncher
import com.galtaro.shopandshipmobile.ui.mailbox.CountryFlag
import com.galtaro.shopandshipmobile.util.view.CopyView
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import javax.inject.Inject
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(
        layout = R.layout.activity_mailbox,
        menu = R.menu.activity_mailbox,
        toolbar = R.id.toolbar
)
class MailboxActivity : ToolbarActivity(), MailboxView{

    companion object MailboxIntentFactory{
        /**
         * Stores the mailbox under "arg_mailbox", the same key setupListeners reads, so the two
         * strings must stay equal.
         */
        fun createIntent(context: Context, mailBox: MailboxResponse): Intent {
            return Intent(context, MailboxActivity::class.java).apply{
                putExtra("arg_mailbox", mailBox)
            }
        }
    }

    private lateinit var imageViewFlag: ImageView
    private lateinit var textViewMailboxName: TextView
    private lateinit var copyViewName: CopyView
    private lateinit var copyViewAddressLine1: CopyView
    private lateinit var copyViewAddressLine2: CopyView
    private lateinit var copyViewCity: CopyView
    private lateinit var copyViewState: CopyView
    private lateinit var copyViewZipCode: CopyView
    private lateinit var copyViewCountry: CopyView
    private lateinit var copyViewPhone: CopyView
    private lateinit var buttonCopyAll: Button
    private lateinit var imageViewButtonSnsProtectInfo: ImageView
    private lateinit var switchSnsProtect: SwitchCompat
    private lateinit var textViewSnsProtectInfo: TextView

    /**
     * Holds the full address as one text for copy-all and share. It stays empty until showMailBox
     * runs, so the share menu used before then sends an empty text.
     */
    private var shareText: String = ""
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var presenter: MailboxPresenter

    override fun initViews() {
        imageViewFlag = findViewById(R.id.imageViewFlag)
        textViewMailboxName = findViewById(R.id.textViewMailboxName)
        copyViewName = findViewById(R.id.copyViewName)
        copyViewAddressLine1 = findViewById(R.id.copyViewAddressLine1)
        copyViewAddressLine2 = findViewById(R.id.copyViewAddressLine2)
        copyViewCity = findViewById(R.id.copyViewCity)
        copyViewState = findViewById(R.id.copyViewState)
        copyViewZipCode = findViewById(R.id.copyViewZipCode)
        copyViewCountry = findViewById(R.id.copyViewCountry)
        copyViewPhone = findViewById(R.id.copyViewPhone)
        buttonCopyAll = findViewById(R.id.buttonCopyAll)
        imageViewButtonSnsProtectInfo = findViewById(R.id.buttonSnsProtectInfo)
        switchSnsProtect = findViewById(R.id.switchSnsProtect)
        textViewSnsProtectInfo = findViewById(R.id.textViewSnsProtectDescription)

        // No room for the switch label on low-density screens
        if (resources.displayMetrics.densityDpi <= 240) {
            switchSnsProtect.text = ""
        }
    }

    override fun setupListeners() {
        // A missing extra throws here and ends the activity at once, instead of leaving a
        // presenter with no mailbox to show.
        val mailbox = intent.getParcelableExtra<MailboxResponse>("arg_mailbox")
                ?: throw RuntimeException("Mailbox should be defined in intent arguments.")

        // The mailbox goes into MailboxModule, so the injected presenter is built for this one
        // address.
        DaggerMailboxComponent.builder()
                .appComponent(App.getAppComponent())
                .mailboxModule(MailboxModule(mailbox))
                .build()
                .inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {

        // One listener serves all eight CopyViews. Each view passes its own label and value, so
        // the presenter's copy message can name the field.
        val copyListener = object : CopyView.CopyListener {
            override fun onCopy(label: String, value: String) {
                presenter.copyToClipboard(label, value)
            }
        }

        copyViewName.copyListener = copyListener
        copyViewAddressLine1.copyListener = copyListener
        copyViewAddressLine2.copyListener = copyListener
        copyViewCity.copyListener = copyListener
        copyViewState.copyListener = copyListener
        copyViewZipCode.copyListener = copyListener
        copyViewCountry.copyListener = copyListener
        copyViewPhone.copyListener = copyListener

        // The presenter gets the click stream itself and decides what a tap on the info icon does,
        // such as calling navigateToSnsProtectInfo.
        presenter.observeInfoClicks(RxView.clicks(imageViewButtonSnsProtectInfo))

        // RxBinding's checkedChanges emits the switch's current state when it is subscribed to,
        // and then each later change.
        presenter.bindProtectChecks(RxCompoundButton.checkedChanges(switchSnsProtect))

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    override fun onDestroy() {
        // Called before super.onDestroy so the presenter is released while the activity is still
        // whole.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        firebaseAnalytics.setCurrentScreen(this, "MyAddressDetails", MailboxActivity::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()
        // The presenter holds this view only between onStart and onStop, so its callbacks reach
        // the screen only while it is visible.
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    /**
     * A null isSnsProtectActive means the protect state is unknown. The switch is then disabled,
     * and its label and the info text stay as they were. With true, the switch is checked without
     * notifying the presenter, the info text fades out and the label reads active.
     */
    override fun showMailBox(mailBox: MailboxResponse, user: LoginResponse, isSnsProtectActive: Boolean?) {

        setTitle(mailBox.country)

        imageViewFlag.setImageResource(CountryFlag.findByName(mailBox.countryCode).flag)
        textViewMailboxName.text = mailBox.city

        // An entity of "ABC" and a number "123" give "ABC 123". This second address line is also
        // the suffix of the name line for "TR".
        val addressTail = "${mailBox.mailBoxCustomerEntity} ${mailBox.mailBoxCustomerNumber}"
        // For countryCode "TR" the name line becomes "first last - ABC 123". Every other country
        // gets just "first last".
        val name: String = if (mailBox.countryCode == "TR") {
            "${user.firstName} ${user.lastName} - " + addressTail
        } else {
            "${user.firstName} ${user.lastName}"
        }

        copyViewName.value = name
        copyViewAddressLine1.value = mailBox.address
        copyViewAddressLine2.value = addressTail
        copyViewCity.value = mailBox.city
        copyViewState.value = mailBox.state
        copyViewZipCode.value = mailBox.zipCode
        copyViewCountry.value = mailBox.country
        copyViewPhone.value = mailBox.telephone

        if (mailBox.zipCode.isNullOrBlank()) {
            copyViewZipCode.visibility = View.GONE
        }

        if (mailBox.state.isNullOrBlank()) {
            copyViewState.visibility = View.GONE
        }

        // Blank state or zip lines are left out, so the text matches the fields shown on screen.
        // The phone line has no trailing newline.
        shareText = "$name\n" +
                "${mailBox.address}\n" +
                "$addressTail\n" +
                "${mailBox.city}\n" +
                (if (mailBox.state.isNullOrBlank()) "" else "${mailBox.state}\n") +
                (if (mailBox.zipCode.isNullOrBlank()) "" else "${mailBox.zipCode}\n") +
                "${mailBox.country}\n" +
                "${mailBox.telephone}"

        // The listener is set only here, so copy-all cannot run before the address text exists.
        buttonCopyAll.setOnClickListener {
            val label = getString(R.string.copy_all_mailbox)
            presenter.copyToClipboard(label, shareText)
        }

        // The switch is enabled only when the protect state is known.
        switchSnsProtect.isEnabled = isSnsProtectActive != null
        isSnsProtectActive?.let {
            setSnsProtectActive(it)
            if (isSnsProtectActive) {
                showSnsProtectEnabled()
            } else {
                showSnsProtectDisabled()
            }
        }
    }

    override fun handleMenuItemClick(item: MenuItem): Boolean {
        // Sends the same text as copy-all through a plain-text ACTION_SEND. Returning true marks
        // the item as handled, and all other items go to the superclass.
        if (item.itemId == R.id.share) {
            Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, shareText)
                type = "text/plain"
                startActivity(this)
            }
            return true
        }

        return super.handleMenuItemClick(item)
    }

    override fun showCopied(label: String) {
        val message = getString(R.string.copied, label)
        showToast(message)
    }

    override fun showSnsProtectEnabled() {
        // The info text fades out and becomes GONE only when the animation ends, so it keeps its
        // space during the fade.
        textViewSnsProtectInfo.animate()
                .alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        textViewSnsProtectInfo.visibility = View.GONE
                    }
                })
        switchSnsProtect.text = getString(R.string.sns_func_active)
        // Both the enabled and disabled results set RESULT_OK, so the calling screen learns the
        // protect state may have changed.
        setResult(Activity.RESULT_OK)
    }

    override fun showSnsProtectDisabled() {
        textViewSnsProtectInfo.visibility = View.VISIBLE
        // Alpha starts at 0 so the text fades in from invisible even if it was fully shown before.
        textViewSnsProtectInfo.alpha = 0f
        textViewSnsProtectInfo.animate()
                .alpha(1f)
                .setListener(null)
        switchSnsProtect.text = getString(R.string.sns_func_not_active)
        setResult(Activity.RESULT_OK)
    }

    override fun showSnsProtectActive() {
        // Asks the user to confirm turning protect on. Cancelable is false, so the user has to
        // pick a button.
        AlertDialog.Builder(this).apply {
            setTitle(R.string.sns_protect_activate_dialog_title)
            setMessage(R.string.sns_protect_activation_message)
            setCancelable(false)
            setPositiveButton(R.string.button_ok) { dialog, _ ->
                presenter.enableSnsProtect()
                dialog.dismiss()
            }
            setNegativeButton(R.string.button_no_thanks) { dialog, _ ->
                setSnsProtectActive(false)
                dialog.dismiss()
            }
        }.create().show()
    }

    override fun showSnsProtectInactive() {
        // Mirrors the activation dialog for turning protect off. Cancel puts the switch back to
        // checked without notifying the presenter.
        AlertDialog.Builder(this).apply {
            setTitle(R.string.sns_protect_dialog_title)
            setMessage(R.string.sns_protect_disactivation_message)
            setCancelable(false)
            setPositiveButton(R.string.deactivate) { dialog, _ ->
                presenter.disableSnsProtect()
                dialog.dismiss()
            }
            setNegativeButton(R.string.button_cancel) { dialog, _ ->
                setSnsProtectActive(true)
                dialog.dismiss()
            }
        }.create().show()
    }

    override fun navigateToSnsProtectInfo() {
        ArticleInfoLauncher.openSnsProtectInfo(this)
    }

    // Unbinds the switch before changing it so the change is not reported back, then binds again
    private fun setSnsProtectActive(isActive: Boolean) {
        presenter.disposeProtectSubscription()
        switchSnsProtect.isChecked = isActive
        // A fresh stream is made each time, because the previous subscription was disposed above.
        presenter.bindProtectChecks(RxCompoundButton.checkedChanges(switchSnsProtect))
    }

}
