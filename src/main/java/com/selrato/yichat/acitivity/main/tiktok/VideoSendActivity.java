/*
 * Lets the user record or pick one short video and one product image, fill in six text fields, and
 * publish them. Tapping the cover opens a dialog that leads to the capture activity or a Matisse
 * video picker. onActivityResult stores the chosen video path and writes a PNG thumbnail for it,
 * and a second Matisse picker supplies the product image. Publishing is a chain: uploadVideo
 * uploads the video and sets videoUrl, uploadFile uploads the product image and sets productUrl,
 * and the main-thread handler then calls submitVideo, which posts a JSON body. The handler closes
 * the progress spinner on every message it receives.
 */
package com.selrato.yichat.acitivity.main.tiktok;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import cn.rongcloud.im.R;
import cn.rongcloud.im.STApp;
import cn.rongcloud.im.ui.BaseActivity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selrato.update.uitls.ApiUtis;
import com.selrato.update.uitls.GifSizeFilter;
import com.selrato.update.uitls.UploadFileUtils;
import com.selrato.update.uitls.WidgetUtils;
import com.selrato.yichat.acitivity.chat.video.CaptureVideoActivity;
import com.selrato.yichat.acitivity.chat.video.VideoPlayActivity;
import com.selrato.yichat.runtimepermissions.PermissionsManager;
import com.selrato.yichat.runtimepermissions.PermissionsResultAction;
import com.selrato.yichat.utils.CommonUtils;
import com.selrato.yichat.utils.DateUtils;
import com.selrato.yichat.widget.HTAlertDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoSendActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult tells apart: camera capture, library video pick, and
     * product image pick.
     */
    private static final int REQUEST_CODE_VIDEO = 1;
    private static final int REQUEST_CODE_LOCAL = 2;
    private static final int REQUEST_CODE_LOCAL_PD = 3;
    private EditText etContent, etPdTitle, etPdCut, etPdLink, etPdPrice, etPdtag;
    private ImageView ivPdImg;
    private SimpleDraweeView videoSend_image;
    /**
     * videoPath is the chosen video file, imgPath its generated thumbnail and productImagePath the
     * product picture; once imgPath is non-null, tapping the cover plays the video instead of
     * offering a choice.
     */
    private String videoPath, imgPath, productImagePath;
    /**
     * Set only after an upload returns status 200; submitVideo will not post while either one is
     * empty.
     */
    String productUrl, videoUrl;
    /**
     * Trimmed copies of the input fields, taken by the confirm button before the upload starts, so
     * edits made during the upload do not change what submitVideo sends.
     */
    String content, pdTitle, pdCut, pdLink, pdPrice, pdTag;
    /**
     * uploadVideo creates a new spinner on each call; the handler and the non-200 branch dismiss
     * it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_send);
        initView();
        doEvent();
    }


    private void initView() {
        setTitle("发布短视频");
        etContent = findViewById(R.id.videoSend_tv_send);
        videoSend_image = findViewById(R.id.videoSend_image);

        ivPdImg = findViewById(R.id.iv_pd_img);
        etPdTitle = findViewById(R.id.et_pd_title);
        etPdCut = findViewById(R.id.et_pd_cut);
        etPdLink = findViewById(R.id.et_pd_link);
        etPdPrice = findViewById(R.id.et_pd_price);
        etPdtag = findViewById(R.id.et_pd_tag);
        // Opens a single-image picker whose result comes back under REQUEST_CODE_LOCAL_PD; both
        // storage permissions must already be granted.
        ivPdImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkPermission(VideoSendActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && CommonUtils.checkPermission(VideoSendActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Matisse.from(VideoSendActivity.this)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .maxSelectable(1)
                            .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                            .gridExpectedSize(
                                    getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_LOCAL_PD);
                } else {
                    CommonUtils.showToastShort(VideoSendActivity.this, R.string.open_sd_permission);
                    // Both permission callbacks are empty, so after the user grants access the
                    // picker opens only on a later tap.
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(VideoSendActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                        @Override
                        public void onGranted() {

                        }

                        @Override
                        public void onDenied(String permission) {

                        }
                    });
                }
            }
        });
        // The checks run in this order and stop at the first failure, so the user sees only one
        // toast at a time.
        showRightTextView("确认发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both paths are set only in onActivityResult, so the user must pick a video and a
                // product image first.
                if (videoPath == null) {
                    Toast.makeText(getApplicationContext(), "请选择视频", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (productImagePath == null) {
                    Toast.makeText(getApplicationContext(), "请选择产品图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                content = etContent.getText().toString().trim();
                pdTitle = etPdTitle.getText().toString().trim();
                pdCut = etPdCut.getText().toString().trim();
                pdLink = etPdLink.getText().toString().trim();
                pdTag = etPdtag.getText().toString().trim();
                pdPrice = etPdPrice.getText().toString().trim();
                // TextUtils.isEmpty on the trimmed text also rejects fields that hold only
                // whitespace.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getApplicationContext(), "请输入视频描述", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(pdTitle)) {
                    Toast.makeText(getApplicationContext(), "请输入产品标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(pdCut)) {
                    Toast.makeText(getApplicationContext(), "请输入返利信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(pdLink)) {
                    Toast.makeText(getApplicationContext(), "请输入产品链接", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(pdTag)) {
                    Toast.makeText(getApplicationContext(), "请输入产品标签", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(pdPrice)) {
                    Toast.makeText(getApplicationContext(), "请输入产品价格", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The spinner appears inside uploadVideo, so a failed check above never shows a
                // dialog.
                uploadVideo(imgPath, getBaseContext(), videoPath);
            }
        });


    }

    private void doEvent() {

        videoSend_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imgPath is set only once a thumbnail has been written, so this choice dialog
                // appears until one video has a thumbnail.
                if (imgPath == null) {
                    String[] strings = new String[]{VideoSendActivity.this.getString(R.string.small_video), VideoSendActivity.this.getString(R.string.image_manager)};
                    new HTAlertDialog(VideoSendActivity.this, "选择方式：", strings).init(new HTAlertDialog.OnItemClickListner() {
                        @Override
                        public void onClick(int which) {
                            switch (which) {
                                case 0:
                                    Intent intent = new Intent(VideoSendActivity.this, CaptureVideoActivity.class);
                                    // The capture activity receives a target .mp4 path inside the
                                    // app's video directory, named from a DateUtils time stamp.
                                    intent.putExtra("EXTRA_DATA_FILE_NAME", STApp.getApplication().getVideoPath() + "/" + DateUtils.getyyMMddTime(System.currentTimeMillis()) + ".mp4");
                                    intent.putExtra("SMALL_FROM_MOMENT", true);
                                    startActivityForResult(intent, REQUEST_CODE_VIDEO);
                                    break;
                                case 1:
                                    // Unlike the product image picker, this branch only shows a
                                    // toast and does not ask for the permissions.
                                    if (CommonUtils.checkPermission(VideoSendActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && CommonUtils.checkPermission(VideoSendActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                        Matisse.from(VideoSendActivity.this)
                                                .choose(MimeType.ofVideo())
                                                .countable(true)
                                                .maxSelectable(1)
                                                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                                                .gridExpectedSize(
                                                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                                .thumbnailScale(0.85f)
                                                .imageEngine(new GlideEngine())
                                                .forResult(REQUEST_CODE_LOCAL);
                                    } else {
                                        CommonUtils.showToastShort(VideoSendActivity.this, R.string.open_sd_permission);
                                    }
                                    break;

                            }
                        }
                    });

                } else {
                    // For example, "/videos/clip.mp4" gives "clip.mp4", which is passed along with
                    // the full path.
                    String fileName = videoPath.substring(videoPath.lastIndexOf("/") + 1);//获取视频文件名称
                    Intent intent = new Intent(VideoSendActivity.this, VideoPlayActivity.class);
                    intent.putExtra("videoName", fileName);
                    intent.putExtra("videoPath", videoPath);
                    startActivity(intent);
                }
            }
        });
    }

    private void uploadVideo(String imgPath, Context context, String videoPath) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在上传");
        // setCanceledOnTouchOutside(false) stops a tap outside the spinner from closing it during
        // the upload.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Takes the text after the last dot as the extension, for example "mp4" from "/a/b.mp4".
        String postfix = videoPath.substring(videoPath.lastIndexOf(".") + 1);
        // Builds the remote key from the username, the current milliseconds and the extension;
        // user "u1" at 1234 ms gives "u11234.mp4".
        String fileName = STApp.getApplication().getUsername() + System.currentTimeMillis() + "." + postfix;
        UploadFileUtils uploadFileUtils = new UploadFileUtils(this, fileName, videoPath);
        uploadFileUtils.asyncUploadFile(new UploadFileUtils.UploadCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                int statusCode = result.getStatusCode();
                // Only HTTP 200 counts as success; videoUrl becomes the bucket base plus the same
                // fileName that was uploaded.
                if (statusCode == 200) {
                    videoUrl = "http://oss-bucket.example/" + fileName;

                    // Starts the product image upload from the main thread, whatever thread
                    // delivered this callback; MSG_SUBMIT_VIDEO tells uploadFile to trigger
                    // submitVideo next.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadFile(productImagePath, MSG_SUBMIT_VIDEO);
                        }
                    });

                } else {
                    // A non-200 status closes the spinner without a toast and does not start the
                    // image upload.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }

            }

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.cencelDialog();

                    }
                });
                // closes this screen's spinner and says that the upload failed
                handler.sendEmptyMessage(MSG_PUB_PD_FAILED);
            }
        });
    }

    private void submitVideo() {
        // Both URLs must be set by the two uploads; the toasts name whichever one is missing.
        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(getApplicationContext(), "视频上传失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(productUrl)) {
            Toast.makeText(getApplicationContext(), "产品图片上传失败", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("path", videoUrl);
        // thumbnail and seconds are always the fixed values "0" and 20, whatever video was
        // uploaded.
        jsonObject.put("thumbnail", "0");
        jsonObject.put("seconds", 20);
        jsonObject.put("content", content);
        jsonObject.put("tag", pdTag);
        jsonObject.put("title", pdTitle);
        jsonObject.put("linkUrl", pdLink);
        jsonObject.put("goodsImg", productUrl);
        jsonObject.put("discountInfo", pdCut);
        jsonObject.put("goodsPrice", pdPrice);
        ApiUtis.getInstance().postJSON(jsonObject, "https://api.example:8080/api/video/publish", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject json) {
                String code = json.getString("code");
                // Success means the code field equals the string "0"; msg goes into the message,
                // but MSG_OK shows its own fixed toast.
                if ("0".equals(code)) {
                    String msg = json.getString("msg");
                    if (TextUtils.isEmpty(msg)) {
                        msg = "";
                    }
                    Message message = handler.obtainMessage();
                    message.what = MSG_OK;
                    message.obj = msg;
                    message.sendToTarget();
                } else {

                    Message message = handler.obtainMessage();
                    // Any other code is reported with a fixed failure text.
                    message.what = MSG_FAILED;
                    message.obj = "发布失败";
                    message.sendToTarget();
                }

            }

            @Override
            public void onFailure(int code) {
                if (handler == null) {
                    return;
                }
                Message message = handler.obtainMessage();
                message.what = MSG_FAILED;
                // obj holds the integer code here, so the toast in the handler shows that number.
                message.obj = code;
                message.sendToTarget();
            }
        });


    }

    /**
     * Message codes: publish success, publish failure with text in obj, upload failure, and image
     * uploaded so that the video can be submitted.
     */
    private final int MSG_OK = 1000;
    private final int MSG_FAILED = 2000;
    private final int MSG_PUB_PD_FAILED = 3011;
    private final int MSG_SUBMIT_VIDEO = 4000;

    /**
     * Bound to the main looper, so toasts, finish and submitVideo run on the UI thread even when a
     * network callback posts the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Runs before the switch for every code, including MSG_SUBMIT_VIDEO, so the spinner is
            // already closed while the publish request is in flight.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case MSG_OK:
                    Toast.makeText(getApplicationContext(), "提交成功,等待审核！", Toast.LENGTH_SHORT).show();
                    // Closes the screen only after the server has accepted the post.
                    finish();
                    break;
                case MSG_FAILED:
                    // obj can be a String or an Integer, and toString handles both.
                    Toast.makeText(VideoSendActivity.this, "" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SUBMIT_VIDEO:
                    submitVideo();
                    break;
                case MSG_PUB_PD_FAILED:
                    Toast.makeText(VideoSendActivity.this, "上传图片或者视频失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode and a non-null data are checked; resultCode is not read.
        if (requestCode == REQUEST_CODE_VIDEO) {
            if (data != null) {
                // The capture activity returns the recorded file under the "path" extra.
                videoPath = data.getStringExtra("path");
                //生成视频缩略图
                String imageDirFilePath = STApp.getApplication().getImageDirFilePath();
                // The thumbnail is saved in the app's image directory as th_video_ plus a
                // DateUtils time stamp plus .png.
                File file = new File(imageDirFilePath, "th_video_" + DateUtils.getyyMMddTime(System.currentTimeMillis()) + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // createVideoThumbnail can return null for a file it cannot decode. The
                    // resulting exception is caught, the file is closed, and imgPath is then left
                    // unchanged.
                    Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(videoPath,
                            MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    videoThumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
                    // imgPath is assigned only after compress succeeds, so after any exception it
                    // keeps its previous value.
                    imgPath = file.getAbsolutePath();
                    showImage(videoSend_image, file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        } else if (requestCode == REQUEST_CODE_LOCAL) {
            if (data != null) {
                List<Uri> list = Matisse.obtainResult(data);
                List<String> videoPaths = new ArrayList<>();
                for (Uri uri : list) {
                    // Any image URI stops the whole loop after the toast, so no further URIs are
                    // examined.
                    if (uri.toString().contains("images")) {
                        Toast.makeText(this, "只能上传视频文件", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (uri.toString().contains("video")) {
                        // Only URIs whose text contains "video" are turned into file paths.
                        videoPaths.add(WidgetUtils.getPhotoPathFromContentUri(this.getBaseContext(), uri));
                    }
                }
                // With no video path, the method returns and leaves videoPath and the thumbnail
                // unchanged.
                if (videoPaths.size() == 0) {
                    return;
                }
                //生成视频缩略图
                videoPath = videoPaths.get(0);
                String imageDirFilePath = STApp.getApplication().getImageDirFilePath();
                File file = new File(imageDirFilePath, "th_video_" + DateUtils.getyyMMddTime(System.currentTimeMillis()) + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(videoPath,
                            MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    videoThumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
                    imgPath = file.getAbsolutePath();
                    showImage(videoSend_image, file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CODE_LOCAL_PD) {

            if (data != null) {
                List<Uri> list = Matisse.obtainResult(data);
                List<String> photoPaths = new ArrayList<>();
                for (Uri uri : list) {
                    // Non-image URIs are skipped without a toast.
                    if (uri.toString().contains("images")) {
                        photoPaths.add(WidgetUtils.getPhotoPathFromContentUri(this, uri));
                    }
                }
                if (photoPaths.size() == 0) {
                    return;
                }
                // The first image replaces any earlier product image and is shown in place of the
                // placeholder.
                productImagePath = photoPaths.get(0);
                showImage(ivPdImg, productImagePath);
            }

        }
    }


    private void showImage(ImageView imageView, String path) {
        // Loads the file as a center-cropped bitmap and shows default_chat_image both while it
        // loads and if the load fails.
        Glide.with(this)
                .asBitmap()
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.default_chat_image)
                .error(R.drawable.default_chat_image)
                .into(imageView);

    }


    /**
     * Shows the given reward text in a custom dialog; closing it also finishes the activity.
     */
    private void showJiangLiDialog(String reward) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_jiangli, null);
        TextView tvContent = view.findViewById(R.id.tv_jl_content);
        tvContent.setText(reward);
        ImageView iv = view.findViewById(R.id.iv_finish);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // The close icon dismisses the dialog before finishing, so the dialog does not outlive the
        // activity.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }


    private void uploadFile(String imgPath, int msg) {
        // The remote key is only the last path segment, for example "/sdcard/p.jpg" gives "p.jpg",
        // with no username or time added as for the video.
        String fileName = imgPath.substring(imgPath.lastIndexOf("/") + 1);
        UploadFileUtils uploadFileUtils = new UploadFileUtils(this, fileName, imgPath);
        uploadFileUtils.asyncUploadFile(new UploadFileUtils.UploadCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (handler == null) {
                    return;
                }
                int statusCode = result.getStatusCode();
                if (statusCode == 200) {
                    // productUrl is built from the same fileName that was uploaded, so it matches
                    // the stored object.
                    productUrl = "http://oss-bucket.example/" + fileName;
                    Message message = handler.obtainMessage();
                    // Sends the message code the caller passed in; uploadVideo passes
                    // MSG_SUBMIT_VIDEO, which leads the handler to call submitVideo.
                    message.what = msg;
                    message.sendToTarget();

                } else {
                    Message message = handler.obtainMessage();
                    // A non-200 status ends the chain; the handler closes the spinner and shows
                    // the upload failure toast.
                    message.what = MSG_PUB_PD_FAILED;
                    message.sendToTarget();
                }
            }

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (handler == null) {
                    return;
                }
                Message message = handler.obtainMessage();
                // A client or service error ends the chain the same way as a non-200 status.
                message.what = MSG_PUB_PD_FAILED;
                message.sendToTarget();

            }
        });

    }
}
