// Stand-in for the AWS Mobile SDK for Android (aws-android-sdk-s3) AmazonS3Client (no S3 service
// here): putObject keeps each uploaded file as <storage folder>/<bucket>/<key> on the local disk.
// The folder is the JVM system property mika.s3Dir, or <java.io.tmpdir>/s3-uploads. Nothing is sent.
package com.amazonaws.services.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AmazonS3Client {

    public static final String SETTING_STORAGE_DIR = "mika.s3Dir";

    private final AWSCredentialsProvider credentialsProvider;

    public AmazonS3Client(AWSCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    public AmazonS3Client(AWSCredentialsProvider credentialsProvider, Region region) {
        // The region is ignored, so objects land in the same local folder whatever region is
        // given.
        this(credentialsProvider);
    }

    public PutObjectResult putObject(String bucketName, String key, File file) {
        if (bucketName == null || bucketName.isEmpty()) {
            throw new IllegalArgumentException("The bucket name parameter must be specified when uploading an object");
        }
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("The key parameter must be specified when uploading an object");
        }
        if (credentialsProvider.getCredentials() == null) {
            throw new AmazonClientException("Unable to load AWS credentials");
        }
        // A key containing slashes becomes nested folders here, whereas S3 treats the whole key as
        // one flat name.
        File target = new File(new File(getStorageDirectory(), bucketName), key);
        try {
            byte[] content = Files.readAllBytes(file.toPath());
            target.getParentFile().mkdirs();
            Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            PutObjectResult result = new PutObjectResult();
            result.setETag(md5Hex(content));
            return result;
        } catch (IOException e) {
            throw new AmazonClientException("Unable to calculate MD5 hash: " + e.getMessage(), e);
        }
    }

    /** Not in the real SDK: the local folder that holds the uploaded objects, one folder per bucket. */
    public static File getStorageDirectory() {
        String dir = System.getProperty(SETTING_STORAGE_DIR);
        return dir != null ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), "s3-uploads");
    }

    private static String md5Hex(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
