package cn.rongcloud.im.ui.blindbox;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeUtils {

    /***
     * 字符串转字符串
     * */
    @SuppressLint("SimpleDateFormat")
    public static String stringToString(String str, String rex){
        //写入的需要原时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        //输出的需要转成的时间格式
        SimpleDateFormat sdf2 = new SimpleDateFormat(rex);
        String date="";
        try {
            date = sdf2.format(sdf.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
