/*
 * Holds the endpoint strings the app sends requests to. Almost every field joins the server root
 * from Constants with a fixed path, so callers pick a field instead of building URLs themselves.
 * All of these strings are built once, when the class is first initialized, in declaration order.
 * PSLC, KEY and OUTPUT are the only fields not derived from URL. Every field is public, static and
 * not final, so code can reassign any of them, but reassigning URL later does not rebuild the
 * strings already derived from it.
 */
package com.example.xylogistics.net;

public class ConstantsUrl {

    /**
     * Read a single time during static initialization, and each derived field copies its value at
     * that moment, so the base address must already be set in Constants before anything touches
     * this class. It must stay above every field that uses it, because Java rejects a forward
     * reference by simple name inside a static initializer.
     */
    public static String URL = Constants.INSTANCE.getBASE_URL();
    /**
     * Absolute address of the AMap v3 distance web service over plain http. Unlike the endpoints
     * below, it does not depend on URL, so changing the server root leaves it unchanged.
     */
    public static String PSLC = "http://restapi.amap.com/v3/distance";
    /**
     * Neither this value nor OUTPUT is appended to PSLC in this class, so a request to that
     * address has to attach them separately.
     */
    public static String KEY = "YOUR_AMAP_API_KEY";
    public static String OUTPUT = "json";

    /**
     * Static HTML pages all live under one web directory on the same host, and each string is the
     * full address of one page. For example, with a base B this field is B followed by
     * /web/static/src/webfile/zoomshare_App/siji.html.
     */
    public static String SJFWXY = URL + "/web/static/src/webfile/zoomshare_App/siji.html";
    public static String MDFWXY = URL + "/web/static/src/webfile/zoomshare_App/mendian.html";
    public static String YWYFWXY = URL + "/web/static/src/webfile/zoomshare_App/yewuyuan.html";
    public static String SJXSZN = URL + "/web/static/src/webfile/zoomshare_App/sjxszn.html";
    public static String MDXSZN = URL + "/web/static/src/webfile/zoomshare_App/mdxszn.html";
    public static String YWYXSZN = URL + "/web/static/src/webfile/zoomshare_App/ywyxszn.html";
    public static String GG = URL + "/web/static/src/webfile/zoomshare_App/gonggao.html";
    /**
     * Ends with the query key i and an equals sign but no value. It is only complete once a caller
     * appends the identifier of the page to show; used as is, it requests o.html with an empty i.
     */
    public static String XX = URL + "/web/static/src/webfile/zoomshare_App/noticehtml/o.html?i=";
    public static String BZZX = URL + "/web/static/src/webfile/zoomshare_App/bzzx.html";
    public static String PRIVARCYINFO = URL + "/web/static/src/webfile/zoomshare_App/privarcyInfo.html";
    /**
     * Last of the page addresses: every field from here on is a server endpoint, not an HTML page.
     */
    public static String XGNJS = URL + "/web/static/src/webfile/zoomshare_App/NewModeIndex.html";


    /**
     * Endpoint paths start with either /appInterface or /appCounterman, and both prefixes resolve
     * against the same URL root.
     */
    public static String ANDROID = URL + "/appCounterman/androidCounterman";
    //    登陆
    public static String LOGIN = URL + "/appInterface/login";
    //    检查用户名
    public static String CHECK_USER = URL + "/appInterface/checkUser";
    //    检查验证码
    public static String CHECK_CODE = URL + "/appInterface/checkCode";
    //    修改头像
    public static String AVATAR_CHANGE = URL + "/appInterface/avatarChange";
    //    修改密码
    public static String PWD_CHANGE = URL + "/appInterface/pwdChange";
    //    退出登陆
    public static String EXIT = URL + "/appInterface/exit";
    //    获取个人信息
    public static String COUNTERMAN_GET_INFO = URL + "/appCounterman/my/getInfo";
    //    获取商品信息
    public static String PRODUCT_LIST = URL + "/appInterface/counterman/productList";
    //    获取订单列表
    public static String GET_SHOPPING_ORDER =URL + "/appCounterman/shopping/getOrderList";
    //    获取销售订单详情
    public static String COUNTERMAN_GET_SHOPPING_ORDER_INFO_V2_1=URL + "/appCounterman/shopping/getShoppingOrderInfo";
    //    删除销售订单
    public static String COUNTERMAN_DELETE_SHOPPING_ORDER =URL + "/appCounterman/shopping/deleteOrder";
//    获取销售订单搜索
public static String SHOPPING_ORDER_SEARCH =URL + "/appCounterman/shopping/getOrderSearch";

