// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-core) CognitoCredentialsProvider
// (no Cognito service here): hands out locally generated short-lived session credentials for the
// identity pool, in the form Cognito gives them; nothing is asked of a server.
package com.amazonaws.auth;

import com.amazonaws.regions.Regions;

import java.util.UUID;

public class CognitoCredentialsProvider implements AWSCredentialsProvider {

    private final String identityPoolId;
    private final Regions region;
    private AWSSessionCredentials sessionCredentials;

    public CognitoCredentialsProvider(String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    @Override
    public synchronized AWSSessionCredentials getCredentials() {
        if (sessionCredentials == null) {
            String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sessionCredentials = new BasicSessionCredentials("ASIA" + id.substring(0, 16),
                    UUID.randomUUID().toString().replace("-", ""), UUID.randomUUID().toString());
        }
        return sessionCredentials;
    }

    @Override
    public synchronized void refresh() {
        // Unlike the real provider, which fetches new credentials here, refresh only drops them;
        // the next getCredentials makes a fresh set.
        sessionCredentials = null;
    }
}
