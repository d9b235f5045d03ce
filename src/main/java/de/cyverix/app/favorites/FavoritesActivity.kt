/*
 * Shows the meeting's favorites, lets the user remove them by swiping, and offers a paged
 * participant search to add more. The view model supplies the favorites, the search results and
 * the favorite ids as live data. The companion object's static handlers take the activity as an
 * argument and update its adapters when data or clicks arrive. Each search page is a
 * FavoriteSearchWorker request carrying the query, the selected filter and the page start;
 * scrolling to the bottom of the results asks for the next page. updateViews alone decides, from
 * searchShown and searchOpen, which of the results, favorites, empty hint, search panel and add
 * button are visible, so each state change ends by calling it.
 */
package de.cyverix.app.favorites

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.google.android.material.snackbar.Snackbar
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.ModuleClickRouter
import de.cyverix.app.common.data.FavoriteData
import de.cyverix.app.common.dom.Event
import de.cyverix.app.common.dom.FavoritesModule
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SearchFilterItem
import de.cyverix.app.common.task.api.FavoriteSearchWorker
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.databinding.ActivityFavoritesBinding
import de.cyverix.app.databinding.ToolbarBinding
import de.cyverix.app.map.fragments.MapEventObserver
import java.util.UUID

/**
 * The meeting's favorites with their live split results, and the participant search that adds
 * favorites. A card opens the athlete's details; swiping it away removes the favorite, with undo.
 */
class FavoritesActivity : MeetingBaseActivity() {

    companion object {
        /**
         * Compared with the module's searchStyle. Any other value, or none, gives the style in
         * which the add button opens the search.
         */
        const val SEARCH_STYLE_SEARCHBAR = "searchbar"

        /** The meeting's favorites were loaded or changed: the favorites list shows them. */
        @JvmStatic
        fun onFavoritesLoaded(activity: FavoritesActivity, favorites: List<FavoriteData>?) {
            // A null list shows as empty, and updateViews then chooses between the list and the
            // empty hint.
            activity.listAdapter.updateList(favorites ?: emptyList())
            activity.updateViews()
        }

        /**
         * The search results or the favorite ids among them changed: the result list is drawn
         * again from the view model.
         */
        @JvmStatic
        fun onFavoritesChanged(activity: FavoritesActivity, list: List<*>?) {
            // A null result draws as an empty list; updateViews then refreshes the count text.
            activity.searchAdapter.updateList(activity.viewModel.searchResult.value ?: emptyList())
            activity.updateViews()
        }

        /** The undo of a removal: the favorite is added again. */
        @JvmStatic
        fun onUndoRemoveClick(activity: FavoritesActivity, favorite: FavoriteData, view: View) {
            // Re-adds the favorite object captured when the snackbar was made.
            activity.addFavorite(favorite)
        }

        /** The search bar's close button ends the search and shows the favorites again. */
        @JvmStatic
        fun onSearchCloseClick(activity: FavoritesActivity, view: View) {
            activity.closeSearch()
        }

        @JvmStatic
        fun onSearchFilterClick(activity: FavoritesActivity, item: SearchFilterItem, view: View) {
            // The new key is stored before the chips are rebuilt, so initSearchFilters highlights
            // the tapped chip.
            activity.selectedFilter = item.key
            activity.initSearchFilters()
            val query = activity.binding.favoritesSearchInput.text?.toString() ?: ""
            // A blank input, such as only spaces, only changes the highlight. Otherwise the search
            // restarts at page 0 with the new filter.
            if (query.isNotBlank()) {
                activity.search(query, 0)
            }
        }
    }

    override val screenName: String get() = "Favorites"

    /**
     * Created lazily on first access; a missing meetingId is passed as an empty string.
     */
    val viewModel: FavoritesViewModel by viewModels {
        FavoritesViewModel.factory(favoritesRepository, splitResultRepository, meetingId ?: "")
    }

