/*
 * Runs as a WorkManager job that reads a local file path, a bucket name and an object key from its
 * input data. It puts that file into Amazon S3 with credentials from a Cognito identity pool.
 * Every outcome is final: missing input, a missing file or a client error all return failure,
 * which WorkManager does not retry. Only a completed put returns success.
 */
package de.cyverix.app.selfie

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.amazonaws.AmazonClientException
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.regions.RegionUtils
import com.amazonaws.services.s3.AmazonS3Client
import de.cyverix.app.push.AWSUtils
import java.io.File

/**
 * Uploads the photo at "filePath" to the storage bucket "bucketName" under the object key
 * "fileKey", signed in through the app's Cognito identity pool.
 */
class SelfieUploadWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {
    private val tag: String = "MIKA-PRL-1567-" + javaClass.simpleName

    override fun doWork(): Result {
        val filePath = inputData.getString("filePath")
        val bucketName = inputData.getString("bucketName")
        val fileKey = inputData.getString("fileKey")
        // All three inputs are required; the log shows which ones are null.
        if (filePath == null || bucketName == null || fileKey == null) {
            Log.e(tag, "Missing input: filePath=$filePath, bucketName=$bucketName, fileKey=$fileKey")
            return Result.failure()
        }

        val file = File(filePath)
        if (!file.exists()) {
            Log.e(tag, "Photo to upload does not exist: $filePath")
            return Result.failure()
        }

        return try {
            // The provider and the client are built for each run, and the region object is looked
            // up by the name of the same region the provider uses.
            val credentialsProvider = CognitoCachingCredentialsProvider(applicationContext, AWSUtils.COGNITO_IDENTITY_POOL_ID, AWSUtils.REGION)
            val s3Client = AmazonS3Client(credentialsProvider, RegionUtils.getRegion(AWSUtils.REGION.getName()))
            val result = s3Client.putObject(bucketName, fileKey, file)
            Log.d(tag, "Uploaded $filePath to $bucketName/$fileKey, ETag ${result.getETag()}")
            Result.success()
        } catch (e: AmazonClientException) {
            Log.e(tag, "Upload of $filePath failed: ${e.message}", e)
            Result.failure()
        }
    }
}
