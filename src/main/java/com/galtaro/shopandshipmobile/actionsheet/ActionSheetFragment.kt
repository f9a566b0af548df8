/*
 * Shows a bottom sheet that lists FileChooserAction entries and reports which one the user taps.
 * The companion show() creates the fragment, stores the title, listener and actions in plain
 * fields through the setters, and then shows it. onCreateView hands the actions to ActionsAdapter
 * with the fragment itself as the click callback. A tap is passed on to ActionSheetListener and
 * then closes the sheet. The three fields are not kept in arguments or saved state, so a
 * system-recreated instance has none of them, and onCreate dismisses it.
 */
package com.galtaro.shopandshipmobile.actionsheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.util.decoration.DividerItemDecoration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.galtaro.ags.R

class ActionSheetFragment : BottomSheetDialogFragment(), ActionsAdapter.OnActionListener {

    private var title: String? = null
    private var actions: Array<FileChooserAction>? = null
    private var listener : ActionSheetListener? = null

    fun setSheetTitle(title: String) {
        this.title = title
    }

    fun setActions(actions: Array<FileChooserAction>) {
        this.actions = actions
    }

    /**
     * Called by ActionsAdapter on a row tap. With no listener set, the apply block is skipped, so
     * the tap is ignored and the sheet stays open.
     */
    override fun onActionSelected(action: FileChooserAction) {
        listener?.apply {
            onActionSelected(action)
            dismiss()
        }
    }

    fun setListener(listener: ActionSheetListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the system recreated this fragment, so title, actions and
        // listener are null here. The sheet is dismissed instead of being shown without them.
        if(savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_actions_list, container, false)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        // A null title leaves the header empty.
        tvTitle.text = title

        val recyclerView = view.findViewById<RecyclerView>(R.id.rvActions)

        // Requires the fragment to be attached; context!! throws otherwise.
        with(context!!) {
            val dividerItemDecoration = DividerItemDecoration(this, R.drawable.divider_with_padding_16)
            recyclerView.addItemDecoration(dividerItemDecoration)
        }
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // setActions must run before the view is created, or actions!! throws. Passing this makes
        // the fragment receive row clicks.
        recyclerView.adapter = ActionsAdapter(actions!!, this)
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The design_bottom_sheet container exists only once the dialog shows, so the collapsed
        // (peek) height is set from the show listener.
        dialog.setOnShowListener {dialogInterface : DialogInterface ->

            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet : FrameLayout =
                    bottomSheetDialog.findViewById(R.id.design_bottom_sheet)!!
            val behavior = BottomSheetBehavior.from(bottomSheet)

            behavior.peekHeight = resources.getDimensionPixelSize(R.dimen.bottom_sheet_min_height)

        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface ActionSheetListener {
        fun onActionSelected(action: FileChooserAction)
    }

    companion object ActionSheetFactory {
        fun show(title : String,
                 actions: Array<FileChooserAction>,
                 fragmentManager: FragmentManager,
                 listener : ActionSheetListener)  {

            val actionSheet = ActionSheetFragment().also {
                it.setSheetTitle(title)
                it.setListener(listener)
                it.setActions(actions)
            }

            // The fixed tag "action_sheet" identifies the fragment in the FragmentManager.
            actionSheet.show(fragmentManager, "action_sheet")

        }
    }
}
