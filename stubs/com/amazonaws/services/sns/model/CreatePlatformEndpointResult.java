// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-sns) CreatePlatformEndpointResult.
package com.amazonaws.services.sns.model;

public class CreatePlatformEndpointResult {

    private String endpointArn;

    public String getEndpointArn() {
        return endpointArn;
    }

    public void setEndpointArn(String endpointArn) {
        this.endpointArn = endpointArn;
    }
}
