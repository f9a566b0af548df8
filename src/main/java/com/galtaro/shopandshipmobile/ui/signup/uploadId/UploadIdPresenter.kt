/*
 * Runs the upload-ID signup step, turning click streams into permission requests, logout, file
 * clearing, upload and finish actions. The picked file and its errors live in an
 * UploadIdViewModel, which is attached and detached along with this presenter's view. selectFile
 * checks each pick against the mimeIcons allow-list and a size cap before storing it. Submitting
 * sends the stored file as one multipart part through the repository, and results come back
 * through the view model.
 */
package com.galtaro.shopandshipmobile.ui.signup.uploadId

import android.content.Context
import android.net.Uri
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.session.SessionService
import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PlanPaymentResponse
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.util.UriRequestBody
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.MultipartBody
import mvp.BasePresenter

class UploadIdPresenter(
    private val context: Context,
    private val sessionHolder: SessionHolder,
    private val sessionManager: SessionService,
    private val repository: AccountRepository,
    private val rxSchedulers: AppSchedulers,
    private val uploadApi: PlanPaymentResponse?,
    private val uploadEnabled: Boolean,
    private val uploadConfig: DiscountResponse?,
    private val filePermissionRequest: Observable<Boolean>,
    private val cameraPermissionRequest: Observable<Boolean>
) : BasePresenter<UploadIdView>() {

    /**
     * Lives as long as this presenter, so the picked file and any pending error survive a view
     * detach and reattach.
     */
    private val viewModel: UploadIdViewModel = UploadIdViewModel()

    override fun attachView(view: UploadIdView) {
        super.attachView(view)
        viewModel.attachView(view)
        // The view model is attached first, and setupView receives the file it already holds, or
        // null if none is picked.
        view.setupView(sessionHolder, uploadApi, uploadEnabled, uploadConfig, viewModel.getSelectedFile())
    }

    override fun detachView() {
        viewModel.detachView()
        super.detachView()
    }

    /**
     * Runs on every upload-ID click and adds a new permission subscription each time; only a true
     * emission opens the picker.
     */
    private fun subscribeFilePermission() {
        addDisposable(filePermissionRequest.subscribe { granted -> openFilePicker(granted) })
    }

    fun subscribeCameraPermission() {
        addDisposable(cameraPermissionRequest.subscribe { granted -> onCameraPermissionResult(granted) })
    }

    private fun onCameraPermissionResult(granted: Boolean) {
        if (granted) {
            view?.openCamera()
        }
    }

    private fun openFilePicker(granted: Boolean) {
        if (granted) {
            view?.openFilePicker()
        }
    }

    /**
     * Progress covers the logout call; only success notifies the view, and errors are dropped by
     * the empty handler.
     */
    private fun logOut() {
        addDisposable(
            sessionManager.logout()
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .subscribe({ view?.onSessionCheckFinished() }, { })
        )
    }

    private fun uploadFile(file: PickedFileDescriptor) {
        val body = UriRequestBody(context, file.uri)
        // Part.create adds no form-field name or filename headers to the part.
        val part = MultipartBody.Part.create(body)
        val request = repository.uploadDocument(part)

        // onSessionCheckStarted shows progress at subscribe time; the view model then reports
        // success or failure and hides it.
        addDisposable(
            request.compose(rxSchedulers.ioToMainCompletable())
                .doOnSubscribe { viewModel.onSessionCheckStarted() }
                .subscribe({ viewModel.onUploadComplete() }, { error -> viewModel.onUploadFailed(error) })
        )
    }

    /**
     * Checks run in order: a null or unlisted type is rejected first, then anything above 4194304
     * bytes, so a 5,000,000-byte image/png fails on size. A file that passes both checks but has a
     * null uri is ignored, and any earlier selection stays.
     */
    fun selectFile(uri: Uri?, displayName: String, size: Int, mime: MediaType?) {
        if (mime == null || !mimeIcons.containsKey(formatMimeType(mime))) {
            viewModel.rejectUnsupportedFile()
        } else if (size > 4194304) { // 4 MB upload limit
            viewModel.rejectOversizedFile()
        } else if (uri != null) {
            viewModel.selectFile(uri, displayName, size, mime)
        }
    }

    fun bindEvents(
        uploadIdClicks: Observable<Any>,
        exitButtonClicks: Observable<Any>,
        submitFileClicks: Observable<Any>,
        clearFileClicks: Observable<Any>,
        doneClicks: Observable<Any>
    ) {
        addDisposable(uploadIdClicks.subscribe { subscribeFilePermission() })

        addDisposable(exitButtonClicks.subscribe { logOut() })

        addDisposable(clearFileClicks.subscribe { viewModel.clearFile() })

        addDisposable(submitFileClicks.subscribe {
            val selectedFile = viewModel.getSelectedFile()
            // With no file held, submit does nothing.
            if (selectedFile != null) {
                uploadFile(selectedFile)
            }
        })

        addDisposable(doneClicks.subscribe { view?.finishSignup() })
    }
}
