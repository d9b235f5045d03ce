// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-core) AWSCredentialsProvider interface.
package com.amazonaws.auth;

public interface AWSCredentialsProvider {

    AWSCredentials getCredentials();

    void refresh();
}
