// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-sns) DeleteEndpointRequest.
package com.amazonaws.services.sns.model;

public class DeleteEndpointRequest {

    private String endpointArn;

    public String getEndpointArn() {
        return endpointArn;
    }

    public void setEndpointArn(String endpointArn) {
        this.endpointArn = endpointArn;
    }
}
