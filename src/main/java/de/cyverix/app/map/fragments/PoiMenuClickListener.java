/*
 * Binds one POI category button in the menu to its key, category data, section and options map. On
 * click it forwards them, together with the clicked view, to a static PoiMenuFragment handler. All
 * decisions about the click live in that handler, and this class only carries the captured values.
 */
package de.cyverix.app.map.fragments;

import android.view.View;

import de.cyverix.app.common.data.OverlayCategoryData;
import de.cyverix.app.common.dom.MapOptionsSection;
import de.cyverix.app.map.widget.MapPoiButton;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PoiMenuClickListener implements View.OnClickListener {
    public final OverlayCategoryData category;
    public final MapPoiButton button;
    public final Map optionsMap;
    public final MapOptionsSection section;
    public final String poiKey;
    public final PoiMenuFragment poiMenu;

    /**
     * The map is held as the caller's own LinkedHashMap instance, so the handler works on the
     * shared map and keeps its insertion order. The button is kept so the handler can update the
     * view it belongs to.
     */
    public PoiMenuClickListener(PoiMenuFragment poiMenuFragment, String poiKey, OverlayCategoryData overlayCategoryData, MapPoiButton mapPoiButton, LinkedHashMap linkedHashMap, MapOptionsSection mapOptionsSection) {
        this.poiMenu = poiMenuFragment;
        this.poiKey = poiKey;
        this.category = overlayCategoryData;
        this.button = mapPoiButton;
        this.optionsMap = linkedHashMap;
        this.section = mapOptionsSection;
    }

    @Override
    public final void onClick(View view) {
        PoiMenuFragment.onPoiButtonClicked(this.poiMenu, this.poiKey, this.category, this.button, this.optionsMap, this.section, view);
    }
}
