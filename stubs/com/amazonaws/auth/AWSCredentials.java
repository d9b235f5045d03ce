// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-core) AWSCredentials interface.
package com.amazonaws.auth;

public interface AWSCredentials {

    String getAWSAccessKeyId();

    String getAWSSecretKey();
}
