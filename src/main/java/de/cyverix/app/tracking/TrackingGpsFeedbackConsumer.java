/*
 * Adapts a raw Consumer callback to TrackingGpsService.onAudioFeedbackMessage, passing each
 * AudioFeedback with the text and service captured at construction.
 */
package de.cyverix.app.tracking;

import de.cyverix.app.common.dom.AudioFeedback;

import java.util.function.Consumer;

public final class TrackingGpsFeedbackConsumer implements Consumer {
    public final String text;
    public final TrackingGpsService service;

    public TrackingGpsFeedbackConsumer(TrackingGpsService service, String text) {
        this.text = text;
        this.service = service;
    }

    @Override  // java.util.function.Consumer
    public final void accept(Object value) {
        // The cast throws ClassCastException if the consumer is fed anything but an AudioFeedback;
        // null passes through.
        AudioFeedback feedback = (AudioFeedback)value;
        TrackingGpsService.onAudioFeedbackMessage(this.text, this.service, feedback);
    }
}