    //    保存销售订单
    public static String COUNTERMAN_PUT_SHOPPING_ORDER_INFO=URL + "/appCounterman/shopping/putOrderInfo";
    //    获取分类
    public static String GOODSPRODUCTCATEGORY_GETLIST=URL + "/appCounterman/productCategory/getList";
    //    获取商品定额列表
    public static String GOODS_QUANT_GETLIST=URL + "/appCounterman/goods/quant/getList";
    //获取商品详情
    public static String PRODUCT_DETAIL_INFO=URL +"/appCounterman/goods/quant/getInfo";

    //    异常订单相关
    //    获取商品分类列表
    public static String COUNTERMAN_PRODUCT_CATEGORY_LIST = URL + "/appCounterman/abnormal/getProductCategoryList";
    //    获取销售订单里面的商品分类
    public static String COUNTERMAN_PRODUCT_SALE_CATEGORY_LIST = URL + "/appCounterman/sale/getProductCategoryList";
    //    获取商品列表
    public static String COUNTERMAN_PRODUCT_PRODUCT_LIST_INFO = URL + "/appCounterman/abnormal/getProductList";
    //    获取销售订单里的商品列表
    public static String COUNTERMAN_PRODUCT_LIST_INFO = URL + "/appCounterman/sale/getProductList";
    //    获取异常订单列表
    public static String COUNTERMAN_UNORDER_UORDER_LIST_V2 = URL + "/appCounterman/abnormal/getOrderList";
    //    取消异常订单
    public static String COUNTERMAN_CANCEL_UNORDER = URL + "/appCounterman/abnormal/cancelOrder";
    //    获取异常订单详情
    public static String COUNTERMAN_UNORDER_UNORDER_DETAIL_V2 = URL + "/appCounterman/abnormal/getOrderDetail";
    //    获取异常 订单商品详情
    public static String COUNTERMAN_GET_UNORDER_PRODUCTINFO_V2 = URL + "/appCounterman/abnormal/getOrderProductInfo";

    //    保存异常 订单
    public static String COUNTERMAN_UNORDER_PUT_NEW_UNORDER = URL + "/appCounterman/abnormal/putNewOrder";

    //    获取拒收订单列表
    public static String COUNTERMAN_REFUSE_ORDER_LIST_V2 = URL + "/appCounterman/refuse/getOrderList";
    //    拒收订单搜索
    public static String REFUSE_ORDER_SEARCH = URL + "/appCounterman/refuse/refuseOrderSearch";
    //    获取拒收订单详情
    public static String COUNTERMAN_REFUSE_ORDER_DETAIL_V2 = URL + "/appCounterman/refuse/getOrderInfo";
    //    获取拒收订单商品信息
    public static String COUNTERMAN_REFUSE_GET_PRODUCT_INFO_V2 = URL + "/appCounterman/refuse/getProductInfo";

