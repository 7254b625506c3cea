package cn.rongcloud.im.ui.blindbox;

public class NumUtils {

    /*
    * 金额转换 分转元
    *
    * */
    public static int getMoney(String money){
        return (Integer.valueOf(money)/100);
    }
}
