// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-core) com.amazonaws.util.StringUtils:
// the member the app uses.
package com.amazonaws.util;

public class StringUtils {

    public static boolean isBlank(final String value) {
        return value == null || value.trim().isEmpty();
    }
}
