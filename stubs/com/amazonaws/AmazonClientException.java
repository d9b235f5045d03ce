// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-core) AmazonClientException: the
// unchecked error a client call throws when the request cannot be made.
package com.amazonaws;

public class AmazonClientException extends RuntimeException {

    public AmazonClientException(String message) {
        super(message);
    }

    public AmazonClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
