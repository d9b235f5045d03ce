/*
 * Shows a news module's items as a scrolling list, optionally with a row of category labels that
 * jump to their section and track it. onCreate resolves the module config, either the global about
 * screen or a meeting module looked up by name, and reads the refresh interval. It then applies
 * theme colors and binds the shared newsItemList to a NewsItemAdapter; for a meeting module it may
 * first ask about push news. onResume starts a Timer whose ticks execute a NewsRssFeedAsyncTask on
 * the UI thread, and onPause cancels it. addNewsItems fills newsItemList, may jump straight to a
 * lone item, and builds the labels, whose highlight then follows clicks and scrolling.
 */
package de.cyverix.app.news

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.Pair
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import java.util.Timer
import java.util.TimerTask

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat

import org.apache.commons.lang3.StringUtils

import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.NewsCategory
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.databinding.ActivityNewsBinding
import de.cyverix.app.databinding.ToolbarBinding
import de.cyverix.app.home.DialogClickListener
import de.cyverix.app.news.dom.NewsItem
import de.cyverix.app.news.task.api.NewsRssFeedAsyncTask

class NewsActivity : MeetingBaseActivity(), AbsListView.OnScrollListener {
    companion object {
        /**
         * The key is prefixed with this class's package, giving
         * "de.cyverix.app.news.NEWS_ITEM"; the placeholder prefix is used only when the package
         * is unavailable.
         */
        @JvmField
        val INTENT_KEY_NEWS_ITEM = "${NewsActivity::class.java.`package`?.name ?: "*** PACKAGE NAME ***"}.NEWS_ITEM"
        /**
         * Key for the module config extra, built the same way as INTENT_KEY_NEWS_ITEM, giving
         * "de.cyverix.app.news.NEWS_MODULE_CONFIG".
         */
        @JvmField
        val INTENT_KEY_NEWS_MODULE_CONFIG = "${NewsActivity::class.java.`package`?.name ?: "*** PACKAGE NAME ***"}.NEWS_MODULE_CONFIG"

        /** The push question's confirm button (DialogClickListener type 1): subscribes the module's news. */
        @JvmStatic
        fun onPushConfirmClick(activity: NewsActivity, dialog: DialogInterface, which: Int) {
            // Subscribes using the activity's own moduleName; neither the dialog nor the which
            // argument is consulted.
            activity.subscribeNews(activity.moduleName)
        }
    }

    /**
     * Null whenever no refresh is scheduled; both onPause and initUpdateTimer cancel and clear it,
     * so at most one timer is kept.
     */
    private var updateNewsTimer: Timer? = null
    /**
     * Seconds between refreshes, set in onCreate from the module's intervals.
     */
    private var updateIntervalInSec: Int = 0

    private lateinit var toolbarBinding: ToolbarBinding
    private lateinit var binding: ActivityNewsBinding

    /**
     * Stays null when the config lookup fails or the module is no NewsModule; theming and label
     * coloring are then skipped through module?.let.
     */
    private var module: NewsModule? = null

    private var newsItemAdapter: NewsItemAdapter? = null
    /**
     * Backing list shared with the adapter: addNewsItems mutates it in place and never replaces
     * it, so the adapter built in onCreate sees each change after notifyDataSetChanged. Items
     * flagged isCategoryNameItem act as section headers.
     */
    private val newsItemList = ArrayList<Pair<NewsItem, NewsCategory>>()

    /**
     * Used only to delay the category highlight after a label click.
     */
    private val handler = Handler()
    /**
     * One listener instance is shared by every category label.
     */
    private val categoryOnClickListener = CategoryOnClickListener()

