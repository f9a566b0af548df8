/*
 * Lists packages in a RecyclerView, each row with a check box and a charges pane that can be
 * expanded. updatePackages brings the held list into line with a new one through remove, insert
 * and move steps, each with its own notify call. It then recomputes the selection total and
 * reports it through SelectionListener. Selection lives in an adapter-wide set of shipment
 * numbers, and expand state lives in expandedHeights, so both survive view holders being recycled.
 * Each holder measures its collapsed and expanded heights after layout and animates the height of
 * itemView between them.
 */
package com.galtaro.shopandshipmobile.ui.main.unpaid

import android.animation.ValueAnimator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.charges.PackageCostSummary
import com.galtaro.shopandshipmobile.charges.PackageItemCostBreakdown
import com.galtaro.shopandshipmobile.charges.displayString
import com.galtaro.shopandshipmobile.charges.iconForCommodity
import com.galtaro.shopandshipmobile.data.database.Nickname
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import com.galtaro.shopandshipmobile.ui.main.packagedetails.PackageChargesAdapter
import com.galtaro.shopandshipmobile.util.decoration.DividerItemDecoration
import net.galtaro.ags.R

class UnpaidPackagesAdapter : RecyclerView.Adapter<UnpaidPackagesAdapter.PackageViewHolder>() {

    private val packages = mutableListOf<PackageItem>()
    /**
     * Maps shipment number to nickname and is rebuilt by setNicknames. If two Nicknames share a
     * shipment number, associate keeps the later one.
     */
    private var nicknames: Map<String, String> = emptyMap()

    /**
     * The listener receives this same set object, not a copy, so later toggles show through any
     * reference it keeps.
     */
    private val selectedPackageNumbers = mutableSetOf<String>()

    // Shipment number of each expanded item to its (collapsed, expanded) heights
    private val expandedHeights = mutableMapOf<String, Pair<Int, Int>>()

    /**
     * Sum of amountToPay over the selected packages that are still in the list, written only by
     * notifySelectionChanged.
     */
    private var selectionTotal = 0f

    interface SelectionListener {
        fun onSelectionChanged(selected: Set<String>, total: Float)
    }

    private var listener: SelectionListener? = null

    inner class PackageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Zero means not measured yet. The block that bind posts fills both values, and
         * toggleExpand recomputes expandedHeight.
         */
        private var collapsedHeight = 0
        private var expandedHeight = 0
        /**
         * One animator per holder; it is cancelled before a new one is built, so two height
         * animations never fight over the same row.
         */
        private var heightAnimator: ValueAnimator? = null
        private val amountView: TextView = itemView.findViewById(R.id.textViewTotalAmountAfterTax)
        private val awbView: TextView = itemView.findViewById(R.id.tvPackageAwb)
        private val descriptionView: TextView = itemView.findViewById(R.id.tvPackageDescription)
        private val senderView: TextView = itemView.findViewById(R.id.tvPackageSender)
        private val unpaidStatusView: View = itemView.findViewById(R.id.viewUnpaidStatus)
        private val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
        private val selectorView: View = itemView.findViewById(R.id.llSelector)
        private val expandButton: View = itemView.findViewById(R.id.llExpandableButton)
        private val expandArrow: View = itemView.findViewById(R.id.imageViewUpDown)
        private val packageTypeImage: ImageView = itemView.findViewById(R.id.imageViewPackageType)
        private val chargesRecycler: RecyclerView = itemView.findViewById(R.id.recyclerViewCharges)

        init {
            // The charges list sits inside a scrolling row, so nested scrolling is off and it lays
            // out at its full height.
            chargesRecycler.run {
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
                val divider = DividerItemDecoration(itemView.context, R.drawable.divider_without_padding_grey, true)
                addItemDecoration(divider)
            }
        }

