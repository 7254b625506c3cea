/*
 * Static helpers for a sample shop. One method sums the spendable total of orders kept in
 * TestSharedPreferences. Another builds a GoodsBean whose SKU options depend on keywords found in
 * a product name, and a third returns an image list keyed by product id. No state is kept between
 * calls, and getTestMoney reads whatever order list TestSharedPreferences holds at that moment.
 */
package cn.rongcloud.im.ui.bt.test;

import android.content.Context;
import android.text.TextUtils;

import cn.rongcloud.im.ui.widget.choosetype.bean.GoodsBean;

import java.util.ArrayList;
import java.util.List;

public class DataUtils {

    /**
     * Each call builds a new list, so a caller can change the result freely. The id must not be
     * null, because a switch on a null String throws NullPointerException. Ids other than "1" to
     * "8" skip the switch and get the fresh list as it is.
     */
    public static ArrayList<Integer> getImageList(String id) {
        ArrayList<Integer> imageList = new ArrayList<>();
        switch (id) {
            case "1":
                imageList.clear();

                break;
            case "2":
                imageList.clear();

                break;
            case "3":
                imageList.clear();

                break;
            case "4":
                imageList.clear();

                break;
            case "5":
                imageList.clear();

                break;
            case "6":
                imageList.clear();

                break;
            case "7":
                imageList.clear();

                break;
            case "8":
                imageList.clear();

                break;
        }
        return imageList;
    }

    /**
     * Adds up the price of every stored order except those whose type is "4", and a null or empty
     * order list gives 0. TextUtils.equals accepts null, so an order with no type is still
     * counted. For example, orders of 800 (type "1") and 150 (type "4") give 800.
     * TestDetailsActivity subtracts this total from the server balance.
     */
    public static int getTestMoney(Context context) {
        ArrayList<TestDataDetails> testOrderData = TestSharedPreferences.getInstance(context).getTestOrderData();
        int num = 0;
        if (testOrderData != null && testOrderData.size() > 0) {
            for (TestDataDetails details : testOrderData) {
                if (!TextUtils.equals(details.getType(),"4"))
                num = num+details.getPrice();
            }
        }
        return num;
    }

    /**
     * The branches are tried in order, so a name that matches keywords of several groups gets only
     * the first group's options. A name that matches none yields a GoodsBean with an empty SKU
     * list. A null name throws NullPointerException at the first contains call.
     */
    public static GoodsBean getGoodsBean(String goodName) {
        GoodsBean goodsBean = new GoodsBean();
        List<GoodsBean.SkuInfoBean> list = new ArrayList<>();
        // Names with any of these four keyword characters get a single colour SKU with three
        // values, ids 20, 21 and 211.
        if (goodName.contains("包") || goodName.contains("裤") || goodName.contains("恤") || goodName.contains("杉")) {
            GoodsBean.SkuInfoBean skuInfoBean = new GoodsBean.SkuInfoBean();
            skuInfoBean.setSku_id(1);
            skuInfoBean.setSku_name("颜色");

            List<GoodsBean.SkuInfoBean.ValueListBean> colors = new ArrayList<>();
            GoodsBean.SkuInfoBean.ValueListBean black = new GoodsBean.SkuInfoBean.ValueListBean();
            black.setValue_id(20);
            black.setValue_name("黑色");
            colors.add(black);
            GoodsBean.SkuInfoBean.ValueListBean grey = new GoodsBean.SkuInfoBean.ValueListBean();
            grey.setValue_id(21);
            grey.setValue_name("灰色");
            colors.add(grey);
            GoodsBean.SkuInfoBean.ValueListBean white = new GoodsBean.SkuInfoBean.ValueListBean();
            white.setValue_id(211);
            white.setValue_name("白色");
            colors.add(white);

            skuInfoBean.setValue_list(colors);
            list.add(skuInfoBean);
        } else if (goodName.contains("鞋")) {
            GoodsBean.SkuInfoBean skuInfoBean = new GoodsBean.SkuInfoBean();
            skuInfoBean.setSku_id(1);
            skuInfoBean.setSku_name("颜色");

            List<GoodsBean.SkuInfoBean.ValueListBean> colors = new ArrayList<>();
            GoodsBean.SkuInfoBean.ValueListBean pink = new GoodsBean.SkuInfoBean.ValueListBean();
            pink.setValue_id(22);
            pink.setValue_name("粉色");
            colors.add(pink);
            GoodsBean.SkuInfoBean.ValueListBean white = new GoodsBean.SkuInfoBean.ValueListBean();
            white.setValue_id(23);
            white.setValue_name("白色");
            colors.add(white);
            skuInfoBean.setValue_list(colors);
            list.add(skuInfoBean);

            GoodsBean.SkuInfoBean sizeSku = new GoodsBean.SkuInfoBean();
            sizeSku.setSku_id(1);
            sizeSku.setSku_name("尺寸");
            List<GoodsBean.SkuInfoBean.ValueListBean> sizes = new ArrayList<>();
            // Builds nine sizes, with value ids 30 to 38 paired with labels 34 to 42. For example,
            // i = 0 gives id 30 and label "34码", and i = 8 gives id 38 and "42码".
            for (int i = 0; i < 9; i++) {
                GoodsBean.SkuInfoBean.ValueListBean size = new GoodsBean.SkuInfoBean.ValueListBean();
                size.setValue_id(i + 30);
                size.setValue_name((34 + i) + "码");
                sizes.add(size);
            }
            sizeSku.setValue_list(sizes);
            list.add(sizeSku);
        } else if (goodName.contains("乳")) {
            GoodsBean.SkuInfoBean skuInfoBean = new GoodsBean.SkuInfoBean();
            skuInfoBean.setSku_id(1);
            skuInfoBean.setSku_name("规格");

            List<GoodsBean.SkuInfoBean.ValueListBean> specs = new ArrayList<>();
            GoodsBean.SkuInfoBean.ValueListBean large = new GoodsBean.SkuInfoBean.ValueListBean();
            large.setValue_id(100);
            large.setValue_name("大瓶");
            specs.add(large);
            GoodsBean.SkuInfoBean.ValueListBean medium = new GoodsBean.SkuInfoBean.ValueListBean();
            medium.setValue_id(101);
            medium.setValue_name("中瓶");
            specs.add(medium);
            skuInfoBean.setValue_list(specs);

            GoodsBean.SkuInfoBean.ValueListBean small = new GoodsBean.SkuInfoBean.ValueListBean();
            small.setValue_id(102);
            small.setValue_name("小瓶");
            specs.add(small);
            skuInfoBean.setValue_list(specs);
            list.add(skuInfoBean);

        }
        goodsBean.setSku_info(list);
        return goodsBean;
    }

}
