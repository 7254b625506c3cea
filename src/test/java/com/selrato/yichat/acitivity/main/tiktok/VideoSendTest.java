/*
 * Exercises publishing a video with goods details. picked() opens the publish screen from the
 * video tab, checks that an empty publish is refused, then feeds a video and a picture back as
 * picker results from files written to app storage. The tests then fill the text fields with
 * describe() and publish. One checks the stored video and its two uploads; the other stops the
 * backend and checks for the failure toast, a closed spinner and no stored video.
 */
package com.selrato.yichat.acitivity.main.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import backend.UserApi;
import cn.rongcloud.im.AppTestBase;
import cn.rongcloud.im.R;
import com.selrato.yichat.acitivity.main.MainActivity;

/**
 * Native graphics make Bitmap.compress produce real PNG bytes for the goods picture.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoSendTest extends AppTestBase {

    private static Uri file(String dir, String name, byte[] content) throws Exception {
        // Writes the bytes to a file under a folder of the app's files directory and returns its
        // file Uri, which the picker results carry as data.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), dir);
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return Uri.fromFile(file);
    }

    /** The publish screen opened from the video tab, with a video and the goods picture picked. */
    private VideoSendActivity picked(UserApi.User user) throws Exception {
        signInDirectly(user);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.iv_camera);
        VideoSendActivity send = next(main, VideoSendActivity.class);
        assertHinted(send.findViewById(android.R.id.content));
        assertTrue(send.findViewById(R.id.videoSend_image).getHeight() >= 48);   // something to tap (mdpi: px = dp)
        TextView publish = send.findViewById(R.id.tv_right);
        publish.performClick();
        waitForToast("请选择视频");

        click(send, R.id.videoSend_image);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        Shadows.shadowOf(choose.getListView()).performItemClick(1);
        Intent pickVideo = Shadows.shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals("video/*", pickVideo.getType());
        Shadows.shadowOf(send).receiveResult(pickVideo, Activity.RESULT_OK,
                new Intent().setData(file("videos", "clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'})));

        click(send, R.id.iv_pd_img);
        Intent pickImage = Shadows.shadowOf(send).getNextStartedActivityForResult().intent;
        // The goods picture is a 100 by 100 bitmap compressed to PNG and delivered as the image
        // picker's result.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Shadows.shadowOf(send).receiveResult(pickImage, Activity.RESULT_OK, new Intent().setData(file("images", "goods.png", png.toByteArray())));
        return send;
    }

    private static void describe(VideoSendActivity send) {
        // Fills the description and the five goods fields. A publish before this is refused with
        // 请输入视频描述 even though both files are picked.
        type(send, R.id.videoSend_tv_send, "新品");
        type(send, R.id.et_pd_title, "T恤");
        type(send, R.id.et_pd_cut, "返5元");
        type(send, R.id.et_pd_link, "http://shop.example/i");
        type(send, R.id.et_pd_tag, "夏装");
        type(send, R.id.et_pd_price, "50");
    }

    @Test
    public void videoIsPickedUploadedAndPublished() throws Exception {
        UserApi.User ann = user("13100000001", "pass123", "Ann");
        VideoSendActivity send = picked(ann);
        TextView publish = send.findViewById(R.id.tv_right);
        publish.performClick();
        waitForToast("请输入视频描述");
        describe(send);
        publish.performClick();
        // Publishing records two uploads, one per picked file. It stores one video whose content
        // is the description and whose path starts with the bucket address and Ann's id.
        waitFor(() -> backend.videoApi.videos.size() == 1);
        JSONObject video = backend.videoApi.videos.get(0);
        assertEquals("新品", video.getString("content"));
        assertTrue(video.getString("path").startsWith("http://oss-bucket.example/" + ann.id));
        assertEquals(2, backend.fanliApi.uploads.size());
    }

    @Test
    public void aFailedUploadClosesTheSpinnerAndSaysSo() throws Exception {
        VideoSendActivity send = picked(user("13100000002", "pass123", "Bob"));
        describe(send);
        Backend.stop();   // the network fails
        ((TextView) send.findViewById(R.id.tv_right)).performClick();
        // With the network down, publishing toasts the upload failure, closes the progress dialog
        // and stores no video.
        waitForToast("上传图片或者视频失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(backend.videoApi.videos.isEmpty());
    }
}
