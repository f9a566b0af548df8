/*
 * Runs the signup confirmation step: it shows payment confirmation details and, when an ID upload
 * is required, lets the user pick a document or take a photo for it. setupListeners reads the
 * intent extras, builds the camera output URI and permission requests, and injects the presenter
 * through Dagger. initData then uses that presenter, so setupListeners has to run first. The
 * presenter drives the screen through the UploadIdView callbacks, and it is attached in onStart,
 * detached in onStop and destroyed in onDestroy. Files from both the camera and the document
 * picker return through onActivityResult into processPickedFile, which passes the name, size and
 * type to presenter.selectFile.
 */
package com.galtaro.shopandshipmobile.ui.signup.uploadId

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PlanPaymentResponse
import com.galtaro.shopandshipmobile.di.signup.DaggerUploadIdComponent
import com.galtaro.shopandshipmobile.di.signup.UploadIdModule
import com.galtaro.shopandshipmobile.ui.main.MainActivity
import com.galtaro.shopandshipmobile.ui.main.tutorial.TutorialActivity
import com.galtaro.shopandshipmobile.ui.onboarding.OnBoardingActivity
import com.galtaro.shopandshipmobile.util.view.AlertDialogFragment
import com.galtaro.shopandshipmobile.actionsheet.ActionSheetFragment
import com.galtaro.shopandshipmobile.actionsheet.FileChooserAction
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import java.io.File
import java.io.IOException
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R
import okhttp3.MediaType.Companion.toMediaTypeOrNull

@ToolbarActivityMeta(
    layout = R.layout.activity_upload_id,
    toolbar = R.id.toolbar
)
class UploadIdActivity : ToolbarActivity(), UploadIdView {

    /**
     * Assigned by the inject call at the end of setupListeners rather than a constructor, so it
     * must not be read before that call.
     */
    lateinit var presenter: UploadIdPresenter
    /**
     * Set when the action sheet cannot be shown; onResumeFragments reads it, clears it and retries
     * openFilePicker once.
     */
    private var pendingFileChooser = false

    private lateinit var scrollView: ScrollView
    private lateinit var textViewConfirmationPayment: TextView
    private lateinit var linearLayoutConfirmationPayment: LinearLayout
    private lateinit var linearLayoutPaymentInfo: LinearLayout
    private lateinit var linearLayoutUploadSection: LinearLayout
    private lateinit var linearLayoutUploadIdSection: LinearLayout
    private lateinit var linearLayoutUploadFileSection: LinearLayout
    private lateinit var textViewPaymentNumber: TextView
    private lateinit var textViewPaymentAmount: TextView
    private lateinit var textViewPaymentEmail: TextView
    private lateinit var viewThickDivider: View
    private lateinit var buttonUploadId: Button
    private lateinit var buttonExit: Button
    private lateinit var buttonSubmit: Button
    private lateinit var buttonDone: Button
    private lateinit var imageViewButtonClearSelectedFile: ImageView
    private lateinit var imageViewFileTypeIcon: ImageView
    private lateinit var textViewFileName: TextView
    private lateinit var rxPermission: RxPermissions
    /**
     * Both permission observables are only built here and handed to UploadIdModule, so the
     * presenter decides when they are subscribed.
     */
    private lateinit var filePermissionRequest: Observable<Boolean>
    private lateinit var cameraPermissionRequest: Observable<Boolean>

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Points to the single cache file from createImageFile, so each new photo overwrites the last;
     * both openCamera and the camera branch of onActivityResult rely on it.
     */
    private lateinit var photoURI: Uri

    companion object {
        const val ARG_PAYMENT_RESPONSE = "arg_payment_response"
        const val ARG_UPLOAD_ID_REQUIRED = "arg_upload_id_required"
        const val ARG_DISCOUNT = "arg_discount"

        /**
         * These codes let onActivityResult tell a document-picker result from a camera result.
         */
        const val REQUEST_CODE_PICK_FILE = 1001
        const val REQUEST_CODE_TAKE_PICTURE = 1002

        /**
         * The payment extra is always written, even when null, but the discount extra is only
         * written when present; either way, getParcelable in setupListeners yields null for a
         * missing value.
         */
        fun newIntent(
            context: Context,
            paymentResponse: PlanPaymentResponse?,
            uploadIdRequired: Boolean,
            discount: DiscountResponse?
        ): Intent {
            val intent = Intent(context, UploadIdActivity::class.java)
            intent.putExtra(ARG_PAYMENT_RESPONSE, paymentResponse)
            intent.putExtra(ARG_UPLOAD_ID_REQUIRED, uploadIdRequired)
            discount?.let {
                intent.putExtra(ARG_DISCOUNT, discount)
            }
            return intent
        }
    }

