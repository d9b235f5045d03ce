// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-core) Region.
package com.amazonaws.regions;

public final class Region {

    private final String name;

    Region(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
