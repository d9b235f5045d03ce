// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-core) CognitoCachingCredentialsProvider:
// the Cognito stand-in with the Context constructor of the real class; nothing is cached on disk.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider extends CognitoCredentialsProvider {

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        super(identityPoolId, region);
    }
}
