package com.galtaro.shopandshipmobile.ui.articleviewer

import android.content.Context

class ArticleInfoLauncher {

    companion object LinkLauncher {

        fun openAutoPaymentInfo(context: Context) {
            // The link goes into the item's description field, which is where ArticlePresenter
            // reads it.
            context.startActivity(ArticleViewerActivity.newIntent(context, "INFO",
                "Automatic payment",
                "asset://info_auto_payment.html"))
        }

        fun openAutoRenewInfo(context: Context) {
            context.startActivity(ArticleViewerActivity.newIntent(context, "INFO",
                "Automatic Renew subscription",
                "asset://info_auto_renew.html"))
        }

        fun openDeliveryTimeInfo(context: Context) {
            context.startActivity(ArticleViewerActivity.newIntent(context, "INFO",
                "Average delivery time",
                "asset://info_delivery_time.html"))
        }

        fun openCvvInfo(context: Context) {
            context.startActivity(ArticleViewerActivity.newIntent(context, "INFO",
                    "CVV",
                    "asset://info_cvv.html"))
        }

        fun openMembershipPlansInfo(context: Context) {
            context.startActivity(ArticleViewerActivity.newIntent(context, "INFO",
                "Membership plans",
                "asset://info_plans.html"))
        }

        fun openSnsProtectInfo(context: Context) {
            context.startActivity(ArticleViewerActivity.newIntent(context, "INFO",
                "SNS Protect",
                "asset://info_sns_protect.html"))
        }

    }


}