    //----------------------------------------限定销售----------------------------------------
    public static String GOODS_GETORDERGOODSLIST = URL + "/appCounterman/orders/getOrderGoodsList";
    /**
     * Cancel, detail and order-data calls share the /appCounterman/orders/ directory with the list
     * endpoint above, so moving that server directory means editing each of these strings.
     */
    public static String GOODS_CANCELORDERGOODS = URL + "/appCounterman/orders/cancelOrderGoods";
    public static String GOODS_GETORDERGOODSDETAIL = URL + "/appCounterman/orders/getOrderGoodsDetail";
    public static String GOODS_GETORDERGOODSORDERDATA = URL + "/appCounterman/orders/getOrderGoodsOrderData";
    public static String GOODS_PUTNEWORDERGOODS = URL + "/appCounterman/orders/putNewOrderGoods";

    /**
     * These two fields point to getGoodsProductCategory and getGoodsProductList, while the next
     * two point to getProductCategory and getProductList in the same directory. They are four
     * distinct server calls and not interchangeable.
     */
    public static String GOODS_GET_PRODUCT_CATEGORY_INFO = URL + "/appCounterman/orders/getGoodsProductCategory";
    public static String GOODS_GET_PRODUCT_DATA_LIST = URL + "/appCounterman/orders/getGoodsProductList";
    public static String GOODS_GETPRODUCTCATEGORY = URL + "/appCounterman/orders/getProductCategory";
    public static String GOODS_GETPRODUCTLIST = URL + "/appCounterman/orders/getProductList";
    /**
     * Posts to putSaleOrder under /orders, which is a different path from the sale/putNewOrderInfo
     * endpoint further down.
     */
    public static String GOODS_PUTSALEORDER = URL + "/appCounterman/orders/putSaleOrder";
    
    //----------------------------------------客户拜访----------------------------------------

    //    获取拜访任务列表
    public static String GETCUSTOMERVISITLIST = URL + "/appCounterman/visit/getCustomerVisitList";
    //    获取拜访任务详情
    public static String GETCUSTOMERVISITDETAIL = URL + "/appCounterman/visit/getCustomerVisitDetail";
    //    新增拜访
    public static String CREATENEWCUSTOMERVISIT = URL + "/appCounterman/visit/createNewCustomerVisit";
    //    上传终端陈列照片
    public static String UPDATEWLSHOPVISITPHOTO = URL + "/appCounterman/visit/updateWlShopVisitPhoto";
    //    更新终端拜访备注
    public static String UPDATEWLSHOPVISITNOTE = URL + "/appCounterman/visit/updateWlShopVisitNote";
    //    客户拜访中-拜访记录
    public static String CUSTOMERVISITING = URL + "/appCounterman/visit/customerVisiting";
    //    结束拜访
    public static String FINISHCUSTOMERVISIT = URL + "/appCounterman/visit/finishCustomerVisit";
    //    客户拜访中-基础数据
    public static String GETCUSTOMERVISITDATA = URL + "/appCounterman/visit/getCustomerVisitData";
    //    获取签到对应终端
    public static String GETSHOPLIST = URL + "/appCounterman/visit/getShopList";
    //  客户拜访中-签到
    public static String GETCUSTOMERSIGNDATA = URL + "/appCounterman/visit/getCustomerSignData";


    //-------------------------------------预付款订单--------------------------------
    public static String IMPREST_GETLIST = URL + "/appCounterman/imprest/getImprestOrderList";
    /**
     * Detail, create and cancel for imprest orders all sit in the imprest directory next to the
     * list path.
     */
    public static String IMPREST_GETINFO = URL + "/appCounterman/imprest/getImprestOrderDetail";
    public static String IMPREST_CREATE = URL + "/appCounterman/imprest/putNewImprestOrder";
    public static String IMPREST_CANCEL = URL + "/appCounterman/imprest/cancelImprestOrder";
    /**
     * The imprest group has its own area and shop list paths, separate from the sale and abnormal
     * versions of getShopArea and getShopList elsewhere in this class.
     */
    public static String IMPREST_GETAREALIST = URL + "/appCounterman/imprest/getAreaList";
    public static String IMPREST_GETSHOPLIST = URL + "/appCounterman/imprest/getShopList";

