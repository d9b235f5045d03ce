/*
 * Shows one news item passed in through the launching intent, either as a PDF fetched over HTTP or
 * as an image, a bold title and an HTML body, all colored from the news module's settings.
 * onCreate inflates the layout, installs the custom toolbar and reads the item and module from the
 * intent extras; initTheme then renders. When no module arrived, a config reload is started and
 * initTheme returns without drawing content. The share action appears only for an item with a
 * non-empty link. PDF bytes are fetched on the IO dispatcher inside a liveData builder and handed
 * to the PDF view on the main thread by an observer tied to this activity.
 */
package de.cyverix.app.news

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import androidx.lifecycle.liveData
import org.apache.commons.lang3.StringUtils
import com.squareup.picasso.Picasso
import de.cyverix.app.R
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.databinding.ActivityNewsDetailsBinding
import de.cyverix.app.databinding.ToolbarSubtitleBinding
import de.cyverix.app.news.dom.NewsItem
import org.apache.commons.lang3.StringEscapeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.EmptyCoroutineContext

class NewsDetailsActivity : MeetingBaseActivity() {

    /**
     * Set from the intent extras in onCreate; initTheme dereferences it with !!, so whenever a
     * module is present an item must have been passed too.
     */
    private var newsItem: NewsItem? = null
    /**
     * When null, initTheme returns at once and the share icon in the options menu stays untinted.
     */
    private var module: NewsModule? = null
    private lateinit var binding: ActivityNewsDetailsBinding
    private lateinit var toolbarBinding: ToolbarSubtitleBinding

    override val screenName: String get() = "NewsDetails"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When set, nothing is inflated and binding stays uninitialized; onCreateOptionsMenu
        // checks the same flag before building the share entry.
        if (missingConfig) {
            return
        }

        // Inflate layout
        binding = ActivityNewsDetailsBinding.inflate(layoutInflater)
        // The toolbar views live inside mainScreen, so their binding is attached to that existing
        // view instead of being inflated separately.
        toolbarBinding = ToolbarSubtitleBinding.bind(binding.mainScreen)
        setContentView(binding.root)
        setSupportActionBar(toolbarBinding.toolbar)
        // The built-in title is turned off because title and subtitle are shown in the toolbar
        // layout's own text views, filled in initTheme.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowCustomEnabled(false)

        // Fetch Data
        newsItem = intent.extras!!.getSerializable(NewsActivity.INTENT_KEY_NEWS_ITEM) as NewsItem?
        module = intent.extras?.getSerializable(NewsActivity.INTENT_KEY_NEWS_MODULE_CONFIG) as NewsModule?

        if (module == null) {
            // Without a module, initTheme below returns immediately, so no content is rendered in
            // this call.
            initConfigReload()
        }

