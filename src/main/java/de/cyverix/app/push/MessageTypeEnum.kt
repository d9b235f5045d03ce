/*
 * Lists the push message types, each paired with the lowercase string that messages and topic
 * names carry.
 */
package de.cyverix.app.push

/**
 * value is the "messageType" of a push message and the type part of a topic name. The Room
 * notifications table stores the ordinal, so entries are only ever added at the end.
 */
enum class MessageTypeEnum(val value: String) {
    NEWS("news"),
    PARTICIPANT_NEWS("participantnews"),
    FAVORITE("favorite"),
    PAID_FAVORITE("paidfavorite"),
    PARTICIPANT("participant"),
    UNDEFINED("undefined")
}
