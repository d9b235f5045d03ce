/*
 * Captures the row layout, the options item, its section and the options map for one entry of the
 * POI menu. On click it passes them, with the clicked view, to a static PoiMenuFragment handler.
 * Nothing is computed here; the fields are fixed at construction.
 */
package de.cyverix.app.map.fragments;

import android.view.View;
import android.widget.LinearLayout;

import de.cyverix.app.common.dom.MapOptionsItem;
import de.cyverix.app.common.dom.MapOptionsSection;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PoiItemClickListener implements View.OnClickListener {
    public final LinearLayout layout;
    public final MapOptionsItem item;
    public final MapOptionsSection section;
    public final Map optionsMap;
    public final PoiMenuFragment poiMenu;

    /**
     * The LinkedHashMap is stored by reference, so any change the handler makes to it shows up
     * wherever the caller still uses that same map.
     */
    public PoiItemClickListener(PoiMenuFragment poiMenuFragment, LinearLayout linearLayout, MapOptionsItem mapOptionsItem, MapOptionsSection mapOptionsSection, LinkedHashMap linkedHashMap) {
        this.poiMenu = poiMenuFragment;
        this.layout = linearLayout;
        this.item = mapOptionsItem;
        this.section = mapOptionsSection;
        this.optionsMap = linkedHashMap;
    }

    @Override
    public final void onClick(View view) {
        PoiMenuFragment.onOptionsItemClicked(this.poiMenu, this.layout, this.item, this.section, this.optionsMap, view);
    }
}