    /**
     * Returns without asking when the activity is finishing, when pushEnabled is not true, or when
     * newsPushes already holds a non-null entry for moduleName.
     */
    private fun askForPushNotificationsIfNeeded() {
        if (isFinishing) {
            Log.w(tag, "Ignoring askForPushNotificationsIfNeeded() because current activity is in finishing process")
            return
        }
        module?.let { newsModule ->
            if (newsModule.pushEnabled != true) {
                return@let
            }
            // Both checks are needed: a key mapped to null still counts as unanswered, so the
            // dialog is shown again.
            if (mikaApplication.meetingPrefs?.newsPushes?.containsKey(moduleName) == true &&
                mikaApplication.meetingPrefs!!.newsPushes!![moduleName] != null
            ) {
                return
            }
            val builder = AlertDialog.Builder(this)
            builder.apply {
                setTitle(getI18nString(I18N.Key.GENERAL_MESSAGE_HEADLINE_USE_PUSH_NEWS))
                setMessage(
                    AppUtils.formatString(
                        getI18nString(I18N.Key.GENERAL_MESSAGE_CONTENT_USE_PUSH_NEWS),
                        getI18nString(newsModule.captionTile, String.format("*** %s ***", newsModule.captionTile))
                    )
                )
                // The confirm button is wired through DialogClickListener with type 1, while the
                // decline button calls unsubscribeNews inline.
                setPositiveButton(
                    getI18nString(I18N.Key.GENERAL_MESSAGE_CONFIRM_USE_PUSH_NEWS), DialogClickListener(this@NewsActivity, 1)
                )
                setNegativeButton(
                    getI18nString(I18N.Key.GENERAL_MESSAGE_ABORT_USE_PUSH_NEWS)
                ) { _, _ -> unsubscribeNews(moduleName) }
                // Back press and outside touches cannot dismiss the dialog, so it closes only
                // through one of the two buttons.
                setCancelable(false)
            }
            val dialog = builder.show()
            // getButton returns the buttons only after show(), which is why the text colors are
            // set here rather than on the builder.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
        }
    }

    /**
     * Builds a new pill-shaped drawable on each call, so no two labels share one. The 1 dp border
     * and the fill come from the module's active colors, defaulting to a black border and white
     * fill; with no module only the radius is set.
     */
    private fun getActiveBackground(): GradientDrawable {
        return GradientDrawable().apply {
            mutate()

            module?.let { module ->
                val strokeBack = module.getColor(NewsModule.COLOR_CATEGORY_TOOLBAR_ITEM_BORDER_ACTIVE, Color.BLACK)
                val strokeWidth = AppUtils.convertDpToPixel(1)
                setStroke(strokeWidth, strokeBack)
                setColor(module.getColor(NewsModule.COLOR_CATEGORY_TOOLBAR_ITEM_BACKGROUND_ACTIVE, Color.WHITE))
            }

            // GradientDrawable clamps the radius to half the shorter side, so labels under 200 px
            // tall get fully rounded ends.
            val radius = 100.0F
            setCornerRadius(radius)
        }
    }

    /**
     * Same shape as getActiveBackground but with the inactive colors, defaulting to a white border
     * and a light gray fill.
     */
    private fun getInactiveBackground(): GradientDrawable {
        return GradientDrawable().apply {
            module?.let { module ->
                val strokeBack = module.getColor(NewsModule.COLOR_CATEGORY_TOOLBAR_ITEM_BORDER_INACTIVE, Color.WHITE)
                val strokeWidth = AppUtils.convertDpToPixel(1)
                setStroke(strokeWidth, strokeBack)
                setColor(module.getColor(NewsModule.COLOR_CATEGORY_TOOLBAR_ITEM_BACKGROUND_INACTIVE, Color.LTGRAY))
            }

            val radius = 100.0F
            setCornerRadius(radius)
        }
    }

