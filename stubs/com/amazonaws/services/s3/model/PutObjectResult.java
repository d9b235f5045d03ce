// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-s3) PutObjectResult: the stored
// object's ETag (hex MD5 of its content, as S3 gives it for a single-part upload).
package com.amazonaws.services.s3.model;

public class PutObjectResult {

    private String eTag;

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }
}
