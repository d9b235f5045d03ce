/*
 * Shows the tutorial pages of a tracking module in a swipeable pager with dot indicators. onCreate
 * resolves the module and keeps only the screens whose Android regex filter matches this device.
 * initTheme then applies the module's colours and builds the pager. The pager must be built after
 * the list is filled, because the adapter reads its size when it is created. The back button steps
 * through pages before it leaves the activity.
 */
package de.cyverix.app.tracking.tutorial

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.dom.TutorialScreen
import de.cyverix.app.databinding.ActivityTutorialBinding
import de.cyverix.app.databinding.ToolbarBinding

import java.util.ArrayList
import java.util.regex.Pattern

class TutorialActivity : MeetingBaseActivity() {
    companion object {
        /**
         * The extra key is prefixed with the package name, or with a placeholder when no package
         * is available.
         */
        @JvmField
        val KEY_TUTORIAL_PAGE = (TutorialActivity::class.java.`package`?.name ?: "*** PACKAGE NAME ***") +
                ".TUTORIAL_PAGE"

        @JvmField
        val KEY_TUTORIAL_LIST = (TutorialActivity::class.java.`package`?.name ?: "*** PACKAGE NAME ***") +
                ".TUTORIAL_LIST"
    }

    private lateinit var binding: ActivityTutorialBinding
    private lateinit var toolbarBinding: ToolbarBinding
    private var module: TrackingModule? = null

    private var tutorialPagerAdapter: FragmentPagerAdapter? = null
    /**
     * This is filled once in onCreate and then passed to the adapter and to each page fragment.
     */
    private val tutorialScreenList = arrayListOf<TutorialScreen>()



    override val screenName: String
        get() = "Tutorial"

    private fun initPager(module: TrackingModule) {
        tutorialPagerAdapter = TutorialPagerAdapter(supportFragmentManager, module, this.tutorialScreenList)
        binding.tutorialPager.adapter = tutorialPagerAdapter
        // The dot tabs mirror the pager's pages. Passing false means the tabs do not follow later
        // changes to the adapter's data.
        binding.tutorialTabDots.setupWithViewPager(binding.tutorialPager, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With configuration missing, no layout is inflated and no content is set.
        if (missingConfig) {
            return
        }

        binding = ActivityTutorialBinding.inflate(layoutInflater)
        // The toolbar views are bound from inside the same inflated layout.
        toolbarBinding = ToolbarBinding.bind(binding.mainScreen)
        setContentView(binding.root)

        //BASIC ACTION BAR
        setSupportActionBar(toolbarBinding.toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowCustomEnabled(false)

        // The module is null when there is no meeting config or no module with this name.
        this.module = meetingConfig?.getModuleByName(moduleName) as TrackingModule?
        val deviceString = Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.SDK_INT
        // The device string is built as manufacturer, model and SDK level, then has spaces removed
        // and is lowercased. For example, "Google", "Pixel 7" and 33 give "google-pixel7-33".
        val myDeviceString = deviceString.replace(" ", "").lowercase()
        val tutorialList: List<TutorialScreen>? = module?.content?.tutorialScreens
        if (tutorialList != null) {
            val content = this.module!!.content!!.tutorialScreens!!
            content.forEach { item ->
                Log.d(tag, "My Device String: $myDeviceString")
                Log.d(tag, "REGEX: ${item.filterAndroid}")
                // screens without a device filter are shown on every device
                if(item.filterAndroid.isNullOrEmpty()) {
                    this.tutorialScreenList.add(item)
                    return@forEach
                }
                // Pattern.matches needs the whole device string to match. "google-.*" matches
                // "google-pixel7-33", but "pixel7" does not. Because the device string is
                // lowercase, uppercase literals in a filter never match.
                val matches = Pattern.matches(item.filterAndroid, myDeviceString)
                if (matches) {
                    this.tutorialScreenList.add(item)
                }

            }
        }

        // initTheme runs last because it creates the pager, which needs tutorialScreenList to be
        // complete.
        initNavigationDrawer()
        initTheme()

    }

    private fun initTheme() {

        // Without a module, neither the theme nor the pager adapter is set up.
        module ?: return // exit if no module

        // set background color from theme
        binding.mainScreen.setBackgroundColor(
            module!!.getColor(
                TrackingModule.COLOR_TUTORIAL_BACKGROUND,
                Color.LTGRAY
            )
        )

        // set toolbar background color from theme
        supportActionBar!!.setBackgroundDrawable(
            ColorDrawable(
                module!!.getColor(TrackingModule.COLOR_TUTORIAL_TOP_BACKGROUND, Color.LTGRAY)
            )
        )

        // set title text color and text from theme
        val toolbarTextColor = module!!.getColor(TrackingModule.COLOR_TOOLBAR_ITEMS, Color.BLACK)
        toolbarBinding.toolbarTitle.setTextColor(toolbarTextColor)
        // The title comes from the module's caption translation, with a fallback text when none is
        // found.
        toolbarBinding.toolbarTitle.text = getI18nString(
            module!!.captionTile, "*** Tutorial ***"
        )

        // set menu key color from theme
        toolbarBinding.toolbar.navigationIcon?.setTint(toolbarTextColor)
        toolbarBinding.toolbar.overflowIcon?.setTint(toolbarTextColor)

        //Set Background Color to Dot Indicators
        binding.tutorialTabDots.setBackgroundColor(
            module!!.getColor(
                TrackingModule.COLOR_TUTORIAL_BACKGROUND, Color.DKGRAY
            )
        )

        // set status bar color from theme
        val statusBarColor = module!!.getColor(TrackingModule.COLOR_TOOLBAR_BACKGROUND, Color.LTGRAY)
        // The status bar uses the toolbar background colour. The module's lightStatusBar flag
        // chooses the style of the status bar icons.
        setAppBarColors(statusBarColor, module!!.lightStatusBar)

        initPager(module!!)
    }

    /**
     * This is public so that code outside the activity, such as the pages, can move one page
     * forward.
     */
    fun showNextPage() {
        binding.tutorialPager.setCurrentItem(binding.tutorialPager.currentItem + 1)
    }

    override fun onBackPressed() {
        // On the first page, back closes the activity. On any other page, back moves one page
        // back.
        if(binding.tutorialPager.currentItem == 0) {
            super.onBackPressed()
        } else {
            binding.tutorialPager.setCurrentItem(binding.tutorialPager.currentItem - 1)
        }
    }

    /**
     * The adapter creates one fragment for each filtered tutorial screen.
     */
    class TutorialPagerAdapter(
        fragmentManager: FragmentManager?,
        private val module: TrackingModule?,
        private val tutorialScreenList: ArrayList<TutorialScreen>
    ) : FragmentPagerAdapter(
        fragmentManager!!
    ) {
        /**
         * The count is captured once. Items added to the list later do not change how many pages
         * the pager shows.
         */
        private val NUM_ITEMS = tutorialScreenList.size

        override fun getCount(): Int {
            return NUM_ITEMS
        }

        override fun getItem(page: Int): Fragment {
            // Each page receives its index and the full list, so the fragment can choose its own
            // screen.
            return TutorialPagerFragment.newInstance(page, this.module, tutorialScreenList)
        }

        override fun getPageTitle(page: Int): CharSequence {
            // The titles are empty, so the dot tabs show no text.
            return ""
        }
    }

}
