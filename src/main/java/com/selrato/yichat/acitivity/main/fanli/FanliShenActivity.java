/*
 * Collects a rebate application: a required text note, one to nine screenshots shown in a grid,
 * and an optional video with a generated thumbnail. It then posts the note, the goods id from the
 * launching intent and the uploaded screenshot URLs to the apply endpoint. The title-bar submit
 * button checks the input, shows a spinner and calls compressMore, which compresses every
 * screenshot off the main thread and then calls uploadImages once per file. Each upload success
 * adds a URL to imageUrls and posts message 4000 to the main-looper handler, which counts them and
 * calls submitApplication when all have arrived. The batch counter ties each callback to the
 * submit that started it, so results of an earlier submit are discarded. The submit path uploads
 * only the screenshots; the video is recorded or picked, thumbnailed and can be replayed.
 */
package com.selrato.yichat.acitivity.main.fanli;

import android.Manifest;
import android.app.AlertDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.im.R;
import cn.rongcloud.im.STApp;
import cn.rongcloud.im.ui.BaseActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarevia.BigImageActivity;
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

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * Screen state lives in fields shared by the click listeners, onActivityResult and the upload
 * callbacks; showRightTextView, used for the submit button, is inherited from BaseActivity.
 */
public class FanliShenActivity extends BaseActivity {

    private GridView gridview;
    /**
     * These codes tell onActivityResult which result arrived: a recorded video (1), a video picked
     * from the gallery (2) or screenshot images picked for the grid (3).
     */
    private static final int REQUEST_CODE_VIDEO = 1;
    private static final int REQUEST_CODE_LOCAL = 2;
    private static final int REQUEST_CODE_LOCAL_PD = 3;
    /**
     * Absolute path of the chosen video, set in onActivityResult and used to build the playback
     * intent.
     */
    private String videoPath;
    private SimpleDraweeView videoSend_image;
    /**
     * Path of the PNG thumbnail written for the chosen video; while it is null a tap on the video
     * tile offers to record or pick one, and once set the same tap plays videoPath instead.
     */
    private String imgPath;
    private EditText etContent;
    /**
     * content is the trimmed note read on submit and sent as memo; productUrl is set by uploadFile
     * after a successful upload.
     */
    String productUrl, content, pdPrice, pdCut, pdLink, pdTitle, videoUrl, pdTag;
    /**
     * Goods id taken from the launching intent's id extra and sent unchanged in the apply request.
     */
    private String fanliGoodsId;
    private String productImagePath;

