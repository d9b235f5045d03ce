/*
 * Builds the map menu and writes the user's choices into the MapViewModel that it shares, through
 * the activity, with GoogleMapsFragment. onCreateView picks one of two layouts by whether the
 * config has options sections, and it copies the stored preferences into optionsMap. onViewCreated
 * then rebuilds that layout from the categories LiveData, sorted by sortIndex, each time the
 * categories change. The companion's @JvmStatic handlers receive the fragment and the clicked
 * views; they update the button, the view model and optionsMap, and they mark the chosen entry in
 * bold.
 */
package de.cyverix.app.map.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

import com.google.android.gms.maps.GoogleMap

import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MultiArgClickListener
import de.cyverix.app.common.ViewClickRouter
import de.cyverix.app.common.data.OverlayCategoryData
import de.cyverix.app.common.dom.MapOptionsItem
import de.cyverix.app.common.dom.MapOptionsSection
import de.cyverix.app.common.dom.TrackGroup
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.databinding.FragmentMapOptionsMenuBinding
import de.cyverix.app.databinding.FragmentPoiMenuBinding
import de.cyverix.app.map.MapHolderActivity
import de.cyverix.app.map.MapOverlayClickListener
import de.cyverix.app.map.MapViewModel
import de.cyverix.app.map.widget.MapPoiButton
import de.cyverix.app.map.widget.TrackVisibilityButton

import poi.PoiMenuEntry

/**
 * The map's menu. With options sections in the athlete-detail screen's config it lists them: the
 * point-of-interest categories ("poi"), the track groups ("trackgroups") and sections of items to
 * choose one from ("mapType" sets the map's style). Without them it shows the plain menu: the
 * categories and the map styles. Every choice is kept in the meeting's map preferences.
 */
class PoiMenuFragment : Fragment() {

    companion object {

        /** The map styles of the plain menu; their keys are also the items of a "mapType" section. */
        @JvmField
        val MAP_STYLES = listOf(
            PoiMenuEntry(MapViewModel.MAP_TYPE_NORMAL, "mtapp.screenAthleteDetail.layers.maptype.normal", GoogleMap.MAP_TYPE_NORMAL),
            PoiMenuEntry("satellite", "mtapp.screenAthleteDetail.layers.maptype.satellite", GoogleMap.MAP_TYPE_SATELLITE),
            PoiMenuEntry("hybrid", "mtapp.screenAthleteDetail.layers.maptype.hybrid", GoogleMap.MAP_TYPE_HYBRID),
            PoiMenuEntry("terrain", "mtapp.screenAthleteDetail.layers.maptype.terrain", GoogleMap.MAP_TYPE_TERRAIN)
        )

        /**
         * A category of the plain menu switched on or off; a fixed category stays on.
         */
        @JvmStatic
        fun onPoiButtonClick(
            fragment: PoiMenuFragment, category: OverlayCategoryData, button: MapPoiButton,
            activeMap: MutableMap<String, Boolean>, view: View
        ) {
            // A fixed category ignores the tap, and neither the button nor the view model changes.
            if (category.fixed) {
                return
            }
            // A category missing from activeMap counts as off, so its first tap turns it on: null
            // != true gives true.
            val active = activeMap[category.id] != true
            activeMap[category.id] = active
            button.isActive = active
            // activeMap is shared by all buttons of one build, so the next tap on this button
            // reads the state written here.
            fragment.viewModel.setCategoryActive(category, active)
        }

        @JvmStatic
        fun onPoiEntryClick(fragment: PoiMenuFragment, entry: PoiMenuEntry, view: View) {
            // The key goes to the view model, and the style view tagged with that key turns bold.
            fragment.viewModel.setMapType(entry.key)
            fragment.markSelected(fragment.styleViews, entry.key)
        }

        /**
         * A category of a "poi" section switched on or off; a fixed category stays on.
         */
        @JvmStatic
        fun onPoiButtonClicked(
            fragment: PoiMenuFragment, poiKey: String, category: OverlayCategoryData, button: MapPoiButton,
            optionsMap: MutableMap<String, Any?>, section: MapOptionsSection, view: View
        ) {
            if (category.fixed) {
                return
            }
            // The new state is read from the button itself, so this section needs no map of
            // states.
            val active = !button.isActive
            button.isActive = active
            fragment.viewModel.setCategoryActive(category, active)
            // After setCategoryActive, optionsMap takes the view model's SECTION_POI preference,
            // so both hold the same value.
            optionsMap[poiKey] = fragment.viewModel.mapPreferences[MapViewModel.SECTION_POI]
        }

        /**
         * A track group shown or hidden; the hidden groups' keys are kept under the section's key.
         */
        @JvmStatic
        fun onTrackButtonClicked(
            fragment: PoiMenuFragment, poiKey: String, entry: Map.Entry<String, TrackGroup>,
            button: TrackVisibilityButton, optionsMap: MutableMap<String, Any?>, section: MapOptionsSection,
            view: View
        ) {
            // The button's state flips first, and the hidden list follows it.
            val visible = !button.isTrackVisible
            button.isTrackVisible = visible
            // The stored list is read as strings into a set, so a key is never hidden twice; any
            // other stored value starts an empty set. With ["a"] stored, hiding "b" gives ["a",
            // "b"], and showing "a" after that gives ["b"].
            val hidden = (optionsMap[poiKey] as? List<*>)?.map { it.toString() }?.toMutableSet() ?: mutableSetOf()
            if (visible) hidden.remove(entry.key) else hidden.add(entry.key)
            optionsMap[poiKey] = hidden.toList()
            // The same list goes into the view model's preferences before storePreferences writes
            // them.
            fragment.viewModel.mapPreferences[poiKey] = hidden.toList()
            // Every track id of the group changes visibility; a group with no track ids changes
            // none.
            fragment.viewModel.setTrackIdsVisible(entry.value.trackIds ?: emptyList(), visible)
            fragment.viewModel.storePreferences()
        }

        /**
         * One item of a section chosen; the choice of a "mapType" section sets the map's style.
         */
        @JvmStatic
        fun onOptionsItemClicked(
            fragment: PoiMenuFragment, layout: LinearLayout, item: MapOptionsItem, section: MapOptionsSection,
            optionsMap: MutableMap<String, Any?>, view: View
        ) {
            // A section or an item without a key is ignored entirely.
            val sectionKey = section.key ?: return
            val itemKey = item.key ?: return
            optionsMap[sectionKey] = itemKey
            // A map-type choice goes through setMapType; any other section's choice is written
            // into mapPreferences and stored.
            if (sectionKey == MapViewModel.SECTION_MAP_TYPE) {
                fragment.viewModel.setMapType(itemKey)
            } else {
                fragment.viewModel.mapPreferences[sectionKey] = itemKey
                fragment.viewModel.storePreferences()
            }
            // The bold mark moves among the section's own children, whose tags are the item keys.
            fragment.markSelected((0 until layout.childCount).map { layout.getChildAt(it) }, itemKey)
        }
    }

