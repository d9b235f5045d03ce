/*
 * A Realm-persisted record of app-wide settings: display and unit preferences, which meeting is
 * selected or the default, analytics and debug switches, the environment, an endpoint ARN and
 * audio options. Every property has a default, so Realm can build it with no arguments.
 */
package de.cyverix.app.realm.dom

import io.realm.RealmObject

open class AppSettings(
    var id: Int = 0,
    var publicVisibility: Boolean = false,
    var metricUnits: Boolean = false,
    var selectedMeetingId: String? = null,
    var defaultMeetingId: String? = null,
    var multiMeetingsMode: Boolean = false,
    var gaUUID: String? = null,
    var useGA: Boolean = false,
    var debugEnabled: Boolean = false,
    var environment: AppEnvironment? = null,
    var endpointArn: String? = null,
    var useAudioExperience: Boolean = false,
    var useAudioFeedback: Boolean = false
) : RealmObject() {
    /**
     * ID is the constant the code provides for this record's id.
     */
    companion object {
        const val ID = 1
    }

    /**
     * Only some fields are printed; id, gaUUID, debugEnabled, endpointArn and both audio flags are
     * left out.
     */
    override fun toString(): String {
        return "AppSettings{" +
                "publicVisibility=" + publicVisibility +
                ", metricUnits=" + metricUnits +
                ", selectedMeetingId='" + selectedMeetingId + '\'' +
                ", defaultMeetingId='" + defaultMeetingId + '\'' +
                ", multiMeetingsMode=" + multiMeetingsMode +
                ", useGA=" + useGA +
                ", environment=" + environment +
                '}'
    }
}
