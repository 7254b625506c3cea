/*
 * Converts lists of TestDataDetails and ChangeUserDataBean to JSON array strings and back, so they
 * can be stored as text. Writing uses org.json objects with explicit keys. Reading uses Gson's
 * JsonParser and maps each element onto the bean class, so a round trip depends on the written
 * keys matching the names Gson maps on the bean. On failure the writers return an empty string and
 * the readers return null.
 */
package cn.rongcloud.im.ui.bt.test;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selrato.update.register.bean.ChangeUserDataBean;
import com.selrato.yichat.utils.LoggerUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GsonUtils {
    /**
     * Writes one JSON object per item, in list order, with eleven keys. A null list or any
     * exception while building the array gives an empty string instead of an exception.
     */
    public static String makeListToGson(ArrayList<TestDataDetails> list){
        try{
            JSONArray jsonArray=new JSONArray();
            for(int i=0;i<list.size();i++){
                TestDataDetails details=list.get(i);
                JSONObject item=new JSONObject();
                item.put("id",details.getId());
                item.put("name",details.getName());
                item.put("price",details.getPrice());
                item.put("imageId",details.getImageId());
                item.put("payNum",details.getPayNum());
                item.put("useTime",details.getUseTime());
                item.put("logo",details.getLogo());
                item.put("orderId",details.getOrderId());
                item.put("type",details.getType());
                item.put("createTime",details.getCreateTime());
                item.put("priceType",details.getPriceType());
                jsonArray.put(item);
            }
            LoggerUtils.d("xiaozi","jsonArray="+jsonArray.toString());
            return jsonArray.toString();
        }catch (Exception ex){
            return "";
        }
    }
    /**
     * Any parse failure returns null rather than an empty list, so callers must check for null.
     * This includes input whose root is not an array, because getAsJsonArray then throws. "[]"
     * yields an empty list. Errors while mapping a single element happen outside the try and
     * propagate to the caller.
     */
    public static ArrayList<TestDataDetails> strToArrayList(String str){
        ArrayList<TestDataDetails> dataList = new ArrayList<>();
        JsonArray array;
        try {
            JsonParser parser = new JsonParser();  //创建JSON解析器
            array = parser.parse(str).getAsJsonArray();  //解析str得到JsonArray数组
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        for (JsonElement element : array) {
            //遍历数组
            dataList.add(new Gson().fromJson(element, TestDataDetails.class));
        }
        return dataList;
    }
    /**
     * Same pattern as makeListToGson, for account entries. The "isLogin" key is filled from
     * getLogin, so reading the JSON back relies on that key name.
     */
    public static String makeUserInfoToGson(ArrayList<ChangeUserDataBean> list){
        try{
            JSONArray jsonArray=new JSONArray();
            for(int i=0;i<list.size();i++){
                ChangeUserDataBean details=list.get(i);
                JSONObject item=new JSONObject();
                item.put("userPhone",details.getUserPhone());
                item.put("psw",details.getPsw());
                item.put("headerUrl",details.getHeaderUrl());
                item.put("userName",details.getUserName());
                item.put("isLogin",details.getLogin());
                jsonArray.put(item);
            }
            // 只记录条数，不输出密码等用户数据
            LoggerUtils.d("xiaozi","jsonArray size="+jsonArray.length());
            return jsonArray.toString();
        }catch (Exception ex){
            return "";
        }
    }
    /**
     * Mirrors strToArrayList for ChangeUserDataBean, with the same rule: null on a parse failure,
     * an empty list for an empty array.
     */
    public static ArrayList<ChangeUserDataBean> getUserInfoList(String str){
        ArrayList<ChangeUserDataBean> dataList = new ArrayList<>();
        JsonArray array;
        try {
            JsonParser parser = new JsonParser();  //创建JSON解析器
            array = parser.parse(str).getAsJsonArray();  //解析str得到JsonArray数组
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        for (JsonElement element : array) {
            //遍历数组
            dataList.add(new Gson().fromJson(element, ChangeUserDataBean.class));
        }
        return dataList;
    }
}