        /**
         * Whether a package is expanded is decided only by whether its shipment number is a key in
         * expandedHeights. The target height is collapsedHeight plus the charges list height plus
         * a top margin, e.g. 200 + 150 + 16 = 366 px. Collapsing fades the charges out and hides
         * them at the end. Expanding stores the height pair first so that bind can restore it.
         * Both paths rotate the arrow and run a 300 ms height animation.
         */
        private fun toggleExpand(item: PackageItem) {
            val shipmentNumber = item.shipmentNumber
            // INVISIBLE keeps the list out of sight but lets it take part in layout again, unlike
            // GONE.
            if (chargesRecycler.visibility == View.GONE) {
                chargesRecycler.visibility = View.INVISIBLE
            }
            expandedHeight = collapsedHeight + chargesRecycler.height + chargesRecycler.context.resources.getDimensionPixelSize(R.dimen.expanded_pane_top_margin_unpaid_package)
            Log.d("PPP", "$collapsedHeight $expandedHeight")
            if (heightAnimator == null) {
                heightAnimator = ValueAnimator()
            } else {
                heightAnimator?.cancel()
            }

            if (expandedHeights.containsKey(shipmentNumber)) {
                expandedHeights.remove(shipmentNumber)
                // Currently expanded, collapse
                heightAnimator = ValueAnimator.ofInt(expandedHeight, collapsedHeight)

                val chargesAnimation = AlphaAnimation(1f, 0f)
                // fillAfter holds the arrow at its end angle once the rotation finishes; otherwise
                // it would snap back.
                val iconAnimation = RotateAnimation(
                        180f, 0f,
                        expandArrow.width / 2f, expandArrow.height / 2f
                ).apply { fillAfter = true }

                chargesAnimation.duration = 300
                iconAnimation.duration = 300

                chargesAnimation.setAnimationListener(
                        object : Animation.AnimationListener {
                            override fun onAnimationRepeat(animation: Animation) {}

                            override fun onAnimationStart(animation: Animation) {}

                            override fun onAnimationEnd(animation: Animation) {
                                chargesRecycler.visibility = View.INVISIBLE
                            }
                        }
                )
                chargesRecycler.startAnimation(chargesAnimation)
                expandArrow.startAnimation(iconAnimation)
            } else {
                expandedHeights[shipmentNumber] = Pair(collapsedHeight, expandedHeight)
                chargesRecycler.visibility = View.VISIBLE
                heightAnimator = ValueAnimator.ofInt(collapsedHeight, expandedHeight)

                val iconAnimation = RotateAnimation(
                        0f, 180f,
                        expandArrow.width / 2f, expandArrow.height / 2f
                ).apply { duration = 300; fillAfter = true }
                expandArrow.startAnimation(iconAnimation)
            }

            heightAnimator?.duration = 300
            heightAnimator?.interpolator = AccelerateDecelerateInterpolator()
            // Each frame writes the animated height into the row's layout params and asks for a
            // new layout pass.
            heightAnimator?.addUpdateListener { animator ->
                itemView.layoutParams.height = animator.animatedValue as Int
                itemView.requestLayout()
            }
            heightAnimator?.start()
        }