    /**
     * Does nothing when module is null, leaving the layout's own colors and an empty toolbar
     * title.
     */
    private fun initTheme() {
        module?.let { module ->
            binding.mainScreen.setBackgroundColor(module.getColor(NewsModule.COLOR_MAIN_TABLE_ROW_BACKGROUND, Color.LTGRAY))
            binding.newsCategoryList.setBackgroundColor(module.getColor(NewsModule.COLOR_CATEGORY_TOOLBAR_BACKGROUND, Color.LTGRAY))

            val backgroundColor = module.getColor(NewsModule.COLOR_TOOLBAR_BACKGROUND, Color.LTGRAY)
            // setSupportActionBar runs in onCreate before initTheme, so the action bar exists on
            // that path.
            supportActionBar!!.setBackgroundDrawable(ColorDrawable(backgroundColor))

            toolbarBinding.toolbarTitle.text = getI18nString(module.captionTile, String.format("*** %s ***", module.captionTile))

            toolbarBinding.toolbarTitle.setTextColor(module.getColor(NewsModule.COLOR_TITLE_FONT_COLOR, Color.DKGRAY))

            val color: Int = module.getColor(NewsModule.COLOR_TOOLBAR_ITEMS, Color.BLACK)
            // SRC_ATOP tints only the icons' opaque pixels and keeps their transparent areas.
            val colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            toolbarBinding.toolbar?.navigationIcon?.colorFilter = colorFilter
            toolbarBinding.toolbar?.overflowIcon?.colorFilter = colorFilter
            toolbarBinding.toolbar?.collapseIcon?.colorFilter = colorFilter

            // A zero divider height removes the gaps between rows.
            binding.newsList.dividerHeight = 0

            setAppBarColors(module.getColor(NewsModule.COLOR_TOOLBAR_BACKGROUND, Color.LTGRAY), module.lightStatusBar)
        }
    }

    /**
     * Cancels any running timer first, so only one refresh task is ever scheduled. The first fetch
     * runs at once, then repeats every updateIntervalInSec seconds. For example, 1800 gives
     * 1,800,000 ms. An interval of zero or below fetches once without repeating, because Timer
     * rejects a period that is not positive.
     */
    private fun initUpdateTimer() {
        Log.d(tag, String.format("InitUpdateTimer with updateInterval: %s sec.", updateIntervalInSec))
        updateNewsTimer?.cancel()
        updateNewsTimer = null
        updateNewsTimer = Timer()

        val updateNewsTask: TimerTask = object : TimerTask() {
            // Runs on the Timer's background thread. The feed task is created there but executed
            // on the UI thread, and a null module makes the tick do nothing.
            override fun run() {
                module?.let { module ->
                    val rssFeedTask = NewsRssFeedAsyncTask(this@NewsActivity, module)

                    runOnUiThread { rssFeedTask.execute() }
                }
            }
        }

        if (updateIntervalInSec > 0) updateNewsTimer!!.schedule(updateNewsTask, 0, (updateIntervalInSec * 1000).toLong())
        else updateNewsTimer!!.schedule(updateNewsTask, 0)
    }

    /**
     * For example, a moduleName of "press" gives "News (press)".
     */
    override val screenName: String get() = String.format("%s (%s)", "News", moduleName)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With missing config the layout is never inflated, so binding stays uninitialized;
        // onResume checks the same flag before it starts the timer.
        if (missingConfig) {
            return
        }

        binding = ActivityNewsBinding.inflate(layoutInflater)
        // The toolbar is bound from the same root, so it must be part of the activity layout.
        toolbarBinding = ToolbarBinding.bind(binding.root)
        setContentView(binding.root)

        setSupportActionBar(toolbarBinding.toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowCustomEnabled(false)

        // About-screen mode takes its module from the global config and never asks about push;
        // every other mode looks the module up in the meeting config by name.
        if (isAboutScreenMode()) {
            module = globalConfig?.screenAbout
        } else {
            // A missing module, or one that is no NewsModule, leaves module null.
            module = meetingConfig?.getModuleByName(moduleName) as? NewsModule
            askForPushNotificationsIfNeeded()
        }

        var updateIntervalDefault = 1800
        // The default applies when module, its intervals or updateNews is null; for example,
        // missing intervals give 1800 s, which is 30 minutes.
        updateIntervalInSec = module?.intervals?.updateNews ?: updateIntervalDefault

        initNavigationDrawer()
        initTheme()

        // The adapter holds newsItemList itself, so later changes made by addNewsItems reach it.
        newsItemAdapter = NewsItemAdapter(this, module, newsItemList)

        binding.newsList.apply {
            adapter = newsItemAdapter
            // Scroll callbacks keep the category highlight in step with the first visible row.
            setOnScrollListener(this@NewsActivity)
        }
    }

