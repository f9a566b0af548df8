/*
 * Stops a TextView from offering copy and paste by refusing the selection action mode and turning
 * off long-click and text selection.
 */
package com.galtaro.shopandshipmobile.util

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

fun TextView.disableCopyPaste() {
    customSelectionActionModeCallback = object : ActionMode.Callback {
        // Returning false cancels the action mode, so no copy or paste menu appears.
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu): Boolean = false

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu): Boolean = false

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem): Boolean = false

        override fun onDestroyActionMode(mode: ActionMode?) {}
    }
    isLongClickable = false
    setTextIsSelectable(false)
}