    /**
     * Reads the first row the provider returns for the URI and hands its name and size to the
     * presenter; if the query returns null or no rows, nothing is selected and the screen does not
     * change.
     */
    private fun processPickedFile(uri: Uri) {
        val cursor: Cursor? = contentResolver.query(
            uri,
            null,
            null,
            null,
            null,
            null
        )
        // The MIME string from the resolver is converted to an OkHttp MediaType, which is null
        // when the string cannot be parsed.
        val mime = contentResolver.getType(uri).toMediaTypeOrNull()

        // use closes the cursor once the row has been read.
        cursor?.use {
            if (it.moveToFirst()) {

                val name: String = it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                val sizeIndex: Int = it.getColumnIndex(OpenableColumns.SIZE)
                // When the provider reports no size, 0 is passed on, so a file of unknown length
                // reaches the presenter as 0 bytes.
                val sizeInBytes: Int = if (!it.isNull(sizeIndex)) {
                    it.getInt(sizeIndex)
                } else {
                    0
                }

                presenter.selectFile(uri, name, sizeInBytes, mime)
            }
        }
    }

    private fun launchFilePicker() {
        val intentPickDocument = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, mimeIcons.keys.toTypedArray())
            }
        startActivityForResult(intentPickDocument, REQUEST_CODE_PICK_FILE)
    }

    /**
     * Offers two actions: id 1 asks the presenter for camera permission, and id 2 opens the
     * document picker straight away with no permission request.
     */
    override fun openFilePicker() {
        try {
            ActionSheetFragment.show(
                getString(R.string.file_chooser_title_select_action),
                arrayOf(
                    FileChooserAction(
                        1,
                        R.string.action_take_new_photo,
                        R.drawable.ic_camera_alt_violet_24dp
                    ),
                    FileChooserAction(
                        2,
                        R.string.action_choose_file,
                        R.drawable.ic_insert_drive_file_black_24dp
                    )
                ),
                supportFragmentManager,
                object : ActionSheetFragment.ActionSheetListener {
                    override fun onActionSelected(action: FileChooserAction) {
                        when (action.id) {
                            1 -> presenter.subscribeCameraPermission()
                            2 -> launchFilePicker()
                        }
                    }
                }
            )
        } catch (e: IllegalStateException) {
            // If showing the sheet throws IllegalStateException, the failure is logged and the
            // flag defers the sheet until fragments resume.
            Crashlytics.log(e.message)
            e.printStackTrace()

            pendingFileChooser = true
        }
    }

    /**
     * Only makes sure the cache directory exists and returns a fixed path; the file itself is
     * written later by the camera app through the provider URI.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        cacheDir.mkdirs()
        return File(cacheDir, "document.jpg")
    }


    /**
     * Only the two ViewModel exception types produce a toast; any other Throwable is shown
     * nothing.
     */
    override fun showFileError(filePickingError: Throwable) {
        when (filePickingError) {
            is UploadIdViewModel.FileTooLargeException -> {
                showToast(getString(R.string.error_file_is_too_large))
            }
            is UploadIdViewModel.UnsupportedFileTypeException -> {
                showToast(getString(R.string.error_file_has_incorrect_or_unsupported_type))
            }
        }
    }

    override fun showUploadError(fileUploadingError: Throwable) {
        showToast(fileUploadingError.localizedMessage)
    }

    /**
     * Goes to the tutorial when the preference asks for it, otherwise to the main screen; only the
     * tutorial branch calls finish().
     */
    override fun hideUploadProgress() {
        if (App.getAppComponent().getPreferencesManager().showTutorial) {
            startActivity(TutorialActivity.createIntent(this))
            finish()
        } else {
            startActivity(MainActivity.createIntent(this))
        }
    }

    /**
     * Example: when uploadIdRequired is false and a payment exists, the upload section and divider
     * are hidden and the Done button is shown. When the payment is null, the payment info and
     * divider are hidden. The ID section shows only if upload is required and no file has been
     * picked yet.
     */
    override fun setupView(
        sessionHolder: SessionHolder,
        paymentResponse: PlanPaymentResponse?,
        uploadIdRequired: Boolean,
        discount: DiscountResponse?,
        pickedFileDescriptor: PickedFileDescriptor?
    ) {
        linearLayoutUploadSection.visibility = if (uploadIdRequired) View.VISIBLE else View.GONE
        linearLayoutUploadIdSection.visibility =
            if (uploadIdRequired && pickedFileDescriptor == null) View.VISIBLE else View.GONE

        if (paymentResponse == null) {

            linearLayoutPaymentInfo.visibility = View.GONE
            viewThickDivider.visibility = View.GONE
        }

        if (paymentResponse != null && !uploadIdRequired) {
            viewThickDivider.visibility = View.GONE
            buttonDone.visibility = View.VISIBLE
        }

        if (paymentResponse != null) {
            // The discounted amount wins over the plain amount, but only when it is positive. For
            // example, amountAfterDiscount 12.5 with currency USD shows "12.50 USD".
            if (paymentResponse.confirmationNumber != null && discount != null && discount.amountAfterDiscount > 0) {
                linearLayoutConfirmationPayment.visibility = View.VISIBLE
                textViewConfirmationPayment.visibility = View.VISIBLE

                textViewPaymentNumber.text = paymentResponse.confirmationNumber
                textViewPaymentAmount.text =
                    String.format(
                        "%1.2f %s",
                        discount.amountAfterDiscount.toFloat(),
                        paymentResponse.currency
                    )
            // The next check runs only when the discount branch did not apply. When amount is
            // not positive, it hides the confirmation section.
            } else if (paymentResponse.confirmationNumber != null && paymentResponse.amount > 0) {
                linearLayoutConfirmationPayment.visibility = View.VISIBLE
                textViewConfirmationPayment.visibility = View.VISIBLE

                textViewPaymentNumber.text = paymentResponse.confirmationNumber
                textViewPaymentAmount.text =
                    String.format(
                        "%1.2f %s",
                        paymentResponse.amount.toFloat(),
                        paymentResponse.currency
                    )
            } else {
                linearLayoutConfirmationPayment.visibility = View.GONE
                textViewConfirmationPayment.visibility = View.GONE
            }


            // Without a session user the literal fallback text is shown in place of an email.
            textViewPaymentEmail.text = sessionHolder.user?.email ?: "INVALID USER"
        }
    }

    /**
     * Leaves signup for onboarding and closes this screen; the back-press dialog also calls it on
     * confirm.
     */
    override fun onSessionCheckFinished() {
        startActivity(OnBoardingActivity.createIntent(applicationContext))
        finish()
    }

    /**
     * Shows the choose-ID section again and hides the selected-file row after the user clears a
     * file.
     */
    override fun clearFileView() {
        linearLayoutUploadIdSection.visibility = View.VISIBLE
        linearLayoutUploadFileSection.visibility = View.GONE
    }

    /**
     * Scrolls to the bottom, swaps both upload sections for the selected-file row, and shows a
     * type icon only when the MIME type maps to an entry in mimeIcons after formatMimeType.
     */
    override fun showFile(fileDescriptor: PickedFileDescriptor) {
        scrollView.fullScroll(View.FOCUS_DOWN)
        linearLayoutUploadIdSection.visibility = View.GONE
        linearLayoutUploadSection.visibility = View.GONE
        linearLayoutUploadFileSection.visibility = View.VISIBLE

        textViewFileName.text = fileDescriptor.displayName

        val icon = fileDescriptor.mime?.let { mimeIcons[formatMimeType(it)] }
        if (icon != null) {
            imageViewFileTypeIcon.visibility = View.VISIBLE
            imageViewFileTypeIcon.setImageDrawable(
                ContextCompat.getDrawable(this, icon)
            )
        } else {
            imageViewFileTypeIcon.visibility = View.GONE
        }
    }

    /**
     * Same routing as hideUploadProgress, but the intents are built from the application context.
     */
    override fun finishSignup() {
        if (App.getAppComponent().getPreferencesManager().showTutorial) {
            startActivity(TutorialActivity.createIntent(applicationContext))
            finish()
        } else {
            startActivity(MainActivity.createIntent(applicationContext))
        }
    }

    /**
     * Every view field must be bound here before the presenter calls any of the view callbacks
     * that touch them.
     */
    override fun initViews() {
        scrollView = findViewById(R.id.scrollView)
        textViewConfirmationPayment = findViewById(R.id.textViewLabelConfirmationNumber)
        linearLayoutConfirmationPayment = findViewById(R.id.linearLayoutConfirmationPayment)
        linearLayoutPaymentInfo = findViewById(R.id.linearLayoutPaymentInfo)
        linearLayoutUploadSection = findViewById(R.id.linearLayoutUploadSection)
        linearLayoutUploadIdSection = findViewById(R.id.linearLayoutUploadIdSection)
        linearLayoutUploadFileSection = findViewById(R.id.linearLayoutUploadFileSection)
        textViewPaymentNumber = findViewById(R.id.textViewPaymentNumber)
        textViewPaymentAmount = findViewById(R.id.textViewPaymentAmount)
        textViewPaymentEmail = findViewById(R.id.textViewPaymentEmail)
        viewThickDivider = findViewById(R.id.viewThickDivider)
        buttonUploadId = findViewById(R.id.buttonUpload)
        buttonExit = findViewById(R.id.buttonExit)
        buttonSubmit = findViewById(R.id.buttonSubmit)
        buttonDone = findViewById(R.id.buttonDone)
        imageViewFileTypeIcon = findViewById(R.id.imageViewFileTypeIcon)
        textViewFileName = findViewById(R.id.textViewFileName)
        imageViewButtonClearSelectedFile = findViewById(R.id.imageViewClearSelectedFile)
    }

    override fun setupListeners() {
        // FileProvider only returns a URI when this authority matches a provider declared in the
        // manifest whose paths cover the cache directory.
        photoURI =
            FileProvider.getUriForFile(
                this,
                "net.galtaro.ags.provider",
                createImageFile()
            )
        val paymentResponse = intent?.extras?.getParcelable<PlanPaymentResponse>(ARG_PAYMENT_RESPONSE)
        val discountResponse = intent?.extras?.getParcelable<DiscountResponse>(ARG_DISCOUNT)
        // A missing flag defaults to false, which hides the upload section in setupView.
        val uploadIdRequired = intent?.extras?.getBoolean(ARG_UPLOAD_ID_REQUIRED) ?: false

        rxPermission = RxPermissions(this)
        filePermissionRequest = rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE)
        cameraPermissionRequest = rxPermission.request(Manifest.permission.CAMERA)

        // Building the component with the module is what fills presenter, so the module receives
        // the extras and permission requests read just above.
        DaggerUploadIdComponent.builder()
            .appComponent(App.getAppComponent())
            .module(
                UploadIdModule(
                    paymentResponse,
                    uploadIdRequired,
                    discountResponse,
                    filePermissionRequest,
                    cameraPermissionRequest
                )
            )
            .build()
            .inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Each button's clicks become an Observable that the presenter subscribes to, so none of
        // these buttons has a direct click handler here.
        presenter.bindEvents(
            uploadIdClicks = RxView.clicks(buttonUploadId),
            exitButtonClicks = RxView.clicks(buttonExit),
            submitFileClicks = RxView.clicks(buttonSubmit),
            clearFileClicks = RxView.clicks(imageViewButtonClearSelectedFile),
            doneClicks = RxView.clicks(buttonDone)
        )
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        if (requestCode == REQUEST_CODE_PICK_FILE && resultCode == Activity.RESULT_OK) {
            // The result data contains a URI for the document or directory that
            // the user selected.
            resultData?.also {
                // The picker returns the chosen document's URI in the result intent's data.
                val returnedUri = it.data as Uri
                processPickedFile(returnedUri)
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            // The camera result carries no URI, because the photo was written to photoURI through
            // EXTRA_OUTPUT.
            processPickedFile(photoURI)
        }
        // Results with other codes, or cancelled ones, fall through unhandled to the superclass.
        super.onActivityResult(requestCode, resultCode, resultData)
    }

    override fun onBackPressed() {
        // Back never simply closes the screen: it asks for confirmation, and "yes" sends the user
        // to onboarding, leaving signup.
        AlertDialogFragment.factory.create(
            getString(R.string.message_exit_from_sign_up),
            getString(R.string.message_exit_from_sign_up_after_short_signup),
            getString(R.string.button_yes),
            getString(R.string.button_no)
        ).apply {
            setOnConfirmAction {
                onSessionCheckFinished()
            }
            show(supportFragmentManager, "fragment_dialog")
        }
    }

    override fun onDestroy() {
        // The presenter is released before the superclass tears the activity down.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        firebaseAnalytics.setCurrentScreen(
            this,
            "SignupConfirmation",
            UploadIdActivity::class.java.simpleName
        )
    }

    /**
     * Fragment transactions are allowed again at this point, so a sheet that failed earlier is
     * shown now.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()
        if (pendingFileChooser) {
            pendingFileChooser = false
            openFilePicker()
        }
    }

    /**
     * attachView here and detachView in onStop keep presenter callbacks limited to when the
     * activity is started.
     */
    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    override fun onToolbarReady() {
        // Removing the navigation icon leaves the back button, routed through onBackPressed, as
        // the only way out.
        getToolbar().navigationIcon = null
    }

    /**
     * A FileProvider URI needs explicit grants, so read and write permission is given to every
     * activity that can handle the capture intent before it is launched.
     */
    override fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val resInfoList = packageManager.queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            grantUriPermission(
                packageName,
                photoURI,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }
        // EXTRA_OUTPUT makes the camera save the full-size image to the cache file rather than
        // returning it in the result.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PICTURE)
    }
}
