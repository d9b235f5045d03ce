// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-core) RegionUtils: the regions of the
// Regions stand-in; null for an unknown name, as in the real SDK.
package com.amazonaws.regions;

public final class RegionUtils {

    private RegionUtils() {
    }

    public static Region getRegion(String regionName) {
        for (Regions region : Regions.values()) {
            if (region.getName().equals(regionName)) {
                return new Region(regionName);
            }
        }
        return null;
    }
}
