/*
 * Adapts a mutable list of SKU strings to RecyclerView rows, each showing the SKU and a CONSUME
 * button. A tap asks the DebugActivity to consume that SKU and then removes its row, which mutates
 * the list that was passed in.
 */
package de.cyverix.app.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import de.cyverix.app.R
import de.cyverix.app.common.widget.MikaButton
import de.cyverix.app.common.widget.MikaTextView

class IAPListAdapter(
    private val activity: DebugActivity,
    private var skuList: MutableList<String>
) :
    RecyclerView.Adapter<IAPListAdapter.ItemViewHolder>() {

    override fun getItemCount(): Int = skuList.size

    /**
     * Only swaps the reference; no notify call is made here, so the rows on screen change only
     * when the adapter is next notified.
     */
    fun updateList(update: MutableList<String>) {
        skuList = update
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_iap, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int
    ) {
        holder.textView.text = skuList[position]
        holder.button.text = "CONSUME"
        holder.button.setOnClickListener {
            // positions shift after removals, so use the holder's current one
            val currentPosition = holder.adapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            activity.consumeIAP(skuList[currentPosition])
            // With rows A, B and C, tapping B consumes B, removes index 1 and notifies; C moves to
            // position 1, which its holder reads on the next tap.
            skuList.removeAt(currentPosition)
            notifyItemRemoved(currentPosition)
        }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardView: CardView = view.findViewById(R.id.list_item_iap_card)
        val textView: MikaTextView = view.findViewById(R.id.list_item_iap_text)
        val button: MikaButton = view.findViewById(R.id.list_item_iap_button)
    }
}
