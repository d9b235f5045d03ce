/*
 * A Realm-persisted login record holding meeting, participant, person and event identifiers, a
 * club, a race status and whether the tutorial is off.
 */
package de.cyverix.app.realm.dom

import io.realm.RealmObject

open class Login : RealmObject() {
    var meetingId: String? = null
    var participantId: String? = null
    var personId: String? = null
    var eventKey: String? = null
    var tutorialDisabled: Boolean = false
    var club: String? = null
    var raceStatus: String? = null

    /**
     * The club value is not included in this text.
     */
    override fun toString(): String = "Login{" +
            "meetingId='" + meetingId + '\'' +
            ", participantId='" + participantId + '\'' +
            ", personId='" + personId + '\'' +
            ", eventKey='" + eventKey + '\'' +
            ", tutorialDisabled=" + tutorialDisabled +
            ", raceStatus=" + raceStatus +
            '}'
}