        /**
         * Rebinds a recycled holder. A non-empty nickname replaces the shipment number. Unpaid
         * packages show the base amount and a fresh charges adapter. Paid ones show the paid label
         * and clear the adapter. The row height is then restored from expandedHeights, or reset to
         * collapsedHeight when this holder has measured it before.
         */
        fun bind(packageItem: PackageItem) {
            packageTypeImage.setImageResource(packageItem.description.iconForCommodity())
            val nickname = nicknames[packageItem.shipmentNumber]
            if (nickname != null && nickname.isNotEmpty()) {
                awbView.text = nickname
            } else {
                awbView.text = packageItem.shipmentNumber
            }
            // A null supplier shows as "No supplier", with the origin country after it.
            senderView.text = "${packageItem.supplier ?: "No supplier"}   ${packageItem.originCountry}"
            descriptionView.text = packageItem.description
            if (packageItem.isUnpaid) {
                unpaidStatusView.visibility = View.VISIBLE
                val costs = PackageItemCostBreakdown(packageItem)
                val costsSummary = PackageCostSummary(costs)
                amountView.text = costsSummary.baseAmount.displayString()
                // Card charges come first, then custom charges, in one array.
                val chargesAdapter = PackageChargesAdapter(false, false, arrayOf(*costs.cardItems, *costs.customItems))
                chargesRecycler.adapter = chargesAdapter
                chargesAdapter.notifyDataSetChanged()
                chargesRecycler.requestLayout()
                itemView.requestLayout()
            } else {
                amountView.text = itemView.context.getString(R.string.amount_paid)
                unpaidStatusView.visibility = View.GONE
                chargesRecycler.adapter = null
            }

            // Read from the shared set on every bind, because the holder may last have shown
            // another package.
            checkBox.isChecked = selectedPackageNumbers.contains(packageItem.shipmentNumber)

            // Restore expanded/collapsed state
            if (expandedHeights.containsKey(packageItem.shipmentNumber)) {
                itemView.layoutParams.height = expandedHeights.getValue(packageItem.shipmentNumber).second
                itemView.requestLayout()
                chargesRecycler.visibility = View.VISIBLE // ensure recycler is visible
            } else if (collapsedHeight != 0) {
                itemView.layoutParams.height = collapsedHeight
                itemView.requestLayout()
                chargesRecycler.visibility = View.INVISIBLE
            }
            // updateSelection returns the new state, so the check box follows the set and not its
            // own toggle.
            selectorView.setOnClickListener { checkBox.isChecked = updateSelection(packageItem)  }

            // Runs after the pending layout pass, when chargesRecycler and itemView have real
            // widths to measure against.
            itemView.post {
                expandButton.setOnClickListener { toggleExpand(packageItem) }
                expandedHeights[packageItem.shipmentNumber]?.let {
                    collapsedHeight = it.first
                    expandedHeight = it.second
                    itemView.layoutParams.height = expandedHeight
                    itemView.requestLayout()
                }

                // Measures the charges list at its width with no height bound, then hides it as
                // GONE so that the next measure of the row leaves it out. For example, a row of
                // 200 px and charges of 150 px give a collapsed height of 200 and an expanded
                // height of 350.
                if (expandedHeight == 0 || collapsedHeight == 0) {
                    chargesRecycler.visibility = View.VISIBLE
                    chargesRecycler.measure(
                            View.MeasureSpec.makeMeasureSpec(chargesRecycler.width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    chargesRecycler.visibility = View.GONE
                    val chargesHeight = chargesRecycler.measuredHeight
                    itemView.measure(
                            View.MeasureSpec.makeMeasureSpec(itemView.width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    collapsedHeight = itemView.measuredHeight
                    expandedHeight = collapsedHeight + chargesHeight
                }
            }
        }
    }

    /**
     * Every row is rebound, since any of them may show a changed nickname.
     */
    fun setNicknames(nicknames: List<Nickname>) {
        this.nicknames = nicknames.associate { it.shipmentNumber to it.nickName }
        notifyDataSetChanged()
    }

    /**
     * Flips the package in the selected set, recomputes the total and notifies the listener, then
     * returns whether the package is now selected.
     */
    private fun updateSelection(item: PackageItem): Boolean {
        val awb = item.shipmentNumber
        val isSelected: Boolean

        if (selectedPackageNumbers.contains(awb)) {
            selectedPackageNumbers.remove(awb)
            isSelected = false
        } else {
            selectedPackageNumbers.add(awb)
            isSelected = true
        }

        notifySelectionChanged()

        return isSelected
    }

    private fun notifySelectionChanged() {
        val selectedItems = packages.filter { selectedPackageNumbers.contains(it.shipmentNumber) }
        // For example, with A (10.5) and B (4.5) selected, the total is 15.0. A selected number
        // with no package in the list adds nothing.
        selectionTotal = selectedItems.map { it.amountToPay }.sum()

        listener?.onSelectionChanged(selectedPackageNumbers, selectionTotal)
    }

    fun setSelectionListener(listener: SelectionListener?) {
        this.listener = listener
    }

    /**
     * Replaces the selection with the given set. When the adapter holds no packages yet, every
     * incoming package is added to the selection as well. onComplete runs only after the list is
     * in its new order and the listener has heard the new total.
     */
    fun updatePackages(models: List<PackageItem>,
                       selectedPackageNumbers: Set<String>,
                       onComplete: (() -> Unit)?) {
        val isInitialLoad = packages.isEmpty()

        this.selectedPackageNumbers.clear()
        this.selectedPackageNumbers.addAll(selectedPackageNumbers)

        if (isInitialLoad) {
            this.selectedPackageNumbers.addAll(models.map { it.shipmentNumber })
        }

        // Removing first and then inserting in ascending order means every earlier target item is
        // already present at each insert, so each insert index stays within the list size.
        // moveItems then fixes the order.
        removeMissingItems(models)
        addNewItems(models)
        moveItems(models)
        notifySelectionChanged()
        onComplete?.invoke()
    }

    private fun removeMissingItems(list: List<PackageItem>) {
        // Walking backwards means each removal shifts only indices that have already been checked.
        for (i in packages.size - 1 downTo 0) {
            // Membership uses PackageItem equality, so a changed item that is no longer equal is
            // removed and re-inserted rather than updated in place.
            if (!list.contains(packages[i])) {
                removeItem(i)
            }
        }
    }

    private fun addNewItems(list: List<PackageItem>) {
        for (i in list.indices) {
            if (!packages.contains(list[i])) {
                insertItem(i, list[i])
            }
        }
    }

    private fun moveItems(list: List<PackageItem>) {
        // Each step moves the model at target index i into place, working from the end of the new
        // list.
        for (i in list.size - 1 downTo 0) {
            val model = list[i]
            val currentPosition = packages.indexOf(model)
            if (currentPosition >= 0 && currentPosition != i) {
                moveItem(currentPosition, i)
            }
        }
    }

    private fun removeItem(i: Int): PackageItem {
        val model = packages.removeAt(i)
        notifyItemRemoved(i)
        return model
    }

    private fun insertItem(i: Int, model: PackageItem) {
        packages.add(i, model)
        notifyItemInserted(i)
    }

    private fun moveItem(fromPosition: Int, toPosition: Int) {
        // Removing first and then adding at toPosition matches the semantics of notifyItemMoved.
        val model = packages.removeAt(fromPosition)
        packages.add(toPosition, model)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun getItemCount(): Int = packages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_package_unpaid, parent, false)
        return PackageViewHolder(view)
    }

    override fun onBindViewHolder(holder: PackageViewHolder, position: Int) {
        holder.bind(packages[position])
    }
}
