/*
 * Builds UploadIdPresenter from five values fixed at module construction (two nullable responses,
 * a paymentRequired flag and two permission streams) and five graph bindings. The caller must pass
 * the module explicitly, and the two Observable<Boolean> values reach the presenter unchanged.
 */
package com.galtaro.shopandshipmobile.di.signup

import android.content.Context
import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PlanPaymentResponse
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.session.SessionService
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.signup.uploadId.UploadIdPresenter
import dagger.Module
import io.reactivex.Observable
import dagger.Provides

/**
 * Both permission values share the type Observable<Boolean>, so swapping filePermissionRequest and
 * cameraPermissionRequest at construction would compile unnoticed.
 */
@Module
class UploadIdModule(private val planPaymentResponse: PlanPaymentResponse?,
                     private val paymentRequired: Boolean,
                     private val discountResponse: DiscountResponse?,
                     private val filePermissionRequest: Observable<Boolean>,
                     private val cameraPermissionRequest: Observable<Boolean>) {

    /**
     * Context moves first when calling the constructor although it is third here; the captured
     * values follow the graph values, ending with file then camera permission streams.
     */
    @Provides
    fun providePresenter(sessionHolder: SessionHolder,
                         sessionManager: SessionService,
                         context: Context,
                         repository: AccountRepository,
                         rxSchedulers: AppSchedulers): UploadIdPresenter =
            UploadIdPresenter(context, sessionHolder, sessionManager, repository, rxSchedulers, planPaymentResponse,
            paymentRequired, discountResponse, filePermissionRequest, cameraPermissionRequest)
}
