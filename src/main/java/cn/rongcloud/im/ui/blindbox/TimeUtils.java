/*
 * Reformats a timestamp string from the fixed yyyy-MM-dd HH:mm:ss layout into whatever pattern the
 * caller passes.
 */
package cn.rongcloud.im.ui.blindbox;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeUtils {

    /***
     * 字符串转字符串
     * */
    @SuppressLint("SimpleDateFormat")
    public static String stringToString(String str, String pattern){
        //写入的需要原时间格式
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        //输出的需要转成的时间格式
        SimpleDateFormat outputFormat = new SimpleDateFormat(pattern);
        // Stays empty when parsing fails, so unparseable input returns "" after a printed stack
        // trace rather than throwing.
        String date="";
        try {
            date = outputFormat.format(inputFormat.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
