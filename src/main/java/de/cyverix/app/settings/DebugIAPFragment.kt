/*
 * Shows the debug screen for in-app purchases: a list of SKUs taken from the application's billing
 * data source, each row with its own consume button, plus one more button whose click is routed to
 * consumeAll.
 */
package de.cyverix.app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import de.cyverix.app.common.ScreenClickRouter
import de.cyverix.app.databinding.FragmentDebugIapBinding

/**
 * Debug Menu Fragment: In-App Purchases
 *
 */
class DebugIAPFragment : Fragment() {

    companion object {
        @JvmStatic
        fun onConsumeAllClick(fragment: DebugIAPFragment, view: View) = fragment.consumeAll()
    }
    override val defaultViewModelCreationExtras: CreationExtras get() {
        return CreationExtras.Empty
    }

    private val debugActivity by lazy { (this.activity as DebugActivity) }

    private lateinit var binding: FragmentDebugIapBinding

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentDebugIapBinding.inflate(layoutInflater)
        initTheme()

        return binding.root
    }

    private fun initTheme() {
        binding.debugBtnConsumeAllIAP.setOnClickListener(ScreenClickRouter(6, this))

        // toMutableList makes a copy, so the adapter's removals never change the billing source's
        // list; a null source or SKU list gives an empty screen.
        val list: MutableList<String> =
            debugActivity.mikaApplication.billingDataSource?.skuList?.toMutableList()
                ?: mutableListOf()

        binding.debugIapRecyclerView.apply {
            adapter = IAPListAdapter(debugActivity, list)
        }
    }

    /**
     * Passes null where each list row passes its own SKU.
     */
    private fun consumeAll() = debugActivity.consumeIAP(null)
}
