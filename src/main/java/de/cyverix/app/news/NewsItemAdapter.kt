/*
 * Feeds a ListView from pairs of a news item and its category. Header items and news items are
 * drawn with separate layouts, and a tapped news item opens either as a link or on the details
 * screen. Every display choice takes the category's setting first and falls back to the module's.
 * Module colours are applied only when a module was given.
 */
package de.cyverix.app.news

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.squareup.picasso.Picasso
import de.cyverix.app.R
import de.cyverix.app.common.dom.NewsCategory
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.news.dom.NewsItem
import org.apache.commons.lang3.StringUtils
import java.text.DateFormat

/**
 * List of a news module's items: each category's header item (shown when its category's
 * showHeader is not false) followed by its news items. The list is the activity's own and is
 * changed there, followed by notifyDataSetChanged().
 */
class NewsItemAdapter(
    private val activity: NewsActivity,
    private val module: NewsModule?,
    private val newsItems: List<Pair<NewsItem, NewsCategory>>
) : BaseAdapter() {

    companion object {
        private const val VIEW_TYPE_CATEGORY = 0
        private const val VIEW_TYPE_NEWS = 1
    }

    override fun getCount(): Int = newsItems.size

    /**
     * Returns the whole pair. Item ids are plain positions, so they shift whenever the list
     * changes.
     */
    override fun getItem(position: Int): Any = newsItems[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getViewTypeCount(): Int = 2

    /**
     * getView branches on the same flag, so a recycled convertView always comes from the matching
     * layout; the two types agree with getViewTypeCount.
     */
    override fun getItemViewType(position: Int): Int =
        if (newsItems[position].first.isCategoryNameItem) VIEW_TYPE_CATEGORY else VIEW_TYPE_NEWS

    /**
     * Position of the header item of the named category, or 0 when there is none.
     */
    fun getCategoryItemPosition(categoryName: String): Int {
        // StringUtils.equals also matches two nulls. A miss and a header at position 0 both return
        // 0.
        val position = newsItems.indexOfFirst {
            it.first.isCategoryNameItem && StringUtils.equals(it.first.categoryName, categoryName)
        }
        return if (position < 0) 0 else position
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val newsItem = newsItems[position].first
        val category = newsItems[position].second
        return if (newsItem.isCategoryNameItem) {
            getCategoryView(newsItem, category, convertView, parent)
        } else {
            getNewsView(newsItem, category, convertView, parent)
        }
    }

    private fun getCategoryView(newsItem: NewsItem, category: NewsCategory, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(activity).inflate(R.layout.list_item_news_category, parent, false)
        val nameView = view.findViewById<MikaTextView>(R.id.news_category_name)
        nameView.text = newsItem.categoryName
        // Only an explicit false hides the header; null keeps it visible. The view is hidden
        // rather than left out, so list positions stay the same.
        nameView.visibility = if (category.showHeader == false) View.GONE else View.VISIBLE
        module?.let {
            nameView.setBackgroundColor(it.getColor(NewsModule.COLOR_MAIN_CATEGORY_HEADLINE_BACKGROUND, Color.LTGRAY))
            nameView.setTextColor(it.getColor(NewsModule.COLOR_MAIN_CATEGORY_HEADLINE_TEXT, Color.BLACK))
        }
        return view
    }

    private fun getNewsView(newsItem: NewsItem, category: NewsCategory, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(activity).inflate(R.layout.list_item_news, parent, false)
        val imageView = view.findViewById<ImageView>(R.id.news_item_image)
        val dateView = view.findViewById<MikaTextView>(R.id.news_item_date)
        val titleView = view.findViewById<MikaTextView>(R.id.news_item_title)
        val descriptionView = view.findViewById<MikaTextView>(R.id.news_item_description)

        // Visibility is set on both branches because a recycled view may carry the previous item's
        // state.
        if (StringUtils.isNotEmpty(newsItem.imageUrl)) {
            imageView.visibility = View.VISIBLE
            Picasso.with(activity).load(newsItem.imageUrl).noPlaceholder().into(imageView)
        } else {
            imageView.visibility = View.GONE
        }

        val pubDate = newsItem.getPubDateAsDate()
        // The category's showDateTime wins when set, else the module's is used. With the category
        // null and the module true the date shows; with the category false it is hidden whatever
        // the module says. A missing pubDate hides it as well.
        if ((category.showDateTime ?: module?.showDateTime) == true && pubDate != null) {
            // Date-only items use the default date style; all others use a medium date plus a
            // short time.
            val format = if (newsItem.showDateOnly()) DateFormat.getDateInstance() else DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
            dateView.text = format.format(pubDate)
            dateView.visibility = View.VISIBLE
        } else {
            dateView.visibility = View.GONE
        }

        titleView.text = newsItem.title
        // An empty title or description collapses its view, so the remaining lines close up.
        titleView.visibility = if (StringUtils.isNotEmpty(newsItem.title)) View.VISIBLE else View.GONE
        descriptionView.text = newsItem.shortDescription
        descriptionView.visibility = if (StringUtils.isNotEmpty(newsItem.shortDescription)) View.VISIBLE else View.GONE

        module?.let {
            view.setBackgroundColor(it.getColor(NewsModule.COLOR_MAIN_TABLE_ROW_BACKGROUND, Color.WHITE))
            imageView.setBackgroundColor(it.getColor(NewsModule.COLOR_MAIN_IMAGE_ROW_BACKGROUND, Color.TRANSPARENT))
            dateView.setBackgroundColor(it.getColor(NewsModule.COLOR_MAIN_ITEM_DATE_LABEL_BACKGROUND, Color.TRANSPARENT))
            dateView.setTextColor(it.getColor(NewsModule.COLOR_MAIN_ITEM_DATE_LABEL_TEXT, Color.DKGRAY))
            titleView.setTextColor(it.getColor(NewsModule.COLOR_MAIN_TEXT, Color.BLACK))
            descriptionView.setTextColor(it.getColor(NewsModule.COLOR_MAIN_TEXT, Color.BLACK))
        }

        // The listener is set on every bind, replacing a recycled view's listener, so the tap
        // opens this row's item.
        view.setOnClickListener { openNewsItem(newsItem, category) }
        return view
    }

    /**
     * followLink (the category's, else the module's) opens the item's link; otherwise the details
     * screen opens unless showDetailScreen is false.
     */
    private fun openNewsItem(newsItem: NewsItem, category: NewsCategory) {
        // The link comes first. With the category's followLink null, the module's true and a
        // non-empty link, the link is handed to ACTION_VIEW. With an empty link the choice falls
        // to the details check.
        if ((category.followLink ?: module?.followLink) == true && StringUtils.isNotEmpty(newsItem.link)) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(newsItem.link)))
        } else if ((category.showDetailScreen ?: module?.showDetailScreen) != false) {
            val intent = Intent(activity, NewsDetailsActivity::class.java)
            // The item and the whole module configuration travel as extras; the module may be
            // null.
            intent.putExtra(NewsActivity.INTENT_KEY_NEWS_ITEM, newsItem)
            intent.putExtra(NewsActivity.INTENT_KEY_NEWS_MODULE_CONFIG, module)
            activity.startActivity(intent)
        }
    }
}