    override fun onPause() {
        // Cancelling here stops refreshes while the activity is paused; onResume builds a new
        // timer, which fetches at once.
        updateNewsTimer?.cancel()
        updateNewsTimer = null

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (missingConfig) {
            return
        }

        initUpdateTimer()
    }

    fun isAboutScreenMode(): Boolean {
        // The literal "screenAbout" selects the global about screen instead of a meeting module.
        return "screenAbout" == moduleName
    }

    private fun replaceLineBreaks(text: String): String {
        // Newlines become spaces, then one pass collapses double spaces, so "a\n b" becomes "a  b"
        // and then "a b". The pass does not repeat, so three spaces in a row end up as two.
        return text.replace("\n", " ").replace("  ", " ")
    }

    private fun subscribeNews(moduleName: String?) {
        // A null or blank module name or meeting id only logs a warning.
        if (moduleName.isNullOrBlank() || meetingId.isNullOrBlank()) {
            Log.w(tag, "Cannot subscribe because of invalid moduleName or meetingId")
            return
        }

        checkAndRequestNotificationPermission()
        // When notificationsRepository is null, the call is skipped without any log.
        notificationsRepository?.subscribeNews(meetingId!!, moduleName)
    }

    private fun unsubscribeNews(moduleName: String?) {
        if (moduleName.isNullOrBlank() || meetingId.isNullOrBlank()) {
            Log.w(tag, "Cannot unsubscribe because of invalid moduleName or meetingId")
            return
        }

        notificationsRepository?.unsubscribeNews(meetingId!!, moduleName)
    }

    inner class CategoryOnClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // The cast holds because updateCategoryList attaches this listener only to
            // MikaTextView labels.
            val textView: MikaTextView = view as MikaTextView

            // scroll newsView until item is focused
            binding.newsList.setSelection(newsItemAdapter!!.getCategoryItemPosition(textView.text.toString()))

