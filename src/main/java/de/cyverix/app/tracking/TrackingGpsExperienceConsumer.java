/*
 * Adapts a raw Consumer callback to TrackingGpsService.onAudioExperienceMessage, pairing each
 * delivered AudioExperience with the text and service captured at construction.
 */
package de.cyverix.app.tracking;

import de.cyverix.app.common.dom.AudioExperience;

import java.util.function.Consumer;

public final class TrackingGpsExperienceConsumer implements Consumer {
    public final String text;
    public final TrackingGpsService service;

    public TrackingGpsExperienceConsumer(TrackingGpsService service, String text) {
        this.text = text;
        this.service = service;
    }

    @Override  // java.util.function.Consumer
    public final void accept(Object experience) {
        // The raw Consumer delivers Object, so anything other than an AudioExperience or null
        // throws ClassCastException here.
        TrackingGpsService.onAudioExperienceMessage(this.text, this.service, ((AudioExperience)experience));
    }
}
