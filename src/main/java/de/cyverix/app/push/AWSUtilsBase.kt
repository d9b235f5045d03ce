/*
 * Builds per-environment Amazon SNS topic names and wraps SNS calls that create topics, register a
 * device push token as a platform endpoint, subscribe endpoints to topics and delete subscriptions
 * and endpoints. init must run first: it sets environmentName, which every topic name embeds, and
 * assigns credentialsProvider from a background coroutine. Each SNS method builds a fresh client,
 * catches any RuntimeException, logs it and returns null or false. Endpoint and topic ARNs feed
 * subscribeTopic, whose subscription ARN feeds unSubscribeTopic.
 */
package de.cyverix.app.push

import android.content.Context
import android.os.Build
import android.util.Log
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.auth.CognitoCredentialsProvider
import com.amazonaws.regions.RegionUtils
import com.amazonaws.services.sns.AmazonSNSClient
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult
import com.amazonaws.services.sns.model.CreateTopicResult
import com.amazonaws.services.sns.model.DeleteEndpointRequest
import com.amazonaws.services.sns.model.SubscribeResult
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.SharedPrefsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

interface AWSUtilsBase {

    /**
     * Stays null until the coroutine started by init assigns it, and createSNSClient refuses to
     * build a client until then.
     */
    var credentialsProvider: CognitoCredentialsProvider?

    var environmentName: String?

    fun init(context: Context) {
        Log.d(TAG, "Initializing...")

        val appEnvironment = SharedPrefsManager.getAppEnvironment(context)
        // Before this runs, environmentName is null and String.format writes the text "null" into
        // topic names. Because this when is an expression, it must cover every AppEnvironmentEnum
        // value.
        environmentName = when (appEnvironment) {
            AppConstants.AppEnvironmentEnum.TEST -> "testing"
            AppConstants.AppEnvironmentEnum.STAGE -> "staging"
            AppConstants.AppEnvironmentEnum.PROD -> "production"
        }

        // The credentials provider is created off the calling thread
        CoroutineScope(Dispatchers.IO).launch {
            // init returns before this assignment, so SNS calls made in that window fail the check
            // in createSNSClient and return null or false.
            credentialsProvider = CognitoCachingCredentialsProvider(context, AWSUtils.COGNITO_IDENTITY_POOL_ID, AWSUtils.REGION)
        }
    }

    /**
     * A new client is built on every call from the provider's current credentials. The
     * IllegalStateException is a RuntimeException, so each public method catches it as an ordinary
     * failure.
     */
    private fun createSNSClient(): AmazonSNSClient {
        if (credentialsProvider?.credentials == null) {
            throw IllegalStateException("Call AWSUtils.init() first")
        }
        val credentials = credentialsProvider!!.credentials
        val client = AmazonSNSClient(credentials)
        client.setRegion(RegionUtils.getRegion(AWSUtils.REGION.getName()))
        return client
    }

    fun createTopic(topicName: String): String? {
        val methodName = String.format("CreateTopic('%s')", topicName)
        Log.v(TAG, methodName)
        try {
            val result: CreateTopicResult? = createSNSClient().createTopic(topicName)
            // A null result also gives null, so callers cannot tell it apart from a failure.
            return result?.getTopicArn()
        } catch (ex: RuntimeException) {
            Log.w(TAG, String.format("FAILED: %s\n%s", methodName, ex.message), ex)
        }
        return null
    }

    fun getTopicNameForFavorite(meetingId: String, participantId: String): String =
        String.format(
            "%s%s-favorite-%s-%s",
            AppConstants.AWS_TOPIC_PREFIX,
            environmentName,
            meetingId,
            participantId
        )

    /**
     * Unlike the favorite and participant names, the module name comes before the meeting id:
     * environment "staging", module "agenda" and meeting "M1" give the prefix followed by
     * "staging-news-agenda-M1".
     */
    fun getTopicNameForNews(meetingId: String, moduleName: String): String =
        String.format("%s%s-news-%s-%s", AppConstants.AWS_TOPIC_PREFIX, environmentName, moduleName, meetingId)

