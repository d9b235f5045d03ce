// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-core) AWSSessionCredentials interface.
package com.amazonaws.auth;

public interface AWSSessionCredentials extends AWSCredentials {

    String getSessionToken();
}