    /**
     * These lateinit fields are set only when onCreate gets past the missingConfig check. Reading
     * them before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityFavoritesBinding
    private lateinit var toolbarBinding: ToolbarBinding
    lateinit var listAdapter: FavoritesListAdapter
    lateinit var searchAdapter: FavoritesSearchAdapter

    private var module: FavoritesModule? = null
    /**
     * Key of the highlighted filter chip, sent to the worker as FILTER; null when the module has
     * no filters.
     */
    var selectedFilter: String? = null
    /**
     * Kept so later pages repeat the same query and the result count can quote it.
     */
    private var searchQuery = ""
    /**
     * searchShown switches the list area to the results. searchOpen only shows the search panel,
     * so opening the panel leaves the favorites visible until a search runs.
     */
    private var searchShown = false
    private var searchOpen = false

    /** The page start of the last request, so a page is asked for only once. */
    private var requestedPageStart = -1

    /** The id of the latest search request; results of earlier ones are dropped. */
    var searchRequest: UUID? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a configuration the screen stays empty: no binding, adapters or observers are
        // set up.
        if (missingConfig) {
            return
        }

        binding = ActivityFavoritesBinding.inflate(layoutInflater)
        // The toolbar views come from a merge layout included in the activity layout, so they are
        // found under the root rather than inflated separately.
        toolbarBinding = ToolbarBinding.bind(binding.root)
        setContentView(binding.root)

        module = meetingConfig?.getModuleByName(moduleName) as? FavoritesModule
        // The first filter's type wins, and without one the first item's key is used. For example,
        // a first filter with no type and items keyed a and b starts with a selected.
        selectedFilter = module?.searchFilters?.firstOrNull()?.let { it.type ?: it.items?.firstOrNull()?.key }

        setSupportActionBar(toolbarBinding.toolbar)
        // Non-null here because setSupportActionBar was just called with a toolbar.
        supportActionBar!!.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
        initNavigationDrawer()
        initTheme()

