package de.cyverix.app.meetings.dom

import de.cyverix.app.common.dom.Meeting

import java.io.Serializable

/**
 * One row of the meeting list: either a headline (meeting null) or a meeting with the user's
 * state for it.
 */
data class MeetingItem(
    val recent: Boolean = false,
    val loggedIn: Boolean = false,
    val favoritePush: Boolean = false,
    val amountFavorites: Int = 0,
    val headline: String? = null,
    val meeting: Meeting? = null
) : Serializable
