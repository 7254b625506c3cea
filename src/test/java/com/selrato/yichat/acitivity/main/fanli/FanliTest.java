/*
 * Tests the rebate and product-posting screens. They pick pictures, check the required fields,
 * upload the pictures and then send an application or a listing to the backend's rebate store.
 * Every test starts signed in with storage permissions granted. Pictures are handed back as file
 * URIs under the app's images folder, either a real PNG or a text file that is not a picture. The
 * details screen is built from a goods JSON, and its buy, coupon and claim buttons are checked
 * against that JSON.
 */
package com.selrato.yichat.acitivity.main.fanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.UserApi;
import cn.rongcloud.im.AppTestBase;
import cn.rongcloud.im.R;
import com.selrato.yichat.acitivity.main.fanli.details.FanLiDetailsActivity;
import com.selrato.yichat.acitivity.main.fanli.mixuan.MiXuanApplyListActivity;
import com.selrato.yichat.acitivity.main.fanli.mixuan.MiXuanPubActivity;
import com.selrato.yichat.acitivity.main.fanli.mixuan.MyPubFanliActivity;

/**
 * Native graphics give real bitmap encoding and decoding for the pictures written and compressed
 * here.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FanliTest extends AppTestBase {
    private UserApi.User me;

    @Before
    public void signIn() {
        // The user is kept, because claim keys and the application's userId are checked against
        // its id.
        me = user("13300000001", "pass123", "Ann");
        signInDirectly(me);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A file that is no picture, as the picker hands it back. */
    private static Intent unreadable(String name) throws Exception {
        // The file sits under "images" like a picked picture, but holds plain text that cannot be
        // decoded as an image.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "images/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("no picture".getBytes());
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    /** Taps the grid's picture and "view large" in the dialog that it opens. */
    private static String[] viewLarge(Activity screen, int position) {
        android.widget.GridView grid = screen.findViewById(R.id.gridview);
        grid.performItemClick(null, position, position);
        // Tapping a grid item opens a dialog with options; tv_content1 is the one that opens the
        // large view.
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        menu.getWindow().findViewById(R.id.tv_content1).performClick();
        // The large view receives the picture paths as the "images" string array extra.
        return next(screen, com.quarevia.BigImageActivity.class).getIntent().getStringArrayExtra("images");
    }

    /** A picture as the system's picker hands it back (its path holds "images"). */
    private static Intent picked(String name) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "images");
        dir.mkdirs();
        File file = new File(dir, name);
        // A 2000 by 1000 picture of one solid colour, large enough that shrinking it before upload
        // has work to do.
        Bitmap bitmap = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void mixuanIsCheckedUploadedPublishedAndListed() throws Exception {
        MiXuanPubActivity pub = Robolectric.buildActivity(MiXuanPubActivity.class).setup().get();
        assertHinted(pub.findViewById(android.R.id.content));
        assertTrue(reachable(pub.findViewById(R.id.btn_ok)));
        click(pub, R.id.btn_ok);
        waitForToast("请上传主图");
        click(pub, R.id.iv_pd_img);
        Intent pick = Shadows.shadowOf(pub).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        Shadows.shadowOf(pub).receiveResult(pick, Activity.RESULT_OK, picked("main.png"));
        android.widget.GridView details = pub.findViewById(R.id.gridview);
        // At mdpi one dp is one pixel, so a height of 48 or more means at least 48 dp to tap.
        android.view.View tile = details.getChildAt(0);   // the add tile: something to tap (mdpi: px = dp)
        assertTrue(tile.getHeight() >= 48);
        details.performItemClick(tile, 0, 0);
        pick = Shadows.shadowOf(pub).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(pub).receiveResult(pick, Activity.RESULT_OK, picked("detail.png"));
        waitFor(() -> details.getAdapter().getCount() == 2);
        // The main picture is kept apart, so position 0 of the detail grid is the detail picture.
        assertTrue(viewLarge(pub, 0)[0].endsWith("detail.png"));
        click(pub, R.id.btn_ok);
        waitForToast("请填写必要信息");
        type(pub, R.id.et_pd_title, "好物");
        type(pub, R.id.et_pd_price, "9.9");
        type(pub, R.id.et_pd_num, "2");
        type(pub, R.id.et_pd_link, "shop.example/item");
        click(pub, R.id.btn_ok);
        // A link without an http or https scheme is refused.
        waitForToast("链接需要以http或者https开头");
        type(pub, R.id.et_pd_link, "http://shop.example/item");
        type(pub, R.id.et_pd_num, "0");
        click(pub, R.id.btn_ok);
        // A count of 0 is refused as a wrong count.
        waitForToast("份数有误");
        type(pub, R.id.et_pd_num, "2");
        click(pub, R.id.btn_ok);   // again: the same two pictures, uploaded anew
        click(pub, R.id.btn_ok);   // and again while those are still on their way
        waitForToast("提交成功,等待审核！");
        Thread.sleep(500);   // the first of the two presses would have sent its pictures by now
        // Both presses leave one listing. Its main picture is an uploaded URL, and its one small
        // image is the detail picture.
        JSONObject item = backend.fanliApi.mixuan.values().iterator().next();
        assertEquals("好物", item.getString("title"));
        assertTrue(item.getString("pictUrl").startsWith("http://uploads.oss.example/"));
        assertEquals(1, com.alibaba.fastjson.JSON.parseArray(item.getString("smallImages")).size());
        // Each of the two presses uploaded the main and the detail picture: 2 × 2 = 4 uploads.
        assertEquals(4, backend.fanliApi.uploads.size());

        MyPubFanliActivity mine = Robolectric.buildActivity(MyPubFanliActivity.class).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) mine.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Only builds the apply list screen, so a failure to start would fail the test.
        Robolectric.buildActivity(MiXuanApplyListActivity.class).setup();
    }

    @Test
    public void rebateApplicationNeedsTextAndScreenshotsThenUploads() throws Exception {
        FanliShenActivity apply = Robolectric.buildActivity(FanliShenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FanliShenActivity.class).putExtra("id", "G7")).setup().get();
        assertHinted(apply.findViewById(android.R.id.content));
        assertTrue(apply.findViewById(R.id.videoSend_image).getHeight() >= 48);   // something to tap (mdpi: px = dp)
        ((android.widget.TextView) apply.findViewById(R.id.tv_right)).performClick();
        waitForToast("请输入文字说明");
        type(apply, R.id.videoSend_tv_send, "已下单");
        ((android.widget.TextView) apply.findViewById(R.id.tv_right)).performClick();
        waitForToast("请提交截图");
        click(apply, R.id.iv_pd_img);
        Intent pick = Shadows.shadowOf(apply).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, picked("shot.png"));
        assertTrue(viewLarge(apply, 0)[0].endsWith("shot.png"));
        ((android.widget.TextView) apply.findViewById(R.id.tv_right)).performClick();
        // With text and a screenshot in place, submitting still needs the rebate to be claimed
        // first.
        waitForToast("请先领取返利");
        // Claims are kept as "userId/goodsId" strings, the same form the details screen adds when
        // claiming.
        backend.fanliApi.rebateClaims.add(me.id + "/G7");   // claimed on the rebate details
        ((android.widget.TextView) apply.findViewById(R.id.tv_right)).performClick();
        waitForToast("提交成功,等待审核！");
        JSONObject application = backend.fanliApi.applications.getJSONObject(0);
        assertEquals("G7", application.getString("fanliGoodsId"));
        assertEquals(1, com.alibaba.fastjson.JSON.parseArray(application.getString("imgs")).size());
        assertEquals(me.id, application.getString("userId"));
        byte[] uploaded = backend.fanliApi.uploads.values().iterator().next();
        // JPEG data begins with the byte 0xFF, so the uploaded bytes are the compressed JPEG and
        // not the original PNG.
        assertTrue("compressed", uploaded.length > 0 && uploaded[0] == (byte) 0xFF);   // a JPEG from Luban
    }

    /** Rebate goods as the feed hands them over. */
    private static JSONObject goods() {
        // Price 50, coupon 10 and commission rate 2000, with userType 1; the expected 8.00 agrees
        // with (50 − 10) × 2000 / 10000.
        return JSONObject.parseObject("{\"id\":\"X9\",\"itemId\":\"T1\",\"pictUrl\":\"\",\"title\":\"T恤\",\"zkFinalPrice\":50,"
                + "\"reservePrice\":80,\"couponAmount\":\"10\",\"couponShareUrl\":\"http://shop.example/c\",\"url\":\"http://shop.example/i\","
                + "\"commissionRate\":2000,\"userType\":1,\"smallImages\":[]}");
    }

    private static FanLiDetailsActivity details(JSONObject goods) {
        return Robolectric.buildActivity(FanLiDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FanLiDetailsActivity.class).putExtra("data", goods.toJSONString())).setup().get();
    }

    @Test
    public void rebateGoodsOpenTheShopAndAreClaimedOnce() {
        FanLiDetailsActivity details = details(goods());
        // The claim button shows the amount with two decimal places.
        assertEquals("下单立减¥8.00", ((android.widget.TextView) details.findViewById(R.id.btn_cut)).getText().toString());
        click(details, R.id.btn_buy);
        Intent shop = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        // For userType 1 with a coupon, buying opens the coupon share link in a VIEW intent.
        assertEquals("http://shop.example/c", shop.getDataString());
        click(details, R.id.btn_summit);
        // Applying passes itemId and not id as the goods id.
        assertEquals("T1", next(details, FanliShenActivity.class).getIntent().getStringExtra("id"));
        click(details, R.id.btn_cut);
        waitFor(() -> backend.fanliApi.rebateClaims.contains(me.id + "/T1"));
        click(details, R.id.btn_cut);
        // A second claim for the same goods only shows the already-claimed toast.
        waitForToast("已领取");
    }

    @Test
    public void unreadablePicturesAreReportedAndNothingIsSent() throws Exception {
        FanliShenActivity apply = Robolectric.buildActivity(FanliShenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FanliShenActivity.class).putExtra("id", "G8")).setup().get();
        type(apply, R.id.videoSend_tv_send, "已下单");
        click(apply, R.id.iv_pd_img);
        Shadows.shadowOf(apply).receiveResult(Shadows.shadowOf(apply).getNextStartedActivityForResult().intent, Activity.RESULT_OK, unreadable("a.png"));
        ((android.widget.TextView) apply.findViewById(R.id.tv_right)).performClick();
        // The text file cannot be read as a picture, so submitting reports a failed upload.
        waitForToast("上传图片失败");

        MiXuanPubActivity pub = Robolectric.buildActivity(MiXuanPubActivity.class).setup().get();
        click(pub, R.id.iv_pd_img);
        Shadows.shadowOf(pub).receiveResult(Shadows.shadowOf(pub).getNextStartedActivityForResult().intent, Activity.RESULT_OK, unreadable("b.png"));
        type(pub, R.id.et_pd_title, "好物");
        type(pub, R.id.et_pd_price, "9.9");
        type(pub, R.id.et_pd_num, "2");
        type(pub, R.id.et_pd_link, "http://shop.example/item");
        // Clears the earlier failure toast, so the wait below can only match a toast from this
        // second screen.
        org.robolectric.shadows.ShadowToast.reset();
        click(pub, R.id.btn_ok);
        waitForToast("上传图片失败");
        // Neither failure sent anything: no uploads, no applications and no listings.
        assertTrue(backend.fanliApi.uploads.isEmpty() && backend.fanliApi.applications.isEmpty() && backend.fanliApi.mixuan.isEmpty());
    }

    @Test
    public void buyAndCouponOpenTheirLinksAsGiven() {
        JSONObject goods = goods();
        // Without a coupon amount or coupon link, buying falls back to the plain goods URL.
        goods.put("couponAmount", "");
        goods.put("couponShareUrl", "");
        FanLiDetailsActivity noCoupon = details(goods);
        click(noCoupon, R.id.btn_buy);
        assertEquals("http://shop.example/i", Shadows.shadowOf(noCoupon).getNextStartedActivity().getDataString());

        goods.put("userType", 3);
        goods.put("url", "https://shop.example/m");
        goods.put("couponShareUrl", "https://shop.example/q");
        goods.put("couponAmount", "10");
        FanLiDetailsActivity own = details(goods);
        click(own, R.id.btn_buy);
        // With userType 3, buying opens the goods URL even though a coupon is present; the coupon
        // link opens only through its own button.
        assertEquals("https://shop.example/m", Shadows.shadowOf(own).getNextStartedActivity().getDataString());
        click(own, R.id.tv_quan);
        assertEquals("https://shop.example/q", Shadows.shadowOf(own).getNextStartedActivity().getDataString());
    }
}