        listAdapter = FavoritesListAdapter(this, emptyList())
        binding.favoritesList.layoutManager = LinearLayoutManager(this)
        binding.favoritesList.adapter = listAdapter
        // Drag directions are 0, so rows cannot be moved, and a swipe in either direction removes
        // the favorite.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                                target: RecyclerView.ViewHolder) = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // bindingAdapterPosition gives the row's position within listAdapter itself.
                listAdapter.removeFavorite(viewHolder.bindingAdapterPosition)
            }
        }).attachToRecyclerView(binding.favoritesList)

        searchAdapter = FavoritesSearchAdapter(this, emptyList())
        binding.favoritesSearchList.layoutManager = LinearLayoutManager(this)
        binding.favoritesSearchList.adapter = searchAdapter
        binding.favoritesSearchList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // True once the results cannot scroll further down. This fires on every scroll
                // event at the bottom, and loadNextPage filters out the repeated requests.
                if (!recyclerView.canScrollVertically(1)) {
                    loadNextPage()
                }
            }
        })

        binding.favoritesSearchInput.hint = getI18nString(I18N.Key.FAVORITES_SEARCH_HINT)
        // Only the keyboard's search action starts a search, from page 0. Returning false leaves
        // every other action to the default handling.
        binding.favoritesSearchInput.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(view.text.toString(), 0)
                true
            } else false
        }
        binding.favoritesSearchClose.setOnClickListener(ViewClickListener(0, this))
        // The add button's caption is the translated text with a "+ " prefix.
        binding.favoritesAddButton.text = "+ ${getI18nString(I18N.Key.FAVORITES_ADD)}"
        binding.favoritesAddButton.setOnClickListener { openSearch() }
        initSearchFilters()

        // Three streams feed the screen: the favorites, the search results and the favorite ids.
        viewModel.favorites.observe(this, ObserverDispatcher(0, this))
        viewModel.searchResult.observe(this, ContextObserver(this, 0))
        viewModel.favoriteIds.observe(this, MapEventObserver(2, this))
        // Sets the initial visibility before any data has arrived.
        updateViews()
    }

    private val isSearchbarStyle get() = SEARCH_STYLE_SEARCHBAR == module?.searchStyle

    private fun initTheme() {
        // Without a favorites module, the layout keeps its default colours.
        val module = module ?: return
        // Each module colour has its own fallback for when the module defines none.
        binding.root.setBackgroundColor(module.getColor(7, Color.LTGRAY))
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(module.getColor(4, Color.LTGRAY)))
        toolbarBinding.toolbarTitle.apply {
            text = getI18nString(I18N.Key.FAVORITES_TITLE)
            setTextColor(module.getColor(6, Color.DKGRAY))
        }
        toolbarBinding.toolbar.navigationIcon?.colorFilter =
            PorterDuffColorFilter(module.getColor(5, Color.BLACK), PorterDuff.Mode.SRC_IN)
        // The app bar uses the same colour as the action bar background.
        setAppBarColors(module.getColor(4, Color.LTGRAY), module.lightStatusBar)
    }

    /** One chip per item of the module's search filters; the selected one is highlighted. */
    fun initSearchFilters() {
        val filtersView = binding.favoritesSearchFilters
        // Cleared first so each call rebuilds the chips instead of appending a second set.
        filtersView.removeAllViews()
        // The "_default" event is merged into the events and dropped from them; the first event
        // holds its colours unless it has colours of its own
        val defaultEvent = meetingConfig?.global?.events?.values?.minOrNull()
        module?.searchFilters?.forEach { filter ->
            filter.items?.forEach { item ->
                val selected = item.key == selectedFilter
                val chip = MikaTextView(this)
                chip.text = getI18nString(item.caption, item.caption ?: "")
                // Horizontal padding is twice EVENT_LABEL_PADDING and vertical padding equals it.
                // With a value of 8, the chip gets 16 left and right and 8 top and bottom.
                val padding = AppConstants.UI.EVENT_LABEL_PADDING * 2
                chip.setPadding(padding, padding / 2, padding, padding / 2)
                // Text, fill and border each switch to their highlighted colour for the selected
                // chip. Without an event they fall back to black, white and dark gray.
                chip.setTextColor(defaultEvent?.getColor(if (selected) Event.COLOR_MAIN_FILTER_BUTTON_TEXT_HIGHLIGHTED else Event.COLOR_MAIN_FILTER_BUTTON_TEXT, Color.BLACK) ?: Color.BLACK)
                chip.background = AppUtils.getEventLabelBackground(
                    defaultEvent?.getColor(if (selected) Event.COLOR_MAIN_FILTER_BUTTON_HIGHLIGHTED else Event.COLOR_MAIN_FILTER_BUTTON, Color.WHITE) ?: Color.WHITE,
                    filter.cornerRadius,
                    defaultEvent?.getColor(if (selected) Event.COLOR_MAIN_FILTER_BUTTON_BORDER_HIGHLIGHTED else Event.COLOR_MAIN_FILTER_BUTTON_BORDER, Color.DKGRAY) ?: Color.DKGRAY,
                    1)
                chip.isSelected = selected
                chip.setOnClickListener(ModuleClickRouter(1, this, item))
                filtersView.addView(chip)
            }
        }
        // The filter row disappears when the module defines no filter items.
        filtersView.visibility = if (filtersView.childCount > 0) View.VISIBLE else View.GONE
    }

    /** Asks FavoriteSearchWorker for one page of participants; page 0 starts a new search. */
    fun search(query: String, pageStart: Int) {
        // A new search resets the paging counters, so loadNextPage requests nothing until they are
        // set again.
        if (pageStart == 0) {
            viewModel.nextResultIndex = 0
            viewModel.countParticipations = 0
        }
        searchQuery = query
        // Recorded before enqueueing, so scroll events that arrive meanwhile do not ask for the
        // same page again.
        requestedPageStart = pageStart
        searchShown = true
        searchOpen = true
        val request = OneTimeWorkRequestBuilder<FavoriteSearchWorker>()
            .setInputData(workDataOf(
                "MEETING_ID" to meetingId,
                "QUERY" to query,
                "FILTER" to selectedFilter,
                "PAGE_START" to pageStart))
            .build()
        // FavoriteSearchWorker shows only the results of this, the latest request
        searchRequest = request.id
        WorkManager.getInstance(this).enqueue(request)
        updateViews()
    }

    /** The next page of the current search, when there is one and it was not asked for yet. */
    fun loadNextPage() {
        // For example, with nextResultIndex 20, countParticipations 57 and page 0 last requested,
        // the page at 20 is asked for. Further scroll events are ignored until nextResultIndex
        // changes, and once it reaches 57 no more pages are requested.
        if (searchShown && viewModel.nextResultIndex < viewModel.countParticipations
            && viewModel.nextResultIndex != requestedPageStart) {
            search(searchQuery, viewModel.nextResultIndex)
        }
    }

    /**
     * Only reveals the panel and focuses the input; the favorites stay on screen until a search is
     * submitted.
     */
    private fun openSearch() {
        searchOpen = true
        updateViews()
        binding.favoritesSearchInput.requestFocus()
    }

    fun closeSearch() {
        searchShown = false
        searchQuery = ""
        // -1 matches no real page start, so the next search's first pages are never taken as
        // already requested.
        requestedPageStart = -1
        binding.favoritesSearchInput.setText("")
        searchOpen = false
        viewModel.clearSearch()
        updateViews()
    }

    /** Shows the results while searching, else the favorites or, without any, the hint. */
    fun updateViews() {
        val favorites = viewModel.favorites.value ?: emptyList()
        binding.favoritesSearchList.visibility = if (searchShown) View.VISIBLE else View.GONE
        binding.favoritesList.visibility = if (searchShown) View.GONE else View.VISIBLE
        // The hint appears only outside a search and with no favorites; an empty search result
        // shows no hint.
        binding.favoritesEmpty.visibility = if (!searchShown && favorites.isEmpty()) View.VISIBLE else View.GONE
        // The search bar style always shows the search; the other one opens it by the add button.
        val panelShown = isSearchbarStyle || searchOpen
        binding.favoritesSearchPanel.visibility = if (panelShown) View.VISIBLE else View.GONE
        binding.favoritesAddButton.visibility = if (panelShown) View.GONE else View.VISIBLE

        // Falls back to 25 when the configuration sets no limit. The number goes into the text by
        // a plain replace of "%d", not by formatting.
        val maxFavorites = "${meetingConfig?.global?.maxFavorites ?: 25}"
        binding.favoritesEmptyHeadline.text = getI18nString(I18N.Key.FAVORITES_MESSAGE_HEADLINE_NOSELECTED)
        binding.favoritesEmptyContent.text = getI18nString(
            if (isSearchbarStyle) I18N.Key.FAVORITES_MESSAGE_CONTENT_NOSELECTED_SEARCHBAR
            else I18N.Key.FAVORITES_MESSAGE_CONTENT_NOSELECTED).replace("%d", maxFavorites)

        // The count shows only once a result has arrived, so it stays hidden between submitting a
        // search and the arrival of its first page.
        if (searchShown && viewModel.searchResult.value != null) {
            binding.favoritesSearchCount.text = AppUtils.formatString(
                getI18nString(I18N.Key.FAVORITES_MESSAGE_SEARCHRESULT_COUNT), viewModel.countParticipations, searchQuery)
            binding.favoritesSearchCount.visibility = View.VISIBLE
        } else {
            binding.favoritesSearchCount.visibility = View.GONE
        }
    }

    /** Removes the favorite and offers to undo it in a snackbar. */
    fun removeFavoriteAndShowOverlay(favorite: FavoriteData) {
        removeFavorite(favorite.participantId)
        val text = AppUtils.formatString(getI18nString(I18N.Key.FAVORITES_MESSAGE_DELETED),
            favorite.displayName ?: favorite.displayNameShort ?: "")
        // The long duration gives time to tap the undo action, which carries the removed favorite.
        Snackbar.make(binding.favoritesContent, text, Snackbar.LENGTH_LONG)
            .setAction(getI18nString(I18N.Key.FAVORITES_BUTTON_UNDO), ItemClickListener(0, this, favorite))
            .show()
    }
}