    //---------------------------------------收款---------------------------------------------
    public static String COLLECTION_GETLIST = URL + "/appCounterman/collection/getList";
    /**
     * Collection reuses the generic getList and getInfo names, so only the /collection/ segment
     * tells these paths apart from other groups.
     */
    public static String COLLECTION_GETINFO = URL + "/appCounterman/collection/getInfo";
    public static String COLLECTION_CANCEL = URL + "/appCounterman/collection/cancel";
    public static String COLLECTION_SAVE_MONEY = URL + "/appCounterman/collection/saveMoney";

    //-----------------------------------历史订单--------------------------------------------
    public static String COUNTERMAN_GETHISTORYORDERLIST = URL + "/appCounterman/history/getOrderList";
    public static String COUNTERMAN_GGETHISTORYORDERDETAI = URL + "/appCounterman/history/getOrderDetail";
    //---------------------------------销售计划---------------------------------------------
    public static String SALEPLAN_GETPLANLIST = URL + "/appCounterman/plan/getSalesPlanList";
    /**
     * Plan, task and visiting each follow the same layout: one list path and one detail path in a
     * shared directory.
     */
    public static String SALEPLAN_GETDETAIL = URL + "/appCounterman/plan/getSalesPlanDetail";

    //---------------------------------------拜访任务---------------------------------------------
    public static String VISITTASK_GETLIST = URL + "/appCounterman/task/getVisitTaskList";
    public static String VISITTASK_GETINFO = URL + "/appCounterman/task/getVisitTaskDetail";
    //---------------------------------------拜访路线---------------------------------------------

    public static String VISITLINE_GETLIST = URL + "/appCounterman/visiting/getVisitingList";
    /**
     * The visiting directory is distinct from the visit directory used by the customer visit
     * group, so paths from the two groups must not be mixed.
     */
    public static String VISITLINE_GETINO = URL + "/appCounterman/visiting/getVisitingDetail";

    //----------------------------电话本----------------------------------------------------
    public static String GET_MOBILE_BOOK = URL + "/appCounterman/mobile/getMobileBook";
    //    动态检索电话本
    public static String MOBILE_BOOK_SEARCH = URL + "/appCounterman/mobile/mobileBookSearch";


    //------------------------------门店-------------------------------------------------

    //    获取门店列表
    public static String COUNTERMAN_SHOP_LIST = URL + "/appCounterman/shop/shopList";

    //    获取门店动态搜索
    public static String SHOP_SEARCH_V3 = URL + "/appCounterman/shopSearch";



    //    门店管理获取区域
    public static String COUNTERMAN_COUNTERMAN_SHOP_AREA = URL + "/appCounterman/sale/getShopArea";


    //    门店管理获取门店列表
    public static String COUNTERMAN_COUNTERMAN_SHOP_DELIVERY_LIST_V2 = URL + "/appCounterman/sale/getShopList";


    //获取修改门店信息
    public static String GET_SHOP_CORRECT_INFO_V2 = URL + "/appCounterman/getShopCorrectInfoV2";
    //获取门店详情
    public static String GET_SHOP_DETAIL = URL + "/appCounterman/shop/getShopInfo";
    //    提交门店修改
    public static String PUT_SHOP_CORRECT = URL + "/appCounterman/shop/putShopCorrect";


    /**
     * Draw data sits in its own draw directory under /appCounterman.
     */
    public static String COUNTERMAN_GETDRAWDATA = URL + "/appCounterman/draw/getDrawData";

    //    app反馈
    public static String COUNTERMAN_CREATE_USER_FEEDBACK = URL + "/appCounterman/createUserFeedback";

    //    订单消息提醒
    public static String ORDER_NOTICE_INFO = URL + "/appCounterman/orderNoticeInfo";

    //    消息订单置为已读
    public static String ORDER_NOTICE_READ = URL + "/appCounterman/orderNoticeRead";

