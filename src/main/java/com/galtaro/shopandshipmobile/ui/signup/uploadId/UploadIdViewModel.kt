/*
 * Holds the picked file and at most one pending file error for the upload-ID screen. Each change
 * reaches the view at once when one is attached. On attach, publishState shows the file or clears
 * the view, then delivers a stored error once. The presenter feeds it selections, rejections and
 * upload results.
 */
package com.galtaro.shopandshipmobile.ui.signup.uploadId

import android.net.Uri
import okhttp3.MediaType
import mvp.ViewBoundPresenter

class UploadIdViewModel :
    ViewBoundPresenter<UploadIdView>() {

    fun getSelectedFile(): PickedFileDescriptor? {
        return selectedFile
    }

    private var selectedFile: PickedFileDescriptor? = null
    /**
     * Set only by the reject methods, and kept only while no view is attached.
     */
    private var error: Throwable? = null

    private fun publishState() {
        if (selectedFile != null) {
            view?.showFile(selectedFile!!)
        } else {
            view?.clearFileView()
        }
        // Resetting after display stops the same error from reappearing on later attaches.
        error?.let {
            view?.showFileError(it)
            error = null
        }
    }

    override fun onViewAttached() {
        publishState()
    }

    override fun onViewDetached() = Unit

    fun clearFile() {
        selectedFile = null
        view?.clearFileView()
    }

    fun selectFile(uri: Uri, displayName: String, size: Int, mime: MediaType?) {
        val file = PickedFileDescriptor(uri, displayName, size, mime)
        selectedFile = file
        view?.showFile(file)
    }

    fun rejectUnsupportedFile() {
        clearFile()
        error = UnsupportedFileTypeException()
        // Without a view the error is kept until the next attach
        if (view != null) {
            view?.showFileError(error!!)
            error = null
        }
    }

    fun rejectOversizedFile() {
        clearFile()
        selectedFile = null
        error = FileTooLargeException()
        if (view != null) {
            view?.showFileError(error!!)
            error = null
        }
    }

    /**
     * Success hides both the upload indicator and the general progress indicator.
     */
    fun onUploadComplete() {
        view?.hideUploadProgress()
        view?.hideProgress()
    }

    fun onUploadFailed(throwable: Throwable) {
        view?.run {
            showUploadError(throwable)
            hideProgress()
        }
    }

    fun onSessionCheckStarted() {
        view?.showProgress()
    }

    class FileTooLargeException : Throwable()
    class UnsupportedFileTypeException : Throwable()
}
