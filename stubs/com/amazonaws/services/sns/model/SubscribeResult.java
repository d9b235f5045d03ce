// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-sns) SubscribeResult.
package com.amazonaws.services.sns.model;

public class SubscribeResult {

    private String subscriptionArn;

    public String getSubscriptionArn() {
        return subscriptionArn;
    }

    public void setSubscriptionArn(String subscriptionArn) {
        this.subscriptionArn = subscriptionArn;
    }
}
