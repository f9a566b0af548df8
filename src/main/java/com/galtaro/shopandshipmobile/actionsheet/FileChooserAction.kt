package com.galtaro.shopandshipmobile.actionsheet

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One row of the action sheet: the id the listener receives, its title and its icon.
 */
class FileChooserAction(val id: Int, @StringRes val title: Int, @DrawableRes val iconRes: Int)
