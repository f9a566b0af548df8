/*
 * Lists the screen callbacks that the upload-ID presenter and view model drive: setup, showing and
 * clearing the file, file and upload errors, ending progress, opening the picker or camera, and
 * finishing signup.
 */
package com.galtaro.shopandshipmobile.ui.signup.uploadId

import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PlanPaymentResponse
import mvp.BaseView

interface UploadIdView : BaseView {
    /**
     * Called on every presenter attach, with any file already picked.
     */
    fun setupView(
        sessionHolder: SessionHolder,
        uploadApi: PlanPaymentResponse?,
        uploadEnabled: Boolean,
        uploadConfig: DiscountResponse?,
        selectedFile: PickedFileDescriptor?
    )

    fun clearFileView()
    fun showFileError(throwable: Throwable)
    fun hideUploadProgress()
    fun showUploadError(throwable: Throwable)
    fun onSessionCheckFinished()
    fun showFile(file: PickedFileDescriptor)
    fun openFilePicker()
    fun openCamera()
    fun finishSignup()
}
