/*
 * Collects a product listing and submits it: a main image, up to nine extra images, price, count,
 * title and link. Images picked in Matisse arrive as file paths. On submit, the paths are
 * compressed with Luban off the main thread and each compressed file is uploaded; every upload
 * that finishes posts a message to a Handler on the main looper. When the number of finished
 * uploads equals the number of images, the form values and uploaded URLs are posted as JSON to the
 * create endpoint. A batch number ties compression and upload callbacks to the submit press that
 * started them, so results from an earlier press are dropped.
 */
package com.selrato.yichat.acitivity.main.fanli.mixuan;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.selrato.yichat.runtimepermissions.PermissionsManager;
import com.selrato.yichat.runtimepermissions.PermissionsResultAction;
import com.selrato.yichat.utils.CommonUtils;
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
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class MiXuanPubActivity extends BaseActivity {

    private GridView gridview;
    private ImageAdapter adapter;

    private ImageView ivMain;
    private EditText etPrice;
    private EditText etTitle;
    private EditText etLink;
    private EditText etNum;

    /**
     * These four are read from the form at submit press and sent later by submitMixuan, so edits
     * made while uploads run do not reach the request.
     */
    private String zkFinalPrice;
    private String num;
    private String title;
    private String url;
    /**
     * Set by the upload of index 0 and sent as pictUrl.
     */
    private String mainUrl;

    /**
     * Tells onActivityResult whether a pick replaces the main image (1) or adds to the grid (2).
     */
    private static final int REQUEST_CODE_LOCAL_MAIN = 1;
    private static final int REQUEST_CODE_LOCAL_SMALL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixuan_pub);
        setTitle("发布米选");

        initGridView();

        etPrice = findViewById(R.id.et_pd_price);
        etTitle = findViewById(R.id.et_pd_title);
        etLink = findViewById(R.id.et_pd_link);
        etNum = findViewById(R.id.et_pd_num);

        ivMain = findViewById(R.id.iv_pd_img);
        // Tapping the main image opens the picker for exactly one image.
        ivMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkPermission(MiXuanPubActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && CommonUtils.checkPermission(MiXuanPubActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Matisse.from(MiXuanPubActivity.this)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .maxSelectable(1)
                            .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_LOCAL_MAIN);
                } else {
                    CommonUtils.showToastShort(MiXuanPubActivity.this, cn.rongcloud.im.R.string.open_sd_permission);
                    // Both storage permissions are requested together. The grant callbacks are
                    // empty, so after granting the user must tap again to open the picker.
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(MiXuanPubActivity.this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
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

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The main image is checked first, so without one the text fields are not even
                // read.
                if (null == localMainImgPath) {
                    Toast.makeText(getApplicationContext(),"请上传主图",Toast.LENGTH_SHORT).show();
                    return;
                }

                zkFinalPrice = etPrice.getText().toString().trim();
                num = etNum.getText().toString().trim();
                title = etTitle.getText().toString().trim();
                url = etLink.getText().toString().trim();

                // Only these four fields are required. The four fields read in submitMixuan are
                // sent even when empty.
                if (TextUtils.isEmpty(zkFinalPrice) || TextUtils.isEmpty(num) || TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
                    Toast.makeText(getApplicationContext(),"请填写必要信息",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the prefix is tested: a link starting with "https" passes because it also
                // starts with "http", while a link typed without a scheme is rejected.
                if (!url.startsWith("http")) {
                    Toast.makeText(getApplicationContext(),"链接需要以http或者https开头",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Each press starts again from the current images, with no count or URL of an
                // earlier press, whose uploads still running are dropped; index 0 is always the
                // main image and the rest follow in grid order.
                totalPath.clear();
                imageUrls.clear();
                uploadedCount = 0;
                batch++;
                totalPath.addAll(smallPicPathList);
                totalPath.add(0, localMainImgPath);// 放在首位

                // Compression gets a copy because it runs on an io thread, while a later press
                // clears and refills totalPath on the main thread.
                compressMore(new ArrayList<>(totalPath));
            }
        });

        // The header's right-hand text opens MyPubFanliActivity.
        showRightTextView("管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MiXuanPubActivity.this, MyPubFanliActivity.class));
            }
        });
    }

    /**
     * 初始化GridView
     */
    private void initGridView() {
        gridview = findViewById(R.id.gridview);
        // The adapter keeps this same list object, so adding to or removing from smallPicPathList
        // and then calling notifyDataSetChanged is enough to redraw the grid.
        adapter = new ImageAdapter(this, smallPicPathList);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing add cell opens the picker, and it exists only below nine
                // images. For example, with 4 images the add cell is position 4 and the picker
                // allows 9 - 4 = 5 more.
                if (smallPicPathList.size() < 9 && position == smallPicPathList.size()) {
                    if (CommonUtils.checkPermission(MiXuanPubActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && CommonUtils.checkPermission(MiXuanPubActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Matisse.from(MiXuanPubActivity.this)
                                .choose(MimeType.ofImage())
                                .countable(true)
                                .maxSelectable(9 - smallPicPathList.size())
                                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(new GlideEngine())
                                .forResult(REQUEST_CODE_LOCAL_SMALL);
                    } else {
                        CommonUtils.showToastShort(MiXuanPubActivity.this, cn.rongcloud.im.R.string.open_sd_permission);
                        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(MiXuanPubActivity.this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                            }

                            @Override
                            public void onDenied(String permission) {
                            }
                        });
                    }
                } else {//点击查看大图
                    // Any image cell opens the view-or-delete dialog for that position.
                    checkDialog(position);
                }
            }
        });
    }

    /**
     * Runs on the main looper, so uploadedCount and the UI are changed only on the main thread,
     * whichever thread the upload and HTTP callbacks use.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes used by the shown senders: 4000 one upload finished, 3011 compression or
            // upload failed, 1000 listing accepted, 2000 show msg.obj as a toast.
            switch (msg.what) {
                case 3001:
                    uploadedCount = 0;
                    CommonUtils.cencelDialog();
                    CommonUtils.showToastShort(MiXuanPubActivity.this, cn.rongcloud.im.R.string.update_failed);
                    break;
                case 1000:
                    Toast.makeText(getApplicationContext(), "提交成功,等待审核！", Toast.LENGTH_SHORT).show();
                    // After acceptance the form closes.
                    finish();
                    break;
                case 2000:
                    // Both senders set obj to a String, which is empty when the server sends no
                    // msg.
                    Toast.makeText(MiXuanPubActivity.this, "" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 3011:
                    // Only the counter is reset; the next press of submit clears the URLs.
                    uploadedCount = 0;
                    Toast.makeText(MiXuanPubActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                    break;
                case 4000:
                    uploadedCount++;
                    // Example: one main image and three grid images give totalPath size 4, so the
                    // fourth 4000 message triggers the submit.
                    if (uploadedCount == totalPath.size()) {
                        submitMixuan();
                    }
                    break;
            }
        }
    };

    /**
     * Compresses all images in one Luban call, then starts one upload per compressed file.
     */
    private void compressMore(final List<String> pathList) {
        // Captured before the work starts. If submit is pressed again meanwhile, batch moves on
        // and this press's results fail the checks below.
        final int thisBatch = batch;
        Flowable.just(pathList).subscribeOn(Schedulers.io()).map(new Function<List<String>, List<File>>() {
            @Override
            public List<File> apply(List<String> list) throws Exception {
                // Luban's get() compresses synchronously, which is why this map runs on the io
                // scheduler.
                return Luban.with(MiXuanPubActivity.this).load(list).get();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<File>>() {
            @Override
            public void accept(List<File> files) throws Exception {
                // Example: the first press sets batch to 1 and a second press sets it to 2; the
                // first press's files arrive with thisBatch 1 and are ignored.
                if (thisBatch != batch)
                    return;
                // The index passed on is the file's position in Luban's result list, taken as its
                // position in totalPath, so index 0 is treated as the main image.
                for (int i = 0; i < files.size(); i++) {
                    File compressedImageFile = files.get(i);
                    uploadImages(compressedImageFile.getAbsolutePath(), i);
                }
            }
        }, throwable -> {
            // A compression error is reported only if it belongs to the current press.
            if (thisBatch == batch)
                handler.sendEmptyMessage(3011);
        });
    }

    /**
     * Uploads one compressed file and records its public URL by index.
     */
    private void uploadImages(String path, final int  index) {
        // uploadImages is called from the compression callback after its batch check, so this
        // equals the press that started the batch.
        final int thisBatch = batch;

        // Text after the last dot. A path with no dot gives lastIndexOf -1, and substring(0) then
        // yields the whole path.
        final String suffix = path.substring(path.lastIndexOf(".") + 1);
        // Username, index, current milliseconds and suffix are joined with no separator. The index
        // keeps names apart when several uploads of one press start in the same millisecond.
        final String fileName = STApp.getApplication().getUsername() + index + System.currentTimeMillis() + suffix;
        new UploadFileUtils(this, fileName, path).asyncUploadFile(new UploadFileUtils.UploadCallBack() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                if (thisBatch != batch)
                    return;
                // Only status 200 counts as a finished upload.
                if (putObjectResult.getStatusCode() == 200) {
                    // The public URL is a fixed base followed by the object name the file was
                    // uploaded under.
                    String url = "http://uploads.oss.example/" + fileName;
                    // Grid-image URLs are appended as uploads finish, so their order in imageUrls
                    // follows completion, not grid order.
                    if (index == 0) {
                        mainUrl = url;
                    } else {
                        imageUrls.add(url);
                    }
                    if (handler == null)
                        return;
                    handler.sendEmptyMessage(4000);
                } else {
                    handler.sendEmptyMessage(3011);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Failures of a superseded press are ignored.
                if (handler == null || thisBatch != batch)
                    return;
                handler.sendEmptyMessage(3011);
            }

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });

    }

    /**
     * Shows a two-item dialog for a grid image: view it full size or remove it.
     */
    private void checkDialog(final int position) {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_social_main);
        TextView textView = window.findViewById(R.id.tv_content1);
        textView.setText(R.string.look_big_image);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer receives every grid path and opens at the tapped one.
                Intent intent = new Intent(MiXuanPubActivity.this, BigImageActivity.class)
                        .putExtra("images", smallPicPathList.toArray(new String[0])).putExtra("page", position);
                startActivity(intent);

                dlg.cancel();
            }
        });
        textView = window.findViewById(R.id.tv_content2);
        textView.setText(R.string.delete);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal shifts later images down one position. Each dialog uses the position it
                // was opened with and closes after one action.
                smallPicPathList.remove(position);
                adapter.notifyDataSetChanged();
                dlg.cancel();
            }
        });
    }

    /**
     * Finished uploads of the current press. It is changed only on the main looper, by the submit
     * click and the Handler.
     */
    private int uploadedCount = 0;

    // the submit press that the running compression and uploads belong to
    private volatile int batch = 0;

    /**
     * Paths of the current press, main image first. Its size is the number of 4000 messages needed
     * before submitting.
     */
    private final List<String> totalPath = new ArrayList<>();

    /**
     * Grid adapter over the image paths, with one extra add cell while there is room.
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
            int size = list.size();
            // Example: 3 images give 4 cells, the last being the add cell; 9 images give 9 cells
            // and no add cell.
            return size < 9 ? size + 1 : size;
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh cell rather than reusing convertView.
            View view = inflater.inflate(R.layout.item_gridview_image, null);
            SimpleDraweeView imageView = view.findViewById(R.id.sdv_image);
            // Same add-cell test as the grid's click handler, so the cell drawn as add is the one
            // that opens the picker.
            if (position == list.size() && list.size() < 9) {
                imageView.getHierarchy().setPlaceholderImage(R.drawable.icon_tag_add);
            } else {
                String url = getItem(position);
                // Glide loads the local path and shows the default image if loading fails.
                Glide.with(MiXuanPubActivity.this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.default_image).into(imageView);
            }
            return view;
        }
    }

    /**
     * resultCode is not checked; a pick counts only when data is non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOCAL_MAIN) {
            if (data != null) {
                List<Uri> selected = Matisse.obtainResult(data);
                List<String> paths = new ArrayList<>();
                for (Uri uri : selected) {
                    // Only URIs whose text contains "images" are converted to file paths; any
                    // others are dropped without notice.
                    if (uri.toString().contains("images")) {
                        paths.add(WidgetUtils.getPhotoPathFromContentUri(this, uri));
                    }
                }
                if (paths.size() != 0) {
                    // Only the first path is used, and it replaces any earlier main image.
                    localMainImgPath = paths.get(0);
                    Glide.with(this).load(localMainImgPath).centerCrop().into(ivMain);
                }
            }
        } else if (requestCode == REQUEST_CODE_LOCAL_SMALL) {
            if (data != null) {
                List<Uri> selected = Matisse.obtainResult(data);
                List<String> paths = new ArrayList<>();
                for (Uri uri : selected) {
                    if (uri.toString().contains("images")) {
                        paths.add(WidgetUtils.getPhotoPathFromContentUri(this, uri));
                    }
                }
                if (paths.size() != 0) {
                    // New paths go after the existing ones. The picker's limit of 9 minus the
                    // current count keeps the total at nine or fewer.
                    smallPicPathList.addAll(paths);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Builds the create request from the captured fields, the four optional fields and the
     * uploaded URLs. It is called once the last upload of the current press finishes.
     */
    private void submitMixuan() {

        // These fields are read at send time, not at the submit press, and are not validated.
        EditText etPricePre = findViewById(R.id.et_pd_price_pre);
        EditText etPriceRate = findViewById(R.id.et_pd_price_rate);
        EditText etCouponAmount = findViewById(R.id.et_pd_price_youhuiquan);
        EditText etCouponUrl = findViewById(R.id.et_pd_price_youhuiquan_url);

        //调接口提交
        JSONObject params = new JSONObject();
        params.put("zkFinalPrice", zkFinalPrice);
        params.put("num", num);
        params.put("userType", 3);
        params.put("pictUrl", mainUrl);
        params.put("title", title);
        params.put("url", url);
        params.put("reservePrice",etPricePre.getText().toString().trim());
        params.put("couponAmount",etCouponAmount.getText().toString().trim());
        params.put("couponShareUrl", etCouponUrl.getText().toString().trim());
        params.put("commissionRate",etPriceRate.getText().toString().trim());
        // smallImages is sent as a JSON-encoded string inside the body, not as a nested array.
        params.put("smallImages",imageUrls.toJSONString());

        ApiUtis.getInstance().postJSON(params, "https://api.example:8080/api/packet/mixuan/create", new ApiUtis.HttpCallBack() {
            @Override
            public void onResponse(JSONObject response) {
                // Only code "0" counts as accepted. Any other code shows the server's msg.
                if ("0".equals(response.getString("code"))) {
                    String msg = response.getString("msg");
                    if (TextUtils.isEmpty(msg)) {
                        msg = "";
                    }
                    // Results go through the Handler so the toast and finish run on the main
                    // looper.
                    Message message = handler.obtainMessage();
                    message.what = 1000;
                    message.obj = msg;
                    message.sendToTarget();
                } else {
                    String msg = response.getString("msg");
                    final String text = !TextUtils.isEmpty(msg) ? msg : "";
                    Message message = handler.obtainMessage();
                    message.what = 2000;
                    message.obj = text;
                    message.sendToTarget();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (handler == null)
                    return;
                // A transport failure is shown with a fixed text through the same 2000 path.
                Message message = handler.obtainMessage();
                message.what = 2000;
                message.obj = "访问服务器出错";
                message.sendToTarget();
            }

        });
    }

    /**
     * Null until a main image is picked; the submit click refuses to proceed while it is null.
     */
    private String localMainImgPath = null;
    /**
     * A JSONArray so submitMixuan can serialize the grid URLs directly with toJSONString.
     */
    private final JSONArray imageUrls = new JSONArray();
    /**
     * Local paths of the grid images, never more than nine. The adapter shares this list.
     */
    private final List<String> smallPicPathList = new ArrayList<>();

}
