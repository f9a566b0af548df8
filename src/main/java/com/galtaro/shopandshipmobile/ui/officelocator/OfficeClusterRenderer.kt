/*
 * Draws the office markers for a Google Maps cluster manager: a group of offices becomes a bitmap
 * icon that shows how many offices it holds, and a single office gets a fixed violet marker
 * drawable. The icon generator is set up once with an inflated layout and no background, and the
 * same text view is rewritten before each cluster icon is made.
 */
package com.galtaro.shopandshipmobile.ui.officelocator

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import net.galtaro.ags.R

class OfficeClusterRenderer(context: Context, map: GoogleMap,
                            clusterManager: ClusterManager<OfficeClusterItem>) : DefaultClusterRenderer<OfficeClusterItem>(context, map, clusterManager) {

    private val iconGenerator: IconGenerator = IconGenerator(context)
    private val clusterTextView: TextView

    init {
        // The layout is inflated with no parent because it is never added to the screen; it is
        // only drawn into bitmaps by the icon generator.
        val markerWrapper = LayoutInflater.from(context).inflate(R.layout.cluster, null, false)
        iconGenerator.setContentView(markerWrapper)
        clusterTextView = markerWrapper.findViewById(R.id.tvClusterNum)
        // Clearing the background leaves only the inflated layout in the icon, with no default
        // bubble around it.
        iconGenerator.setBackground(null)
    }

    override fun onBeforeClusterRendered(cluster: Cluster<OfficeClusterItem>, markerOptions: MarkerOptions) {
        // For a cluster of 12 offices, both the text view and the generated icon get the text
        // "12".
        clusterTextView.text = cluster.size.toString()
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(cluster.size.toString())))
    }

    override fun onBeforeClusterItemRendered(item: OfficeClusterItem?, markerOptions: MarkerOptions?) {
        markerOptions!!.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_violet))
    }
}
