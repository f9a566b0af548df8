package com.galtaro.shopandshipmobile.ui.main

import mvp.Presenter

interface MainPresenter: Presenter<MainView> {
   fun loadProfile()
   fun logout()
   fun refreshPackages()
   /**
    * True enables protection and false disables it.
    */
   fun setSnsProtect(isChecked: Boolean)
   fun dismissBanner()
   fun loadMessageCount()

   /** Refresh the view with the cached session data. */
   fun updateSessionCard()
}
