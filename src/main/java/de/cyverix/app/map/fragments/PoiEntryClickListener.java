/*
 * Holds everything a track-visibility button in the POI menu needs, and on click hands it,
 * together with the clicked view, to a static PoiMenuFragment handler. The listener has no logic
 * of its own. Every field is set once in the constructor and passed on unchanged, so the handler
 * decides what the click does.
 */
package de.cyverix.app.map.fragments;

import android.view.View;

import de.cyverix.app.common.dom.MapOptionsSection;
import de.cyverix.app.map.widget.TrackVisibilityButton;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PoiEntryClickListener implements View.OnClickListener {
    public final Map.Entry entry;
    public final TrackVisibilityButton button;
    public final Map optionsMap;
    public final MapOptionsSection section;
    public final String poiKey;
    public final PoiMenuFragment poiMenu;

    /**
     * The caller's LinkedHashMap is kept as the same instance rather than copied, so the handler
     * reads and changes that map with its insertion order intact.
     */
    public PoiEntryClickListener(PoiMenuFragment poiMenuFragment, String poiKey, Map.Entry entry, TrackVisibilityButton trackVisibilityButton, LinkedHashMap linkedHashMap, MapOptionsSection mapOptionsSection) {
        this.poiMenu = poiMenuFragment;
        this.poiKey = poiKey;
        this.entry = entry;
        this.button = trackVisibilityButton;
        this.optionsMap = linkedHashMap;
        this.section = mapOptionsSection;
    }

    @Override
    public final void onClick(View view) {
        PoiMenuFragment.onTrackButtonClicked(this.poiMenu, this.poiKey, this.entry, this.button, this.optionsMap, this.section, view);
    }
}
