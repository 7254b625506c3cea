package cn.rongcloud.im.ui.bt.test;

import android.content.Context;
import android.text.TextUtils;

import cn.rongcloud.im.ui.widget.choosetype.bean.GoodsBean;

import java.util.ArrayList;
import java.util.List;

public class DataUtils {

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

    public static GoodsBean getGoodsBean(String goodName) {
        GoodsBean goodsBean = new GoodsBean();
        List<GoodsBean.SkuInfoBean> list = new ArrayList<>();
        list.clear();
        if (goodName.contains("包") || goodName.contains("裤") || goodName.contains("恤") || goodName.contains("杉")) {
            GoodsBean.SkuInfoBean skuInfoBean = new GoodsBean.SkuInfoBean();
            skuInfoBean.setSku_id(1);
            skuInfoBean.setSku_name("颜色");

            List<GoodsBean.SkuInfoBean.ValueListBean> haha = new ArrayList<>();
            GoodsBean.SkuInfoBean.ValueListBean hahaItem = new GoodsBean.SkuInfoBean.ValueListBean();
            hahaItem.setValue_id(20);
            hahaItem.setValue_name("黑色");
            haha.add(hahaItem);
            GoodsBean.SkuInfoBean.ValueListBean hahaItem2 = new GoodsBean.SkuInfoBean.ValueListBean();
            hahaItem2.setValue_id(21);
            hahaItem2.setValue_name("灰色");
            haha.add(hahaItem2);
            GoodsBean.SkuInfoBean.ValueListBean hahaItem3 = new GoodsBean.SkuInfoBean.ValueListBean();
            hahaItem3.setValue_id(211);
            hahaItem3.setValue_name("白色");
            haha.add(hahaItem3);

            skuInfoBean.setValue_list(haha);
            list.add(skuInfoBean);
        } else if (goodName.contains("鞋")) {
            GoodsBean.SkuInfoBean skuInfoBean = new GoodsBean.SkuInfoBean();
            skuInfoBean.setSku_id(1);
            skuInfoBean.setSku_name("颜色");

            List<GoodsBean.SkuInfoBean.ValueListBean> haha = new ArrayList<>();
            GoodsBean.SkuInfoBean.ValueListBean hahaItem = new GoodsBean.SkuInfoBean.ValueListBean();
            hahaItem.setValue_id(22);
            hahaItem.setValue_name("粉色");
            haha.add(hahaItem);
            GoodsBean.SkuInfoBean.ValueListBean hahaItem2 = new GoodsBean.SkuInfoBean.ValueListBean();
            hahaItem2.setValue_id(23);
            hahaItem2.setValue_name("白色");
            haha.add(hahaItem2);
            skuInfoBean.setValue_list(haha);
            list.add(skuInfoBean);

            GoodsBean.SkuInfoBean skuInfoBean2 = new GoodsBean.SkuInfoBean();
            skuInfoBean2.setSku_id(1);
            skuInfoBean2.setSku_name("尺寸");
            List<GoodsBean.SkuInfoBean.ValueListBean> hahaChici = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                GoodsBean.SkuInfoBean.ValueListBean hahaChiciItem = new GoodsBean.SkuInfoBean.ValueListBean();
                hahaChiciItem.setValue_id(i + 30);
                hahaChiciItem.setValue_name((34 + i) + "码");
                hahaChici.add(hahaChiciItem);
            }
            skuInfoBean2.setValue_list(hahaChici);
            list.add(skuInfoBean2);
        } else if (goodName.contains("乳")) {
            GoodsBean.SkuInfoBean skuInfoBean = new GoodsBean.SkuInfoBean();
            skuInfoBean.setSku_id(1);
            skuInfoBean.setSku_name("规格");

            List<GoodsBean.SkuInfoBean.ValueListBean> haha = new ArrayList<>();
            GoodsBean.SkuInfoBean.ValueListBean hahaItem = new GoodsBean.SkuInfoBean.ValueListBean();
            hahaItem.setValue_id(100);
            hahaItem.setValue_name("大瓶");
            haha.add(hahaItem);
            GoodsBean.SkuInfoBean.ValueListBean hahaItem2 = new GoodsBean.SkuInfoBean.ValueListBean();
            hahaItem2.setValue_id(101);
            hahaItem2.setValue_name("中瓶");
            haha.add(hahaItem2);
            skuInfoBean.setValue_list(haha);

            GoodsBean.SkuInfoBean.ValueListBean hahaItem3 = new GoodsBean.SkuInfoBean.ValueListBean();
            hahaItem3.setValue_id(102);
            hahaItem3.setValue_name("小瓶");
            haha.add(hahaItem3);
            skuInfoBean.setValue_list(haha);
            list.add(skuInfoBean);

        }
        goodsBean.setSku_info(list);
        return goodsBean;
    }

}