    //    获取用户反馈列表
    public static String COUNTERMAN_GETUSERFEEDBACKLIST = URL + "/appCounterman/my/getUserFeedBackList";
    //    获取用户反馈详情
    public static String COUNTERMAN_GETUSERFEEDBACKDETAIL = URL + "/appCounterman/my/getUserFeedBackDetail";
    //    增加新回复消息
    public static String COUNTERMAN_PUTNEWREPLYMESAAGE = URL + "/appCounterman/my/putNewReplyMesaage";
    //    消息记录
    public static String GETNOTICELIST = URL + "/appCounterman/my/getNoticeList";
    //    消息已读
    public static String ORDER_NOTICE_READ2 = URL + "/appCounterman/my/updateNoticeIsRead";

    //    业务订单详情
    public static String COUNTERMAN_ORDER_DETAIL = URL + "/appCounterman/sale/orderDetail";
    // 取消订单
    public static String COUNTERMAN_CANCEL_SALE_ORDER = URL + "/appCounterman/sale/cancelSaleOrder";
    //    提交付款金额
    public static String PUT_PAY = URL + "/appCounterman/sale/putPay";
    //    是否允许修改价格
    public static String COUNTERMAN_ALLOW_EDIT_PRICE = URL + "/appCounterman/sale/allowEditPrice";

    //    重新获取订单商品信息
    public static String COUNTERMAN_RELOAD_PRODUCT_LIST_INFO = URL + "/appCounterman/sale/reloadProductListInfo";
    //    重新获取订单信息
    public static String RELOAD_SALE_ORDER_INFO = URL + "/appCounterman/sale/reloadSaleOrderInfo";

    //    业务订单搜索
    public static String SALE_ORDER_SEARCH = URL + "/appCounterman/sale/saleOrderSearch";


    //    部分退货获取商品名称
    public static String COUNTERMAN_GET_ORDER_PRODUCT_INFO = URL + "/appCounterman/sale/getSaleProductInfo";
    /**
     * Like createUserFeedback and the order notice paths, this sits directly under /appCounterman
     * with no group directory.
     */
    public static String SMALL_SWITCH_DETAIL = URL + "/appCounterman/smallSwitchDetail";
    //    重新获取异常订单信息
    public static String RELOAD_UNORDER_INFO = URL + "/appCounterman/abnormal/reloadUnorderInfo";

//    获取订单列表
    public static String COUNTERMAN_PUT_ORDER_LIST = URL + "/appCounterman/sale/getOrderList";


    //    获取异常订单的门店列表
    public static String ABNORMAL_GETSHOPLIST = URL + "/appCounterman/abnormal/getShopList";
    //    获取门店分区列表
    public static String ABNORMAL_GETSHOPAREA = URL + "/appCounterman/abnormal/getShopArea";
    //    创建门店
    public static String CREATE_SHOP = URL + "/appCounterman/shop/createShop";

    //检测是否有临时门店
    public static String COUNTERMAN_TEMP_SHOPINFO = URL + "/appInterface/counterman/tempShopinfo";
    //     提交新订单信息
    public static String COUNTERMAN_PUT_NEW_ORDER_INFO = URL + "/appCounterman/sale/putNewOrderInfo";
    //    获取临时门店列表
    public static String COUNTERMAN_TEMP_SHOP_LIST_V2 = URL + "/appInterface/counterman/tempShopListV2";
    //    打印订单信息
    public static String COUNTERMAN_PRINT_ORDER_INFO = URL + "/appCounterman/sale/printOrderInfo";
    //    临时门店动态检索
    public static String TEMP_SHOP_SEARCH = URL + "/appInterface/counterman/tempShopSearch";
    //获取商品列表
    public static String COUNTERMAN_GETPRODUCT = URL + "/appCounterman/sale/getProductList";
    //获取异常订单商品列表
    public static String COUNTERMAN_ABNORMAL_GETPRODUCT = URL + "/appCounterman/abnormal/getProductList";

}