    fun getTopicNameForPaidFavorite(meetingId: String, participantId: String): String =
        String.format(
            "%s%s-paidfavorite-%s-%s",
            AppConstants.AWS_TOPIC_PREFIX,
            environmentName,
            meetingId,
            participantId
        )

    fun getTopicNameForParticipant(meetingId: String, participantId: String): String =
        String.format(
            "%s%s-participant-%s-%s",
            AppConstants.AWS_TOPIC_PREFIX,
            environmentName,
            meetingId,
            participantId
        )

    fun getTopicNameForParticipantNews(meetingId: String, moduleName: String): String =
        String.format(
            "%s%s-participantnews-%s-%s",
            AppConstants.AWS_TOPIC_PREFIX,
            environmentName,
            moduleName,
            meetingId
        )

    fun registerDeviceEndpoint(fcmToken: String, userData: String? = null): String? {
        // fcmToken must be at least 50 characters, because substring runs outside the try and a
        // shorter token throws to the caller instead of returning null.
        val methodName = String.format("RegisterDeviceEndpoint('%s', '%s')", fcmToken.substring(0, 50), userData)
        Log.v(TAG, methodName)
        try {
            val client = createSNSClient()
            val createEndPointRequest = CreatePlatformEndpointRequest()
            createEndPointRequest.token = fcmToken
            createEndPointRequest.platformApplicationArn = AWSUtils.PLATFORM_APPLICATION_ARN
            // A blank or null userData leaves just "MANUFACTURER:MODEL", with no trailing colon.
            if (userData.isNullOrBlank()) {
                createEndPointRequest.customUserData = "${Build.MANUFACTURER}:${Build.MODEL}"
            } else {
                // For example, userData "u42" gives the device's manufacturer and model followed
                // by ":u42".
                createEndPointRequest.customUserData = "${Build.MANUFACTURER}:${Build.MODEL}:${userData}"
            }
            val result: CreatePlatformEndpointResult? = client.createPlatformEndpoint(createEndPointRequest)
            return result?.getEndpointArn()
        } catch (ex: RuntimeException) {
            Log.w(TAG, String.format("FAILED: %s\n%s", methodName, ex.message), ex)
        }
        return null
    }

    fun subscribeTopic(topicArn: String?, endpointARN: String): String? {
        val methodName = String.format("SubscribeTopic '%s', '%s'", topicArn, endpointARN)
        Log.v(TAG, methodName)
        try {
            // The "application" protocol delivers the topic's messages to the platform endpoint
            // named by endpointARN.
            val result: SubscribeResult? = createSNSClient().subscribe(topicArn, "application", endpointARN)
            return result?.getSubscriptionArn()
        } catch (ex: RuntimeException) {
            Log.w(TAG, String.format("FAILED: %s\n%s", methodName, ex.message), ex)
        }
        return null
    }

    /**
     * Nothing is returned, so a failed deletion shows only in the log.
     */
    fun unRegisterDeviceEndpoint(endpointARN: String) {
        val methodName = String.format("UnRegisterDeviceEndpoint('%s')", endpointARN)
        Log.v(TAG, methodName)
        try {
            val client = createSNSClient()
            val deleteEndPointRequest = DeleteEndpointRequest()
            deleteEndPointRequest.endpointArn = endpointARN
            client.deleteEndpoint(deleteEndPointRequest)
        } catch (ex: RuntimeException) {
            Log.w(TAG, String.format("FAILED: %s\n%s", methodName, ex.message), ex)
        }
    }

    fun unSubscribeTopic(subscriptionArn: String): Boolean {
        val methodName = String.format("UnSubscribeTopic('%s')", subscriptionArn)
        Log.v(TAG, methodName)
        try {
            createSNSClient().unsubscribe(subscriptionArn)
            // true only means that unsubscribe returned without throwing.
            return true
        } catch (ex: RuntimeException) {
            Log.w(TAG, String.format("FAILED: %s\n%s", methodName, ex.message), ex)
        }
        return false
    }

    companion object {
        const val TAG = "APP-PRL-1567-AWSUtils"
    }
}