        // Configure views
        initNavigationDrawer()
        initTheme()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (!missingConfig) {
            if (newsItem != null) {
                // The share entry is inflated only for an item with a non-empty link; otherwise
                // the menu is left as the base class builds it.
                if (StringUtils.isNotEmpty(newsItem!!.link)) {
                    menuInflater.inflate(R.menu.action_menu, menu)
                    val itemShare = menu.findItem(R.id.action_share)
                    itemShare.setIcon(R.drawable.ic_baseline_share_24)
                    if (module != null) {
                        // Uses the same toolbar item color, default black, that initTheme applies
                        // to the navigation, overflow and collapse icons.
                        itemShare.icon?.setTint(module!!.getColor(NewsModule.COLOR_TOOLBAR_ITEMS, Color.BLACK))
                    }
                    itemShare.isVisible = true
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share -> {
                if (newsItem != null) {
                    if (StringUtils.isNotEmpty(newsItem!!.link)) {
                        val sendIntent = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, newsItem!!.link).setType("text/plain")
                        val shareIntent = Intent.createChooser(sendIntent, getI18nString(I18N.Key.GENERAL_SHARE_TITLE))
                        startActivity(shareIntent)
                    }
                }
                // The share id is consumed even when there is no link, so it never reaches the
                // base class handler.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initTheme() {
        if (module == null) return

        binding.mainScreen.setBackgroundColor(module!!.getColor(NewsModule.COLOR_MAIN_TABLE_ROW_BACKGROUND, Color.LTGRAY))

        supportActionBar!!.setBackgroundDrawable(ColorDrawable(module!!.getColor(NewsModule.COLOR_TOOLBAR_BACKGROUND, Color.LTGRAY)))
        toolbarBinding.toolbarTitle.text = newsItem!!.categoryName
        toolbarBinding.toolbarTitle.setTextColor(module!!.getColor(NewsModule.COLOR_TITLE_FONT_COLOR, Color.DKGRAY))
        // The second argument is the caption key framed in asterisks, e.g. key "news" becomes "***
        // news ***".
        toolbarBinding.toolbarSubtitle.text = getI18nString(module!!.captionTile, String.format("*** %s ***", module!!.captionTile))
        toolbarBinding.toolbarSubtitle.setTextColor(module!!.getColor(NewsModule.COLOR_TITLE_FONT_COLOR, Color.DKGRAY))

        val customColor = module!!.getColor(NewsModule.COLOR_TOOLBAR_ITEMS, Color.BLACK)
        // SRC_ATOP keeps each icon's shape and transparency but paints all its visible pixels in
        // the single toolbar color.
        val mColorFilter = PorterDuffColorFilter(customColor, PorterDuff.Mode.SRC_ATOP)
        toolbarBinding.toolbar.navigationIcon?.colorFilter = mColorFilter
        toolbarBinding.toolbar.overflowIcon?.colorFilter = mColorFilter
        toolbarBinding.toolbar.collapseIcon?.colorFilter = mColorFilter

        // Case-sensitive suffix match on the whole link: "a.pdf" opens the PDF view, while "a.PDF"
        // or "a.pdf?x=1" take the image and HTML path.
        if (newsItem?.link?.endsWith(".pdf") == true) {
            displayPdf(newsItem!!.link!!)
        } else {
            if (StringUtils.isNotEmpty(newsItem!!.imageUrl)) {
                // Picasso loads asynchronously with no placeholder, so the image view stays empty
                // until the download finishes.
                val requestCreator = Picasso.with(this).load(newsItem!!.imageUrl)
                requestCreator.noPlaceholder()
                requestCreator.into(binding.newsDetailImageView)
            } else {
                binding.newsDetailImageView.visibility = View.GONE
            }

            if (StringUtils.isNotEmpty(newsItem!!.title)) {
                binding.newsDetailTextView.text = newsItem!!.title
                binding.newsDetailTextView.setTypeface(binding.newsDetailTextView.typeface, Typeface.BOLD)
                binding.newsDetailTextView.textSize = 28F
                binding.newsDetailTextView.setTextColor(module!!.getColor(NewsModule.COLOR_MAIN_TEXT, Color.BLACK))
            } else {
                binding.newsDetailTextView.visibility = View.GONE
            }

            val webSettings: WebSettings = binding.newsDetailWebView.settings
            webSettings.javaScriptEnabled = true
            if (StringUtils.isNotEmpty(newsItem!!.description)) {
                val fontColorValue = module!!.getColor(NewsModule.COLOR_MAIN_TEXT, Color.BLACK)
                // Splits the packed ARGB int into 0–255 channels; opaque black gives "rgba(0, 0,
                // 0, 255);", semicolon included.
                val fontColor = java.lang.String.format("rgba(%s, %s, %s, %s);", Color.red(fontColorValue), Color.green(fontColorValue), Color.blue(fontColorValue), Color.alpha(fontColorValue))
                // The default here is a fixed opaque value, unlike the LTGRAY default used for
                // mainScreen.
                val bgColorValue = module!!.getColor(NewsModule.COLOR_MAIN_TABLE_ROW_BACKGROUND, 0xFFF0F0F0.toInt())
                val bgColor = java.lang.String.format("rgba(%s, %s, %s, %s);", Color.red(bgColorValue), Color.green(bgColorValue), Color.blue(bgColorValue), Color.alpha(bgColorValue))
                // The header takes the text color first and the background second. With a null
                // encoding, loadData treats the string as percent-encoded, so a raw "#" would
                // start a fragment and drop the rest of the page; "%23" keeps it as a literal
                // character.
                val htmlWithStyle = HTML_HEADER_WITH_CSS.format(fontColor, bgColor) + newsItem!!.description!!.replace("#", "%23") + HTML_FOOTER
                // Run the page through the text translator before handing it to the web view
                val translator = StringEscapeUtils.UNESCAPE_HTML4
                // UNESCAPE_HTML4 turns entities such as "&amp;" into their characters across the
                // whole page, header included; the writer is pre-sized to twice the input and any
                // IOException is rethrown unchecked.
                val translatedHtml = try {
                    val writer = StringWriter(htmlWithStyle.length * 2)
                    translator.translate(htmlWithStyle, writer)
                    writer.toString()
                } catch (e: IOException) {
                    throw RuntimeException(e)
                }
                binding.newsDetailWebView.loadData(translatedHtml, "text/html; charset=utf-8", null)
            } else {
                binding.newsDetailWebView.visibility = View.GONE
            }
        }

        // Runs for both the PDF and the HTML branch, passing the toolbar background and the
        // module's light-status-bar flag.
        setAppBarColors(module!!.getColor(NewsModule.COLOR_TOOLBAR_BACKGROUND, Color.LTGRAY), module!!.lightStatusBar)
    }

    private fun displayPdf(pdfUrl: String) {
        // The other three views are hidden so that the PDF view is the only content shown.
        binding.newsDetailImageView.visibility = View.GONE
        binding.newsDetailTextView.visibility = View.GONE
        binding.newsDetailWebView.visibility = View.GONE
        binding.newsDetailPdfView.visibility = View.VISIBLE

        // The block starts once the observer below becomes active; the 5000 ms timeout lets it
        // keep running that long after the observer goes inactive before it is cancelled.
        liveData<InputStream?>(EmptyCoroutineContext, 5_000L) {
            emit(withContext(Dispatchers.IO) {
                try {
                    val url = URL(pdfUrl)
                    val conn = url.openConnection() as HttpURLConnection
                    // Only HTTP 200 yields a stream; any other status, or an IOException while
                    // connecting, emits null.
                    if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedInputStream(conn.getInputStream())
                    } else {
                        null
                    }
                } catch (ex: IOException) {
                    Log.w(tag, "Could not receive pdf")
                    null
                }
            })
        }.observe(this) { stream -> onPdfStreamReceived(this, stream) }
    }

    companion object {
        private const val HTML_HEADER_WITH_CSS = "<!DOCTYPE html><html><head><style>\n" +
                "body {\n" +
                "color: %s;\n" +
                "background-color: %s;\n" +
                "}\n" +
                "</style></head><body>"
        private const val HTML_FOOTER = "</body></html>"
        /**
         * Takes the activity explicitly because the companion has no instance; on a null stream
         * nothing is loaded and the visible PDF view stays blank.
         */
        fun onPdfStreamReceived(activity: NewsDetailsActivity, stream: InputStream?) {
            if (stream != null) {
                activity.binding.newsDetailPdfView.fromStream(stream).load()
            }
        }
    }
}
