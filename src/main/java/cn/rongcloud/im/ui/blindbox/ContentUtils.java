package cn.rongcloud.im.ui.blindbox;

public interface ContentUtils {
    /**
     * 状态
     * */
    public static String Product_type_GENERAL="GENERAL";//盲盒type
    public static String Product_type_SCARCE="SCARCE";//盲盒type
    public static String Product_type_SUPREME="SUPREME";//盲盒type

    public static String Cart_Status_AWAITING="status:AWAITING";//待开盒
    public static String Cart_Status_PAID="status:CREATED";//已享用
    public static String Cart_Status_RECYCLING="status:RECYCLING";//待回收
    public static String Cart_Status_RECYCLED="status:RECYCLED";//已回收

    public static String Order_Status_CREATED="status:CREATED";//已创建
    public static String Order_Status_CLOSED="status:CLOSED";//已超时
    public static String Order_Status_PAID="status:PAID";//已支付
    public static String Order_Status_REFUNDED="status:REFUNDED";//已退款
    public static String Order_Status_PREPARING="status:PROCESSING";//处理中
    public static String Order_Status_SHIPPED="status:SHIPPED";//已发货
    public static String Order_Status_CANCELED="status:RCANCELED";//已取消
    public static String Order_Status_DELIVERED="status:DELIVERED";//已送达
    public static String Order_Status_PICKED="status:PICKED";//已取货
    public static String Order_Status_COMPLETED="status:COMPLETED";//已完成

    String Status_CREATED="CREATED";//已创建　待支付
    String Status_CLOSED="CLOSED";  //已超时
    String Status_CANCELED="RCANCELED";   //已取消
    String Status_PAID="PAID";        //待发货	待发货
    String Status_OPENED="OPENED";      //已开拆
    String Status_RECYCLED="RECYCLED";     //已回收
    String Status_REFUNDED="REFUNDED";	//已退款
    String Status_PREPARING="PREPARING";//准备中
    String Status_PROCESSING="PROCESSING";//处理中
    String Status_SHIPPED="SHIPPED";	//已发货	待收货
    String Status_DELIVERED="DELIVERED"; //已收货	    确认收货
    String Status_PICKED="PICKED";	//已取货
    String Status_COMPLETED="COMPLETED";//已完成	售后
}
