/*
 * Shows three-word results as rows with the words, the nearest place and a country flag, and
 * reports taps through listener. The activity creates a new adapter for each result set and sets
 * listener afterwards. Each row's click handler looks the listener up only when tapped, so a late
 * listener still works and a null one ignores taps.
 */
package com.galtaro.shopandshipmobile.ui.w3words

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.tracking.model.W3WordsItem
import com.galtaro.shopandshipmobile.ui.mailbox.CountryFlag
import net.galtaro.ags.R

internal class W3WordsAdapter(private val items: Array<W3WordsItem>) : RecyclerView.Adapter<W3WordsAdapter.W3WordsViewHolder>() {
    var listener: OnItemClickListener? = null


    override fun onBindViewHolder(holder: W3WordsViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): W3WordsViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_w3words, parent, false)
        return W3WordsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    interface OnItemClickListener {

        fun onItemClick(w3WordsItem: W3WordsItem)
    }

    /**
     * Inner so that bind's click handler can reach the adapter's listener.
     */
    inner class W3WordsViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val wordText: TextView = itemView.findViewById(R.id.wordTV)
        private val nearestPlaceText: TextView = itemView.findViewById(R.id.nearestPlaceTV)
        private val layout: LinearLayout = itemView.findViewById(R.id.w3wordsLL)
        private val flagImage: ImageView = itemView.findViewById(R.id.imageViewFlag)
        fun bind(w3WordsItem: W3WordsItem) {
            wordText.text = w3WordsItem.words
            nearestPlaceText.text = w3WordsItem.nearestPlace
            // Lower-cased before the flag lookup, so the lookup does not depend on the case the
            // item carries.
            var country = w3WordsItem.country.toLowerCase();
            flagImage.setImageResource(CountryFlag.findByName(country).flag)
            // Reset on each bind so a recycled row reports its current item, not the one it showed
            // before.
            itemView.setOnClickListener {
                listener?.onItemClick(w3WordsItem)
            }
        }
    }
}
