/*
 * Wraps one asynchronous put of a local file into an OSS bucket. The constructor fixes the object
 * name and the file path. Each asyncUploadFile call builds a fresh OSSClient from the endpoint and
 * access key pair held in string resources, and creates a put request for the bucket named there.
 * The SDK's progress, success and failure callbacks are passed on unchanged to the caller's single
 * UploadCallBack.
 */
package com.selrato.update.uitls;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import cn.rongcloud.im.R;

/** Uploads one file to the object store (endpoint and bucket in the settings), under the given name. */
public class UploadFileUtils {
    /**
     * onProgress can fire repeatedly while the transfer runs, before onSuccess or onFailure
     * arrives.
     */
    public interface UploadCallBack {
        void onSuccess(PutObjectRequest request, PutObjectResult result);

        void onProgress(PutObjectRequest request, long currentSize, long totalSize);

        void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
    }

    private final Context context;
    private final String objectName;
    private final String path;

    public UploadFileUtils(Context context, String objectName, String path) {
        // Only the application context is kept, so a long upload does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.objectName = objectName;
        this.path = path;
    }

    public void asyncUploadFile(final UploadCallBack callBack) {
        OSSClient client = new OSSClient(context, context.getString(R.string.oss_endpoint),
                new OSSPlainTextAKSKCredentialProvider(context.getString(R.string.oss_access_key_id),
                        context.getString(R.string.oss_access_key_secret)), new ClientConfiguration());
        // The object name becomes the key inside the bucket; the path names a local file that the
        // SDK reads.
        PutObjectRequest request = new PutObjectRequest(context.getString(R.string.oss_bucket), objectName, path);
        // The method reference fits the SDK's progress callback signature, so progress goes
        // straight to the caller.
        request.setProgressCallback(callBack::onProgress);
        client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                callBack.onSuccess(putObjectRequest, putObjectResult);
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                callBack.onFailure(putObjectRequest, clientException, serviceException);
            }
        });
    }
}
