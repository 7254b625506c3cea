/*
 * Converts a whole-number cent amount given as text into a plain decimal yuan string.
 */
package cn.rongcloud.im.ui.blindbox;

import java.math.BigDecimal;

public class NumUtils {

    /*
    * 金额转换 分转元, with its cents: "1990" -> "19.90"
    *
    * */
    public static String getMoney(String money){
        return BigDecimal.valueOf(Integer.valueOf(money), 2).toPlainString();
    }
}
