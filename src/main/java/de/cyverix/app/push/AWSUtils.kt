/*
 * Supplies fixed SNS platform application and Cognito identity pool identifiers plus the
 * EU_CENTRAL_1 region, and keeps a credentials provider and environment name as mutable singleton
 * state.
 */
package de.cyverix.app.push

import com.amazonaws.auth.CognitoCredentialsProvider
import com.amazonaws.regions.Regions

object AWSUtils : AWSUtilsBase {
    const val PLATFORM_APPLICATION_ARN = "arn:aws:sns:eu-central-1:YOUR_ACCOUNT_ID:app/GCM/YOUR_APPLICATION_NAME"
    const val COGNITO_IDENTITY_POOL_ID = "eu-central-1:YOUR_IDENTITY_POOL_ID"
    override var credentialsProvider: CognitoCredentialsProvider? = null
    override var environmentName: String? = null

    val REGION: Regions
        get() = Regions.EU_CENTRAL_1
}
