// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-sns) AmazonSNSClient (no SNS service
// here): topics, platform endpoints and subscriptions are kept in memory for the process, with ARNs
// built from the region, the names and generated ids as SNS builds them. Nothing is sent.
package com.amazonaws.services.sns;

import android.util.Log;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.CreateTopicResult;
import com.amazonaws.services.sns.model.DeleteEndpointRequest;
import com.amazonaws.services.sns.model.SubscribeResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AmazonSNSClient {

    private static final String TAG = "AmazonSNSClient";
    private static final String ACCOUNT_ID = "000000000000";

    private static final Object LOCK = new Object();
    private static final Set<String> TOPICS = new HashSet<>();
    /** endpoint ARN -> platform application ARN + "|" + token */
    private static final Map<String, String> ENDPOINTS = new HashMap<>();
    /** subscription ARN -> topic ARN + "|" + protocol + "|" + endpoint */
    private static final Map<String, String> SUBSCRIPTIONS = new HashMap<>();

    private String regionName = "us-east-1";

    /**
     * Both constructors ignore the credentials; no call here checks them.
     */
    public AmazonSNSClient(AWSCredentials awsCredentials) {
    }

    public AmazonSNSClient(AWSCredentialsProvider awsCredentialsProvider) {
    }

    public void setRegion(Region region) {
        regionName = region.getName();
    }

    public CreateTopicResult createTopic(String name) {
        String topicArn = "arn:aws:sns:" + regionName + ":" + ACCOUNT_ID + ":" + name;
        synchronized (LOCK) {
            TOPICS.add(topicArn);
        }
        Log.d(TAG, "CreateTopic " + topicArn);
        CreateTopicResult result = new CreateTopicResult();
        result.setTopicArn(topicArn);
        return result;
    }

    public SubscribeResult subscribe(String topicArn, String protocol, String endpoint) {
        String key = topicArn + "|" + protocol + "|" + endpoint;
        String subscriptionArn;
        synchronized (LOCK) {
            if (!TOPICS.contains(topicArn)) {
                // Real SNS reports a missing topic as NotFoundException, an
                // AmazonServiceException; here it is an IllegalArgumentException.
                throw new IllegalArgumentException("Topic does not exist: " + topicArn);
            }
            subscriptionArn = keyOf(SUBSCRIPTIONS, key);
            if (subscriptionArn == null) {
                // Every protocol gets a confirmed ARN at once, whereas real SNS answers "pending
                // confirmation" for protocols such as email or http until the subscription is
                // confirmed.
                subscriptionArn = topicArn + ":" + UUID.randomUUID();
                SUBSCRIPTIONS.put(subscriptionArn, key);
            }
        }
        Log.d(TAG, "Subscribe " + subscriptionArn);
        SubscribeResult result = new SubscribeResult();
        result.setSubscriptionArn(subscriptionArn);
        return result;
    }

    public void unsubscribe(String subscriptionArn) {
        synchronized (LOCK) {
            SUBSCRIPTIONS.remove(subscriptionArn);
        }
        Log.d(TAG, "Unsubscribe " + subscriptionArn);
    }

    public CreatePlatformEndpointResult createPlatformEndpoint(CreatePlatformEndpointRequest request) {
        String applicationArn = request.getPlatformApplicationArn();
        String key = applicationArn + "|" + request.getToken();
        String endpointArn;
        synchronized (LOCK) {
            endpointArn = keyOf(ENDPOINTS, key);
            if (endpointArn == null) {
                endpointArn = applicationArn.replace(":app/", ":endpoint/") + "/" + UUID.randomUUID();
                ENDPOINTS.put(endpointArn, key);
            }
        }
        Log.d(TAG, "CreatePlatformEndpoint " + endpointArn);
        CreatePlatformEndpointResult result = new CreatePlatformEndpointResult();
        result.setEndpointArn(endpointArn);
        return result;
    }

    public void deleteEndpoint(DeleteEndpointRequest request) {
        synchronized (LOCK) {
            ENDPOINTS.remove(request.getEndpointArn());
        }
        Log.d(TAG, "DeleteEndpoint " + request.getEndpointArn());
    }

    private static String keyOf(Map<String, String> arns, String value) {
        for (Map.Entry<String, String> entry : arns.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
