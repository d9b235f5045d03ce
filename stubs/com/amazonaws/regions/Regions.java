// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-core) Regions enum: the region the
// app uses.
package com.amazonaws.regions;

public enum Regions {
    EU_CENTRAL_1("eu-central-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
