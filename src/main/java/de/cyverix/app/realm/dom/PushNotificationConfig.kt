/*
 * Realm-stored record of one push notification subscription: the request parameters (topic,
 * message type, meeting), the AWS SNS topic and subscription ARNs, and a status string, all
 * nullable.
 */
package de.cyverix.app.realm.dom

import io.realm.RealmObject

/**
 * Configuration for push notification
 */
public open class PushNotificationConfig : RealmObject {

    // params
    var topicName: String? = null
    var messageType: String? = null
    var meetingId: String? = null

    // subscription-specific AWS SNS data
    var topicArn: String? = null
    var subscriptionArn: String? = null

    var status: String? = null

    /**
     * Realm needs a no-argument constructor to build objects when it reads them back.
     */
    constructor() : super()

    constructor(
        topicName: String? = null,
        messageType: String? = null,
        meetingId: String? = null,
        topicArn: String? = null,
        subscriptionArn: String? = null,
        status: String? = null,
    ) {
        this.topicName = topicName
        this.messageType = messageType
        this.meetingId = meetingId

        this.topicArn = topicArn
        this.subscriptionArn = subscriptionArn

        this.status = status
    }


    /**
     * Prints five fields but not topicArn; a null field prints as 'null' inside the quotes.
     */
    override fun toString(): String {
        return "PushNotificationConfig{" +
                    "meetingId='" + meetingId + "'" +
                    ", messageType='" + messageType + "'" +
                    ", status='" + status + "'" +
                    ", subscriptionArn='" + subscriptionArn + "'" +
                    ", topicName='" + topicName + "'" +
                    "}"
    }
}
