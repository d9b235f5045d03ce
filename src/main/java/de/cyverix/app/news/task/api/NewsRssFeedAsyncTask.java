/*
 * Loads each RSS feed of a news module on a background thread and hands the parsed items to the
 * activity one feed at a time. doInBackground fetches every non-null category URL through the
 * injected ApiClient. It turns each 200 response into NewsItem and category pairs with
 * extractNewsItems and publishes them. onProgressUpdate then passes each batch to
 * NewsActivity.addNewsItems on the UI thread. A failure in one feed is logged and the loop
 * continues with the next category, and apiClient is filled by the constructor before the task can
 * run.
 */
package de.cyverix.app.news.task.api;

import retrofit2.Call;
import retrofit2.Response;

import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.Pair;

import org.apache.commons.lang3.StringUtils;

import de.cyverix.app.MikaApplication;
import de.cyverix.app.common.ApiClient;
import de.cyverix.app.common.dom.NewsCategory;
import de.cyverix.app.common.dom.NewsModule;
import de.cyverix.app.news.NewsActivity;
import de.cyverix.app.news.dom.NewsItem;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import okhttp3.ResponseBody;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class NewsRssFeedAsyncTask extends AsyncTask<Void, Pair<Boolean, List<Pair<NewsItem, NewsCategory>>>, Void> {

    private final String TAG = "ACME-PRL-1567-NewsRssFeedAsyncTask";
    private final NewsActivity newsActivity;
    private final NewsModule newsModule;

    /**
     * Package-private rather than private so the members injector in the same package can assign
     * it; it stays null until the inject call at the end of the constructor runs.
     */
    @Inject
    ApiClient apiClient;

    public NewsRssFeedAsyncTask(final NewsActivity newsActivity, final NewsModule newsModule) {
        super();
        this.newsActivity = newsActivity;
        this.newsModule = newsModule;

        ((MikaApplication) newsActivity.getApplication()).getComponent().inject(this);
    }

    @Override
    public Void doInBackground(Void... params) {
        Log.d(TAG, String.format("Load NewsModule with CaptionTile: %s", this.newsModule.getCaptionTile()));

        List<NewsCategory> categories = newsModule.getNewsCategories();
        Log.d(TAG, "LIST: " + categories.toString());

        // True only until the first batch is published: that batch is sent with true and every
        // later one with false. Skipped or failing categories do not clear it, so with categories
        // A and B where A fails, B's batch still goes out with true.
        boolean skipDivider = true;
        for (NewsCategory category : categories) {
            Log.d(TAG, String.format("Load RSS: %s", category));
            if (category != null) {
                // execute() below runs the call synchronously and blocks this background thread
                // until the response arrives or fails.
                final Call<ResponseBody> rssFeedResponse = apiClient.getResponse(category.getUrl());
                try {
                    Response<ResponseBody> response = rssFeedResponse.execute();
                    // A feed is only parsed when the response code is 200 and its body is non-null. Anything else is
                    // logged with the code, or with "null" when there is no response.
                    if (response != null && response.body() != null && response.code() == 200) {
                        // string() reads the whole response body into memory before it is parsed.
                        String body = response.body().string();
                        List<Pair<NewsItem, NewsCategory>> newsItems = extractNewsItems(body, category);

                        // An empty list is still published when the XML has no rss/channel or
                        // cannot be parsed, and it still uses up the skipDivider value.
                        publishProgress(new Pair<>(skipDivider, newsItems));
                        skipDivider = false;
                    } else {
                        Log.w(TAG, String.format("Could not process Response '%s' from RSS Feed URL: %s", response != null ? "Response Code: " + response.code() : "null", category));
                    }
                } catch (Exception e) {
                    // Network, I/O and other failures of one category end up here, so the
                    // remaining categories are still loaded.
                    Log.e(TAG, String.format("Could not process RSS Feed URL: %s; ExceptionMsg: %s", category, e), e);
                }
            }
        }

        return null;
    }

    @Override
    public void onProgressUpdate(final Pair<Boolean, List<Pair<NewsItem, NewsCategory>>>... values) {
        // Only values[0] is read, which is enough because each publishProgress call passes exactly
        // one pair.
        this.newsActivity.addNewsItems(values[0].first, values[0].second);
    }

    /**
     * Returns pairs in document order: first an entry made by NewsItem(true, channel title), then
     * one NewsItem per item element of the first channel, each paired with the same category. On
     * any exception it logs the whole XML and returns an immutable empty list.
     */
    private List<Pair<NewsItem, NewsCategory>> extractNewsItems(String rssXmlStr, NewsCategory category) {
        try {
            List<Pair<NewsItem, NewsCategory>> newsItems = new ArrayList<>();

            XPath xPath = XPathFactory.newInstance().newXPath();
            InputSource input = new InputSource(new StringReader(rssXmlStr));

            // Evaluating against the InputSource parses the string; when there are several
            // channels only the first is used.
            NodeList rssChannels = (NodeList) xPath.evaluate("rss/channel", input, XPathConstants.NODESET);
            if (rssChannels.getLength() > 0) {
                final Element channelNode = (Element) rssChannels.item(0);

                // XPath string evaluation yields an empty string, not null, when an element is
                // missing, so the text fields set below can be empty but not null.
                String categoryName = xPath.evaluate("title", channelNode);

                final NewsItem categoryItem = new NewsItem(true, categoryName);
                newsItems.add(new Pair<>(categoryItem, category));

                NodeList rssItems = (NodeList) xPath.evaluate("item", channelNode, XPathConstants.NODESET);

                for (int r = 0; r < rssItems.getLength(); r++) {
                    final Element rssItemNode = (Element) rssItems.item(r);

                    NewsItem newsItem = new NewsItem();
                    newsItem.setCategoryName(categoryName);
                    newsItem.setTitle(xPath.evaluate("title", rssItemNode));

                    // name() compares the qualified name with its prefix, so this matches
                    // content:encoded only when the feed uses the prefix content; description is
                    // the fallback when it is missing or empty.
                    String plainDescription = xPath.evaluate("*[name()='content:encoded']", rssItemNode);
                    if (StringUtils.isEmpty(plainDescription)) {
                        plainDescription = xPath.evaluate("description", rssItemNode);
                    }

                    newsItem.setDescription(plainDescription);
                    newsItem.setShortDescription(toShortDescription(plainDescription));
                    newsItem.setFullDescription(toFullDescription(plainDescription));

                    newsItem.setLink(xPath.evaluate("link", rssItemNode));
                    newsItem.setImageUrl(xPath.evaluate("image", rssItemNode));

                    // Element names in XPath are case-sensitive, so the lowercase pubdate is tried
                    // first and the pubDate spelling only when that is empty.
                    newsItem.setPubdate(xPath.evaluate("pubdate", rssItemNode));
                    if (StringUtils.isEmpty(newsItem.getPubdate())) {
                        newsItem.setPubdate(xPath.evaluate("pubDate", rssItemNode));
                    }

                    newsItems.add(new Pair<>(newsItem, category));
                }
            }

            return newsItems;

        } catch (Exception e) {
            Log.e(TAG, String.format("Could not extract NewsItems from xml: %s; ExceptionMsg: %s", rssXmlStr, e), e);
            return Collections.emptyList();
        }
    }

    private String toShortDescription(String plainDescription) {
        final String formattedDescription = toFullDescription(plainDescription);

        if (formattedDescription != null) {
            // Html.fromHtml renders the markup to plain text, dropping tags and turning entities
            // such as &amp; into characters before the length limit applies.
            final Spanned spanned = Html.fromHtml(formattedDescription);
            final String stringDescription = spanned.toString();

            // Keeps at most the first 256 characters and then trims; a 300-character text is cut
            // to characters 0 to 255, while a 40-character one is only trimmed.
            return stringDescription.substring(0, Math.min(256, stringDescription.length())).trim();
        }

        return null;
    }

    private String toFullDescription(String plainDescription) {
        if (plainDescription != null) {
            // Line breaks are removed rather than turned into spaces, so "one\ntwo" becomes
            // "onetwo"; a null input returns null.
            return plainDescription.replace("\n", "").replace("\r", "").trim();
        }

        return null;
    }
}