    /**
     * Bound to the main looper so that upload and HTTP callbacks update counters, toasts and the
     * screen on the UI thread, whatever thread they arrive on. 4000 is one uploaded screenshot,
     * 3011 a failed compression or upload, 1000 an accepted application and 2000 a rejection or
     * network error carrying the text to show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The spinner is closed on every message but the 4000 progress ticks, so it stays
            // while images are still uploading and the apply request runs.
            if (progressDialog != null && msg.what != 4000) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            switch (msg.what) {
                case 4000:
                    // Each 4000 marks one screenshot of this submit that reached storage; submit
                    // fires only when the count equals pathList.size(), so with 3 images the third
                    // success triggers the apply request. A single failed upload leaves the count
                    // short and nothing is submitted.
                    uploadedCount++;
                    if (uploadedCount == pathList.size()) {
                        submitApplication();
                    }
                    break;
                case 3001:
                    // Failure resets the counter; a retry starts again with no URLs (uploadScreenshots).
                    uploadedCount = 0;
                    CommonUtils.cencelDialog();
                    CommonUtils.showToastShort(FanliShenActivity.this, R.string.update_failed);
                    break;
                case 3011:
                    // Resetting here means later successes of this submit count from zero again;
                    // pressing submit again starts a new batch with a cleared URL list.
                    uploadedCount = 0;
                    Toast.makeText(FanliShenActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                    break;

                case 1000: {
                    // msg.obj is not used for success; the fixed text is shown and the screen
                    // closes.
                    Toast.makeText(getApplicationContext(), "提交成功,等待审核！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                }
                case 2000:
                    // Shows the server's msg, an empty toast when it had none, or the
                    // network-error text from onFailure; the screen stays open so the user can
                    // correct the input and resubmit.
                    Toast.makeText(FanliShenActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                    break;


            }
        }
    };
    private ImageView ivPdImg;

    private EditText etPdTitle;

    private EditText etPdCut;

    private EditText etPdLink;

    private EditText etPdPrice;

    private ProgressDialog progressDialog;
    private ImageAdapter adapter;
    private EditText etPdtag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fanlishenhe);

        fanliGoodsId = getIntent().getStringExtra("id");
        // initView must run before doEvent, which attaches a listener to the videoSend_image view
        // that initView looks up.
        initView();
        doEvent();
    }

    private void initView() {
        setTitle("申请返利");
        etContent = findViewById(R.id.videoSend_tv_send);
        videoSend_image = findViewById(R.id.videoSend_image);
        ivPdImg = this.findViewById(R.id.iv_pd_img);
        etPdTitle = this.findViewById(R.id.et_pd_title);
        etPdCut = this.findViewById(R.id.et_pd_cut);
        etPdLink = this.findViewById(R.id.et_pd_link);
        etPdPrice = this.findViewById(R.id.et_pd_price);
        etPdtag = this.findViewById(R.id.et_pd_tag);

        // The product image view opens the same screenshot picker as the grid's add tile, capped
        // at the remaining free slots out of nine; picked images land in pathList through
        // REQUEST_CODE_LOCAL_PD, not in this view.
        ivPdImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkPermission(FanliShenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && CommonUtils.checkPermission(FanliShenActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                ) {
                    Matisse.from(FanliShenActivity.this)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .maxSelectable(9 - pathList.size())
                            .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_LOCAL_PD);
                } else {
                    // Without both storage permissions the picker is not opened, and the grant
                    // callbacks do nothing, so after granting the user has to tap again.
                    CommonUtils.showToastShort(FanliShenActivity.this, R.string.open_sd_permission);
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(FanliShenActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                    }, new PermissionsResultAction() {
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


        // Checks run in order: an empty note is reported before missing screenshots, and either
        // failure returns before any upload or spinner starts.
        showRightTextView("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getApplicationContext(), "请输入文字说明", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pathList.size() == 0) {
                    Toast.makeText(getApplicationContext(), "请提交截图", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The path and video arguments are passed on but uploadScreenshots compresses and
                // uploads only pathList.
                uploadScreenshots(imgPath, getBaseContext(), videoPath);

            }
        });

        gridview = findViewById(R.id.gridview);

        // The adapter holds the same pathList instance, so additions in onActivityResult and
        // removals in checkDialog appear after notifyDataSetChanged without handing over a new
        // list.
        adapter = new ImageAdapter(this, pathList);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //最后一个
                if (pathList.size() < 9 && position == pathList.size()) {

                    if (!CommonUtils.checkPermission(FanliShenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || !CommonUtils.checkPermission(FanliShenActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    ) {
                        CommonUtils.showToastShort(FanliShenActivity.this, R.string.open_sd_permission);
                        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(FanliShenActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                        }, new PermissionsResultAction() {
                            @Override
                            public void onGranted() {

                            }

                            @Override
                            public void onDenied(String permission) {

                            }
                        });
                        return;
                    }

                    Matisse.from(FanliShenActivity.this)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .maxSelectable(9 - pathList.size())
                            .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_LOCAL_PD);
                } else {
                    checkDialog(position);
                }
            }
        });
    }

    /**
     * Shows a two-action dialog for the image at position: open all screenshots full screen
     * starting at that page, or delete it from pathList.
     */
    private void checkDialog(final int position) {
        AlertDialog dlg = new AlertDialog.Builder(FanliShenActivity.this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_social_main);
        TextView tvContent1 = window.findViewById(R.id.tv_content1);
        tvContent1.setText(R.string.look_big_image);

        tvContent1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The whole list is passed as an array with page set to position, so the viewer
                // starts on the tapped image and can move across every screenshot.
                Intent intent = new Intent(FanliShenActivity.this, BigImageActivity.class)
                        .putExtra("images", pathList.toArray(new String[0])).putExtra("page", position);
                startActivity(intent);
                dlg.cancel();
            }
        });

        TextView tvContent2 = window.findViewById(R.id.tv_content2);

        tvContent2.setText(R.string.delete);
        tvContent2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing shifts later images down one index and, below nine items, brings the
                // add tile back; the dialog is closed so its captured position is not used again.
                pathList.remove(position);
                adapter.notifyDataSetChanged();
                dlg.cancel();
            }
        });


    }


    /**
     * Maps pathList onto grid cells, adding an add tile as an extra last cell while there are
     * fewer than nine images.
     */
    class ImageAdapter extends BaseAdapter {

        private final Context context;
        private final List<String> list;
        private final LayoutInflater inflater;

        public ImageAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // 0 images give 1 cell (only the add tile), 8 give 9, and 9 give 9 with no add tile,
            // which matches the picker limit of nine minus the current size.
            int pathSize = list.size();
            if (pathSize < 9) {
                return pathSize + 1;
            } else {
                return pathSize;
            }
        }

        @Override
        public String getItem(int position) {
            // Only valid for image positions; the add tile's index equals list.size(), and getView
            // checks for it before calling this.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = inflater.inflate(R.layout.item_gridview_image, null);
            SimpleDraweeView simpleDraweeView = itemView.findViewById(R.id.sdv_image);
            //最后一个
            if (position == list.size() && list.size() < 9) {
                simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.icon_tag_add);
            } else {
                Glide.with(FanliShenActivity.this).load(getItem(position)).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.default_image).into(simpleDraweeView);

            }
            return itemView;
        }
    }


    /**
     * Wires the video tile: it either starts choosing a video or plays the one already chosen,
     * depending on whether a thumbnail path exists.
     */
    private void doEvent() {
        videoSend_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // imgPath rather than videoPath decides the mode, so a video whose thumbnail could
                // not be written still shows the chooser on tap.
                if (imgPath == null) {

                    String[] items = new String[]{getString(R.string.small_video), getString(R.string.image_manager),};
                    new HTAlertDialog(FanliShenActivity.this, "选择方式：", items)
                            .init(new HTAlertDialog.OnItemClickListner() {
                                @Override
                                public void onClick(int position) {
                                    switch (position) {

                                        case 0:
                                            // The recorder gets a target file in the app's video
                                            // directory named from the current time; its result
                                            // intent is read for the path extra in the
                                            // REQUEST_CODE_VIDEO branch.
                                            startActivityForResult(new Intent(FanliShenActivity.this, CaptureVideoActivity.class)
                                                    .putExtra("EXTRA_DATA_FILE_NAME", STApp.getApplication().getVideoPath() + "/" + DateUtils.getyyMMddTime(System.currentTimeMillis()) + ".mp4")
                                                    .putExtra("SMALL_FROM_MOMENT", true), REQUEST_CODE_VIDEO);
                                            break;
                                        case 1:

                                            if (CommonUtils.checkPermission(FanliShenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                    && CommonUtils.checkPermission(FanliShenActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                            ) {
                                                // Gallery pick limited to one video;
                                                // onActivityResult filters the returned URIs again
                                                // by their text.
                                                Matisse.from(FanliShenActivity.this)
                                                        .choose(MimeType.ofVideo())
                                                        .countable(true)
                                                        .maxSelectable(1)
                                                        .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                                                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                                        .thumbnailScale(0.85f)
                                                        .imageEngine(new GlideEngine())
                                                        .forResult(REQUEST_CODE_LOCAL);
                                            } else {
                                                CommonUtils.showToastShort(FanliShenActivity.this, R.string.open_sd_permission);
                                                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(FanliShenActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                                                }, new PermissionsResultAction() {
                                                    @Override
                                                    public void onGranted() {

                                                    }

                                                    @Override
                                                    public void onDenied(String permission) {

                                                    }
                                                });

                                            }
                                            break;

                                    }

                                }
                            });

                } else {
                    // The name is the part after the last slash, so /x/v/a.mp4 gives a.mp4; with
                    // no slash lastIndexOf returns -1 and the whole path is used.
                    String videoName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
                    Intent intent = new Intent(FanliShenActivity.this, VideoPlayActivity.class);
                    intent.putExtra("videoName", videoName);
                    intent.putExtra("videoPath", videoPath);
                    startActivity(intent);
                }
            }
        });

    }

    private void uploadScreenshots(String filepath, final Context context, final String videoPath) {
        // A new dialog replaces the field on each submit; the handler dismisses whichever dialog
        // the field holds when any message other than 4000 arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在上传");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // each submit counts and sends only its own uploads; those of an earlier one are dropped
        uploadedCount = 0;
        imageUrls.clear();
        // compressMore and uploadImages read batch after this increment, so only callbacks holding
        // the new value act.
        batch++;
        // Compression runs on the io scheduler and the uploads are started on the main thread once
        // all files are ready; the spinner stays until the answer or a failure.
        compressMore(pathList);

    }


    /**
     * Builds the apply body from content, fanliGoodsId and imageUrls; imgs holds the array's JSON
     * text rather than a nested array, so two uploads give one string value listing both URLs.
     */
    private void submitApplication() {
        JSONObject obj = new JSONObject();
        obj.put("memo", content);
        obj.put("fanliGoodsId", fanliGoodsId);
        obj.put("imgs", imageUrls.toJSONString());
        ApiUtis.getInstance().postJSON(obj, "https://api.example:8080/api/fanli/apply", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject res) {
                // The code is compared as the string 0; any other value, including a missing code,
                // goes to 2000 with the server's msg.
                if ("0".equals(res.getString("code"))) {
                    String msg = res.getString("msg");
                    // A null or empty msg becomes an empty string so the toast never shows the
                    // word null.
                    if (TextUtils.isEmpty(msg)) {
                        msg = "";
                    }
                    Message message = handler.obtainMessage();
                    message.what = 1000;
                    message.obj = msg;
                    message.sendToTarget();

                } else {
                    String msg = res.getString("msg");
                    if (TextUtils.isEmpty(msg)) {
                        msg = "";
                    }
                    Message message = handler.obtainMessage();
                    message.what = 2000;
                    message.obj = msg;
                    message.sendToTarget();
                }

            }

            @Override
            public void onFailure(int code) {
                // A network failure is reported as 2000 with a fixed text, which also dismisses
                // the spinner.
                if (handler == null) return;
                Message message = handler.obtainMessage();
                message.what = 2000;
                message.obj = "访问服务器出错";
                message.sendToTarget();

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not examined; each branch acts only when data is non-null.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VIDEO) {

            if (data != null) {
                videoPath = data.getStringExtra("path");
                String imageDirFilePath = STApp.getApplication().getImageDirFilePath();
                // The thumbnail goes into the app image directory under a name built from the
                // current time.
                File f = new File(imageDirFilePath, "th_video_" + DateUtils.getyyMMddTime(System.currentTimeMillis()) + ".png");
                Bitmap bitmap;
                try (FileOutputStream out = new FileOutputStream(f)) {
                    bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    // PNG is lossless, so the quality value 100 has no effect. imgPath is set only
                    // after this succeeds; if no thumbnail can be made, the exception is caught
                    // and the tile stays in choose mode, although videoPath has already changed.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    imgPath = f.getAbsolutePath();
                    showImage(videoSend_image, f.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CODE_LOCAL) {

            if (data != null) {
                List<Uri> uriList = Matisse.obtainResult(data);
                // This local list shadows the field pathList and collects video paths only.
                List<String> pathList = new ArrayList<>();
                for (Uri uri : uriList) {
                    //如果包含images文件，默认认为是图片，提示不能上传
                    if (uri.toString().contains("images")) {
                        Toast.makeText(FanliShenActivity.this, "只能上传视频文件", Toast.LENGTH_SHORT).show();
                        // break stops the scan at the first image URI, so videos listed after it
                        // are ignored as well.
                        break;
                    } else if (uri.toString().contains("video")) {
                        pathList.add(WidgetUtils.getPhotoPathFromContentUri(getBaseContext(), uri));
                    }
                }

                if (pathList.size() != 0) {
                    // Only the first video is kept, matching maxSelectable(1); its thumbnail is
                    // made the same way as for a recorded video.
                    videoPath = pathList.get(0);
                    String imageDirFilePath = STApp.getApplication().getImageDirFilePath();
                    File f = new File(imageDirFilePath, "th_video_" + DateUtils.getyyMMddTime(System.currentTimeMillis()) + ".png");
                    Bitmap bitmap;
                    try (FileOutputStream out = new FileOutputStream(f)) {
                        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        imgPath = f.getAbsolutePath();
                        showImage(videoSend_image, f.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } else if (requestCode == REQUEST_CODE_LOCAL_PD) {

            if (data != null) {
                List<Uri> uriList = Matisse.obtainResult(data);
                // This list shadows the field; only URIs whose text contains images are converted
                // to paths, and the field grows by addAll so earlier screenshots stay.
                List<String> pathList = new ArrayList<>();
                for (Uri uri : uriList) {
                    if (uri.toString().contains("images")) {
                        pathList.add(WidgetUtils.getPhotoPathFromContentUri(FanliShenActivity.this, uri));
                    }
                }

                if (pathList.size() != 0) {
                    // this.pathList is the grid's list; the new tiles appear only after
                    // notifyDataSetChanged.
                    this.pathList.addAll(pathList);
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Loads a local path or URL as a centre-cropped bitmap, using the same drawable as placeholder
     * and error image.
     */
    private void showImage(ImageView view, String imagePath) {
        Glide.with(this).asBitmap()
                .load(imagePath) //内存卡的图片路径，或网络url
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.default_chat_image)  //项目中的占位图，联网过程中显示
                .error(R.drawable.default_chat_image)
                .into(view);
    }


    /**
     * Shows the given text in a custom dialog whose close icon dismisses it and also finishes the
     * activity.
     */
    private void showJiangLiDialog(String content) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(FanliShenActivity.this);//创建一个AlertDiaog对象
        View view = View.inflate(FanliShenActivity.this, R.layout.dialog_jiangli, null);//获取自定义布局
        TextView tvContent = view.findViewById(R.id.tv_jl_content);
        tvContent.setText(content);
        ImageView close = view.findViewById(R.id.iv_finish);
        builder.setView(view);//设置布局
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();


    }


    //上传
    private final List<String> pathList = new ArrayList<>();
    /**
     * URLs of this submit's uploaded screenshots, added in the order the uploads finish, so imgs
     * may differ from the grid order; cleared at each submit.
     */
    private final JSONArray imageUrls = new JSONArray();
    /**
     * Successful uploads counted by the 4000 handler case; reset per submit and on failure, and
     * compared with pathList.size() to decide when to submit.
     */
    private int uploadedCount = 0;
    // the submit that the running compression and uploads belong to
    private volatile int batch = 0;

    /**
     * Luban compresses the whole list in one blocking get() on the io scheduler; the files come
     * back on the main thread and are uploaded with their list index, which only feeds the object
     * name.
     */
    private void compressMore(final List<String> list) {
        final int thisBatch = batch;
        Flowable.just(list)
                .subscribeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> paths) throws Exception {
                        return Luban.with(FanliShenActivity.this).load(paths).get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        // Drops a result whose submit has been superseded, so files compressed for
                        // an earlier submit are never uploaded.
                        if (thisBatch != batch) return;
                        for (int i = 0; i < files.size(); i++) {
                            File file = files.get(i);
                            uploadImages(file.getAbsolutePath(), i);
                        }

                    }
                }, throwable -> {
                    // A compression error of the current submit is reported as 3011, which
                    // dismisses the spinner; errors of older submits are ignored.
                    if (thisBatch == batch) handler.sendEmptyMessage(3011);
                });
    }

    /**
     * Uploads one compressed file under a generated object name and reports the outcome to the
     * handler as 4000 or 3011.
     */
    private void uploadImages(String imgUrl, int index) {
        final int thisBatch = batch;

        // The suffix is the text after the last dot, without the dot: a.jpg gives jpg, and a path
        // with no dot gives the whole path since lastIndexOf returns -1.
        String suffix = imgUrl.substring(imgUrl.lastIndexOf(".") + 1);
        // Joins username, index, time in milliseconds and suffix with no separators, so user u,
        // index 2, time T and suffix jpg give u2Tjpg; the index keeps files named in the same
        // millisecond apart.
        final String scaleFilename = STApp.getApplication().getUsername()
                + index + System.currentTimeMillis() + suffix;

        UploadFileUtils uploadFileUtils = new UploadFileUtils(this, scaleFilename, imgUrl);
        uploadFileUtils.asyncUploadFile(new UploadFileUtils.UploadCallBack() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                // Callbacks of a superseded submit neither add a URL nor send a message.
                if (thisBatch != batch) return;
                // Only status 200 counts as stored; the URL kept for the request is the storage
                // base followed by the object name.
                if (putObjectResult.getStatusCode() == 200) {
                    String imageUrl = "http://oss.example/" + scaleFilename;
                    imageUrls.add(imageUrl);
                    if (handler == null) return;
                    Message message = handler.obtainMessage();
                    message.what = 4000;
                    message.sendToTarget();

                } else {
                    Message message = handler.obtainMessage();
                    message.what = 3011;
                    message.sendToTarget();
                }
            }

            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currSize, long totalSize) {

            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                if (handler == null || thisBatch != batch) return;
                Message message = handler.obtainMessage();
                message.what = 3011;
                message.sendToTarget();
            }
        });
    }


    /**
     * Uploads a file under its own name (the part after the last slash). On status 200 it stores
     * the file's URL in productUrl and posts the caller's message code; any failure posts 3011.
     */
    private void uploadFile(String imgUrl, final int what) {
        final String suffix = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);

        UploadFileUtils uploadFileUtils = new UploadFileUtils(this, suffix, imgUrl);
        uploadFileUtils.asyncUploadFile(new UploadFileUtils.UploadCallBack() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                if (handler == null) return;
                if (putObjectResult.getStatusCode() == 200) {
                    productUrl = "http://oss.example/" + suffix;
                    Message message = handler.obtainMessage();
                    message.what = what;
                    message.sendToTarget();
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 3011;
                    message.sendToTarget();
                }
            }

            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currSize, long totalSize) {

            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                if (handler == null) return;
                Message message = handler.obtainMessage();
                message.what = 3011;
                message.sendToTarget();
            }
        });

    }

}