            // highlight the selected category item once the list has scrolled
            handler.postDelayed({
                // Runs 200 ms after the click, once setSelection has moved the list. Every label
                // is recolored by text comparison, so labels with the same name are all
                // highlighted.
                val btnViewChildCnt: Int = binding.newsCategoryList.childCount

                for (childIdx in 0 until btnViewChildCnt) {
                    val btnView = binding.newsCategoryList.getChildAt(childIdx) as MikaTextView

                    if (StringUtils.equals(textView.text, btnView.text)) {
                        module?.let { module ->
                            btnView.setTextColor(module.getColor(NewsModule.COLOR_CATEGORY_TOOLBAR_ITEM_TEXT_ACTIVE, Color.LTGRAY))
                        }
                        btnView.background = getActiveBackground()
                    } else {
                        module?.let { module ->
                            btnView.setTextColor(module.getColor(NewsModule.COLOR_CATEGORY_TOOLBAR_ITEM_TEXT_INACTIVE, Color.LTGRAY))
                        }
                        btnView.background = getInactiveBackground()
                    }
                }
            }, 200)
        }
    }

    /**
     * Adds a label only for header items and never removes any here; only addNewsItems with
     * discardBefore clears them. The scroll row becomes visible once a second label exists, so a
     * single category shows no bar.
     */
    private fun updateCategoryList(newsItems: List<Pair<NewsItem, NewsCategory>>) {
        for (newsItemBundle in newsItems) {
            if (newsItemBundle.first.isCategoryNameItem) {
                val textView = MikaTextView(this)

                textView.text = newsItemBundle.first.categoryName
                module?.let { module ->
                    textView.setTextColor(module.getColor(NewsModule.COLOR_CATEGORY_TOOLBAR_ITEM_TEXT_INACTIVE, Color.LTGRAY))
                }
                textView.background = getInactiveBackground()

                val layoutParams = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                // One dimension serves as the left and top margin and as the padding on all four
                // sides.
                val categoryLabelPadding = resources.getDimension(R.dimen.news_label_padding).toInt()
                layoutParams.setMargins(categoryLabelPadding, categoryLabelPadding, 0, 0)
                textView.layoutParams = layoutParams
                textView.setPadding(categoryLabelPadding, categoryLabelPadding, categoryLabelPadding, categoryLabelPadding)
                textView.gravity = Gravity.CENTER
                textView.setLines(1)

                textView.setOnClickListener(categoryOnClickListener)
                // Labels are at least 60 dp wide, even for short names.
                textView.minWidth = AppUtils.convertDpToPixel(60)

                binding.newsCategoryList.addView(textView)
                if(binding.newsCategoryList.childCount > 1){
                    binding.newsScrollList.visibility=View.VISIBLE
                }
            }
        }
    }

    /**
     * With discardBefore, the list and the labels are cleared and the bar is hidden before the new
     * items are added; otherwise the items are appended.
     */
    fun addNewsItems(discardBefore: Boolean, newItems: List<Pair<NewsItem, NewsCategory>>) {
        Log.v(tag, String.format("addNewsItems(%s, %s)", discardBefore, newItems.size))
        if (discardBefore) {
            newsItemList.clear()

            binding.newsCategoryList.removeAllViews()
            binding.newsScrollList.visibility=View.GONE
        }

        for (newsItem in newItems) {
            val shortDescription = newsItem.first.shortDescription

            if (StringUtils.isNotEmpty(shortDescription)) {
                // Changes the NewsItem objects in place, so the caller's items are altered too.
                newsItem.first.shortDescription = replaceLineBreaks(shortDescription!!)
            }
        }

        newsItemList.addAll(newItems)

        // Counts only newItems, not the whole list. With one category and exactly two items, index
        // 0 is taken as the header and index 1 as the only story, which is opened directly before
        // this screen finishes.
        if (module?.skipListIfSingleItem == true) {
            if (module?.newsCategories?.size == 1 && newItems.size == 2) {
                val selectedItem = newItems[1].first
                if (module?.followLink == true && StringUtils.isNotEmpty(selectedItem.link)) {
                    // With followLink and a non-empty link, the link is opened in an outside
                    // viewer through ACTION_VIEW instead of the details screen.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(selectedItem.link)))
                    finish()
                } else {
                    val intent = Intent(this, NewsDetailsActivity::class.java)
                    intent.putExtra(INTENT_KEY_NEWS_ITEM, selectedItem)
                    intent.putExtra(INTENT_KEY_NEWS_MODULE_CONFIG, module)
                    startActivity(intent)
                    finish()
                }
            }
        }

        // Runs even after finish(), so the adapter is refreshed on both paths.
        newsItemAdapter!!.notifyDataSetChanged()

        // Labels are built only for the "anchors" style, and only from the new items.
        if (StringUtils.equals(module?.catNavBarStyle, "anchors")) {
            updateCategoryList(newItems)
        }
    }

    /**
     * The interface requires this method; scroll state changes need no handling here.
     */
    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // Needs firstVisibleItem inside the adapter's range and a module, so an empty adapter
        // recolors nothing.
        if (newsItemAdapter!!.count > firstVisibleItem && null != module) {
            val item = newsItemAdapter!!.getItem(firstVisibleItem) as Pair<NewsItem, NewsCategory>
            val btnViewChildCnt: Int = binding.newsCategoryList.childCount

            // A label turns active when its text equals the category name of the top visible row;
            // for example, a top row in "Sports" highlights the "Sports" label. New backgrounds
            // are built on every scroll callback.
            for (childIdx in 0 until btnViewChildCnt) {
                val btnChild = binding.newsCategoryList.getChildAt(childIdx) as MikaTextView

                module?.let { module ->
                    if (StringUtils.equals(item.first.categoryName, btnChild.text)) {
                        btnChild.setTextColor(module.getColor(NewsModule.COLOR_CATEGORY_TOOLBAR_ITEM_TEXT_ACTIVE, Color.LTGRAY))
                        btnChild.background = getActiveBackground()
                    } else {
                        btnChild.setTextColor(module.getColor(NewsModule.COLOR_CATEGORY_TOOLBAR_ITEM_TEXT_INACTIVE, Color.LTGRAY))
                        btnChild.background = getInactiveBackground()
                    }
                }
            }
        }
    }
}
