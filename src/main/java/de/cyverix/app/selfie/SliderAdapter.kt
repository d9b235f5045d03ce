/*
 * Shows one image per list entry in a RecyclerView, each loaded by Coil from its URL, and reports
 * a tap on any item through an optional Callback. setData swaps the list and redraws every item.
 */
package de.cyverix.app.selfie

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import de.cyverix.app.databinding.LayoutSliderItemBinding

/**
 * Carousel of overlay images, one item per URL. The list is kept as given, not copied.
 */
class SliderAdapter : RecyclerView.Adapter<SliderAdapter.SliderViewHolder>() {

    private var data: List<String?> = emptyList()
    private var callback: Callback? = null

    fun setData(data: List<String?>) {
        this.data = data
        notifyDataSetChanged()
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder {
        val binding = LayoutSliderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The listener is attached once per view holder and reads callback at tap time, so a
        // callback set later still applies; with none set, a tap does nothing.
        binding.root.setOnClickListener { view -> callback?.onItemClicked(view) }
        return SliderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
        holder.binding.sliderImage.load(data[position])
    }

    override fun getItemCount(): Int = data.size

    interface Callback {
        fun onItemClicked(view: View)
    }

    class SliderViewHolder(val binding: LayoutSliderItemBinding) : RecyclerView.ViewHolder(binding.root)
}
