// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-sns) CreateTopicResult.
package com.amazonaws.services.sns.model;

public class CreateTopicResult {

    private String topicArn;

    public String getTopicArn() {
        return topicArn;
    }

    public void setTopicArn(String topicArn) {
        this.topicArn = topicArn;
    }
}
