/*
 * Names the five states a topic subscription can be in, settled or awaiting a change.
 */
package de.cyverix.app.push

/**
 * The state of a topic subscription. Room stores the ordinal and the old Realm data the name, so
 * neither order nor names may change. The pending states wait for the next sync with the push
 * server.
 */
enum class PushNotificationConfigStatusEnum {
    Undefined,
    Enabled,
    Disabled,
    EnabledPending,
    DisabledPending
}