    private val viewModel: MapViewModel
        get() = (requireActivity() as MapHolderActivity).viewModel

    /**
     * Both accessors cast the activity, so the menu must be hosted by a MapHolderActivity.
     */
    private val mapActivity: MapHolderActivity
        get() = requireActivity() as MapHolderActivity

    /**
     * Only one of the two bindings is set per view, and that one decides which builder runs.
     */
    private var optionsBinding: FragmentMapOptionsMenuBinding? = null
    private var poiBinding: FragmentPoiMenuBinding? = null
    /**
     * Only the plain menu fills this list; onPoiEntryClick marks the chosen style among these
     * views.
     */
    private val styleViews: MutableList<View> = mutableListOf()

    /** The choices of the menu, by section key; the click listeners hold it by reference. */
    private val optionsMap: LinkedHashMap<String, Any?> = LinkedHashMap()

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The menu starts from the stored preferences, and the handlers then update this copy.
        optionsMap.putAll(viewModel.mapPreferences)
        val sections = mapActivity.meetingConfig?.global?.screenAthleteDetail?.mapOptions
        // Any options section selects the configured layout; a null or empty list selects the
        // plain one.
        return if (!sections.isNullOrEmpty()) {
            val binding = FragmentMapOptionsMenuBinding.inflate(inflater, container, false)
            binding.mapOptionsMenuClose.setOnClickListener(ViewClickRouter(2, mapActivity))
            optionsBinding = binding
            binding.root
        } else {
            val binding = FragmentPoiMenuBinding.inflate(inflater, container, false)
            binding.mapPOIMenuTitle.text = mapActivity.getI18nString("mtapp.screenAthleteDetail.layers.poi", "Points of interest")
            binding.mapStyleTitle.text = mapActivity.getI18nString("mtapp.screenAthleteDetail.layers.maptype", "Map style")
            poiBinding = binding
            binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu is built again whenever the meeting's categories change.
        viewModel.overlayCategories.observe(viewLifecycleOwner) { categories ->
            val sorted = (categories ?: emptyList()).sortedBy { it.sortIndex }
            // The binding set in onCreateView decides which of the two menus is rebuilt.
            if (optionsBinding != null) buildOptionsMenu(sorted) else buildPoiMenu(sorted)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the bindings dropped, both builders return early once the view is gone.
        optionsBinding = null
        poiBinding = null
        styleViews.clear()
    }

    private fun buildPoiMenu(categories: List<OverlayCategoryData>) {
        val binding = poiBinding ?: return
        // Old views are removed, so a rebuild doesn't add a second set of buttons.
        binding.mapPOIMenuGrid.removeAllViews()
        val activeIds = viewModel.activeCategories.value?.map { it.id } ?: emptyList()
        // Each build gets a fresh state map, filled from the view model's active categories and
        // shared with every button's listener.
        val activeMap = LinkedHashMap<String, Boolean>()
        categories.forEach { category ->
            activeMap[category.id] = activeIds.contains(category.id)
            val button = poiButton(category, activeIds.contains(category.id))
            button.setOnClickListener(MapOverlayClickListener(this, category, button, activeMap, 1))
            binding.mapPOIMenuGrid.addView(button)
        }
        binding.mapStyleGrid.removeAllViews()
        // styleViews is emptied along with the grid, so it holds only the views now shown.
        styleViews.clear()
        MAP_STYLES.forEach { entry ->
            val text = itemView(mapActivity.getI18nString(entry.caption, entry.key))
            text.tag = entry.key
            text.setOnClickListener(MultiArgClickListener(4, this, entry))
            styleViews.add(text)
            binding.mapStyleGrid.addView(text)
        }
        // The current map type is shown in bold; with no value no style is bold, because every tag
        // is a non-null key.
        markSelected(styleViews, viewModel.mapType.value)
    }

    private fun buildOptionsMenu(categories: List<OverlayCategoryData>) {
        val binding = optionsBinding ?: return
        binding.sectionList.removeAllViews()
        val sections = mapActivity.meetingConfig?.global?.screenAthleteDetail?.mapOptions ?: emptyList()
        // Sections are built in config order; a section without a key is skipped, since
        // return@forEach ends only that iteration.
        sections.forEach { section ->
            val key = section.key ?: return@forEach
            val caption = MikaTextView(requireContext())
            caption.text = mapActivity.getI18nString(section.caption, section.caption ?: key)
            caption.setTypeface(caption.typeface, Typeface.BOLD)
            binding.sectionList.addView(caption)
            when (key) {
                MapViewModel.SECTION_POI -> {
                    val grid = GridLayout(requireContext())
                    // Three buttons per row.
                    grid.columnCount = 3
                    val activeIds = viewModel.activeCategories.value?.map { it.id } ?: emptyList()
                    categories.forEach { category ->
                        val button = poiButton(category, activeIds.contains(category.id))
                        button.setOnClickListener(PoiMenuClickListener(this, key, category, button, optionsMap, section))
                        grid.addView(button)
                    }
                    binding.sectionList.addView(grid)
                }
                MapViewModel.SECTION_TRACK_GROUPS -> {
                    // The hidden group keys come from optionsMap, in the form that
                    // onTrackButtonClicked writes them.
                    val hidden = (optionsMap[key] as? List<*>)?.map { it.toString() } ?: emptyList()
                    val tracks = viewModel.tracks.value ?: emptyList()
                    mapActivity.meetingConfig?.global?.trackGroups?.entries?.forEach { entry ->
                        val button = TrackVisibilityButton(requireContext())
                        button.caption.text = mapActivity.getI18nString(entry.value.caption, entry.value.caption ?: entry.key)
                        // The first loaded track whose id belongs to the group supplies the
                        // group's color.
                        val color = tracks.firstOrNull { entry.value.trackIds?.contains(it.trackId) == true }?.colorCss
                        button.setTrackColor(AppUtils.extractColor(color?.let { listOf(it) }, 0, android.graphics.Color.GRAY))
                        // A group is shown unless its key is in the hidden list.
                        button.isTrackVisible = !hidden.contains(entry.key)
                        button.setOnClickListener(PoiEntryClickListener(this, key, entry, button, optionsMap, section))
                        binding.sectionList.addView(button)
                    }
                }
                else -> {
                    val layout = LinearLayout(requireContext())
                    layout.orientation = LinearLayout.VERTICAL
                    section.items?.forEach { item ->
                        val text = itemView(mapActivity.getI18nString(item.caption, item.caption ?: item.key ?: ""))
                        text.tag = item.key
                        text.setOnClickListener(PoiItemClickListener(this, layout, item, section, optionsMap))
                        layout.addView(text)
                    }
                    // The map-type section shows the view model's current type; every other
                    // section shows the key stored in optionsMap.
                    val selected = if (key == MapViewModel.SECTION_MAP_TYPE) viewModel.mapType.value else optionsMap[key]
                    markSelected((0 until layout.childCount).map { layout.getChildAt(it) }, selected)
                    binding.sectionList.addView(layout)
                }
            }
        }
    }

    private fun poiButton(category: OverlayCategoryData, active: Boolean): MapPoiButton {
        val button = MapPoiButton(requireContext())
        // A category without a title shows its id.
        button.title.text = category.title ?: category.id
        button.setIconUrl(category.icons?.firstOrNull()?.url)
        button.isActive = active
        return button
    }

    private fun itemView(text: String): MikaTextView {
        val view = MikaTextView(requireContext())
        // 8 dp of padding on every side.
        val px = AppUtils.convertDpToPixel(8)
        view.setPadding(px, px, px, px)
        view.text = text
        return view
    }

    /** The view whose tag is the chosen key is shown bold, the others plain. */
    private fun markSelected(views: List<View>, selectedKey: Any?) {
        // Only MikaTextViews are styled, and == compares the tags with equals, so a String tag
        // matches an equal key.
        views.filterIsInstance<MikaTextView>().forEach {
            it.setTypeface(null, if (it.tag == selectedKey) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
