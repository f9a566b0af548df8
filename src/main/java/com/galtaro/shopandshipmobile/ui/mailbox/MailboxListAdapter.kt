/*
 * Shows two mailbox lists in one RecyclerView as a single flat sequence: a "Popular" header, the
 * popular mailboxes, an "A - Z" header, then the alphabetical mailboxes. getItemCount,
 * getItemViewType and onBindViewHolder each use the same position arithmetic built from the two
 * array sizes, so a layout change must be made in all three. View type 0 is a header and 1 a
 * mailbox row, and row clicks go to onMailboxClick.
 */
package com.galtaro.shopandshipmobile.ui.mailbox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.data.repository.network.model.MailboxResponse
import net.galtaro.ags.R

class MailboxListAdapter(
    private val popularMailboxes: Array<MailboxResponse>,
    private val azMailboxes: Array<MailboxResponse>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read when a row is clicked, not when it is bound, so it can be set after the list is shown;
     * while it is null, clicks do nothing.
     */
    var onMailboxClick: ((MailboxResponse) -> Unit)? = null

    /** Returns true for the position of the last mailbox item in each section. */
    fun isSectionPosition(position: Int): Boolean =
        position == popularMailboxes.size || position == popularMailboxes.size + azMailboxes.size + 1

    inner class MailboxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val countryName: TextView = itemView.findViewById(R.id.textViewCountryName)
        private val flagImage: ImageView = itemView.findViewById(R.id.imageViewFlag)

        /**
         * The listener is replaced on every bind, so a recycled row reports the mailbox it
         * currently shows rather than an earlier one.
         */
        fun bind(mailbox: MailboxResponse) {
            countryName.text = mailbox.country
            // The flag is looked up by the country code, while the label shows the country name.
            val countryFlag = CountryFlag.findByName(mailbox.countryCode)
            flagImage.setImageResource(countryFlag.flag)
            itemView.setOnClickListener {
                onMailboxClick?.invoke(mailbox)
            }
        }
    }

    class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The section layout's root view must itself be a TextView, or this cast fails when the
         * holder is created.
         */
        private val titleView: TextView = itemView as TextView

        fun bindTitle(title: String) {
            titleView.text = title
            // An empty listener makes the header clickable but gives it no action.
            itemView.setOnClickListener {}
        }
    }

    /**
     * Only the two header positions, 0 and popular size + 1, are type 0, and every other position
     * is a mailbox row; with 3 popular mailboxes, the headers sit at 0 and 4.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            popularMailboxes.size + 1 -> 0
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_mailbox_section, parent, false)
                SectionViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_mailbox, parent, false)
                MailboxViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_mailbox, parent, false)
                MailboxViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            position == 0 -> {
                (holder as SectionViewHolder).bindTitle("Popular")
            }
            position == popularMailboxes.size + 1 -> {
                (holder as SectionViewHolder).bindTitle("A - Z")
            }
            else -> {
                // With 3 popular and 5 A-Z mailboxes, positions 1 to 3 map to popular indices 0 to
                // 2, and positions 5 to 9 subtract the first header, three popular rows and the
                // second header, giving A-Z indices 0 to 4.
                val mailbox = if (position > 0 && position < popularMailboxes.size + 1) {
                    popularMailboxes[position - 1]
                } else {
                    azMailboxes[position - 1 - popularMailboxes.size - 1]
                }
                (holder as MailboxViewHolder).bind(mailbox)
            }
        }
    }

    /**
     * Both headers are counted even when an array is empty, so two empty arrays give a count of 2.
     */
    override fun getItemCount(): Int {
        // 1 header + popular items + 1 header + A-Z items
        return 1 + popularMailboxes.size + 1 + azMailboxes.size
    }
}
