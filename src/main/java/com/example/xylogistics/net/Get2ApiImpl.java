/*
 * Builds the request parameter maps for the app's server calls, one method per endpoint of the
 * Get2Api interface. Each method creates a new HashMap, puts its arguments in as string values
 * under the keys the server expects, and returns it for the caller to send. The key is not always
 * the parameter's name: several arguments are sent under other keys, and some keys get fixed
 * values. Many methods skip empty optional arguments with TextUtils.isEmpty, and list arguments
 * are flattened with toString. The shared field mParams is overwritten on every call, and no call
 * depends on an earlier one.
 */
package com.example.xylogistics.net;

import android.text.TextUtils;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.bean.CreateClientBean;
import com.example.xylogistics.bean.RequesBean;
import com.example.xylogistics.bean.RequestCustomerListBean;
import com.example.xylogistics.bean.RequestGetSaleListBean;
import com.example.xylogistics.bean.RequestIndentOrderBean;
import com.example.xylogistics.bean.RequestListBean;
import com.example.xylogistics.bean.RequestSubmitSendOrderBean;
import com.example.xylogistics.util.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Pure mapping layer: no method here performs I/O. Apart from one read of stored preferences in
 * counterman_get_shop_correct_info_v2, the result depends only on the arguments.
 */
public class Get2ApiImpl implements Get2Api {

    /**
     * Holds the map built by the most recent call. Every method assigns a new HashMap here before
     * filling it, so a map returned earlier is never changed by a later call. After any call, this
     * field and the returned value are the same object.
     */
    Map<String,String> mParams;
    /**
     * All five arguments are put under keys equal to their names. A null argument is stored as a
     * null value, because HashMap accepts null values; it is not dropped.
     */
    @Override
    public Map<String, String> pslc(String key, String origins, String destination, String type, String output) {
        mParams=new HashMap<>();
        mParams.put("key",key);
        mParams.put("origins",origins);
        mParams.put("destination",destination);
        mParams.put("type",type);
        mParams.put("output",output);
        return mParams;
    }

    @Override
    public Map<String, String> android(String version) {
        // Sends only the version string given by the caller, under the key version.
        mParams=new HashMap<>();
        mParams.put("version",version);
        return mParams;
    }

    //登录
    @Override
    public Map<String, String> login(String userName, String userPwd, String registrationId, String phoneType, String phoneDeviceNo, String phoneSystemNo, String phoneMade, String appVersion) {
        // Device-detail login variant with eight string arguments. Every argument is put even when
        // null or empty, so the map always has these eight keys. Java picks this overload or the
        // eleven-argument one by the number of arguments.
        mParams =new HashMap<>();
        mParams.put("userName",userName);
        mParams.put("userPwd",userPwd);
        mParams.put("registrationId",registrationId);
        mParams.put("phoneType",phoneType);
        mParams.put("phoneDeviceNo",phoneDeviceNo);
        mParams.put("phoneSystemNo",phoneSystemNo);
        mParams.put("phoneMade",phoneMade);
        mParams.put("appVersion",appVersion);
        return mParams;
    }

    //登录日志
    @Override
    public Map<String, String> login(String userName, String userPwd, String app, String sysModule, String operationContent, String mobileCompany, String sysType, String mobileModel, String sysVersion, String ip, String appVersion) {
        // Eleven-argument overload that carries the login-log fields (app, module, operation text,
        // phone maker, system, model, IP). Like the shorter variant, it puts each value without
        // checking it.
        mParams =new HashMap<>();
        mParams.put("userName",userName);
        mParams.put("userPwd",userPwd);
        mParams.put("app",app);
        mParams.put("sysModule",sysModule);
        mParams.put("operationContent",operationContent);
        mParams.put("mobileCompany",mobileCompany);
        mParams.put("sysType",sysType);
        mParams.put("mobileModel",mobileModel);
        mParams.put("sysVersion",sysVersion);
        mParams.put("ip",ip);
        mParams.put("appVersion",appVersion);
        return mParams;
    }

    //验证用户
    @Override
    public Map<String, String> check_user(String userLogin) {
        // A single-key map: the login name to be checked.
        mParams =new HashMap<>();
        mParams.put("userLogin",userLogin);
        return mParams;
    }

    //验证验证码
    @Override
    public Map<String, String> check_code(String userLogin, String userCode, String checkId, String newPassword) {
        // Sends the verification code together with checkId and the new password in one request,
        // so all four values must be known when this is called.
        mParams =new HashMap<>();
        mParams.put("userLogin",userLogin);
        mParams.put("userCode",userCode);
        mParams.put("checkId",checkId);
        mParams.put("newPassword",newPassword);
        return mParams;
    }

    //头像修改
    @Override
    public Map<String, String> avatar_change(String images) {
        mParams =new HashMap<>();
        mParams.put("images",images);
        return mParams;
    }

    //司机定位上传
    @Override
    public Map<String, String> update_location(String token, String longitude, String latitude) {
        // The map holds only the two coordinates. Values are strings, so the caller decides their
        // format and precision.
        mParams=new HashMap<>();
        mParams.put("longitude",longitude);
        mParams.put("latitude",latitude);
        return mParams;
    }
    //首页
    @Override
    public Map<String, String> driver_order(String token, String distrId) {
        // Only distrId reaches the map.
        mParams=new HashMap<>();
        mParams.put("distrId",distrId);
        return mParams;
    }
    //配送详情
    public Map<String, String> distr_order_detail(String token, String id) {
        // Declared without @Override, so the compiler does not check this signature against
        // Get2Api.
        mParams=new HashMap<>();
        mParams.put("id",id);
        return mParams;
    }
    //配送列表
    @Override
    public Map<String, String> get_sendorder(String token, String selectDate, String orderType, String paid) {
        // The three filter values are put as given, including null or empty ones.
        mParams=new HashMap<>();
        mParams.put("selectDate",selectDate);
        mParams.put("orderType",orderType);
        mParams.put("paid",paid);
        return mParams;
    }
    //订单操作类
    //开始提货
    @Override
    public Map<String, String> wait(String id, String token) {
        // Argument order is (id, token), the reverse of untreated and confirm below, which take
        // (token, id). Swapping them at a call site would send the token as id.
        mParams =new HashMap<>();
        mParams.put("id",id);
        return mParams;
    }
    //配送详情
    @Override
    public Map<String, String> round_info(String id, String token) {
        // Same (id, token) argument order as wait.
        mParams=new HashMap<>();
        mParams.put("id",id);
        return mParams;
    }
    //全单异常
    @Override
    public Map<String, String> untreated(String token, String id) {
        // Takes (token, id); only id is placed in the map.
        mParams=new HashMap<>();
        mParams.put("id",id);
        return mParams;
    }
    //完成送货提交
    @Override
    public Map<String, String> confirm(String token, String id) {
        // Takes (token, id); the map carries just the order id.
        mParams=new HashMap<>();
        mParams.put("id",id);
        return mParams;
    }
    //新配送详情
    @Override
    public Map<String, String> get_distr_state(String token, String distrId) {
        // Keyed by distrId rather than id, unlike the per-order methods around it.
        mParams=new HashMap<>();
        mParams.put("distrId",distrId);
        return mParams;
    }

    //新签收
    @Override
    public Map<String, String> submit(String token, String id, String pickingType, String orderNum, String result, ArrayList imageList) {
        // Sign-off request. imageList must not be null, because toString is called on it directly.
        mParams =new HashMap<>();
        mParams.put("id",id);
        mParams.put("pickingType",pickingType);
        mParams.put("orderNum",orderNum);
        mParams.put("result",result);
        // An empty ArrayList prints as "[]", which is sent as an empty string instead. Otherwise
        // the list's default text form is sent: a list of a.jpg and b.jpg becomes "[a.jpg,
        // b.jpg]", elements joined by a comma and a space.
        if(imageList.toString().equals("[]")){
            mParams.put("imageList","");
        }else{
            mParams.put("imageList",imageList.toString());
        }
        return mParams;
    }
    //开始出发
    @Override
    public Map<String, String> put_leave(String token, String reason, ArrayList images, String startDate, String endDate) {
        // Leave request with reason and the date range passed through as strings.
        mParams=new HashMap<>();
        mParams.put("reason",reason);
        // The imageList key is always set to an empty string in this method.
        mParams.put("imageList","");
        mParams.put("startDate",startDate);
        mParams.put("endDate",endDate);
        return mParams;
    }
    /**
     * Uses the same empty-list-to-empty-string rule as submit, keyed by distrId instead of id.
     */
    @Override
    public Map<String, String> put_distr_submit(String token, String distrId, String result, ArrayList imageList) {
        mParams=new HashMap<>();
        mParams.put("distrId",distrId);
        mParams.put("result",result);
        if(imageList.toString().equals("[]")){
            mParams.put("imageList","");
        }else{
            mParams.put("imageList",imageList.toString());
        }
        return mParams;
    }
    //完成送货
    @Override
    public Map<String, String> finish(String token, String id) {
        // Only the id is sent.
        mParams=new HashMap<>();
        mParams.put("id",id);
        return mParams;
    }
    //完成提货
    @Override
    public Map<String, String> shop_unorder_over(String token, String id, String orderType) {
        // Besides id, sends orderType so the server can tell which kind of order is being closed.
        mParams=new HashMap<>();
        mParams.put("id",id);
        mParams.put("orderType",orderType);
        return mParams;
    }
    //修改密码
    @Override
    public Map<String, String> pwd_change(String userId, String oldpassword, String newpassword) {
        // Identifies the user by userId in the body, and sends the old and new passwords as plain
        // map values.
        mParams=new HashMap<>();
        mParams.put("userId",userId);
        mParams.put("oldpassword",oldpassword);
        mParams.put("newpassword",newpassword);
        return mParams;
    }
    //获取基本司机信息
    @Override
    public Map<String, String> get_info(String token) {
        // Returns an empty map: the request needs no body fields from this layer.
        mParams=new HashMap<>();
        return mParams;
    }

    @Override
    public Map<String, String> myorder(String token, String startDate, String endDate, String page) {
        // Four-argument overload. The six-argument version below adds orderState and keywords.
        mParams=new HashMap<>();
        mParams.put("startDate",startDate);
        mParams.put("endDate",endDate);
        mParams.put("page",page);
        return mParams;
    }

    @Override
    public Map<String, String> myorder(String token, String startDate, String endDate, String page, String orderState, String keywords) {
        // Extended overload: the same date range and page plus state and keyword filters, all put
        // even when empty.
        mParams=new HashMap<>();
        mParams.put("startDate",startDate);
        mParams.put("endDate",endDate);
        mParams.put("page",page);
        mParams.put("orderState",orderState);
        mParams.put("keywords",keywords);
        return mParams;
    }

    @Override
    public Map<String, String> shop_myorder(String token, String startDate, String endDate, String page) {
        // Same three keys as the short myorder overload.
        mParams=new HashMap<>();
        mParams.put("startDate",startDate);
        mParams.put("endDate",endDate);
        mParams.put("page",page);
        return mParams;
    }

    @Override
    public Map<String, String> shop_unmyorder(String token, String startDate, String endDate, String page) {
        // Same key set as shop_myorder; only the endpoint it is sent to differs.
        mParams=new HashMap<>();
        mParams.put("startDate",startDate);
        mParams.put("endDate",endDate);
        mParams.put("page",page);
        return mParams;
    }
    //里程填写
    @Override
    public Map<String, String> put_mileage(String id, String tour, String type, String token, String attachTour) {
        // Token is the fourth argument here. The map carries id, tour, type and attachTour in that
        // set.
        mParams=new HashMap<>();
        mParams.put("id",id);
        mParams.put("tour",tour);
        mParams.put("type",type);
        mParams.put("attachTour",attachTour);
        return mParams;
    }
    //异常原因
    @Override
    public Map<String, String> exception_order(String token) {
        // No body fields; returns an empty map.
        mParams=new HashMap<>();
        return mParams;
    }
    //未处理订单提交
    @Override
    public Map<String, String> unconfirm(String id, String token) {
        // Argument order is (id, token), matching wait and round_info.
        mParams=new HashMap<>();
        mParams.put("id",id);
        return mParams;

    }
    //获取司机基本信息
    @Override
    public Map<String, String> getinfo(String token) {
        // Same empty result as get_info.
        mParams=new HashMap<>();
        return mParams;
    }
    //配送单列表
    @Override
    public Map<String, String> shop_order(String token, String page) {
        // Paged list: only the page number is sent.
        mParams=new HashMap<>();
        mParams.put("page",page);
        return mParams;
    }
    //提货单列表
    @Override
    public Map<String, String> shop_unorder(String token, String page) {
        // Same single page key as shop_order.
        mParams=new HashMap<>();
        mParams.put("page",page);
        return mParams;
    }
    //未完成提货异常处理
    @Override
    public Map<String, String> unorder_untreated(String token, String id) {
        // Only the order id is sent.
        mParams=new HashMap<>();
        mParams.put("id",id);
        return mParams;
    }
    //配送单完成
    @Override
    public Map<String, String> shop_confirm(String token, String id) {
        // Only the order id is sent.
        mParams=new HashMap<>();
        mParams.put("id",id);
        return mParams;
    }
    //提交线路结束操作
    @Override
    public Map<String, String> put_over_line(String token, String id, String refuseNF, String productList) {
        // productList is expected already serialized to a string by the caller; it is put without
        // changes.
        mParams=new HashMap<>();
        mParams.put("id",id);
        mParams.put("refuseNF",refuseNF);
        mParams.put("productList",productList);
        return mParams;
    }

    @Override
    public Map<String, String> order_wait(String token, String id) {
        // Only the order id is sent.
        mParams=new HashMap<>();
        mParams.put("id",id);
        return mParams;
    }
    //提货单已完成
    @Override
    public Map<String, String> unorder_wait(String token, String id) {
        // Only the order id is sent.
        mParams=new HashMap<>();
        mParams.put("id",id);
        return mParams;
    }
    //店铺列表
    @Override
    public Map<String, String> shop_list(String token, String page, String keywords, String size) {
        // Sends page, keywords and page size; none are checked for emptiness.
        mParams=new HashMap<>();
        mParams.put("page",page);
        mParams.put("keywords",keywords);
        mParams.put("size",size);
        return mParams;
    }
    //配送店铺搜索
    @Override
    public Map<String, String> shop_delivery_list(String token, String page, String keywords) {
        // Like shop_list but without a size key.
        mParams=new HashMap<>();
        mParams.put("page",page);
        mParams.put("keywords",keywords);
        return mParams;
    }
    //配送商品搜索
    @Override
    public Map<String, String> product_list(String token, String page, String keywords, String productIdList) {
        // productIdList is passed through as one string.
        mParams=new HashMap<>();
        mParams.put("page",page);
        mParams.put("keywords",keywords);
        mParams.put("productIdList",productIdList);
        return mParams;
    }
    //柜员订单列表
    @Override
    public Map<String, String> counterman_order(String token, String page, String keywords) {
        // Page and keyword search, both put as given.
        mParams=new HashMap<>();
        mParams.put("page",page);
        mParams.put("keywords",keywords);
        return mParams;
    }
    //上传收现
    @Override
    public Map<String, String> put_pay(String id, String cashPay, String thisPay,
                                       String note,String smallMoney,String smallSwitch) {
        // All six payment values are put as strings even when empty, so amounts must already be
        // formatted by the caller.
        mParams=new HashMap<>();
        mParams.put("id",id);
        mParams.put("cashPay",cashPay);
        mParams.put("thisPay",thisPay);
        mParams.put("note",note);//收现备注
        mParams.put("smallMoney",smallMoney);//小钞验证通过金额
        mParams.put("smallSwitch",smallSwitch);//小钞验证开关
        return mParams;
    }
    //支付方式
    @Override
    public Map<String, String> pay_type_list(String token) {
        // No body fields; returns an empty map.
        mParams=new HashMap<>();
        return mParams;
    }
    //国线采购网站
    @Override
    public Map<String, String> get_shopping_order(String page,String keywords) {
        // Takes no token argument at all, unlike most list calls above.
        mParams= new HashMap<>();
        mParams.put("page",page);
        mParams.put("keywords",keywords);
        return mParams;
    }
    //国线采购提货异常处理
    @Override
    public Map<String, String> myorder_untreated(String token, String id) {
        // Only the order id is sent.
        mParams= new HashMap<>();
        mParams.put("id",id);
        return mParams;
    }
    //国线采购提货已完成
    @Override
    public Map<String, String> myorder_wait(String token, String id) {
        // Only the order id is sent.
        mParams=new HashMap<>();
        mParams.put("id",id);
        return mParams;
    }
    //国线采购已到满场
    @Override
    public Map<String, String> myorder_over(String token, String id) {
        // Only the order id is sent.
        mParams=new HashMap<>();
        mParams.put("id",id);
        return mParams;
    }
    //获取修正信息
    @Override
    public Map<String, String> get_shop_correct_info(String token, String partnerId) {
        // The partnerId argument is sent under the key id, not partnerId.
        mParams=new HashMap<>();
        mParams.put("id",partnerId);
        return mParams;
    }
    //获取柜员负责的临时客户
    @Override
    public Map<String, String> counterman_temp_shop_list(String token, String page, String keywords) {
        // Page and keyword search, both put as given.
        mParams=new HashMap<>();
        mParams.put("page",page);
        mParams.put("keywords",keywords);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_temp_shopinfo(String token, String id) {
        // Only the shop id is sent.
        mParams=new HashMap<>();
        mParams.put("id",id);
        return mParams;
    }
    //修正提交
    @Override
    public Map<String, String> put_shop_correct(String id, String gps, String state,String city,String town,String street, String address) {
        // The corrected location is sent both as a gps string and as separate state, city, town,
        // street and address parts.
        mParams=new HashMap<>();
        mParams.put("id",id);
        mParams.put("gps",gps);
        mParams.put("state",state);
        mParams.put("city",city);
        mParams.put("town",town);
        mParams.put("street",street);
        mParams.put("address",address);
        return mParams;
    }
    //获取柜员自己的信息
    @Override
    public Map<String, String> counterman_get_myinfo() {
        // No body fields; returns an empty map.
        mParams=new HashMap<>();
        return mParams;
    }
    //添加新客户
    @Override
    public Map<String, String> create_shop(String newShopId, String shopName, String contactName
    , String contactTel, String otherTel, String sex, String images, String imageList
    , String calibrationDatetime, String partnerGps, String patchState, String patchCity
    , String patchTown, String patchStreet, String patchAddress) {
        // Fifteen-argument form of create_shop. Here imageList is already a string, so no "[]"
        // conversion is applied, and every key is present even when its value is empty.
        mParams=new HashMap<>();
        mParams.put("newShopId",newShopId);
        mParams.put("shopName",shopName);
        mParams.put("contactName",contactName);
        mParams.put("contactTel",contactTel);
        mParams.put("otherTel",otherTel);
        mParams.put("sex",sex);
        mParams.put("images",images);
        mParams.put("imageList",imageList);
        mParams.put("calibrationDatetime",calibrationDatetime);
        mParams.put("partnerGps",partnerGps);
        mParams.put("patchState",patchState);
        mParams.put("patchCity",patchCity);
        mParams.put("patchTown",patchTown);
        mParams.put("patchStreet",patchStreet);
        mParams.put("patchAddress",patchAddress);
        return mParams;
    }
    //柜员创建无单拜访
    @Override
    public Map<String, String> counterman_put_new_unorder(String token, String shopId, String planDate, String reason, ArrayList imageList, String productList) {
        // Converts imageList with the same rule as submit: an empty list becomes an empty string,
        // otherwise its toString form is sent.
        mParams=new HashMap<>();
        mParams.put("shopId",shopId);
        mParams.put("planDate",planDate);
        mParams.put("reason",reason);
        if (imageList.toString().equals("[]")) {
            mParams.put("imageList","");
        }else{
            mParams.put("imageList",imageList.toString());
        }
        // productList is a prebuilt string, unlike imageList above, and is put as given.
        mParams.put("productList",productList);
        return mParams;
    }
    //柜员无单拜访列表
    @Override
    public Map<String, String> counterman_uorder_list(String token, String page
            , String startDate, String endDate, String keywords) {
        // Four filters, all put even when empty.
        mParams=new HashMap<>();
        mParams.put("page",page);
        mParams.put("startDate",startDate);
        mParams.put("endDate",endDate);
        mParams.put("keywords",keywords);
        return mParams;
    }
    //柜员无单拜访详情
    @Override
    public Map<String, String> counterman_unorder_detail(String visitId) {
        mParams=new HashMap<>();
        // The visit id is sent under the generic key id.
        mParams.put("id",visitId);
        return mParams;
    }
    //客户名单中的允许改价
    @Override
    public Map<String, String> counterman_allow_edit_price() {
        // No body fields; returns an empty map.
        mParams=new HashMap<>();
        return mParams;
    }

    @Override
    public Map<String, String> get_sale_info(String token, String startDate, String endDate) {
        // Only the date range is sent.
        mParams=new HashMap<>();
        mParams.put("startDate",startDate);
        mParams.put("endDate",endDate);
        return mParams;
    }
    //柜员新签收单挂单列表
    @Override
    public Map<String, String> counterman_refuse_order_list(String token,String page, String startDate, String endDate, String keywords) {
        // Keys are put in a different order than the parameters, but HashMap keeps no insertion
        // order anyway.
        mParams=new HashMap<>();
        mParams.put("keywords",keywords);
        mParams.put("page",page);
        mParams.put("startDate",startDate);
        mParams.put("endDate",endDate);
        return mParams;
    }
    //拜访员片区接口
    @Override
    public Map<String, String> counterman_counterman_shop_area(String flag) {
        // Sends only the flag value.
        mParams=new HashMap<>();
        mParams.put("flag",flag);//1是我的客户，2是为开户客户
        return mParams;
    }
    //销售开单
    @Override
    public Map<String, String> counterman_put_new_order_info(String editAmountTotal, String shopId, String saleType,
                                                             String orderId, String orderType, String orderKind,String isPay,
                                                             String payType,String payMoney, String payNote, String productList,
                                                             String  remarksInfo, String countermanId, String deliveryType,String floorKind) {
        // Sale order submission. Most arguments go in under their own names, while flag is set by
        // the method itself.
        mParams=new HashMap<>();
        mParams.put("editAmountTotal",editAmountTotal);
        mParams.put("shopId",shopId);
        mParams.put("saleType",saleType);
        mParams.put("orderId",orderId);//订单Id
        mParams.put("orderType",orderType);//订单类型 0：新签收，1；配送单，2：提货单
        mParams.put("orderKind",orderKind);//订单类型，0:正常开单，1：未达提货
        mParams.put("isPay",isPay);//是否立即收现，1：是，0;否
        mParams.put("payType",payType);
        mParams.put("payMoney",payMoney);
        mParams.put("payNote",payNote);
        mParams.put("productList",productList);
        mParams.put("remarksInfo",remarksInfo);
        // flag is always "1" in this method, whatever the caller passes.
        mParams.put("flag","1");
        mParams.put("deliveryType",deliveryType);
        mParams.put("floorKind",floorKind);//1：一楼，2：地下一楼，3：地下二楼
        return mParams;
    }
    //同类单次搜索
    @Override
    public Map<String, String> sale_same_sale_order(String shopId, String productList) {
        // Sends shopId and the serialized productList.
        mParams=new HashMap<>();
        mParams.put("shopId",shopId);
        mParams.put("productList",productList);
        return mParams;
    }

    @Override
    public Map<String, String> getProduct(String shopId, String keywords, String token, String floorKind) {
        // Product search with fixed paging: the caller supplies shop, keywords and floor only.
        mParams=new HashMap<>();
        mParams.put("shopId",shopId);//0所以商品，否则店铺id
        mParams.put("keywords",keywords);//关键字
        mParams.put("floorKind",floorKind);
        mParams.put("categId","0");//0所有商品分类，其他则商品二级分裂id
        // page is always "1" and size always "10", so this method can only fetch the first ten
        // results.
        mParams.put("page","1");
        mParams.put("size","10");
        return mParams;
    }
    //销售开单里面的商品列表
    @Override
    public Map<String, String> counterman_product_list_info(String productIdList, String page
            , String name,String flag,String category,String shopId,String isBack,
                                                            String floorKind,String priceType) {
        // Page size is fixed at "10" while the page number comes from the caller. For example,
        // page "3" asks for items 21–30 if the server counts pages from 1.
        mParams=new HashMap<>();
        mParams.put("page",page);
        mParams.put("size","10");
        mParams.put("name",name);
        mParams.put("category",category);//分类
        mParams.put("flag",flag);//是否为特价
        mParams.put("productIdList",productIdList);//产品Id
        mParams.put("shopId",shopId);//店铺Id 0表示所有商品
        mParams.put("isBack",isBack);//是否是特价
        mParams.put("priceType",priceType);//销售0，促销1
        mParams.put("floorKind",floorKind);
        return mParams;
    }
    //片区客户列表接口
    @Override
    public Map<String, String> counterman_counterman_shop_delivery_list_v2(String areaId, String page, String keywords, String flag, String currentGps) {
        // All five filters, including the current GPS string, are put without emptiness checks.
        mParams=new HashMap<>();
        mParams.put("page",page);
        mParams.put("keywords",keywords);
        mParams.put("areaId",areaId);
        mParams.put("flag",flag);
        mParams.put("currentGps",currentGps);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_product_category_list(String flag) {
        // One-argument overload; the four-argument version below adds id, isBack and floorKind.
        mParams=new HashMap<>();
        mParams.put("flag",flag);
        return mParams;
    }

    //柜员二级目录接口
    @Override
    public Map<String, String> counterman_product_category_list(String flag, String id, String isBack,String floorKind) {
        // Second-level category request: the parent id plus the same flag, isBack and floorKind
        // filters used elsewhere.
        mParams=new HashMap<>();
        mParams.put("flag",flag);
        mParams.put("id",id);
        mParams.put("isBack",isBack);
        mParams.put("floorKind",floorKind);
        return mParams;
    }
    //意见反馈
    @Override
    public Map<String, String> counterman_create_user_feedback(String token, String userName, String userTel,
                                                               String descInfo) {
        // Token-based overload: the token is not placed in the map, only the three feedback
        // fields.
        mParams=new HashMap<>();
        mParams.put("userName",userName);
        mParams.put("userTel",userTel);
        mParams.put("descInfo",descInfo);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_create_user_feedback(String osType, String userName,
                                                               String userTel, String descInfo, String imageList) {
        // Five-string overload. Java tells it apart from the four-argument one by count. It adds
        // osType and an already serialized imageList.
        mParams=new HashMap<>();
        mParams.put("osType",osType);
        mParams.put("userName",userName);
        mParams.put("userTel",userTel);
        mParams.put("descInfo",descInfo);
        mParams.put("imageList",imageList);
        return mParams;
    }

    //支付方式
    @Override
    public Map<String, String> counterman_sale_type_list(String token) {
        // No body fields; returns an empty map.
        mParams= new HashMap<>();
        return mParams;
    }

    @Override
    public Map<String, String> counterman_put_shopping_order_info(String shopId, String id, String orderKind, String productList, String remarksInfo, String isBack, String editAmountTotal,String deliveryType,String floorKind) {
        // Nine values, each put under its own parameter name, with no null or empty handling.
        mParams=new HashMap<>();
        mParams.put("shopId",shopId);
        mParams.put("id",id);
        mParams.put("orderKind",orderKind);
        mParams.put("productList",productList);
        mParams.put("remarksInfo",remarksInfo);
        mParams.put("isBack",isBack);
        mParams.put("editAmountTotal",editAmountTotal);
        mParams.put("deliveryType",deliveryType);
        mParams.put("floorKind",floorKind);
        return mParams;
    }
    //订单列表接口
    @Override
    public Map<String, String> counterman_put_order_list(String keywords, String startDate, String endDate, String page, String orderState,String customState,String orderKind, String countermanId,String deliveryType,String floorKind) {
        // Order list filters. Note that countermanId is sent under the key flag.
        mParams=new HashMap<>();
        mParams.put("keywords",keywords);
        mParams.put("startDate",startDate);
        mParams.put("endDate",endDate);
        mParams.put("page",page);
        mParams.put("orderState",orderState);
        mParams.put("customState",customState);
        mParams.put("orderKind",orderKind);
        // The key here is flag even though the value is the countermanId argument.
        mParams.put("flag",countermanId);
        mParams.put("deliveryType",deliveryType);
        mParams.put("floorKind",floorKind);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_shop_list_v2(String keywords, String size, String page, String gpsState, String areaId, String currentGps, String flag) {
        // Seven filters passed through, including gpsState and currentGps, without emptiness
        // checks.
        mParams=new HashMap<>();
        mParams.put("keywords",keywords);
        mParams.put("size",size);
        mParams.put("page",page);
        mParams.put("gpsState",gpsState);
        mParams.put("areaId",areaId);
        mParams.put("currentGps",currentGps);
        mParams.put("flag",flag);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_refuse_order_list_v2(String keywords, String size, String page, String startDate, String endDate, String state) {
        // Six filters put as given.
        mParams=new HashMap<>();
        mParams.put("keywords",keywords);
        mParams.put("size",size);
        mParams.put("page",page);
        mParams.put("startDate",startDate);
        mParams.put("endDate",endDate);
        mParams.put("state",state);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_get_back_list(String keyWords, String size, String page, String startDate, String endDate, String stateId) {
        // The key is spelled keyWords with a capital W, unlike the keywords key used elsewhere.
        // The server sees exactly this spelling.
        mParams=new HashMap<>();
        mParams.put("keyWords",keyWords);//商品名称
        mParams.put("size",size);
        mParams.put("page",page);
        mParams.put("startDate",startDate);
        mParams.put("endDate",endDate);
        mParams.put("stateId",stateId);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_unorder_uorder_list_v2(String keywords, String page, String startDate, String endDate, String state, String kind, String deliveryType, String realName, String shopName, String goodsName) {
        // Mixes required and optional keys: keywords, page, dates, state and deliveryType are
        // always put, while kind, name, shopName and productName appear only when non-empty.
        mParams=new HashMap<>();
        mParams.put("keywords",keywords);
        mParams.put("page",page);
        mParams.put("startDate",startDate);
        mParams.put("endDate",endDate);
        mParams.put("state",state);//状态
        //订单类型、配送方式 1-正常配送，2-国线采购，4-加价配送，5-临时订单配送，6-自送
        if (!TextUtils.isEmpty(kind)) {
            // kind is added only when it is non-null and non-empty, because TextUtils.isEmpty
            // treats null and "" alike.
            mParams.put("kind",kind);
        }
        // deliveryType is always present, even as an empty string or null.
        mParams.put("deliveryType",deliveryType);//配送方式,全部传空
        // realName is sent under the key name.
        if (!TextUtils.isEmpty(realName)) {
            mParams.put("name",realName);//柜员
        }
        if (!TextUtils.isEmpty(shopName)) {
            mParams.put("shopName",shopName);//客户
        }
        // goodsName is sent under the key productName.
        if (!TextUtils.isEmpty(goodsName)) {
            mParams.put("productName",goodsName);//商品
        }
        return mParams;
    }

    @Override
    public Map<String, String> counterman_temp_shop_list_v2(String keywords, String page, String orderState) {
        // Three values put as given.
        mParams=new HashMap<>();
        mParams.put("keywords",keywords);
        mParams.put("page",page);
        mParams.put("orderState",orderState);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_unorder_put_new_unorder_v2(String shopId, String orderKind, String startDate, String endDate, String reason, String imageList, String productList,String deliveryType) {
        // imageList arrives as a string here, so no "[]" check is done, unlike
        // counterman_put_new_unorder.
        mParams=new HashMap<>();
        mParams.put("shopId",shopId);
        mParams.put("orderKind",orderKind);
        mParams.put("startDate",startDate);
        mParams.put("endDate",endDate);
        mParams.put("reason",reason);
        mParams.put("imageList",imageList);
        mParams.put("productList",productList);
        mParams.put("deliveryType",deliveryType);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_fast_fast_get_fast_productinfo_v2(String shopId) {
        // The shopId argument is sent under the key id.
        mParams=new HashMap<>();
        mParams.put("id",shopId);//shopId
        return mParams;
    }

    @Override
    public Map<String, String> counterman_refuse_get_product_info_v2(String shopId, String saleId) {
        // shopId goes under id, and saleId keeps its own name.
        mParams=new HashMap<>();
        mParams.put("id",shopId);
        mParams.put("saleId",saleId);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_refuse_order_detail_v2(String orderId) {
        // orderId is sent as id.
        mParams=new HashMap<>();
        mParams.put("id",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_order_detail(String orderId) {
        // Sends the order id under the key id.
        mParams=new HashMap<>();
        mParams.put("id",orderId);//订单ID
        return mParams;
    }

    @Override
    public Map<String, String> counterman_cancel_sale_order(String saleId) {
        // saleId is sent as id.
        mParams=new HashMap<>();
        mParams.put("id",saleId);
        return mParams;
    }

    @Override
    public Map<String, String> reload_unorder_info(String id, String gps) {
        // Sends the id plus a gps string.
        mParams=new HashMap<>();
        mParams.put("id",id);
        mParams.put("gps",gps);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_get_order_product_info(String orderId) {
        // One-argument overload: the order id under the key id.
        mParams=new HashMap<>();
        mParams.put("id",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_get_order_product_info(String orderId, String shopId) {
        // Two-argument overload: the second argument, named shopId, is sent under the key gps.
        mParams=new HashMap<>();
        mParams.put("id",orderId);
        mParams.put("gps",shopId);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_get_shop_correct_info_v2(String id, String gps) {
        // Combines caller data with a stored value: partnerId is read from preferences rather than
        // passed in.
        mParams=new HashMap<>();
        // Reads partnerId through SpUtils with the application context, passing null as the third
        // argument.
        mParams.put("partnerId", SpUtils.getString(BaseApplication.getApplication(), "partnerId", null));
        mParams.put("id",id);
        // The second argument, named gps, is sent under the key type, with 0 and 1 selecting the
        // kind as noted.
        mParams.put("type",gps); // 0是坐标，1是地址
        return mParams;
    }

    @Override
    public Map<String, String> counterman_delete_shopping_order(String orderId) {
        // A single orderId string is sent under the plural key ids, so any multi-id format must be
        // built by the caller.
        mParams=new HashMap<>();
        mParams.put("ids",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_reload_product_list_info(String page,String productIdList,String flag) {
        // Arguments are remapped: page goes under shopId and flag goes under floorKind.
        mParams=new HashMap<>();
        mParams.put("shopId",page);
        mParams.put("productIdList",productIdList);
        mParams.put("floorKind",flag);
        return mParams;
    }

    @Override
    public Map<String, String> put_image(String id, String imageList) {
        // Sends id and an already serialized imageList.
        mParams =new HashMap<>();
        mParams.put("id",id);
        mParams.put("imageList",imageList);
        return mParams;
    }

    @Override
    public Map<String, String> put_temp_image(String id, String imageList) {
        // Same shape as put_image, but the id is sent under shopId.
        mParams =new HashMap<>();
        mParams.put("shopId",id);
        mParams.put("imageList",imageList);
        return mParams;
    }

    @Override
    public Map<String, String> print_order_info(String orderId) {
        // orderId is sent as id.
        mParams =new HashMap<>();
        mParams.put("id",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> order_notice_info() {
        // No body fields; returns an empty map.
        mParams =new HashMap<>();
        return mParams;
    }

    @Override
    public Map<String, String> product_detail_info(String productId) {
        mParams =new HashMap<>();
        // Only productId is sent, under its own name.
        mParams.put("productId",productId);
        return mParams;
    }

    @Override
    public Map<String, String> order_notice_read(String readOrderId) {
        mParams =new HashMap<>();
        // readOrderId is sent as id.
        mParams.put("id",readOrderId);
        return mParams;
    }

    @Override
    public Map<String, String> search(String keywords, String size, String page) {
        // Three search values put as given.
        mParams =new HashMap<>();
        mParams.put("keywords",keywords);
        mParams.put("size",size);
        mParams.put("page",page);
        return mParams;
    }

    @Override
    public Map<String, String> get_mobile_book(String categoryId, String keywords) {
        mParams =new HashMap<>();
        // Sends categoryId and keywords under their own names.
        mParams.put("categoryId",categoryId);
        mParams.put("keywords",keywords);
        return mParams;
    }

    @Override
    public Map<String, String> shop_all(String token, String keywords, String size, String page, String areaId) {
        // token is not placed in the map; the other four filters are.
        mParams =new HashMap<>();
        mParams.put("keywords",keywords);
        mParams.put("size",size);
        mParams.put("page",page);
        mParams.put("areaId",areaId);
        return mParams;
    }

    @Override
    public Map<String, String> get_shop_pay(String token, String size, String page, String shopId, String supplierId) {
        // Four values put as given; token is not placed in the map.
        mParams =new HashMap<>();
        mParams.put("size",size);
        mParams.put("page",page);
        mParams.put("shopId",shopId);
        mParams.put("supplierId",supplierId);
        return mParams;
    }

    @Override
    public Map<String, String> getDrawData(String categoryId,String floorKind) {
        // categoryId is sent under the key keywords.
        mParams =new HashMap<>();
        mParams.put("keywords",categoryId);//为空则为商线，否则为果线
        mParams.put("floorKind",floorKind);
        return mParams;
    }

    @Override
    public Map<String, String> uploadTempImage(String filePath, String folder) {
        mParams =new HashMap<>();
        // Only the path string goes under image and the folder under type; no file contents are
        // read here.
        mParams.put("image",filePath);
        mParams.put("type",folder);
        return mParams;
    }

    @Override
    public Map<String, String> sale_get_sale_list(RequestGetSaleListBean bean) {
        // Every filter except floorKind is added only when non-empty, so unset search fields are
        // left out of the request rather than sent blank.
        mParams =new HashMap<>();
        if(!TextUtils.isEmpty(bean.getOrderName()))
        mParams.put("orderName", bean.getOrderName()); // 单号

        if(!TextUtils.isEmpty(bean.getShopName()))
        mParams.put("shopName", bean.getShopName()); // 客户名称

        if(!TextUtils.isEmpty(bean.getProductName()))
        mParams.put("productName", bean.getProductName()); // 商品名称

        if(!TextUtils.isEmpty(bean.getDateBegin()))
        mParams.put("startDate", bean.getDateBegin()); // 开始时间

        if(!TextUtils.isEmpty(bean.getDateEnd()))
        mParams.put("endDate", bean.getDateEnd()); // 结束时间

        if(!TextUtils.isEmpty(bean.getOrderKind()))
        mParams.put("orderKind", bean.getOrderKind()); // 订单类型

        if(!TextUtils.isEmpty(bean.getTag()))
        mParams.put("tag", bean.getTag()); // 商线果线 （1果 0商）

        // getLimit is sent as size and getOffset as page. The bean's offset is treated as a page
        // number, not an item offset.
        if(!TextUtils.isEmpty(bean.getLimit()))
        mParams.put("size", bean.getLimit()); // 条数

        if(!TextUtils.isEmpty(bean.getOffset()))
        mParams.put("page", bean.getOffset()); // 页码

        if(!TextUtils.isEmpty(bean.getOrderState()))
        mParams.put("orderState", bean.getOrderState()); // 订单状态

        if(!TextUtils.isEmpty(bean.getCustomState()))
        mParams.put("customState", bean.getCustomState()); // 客户筛选 0 可开单，1 非可开单

        if(!TextUtils.isEmpty(bean.getDeliveryType()))
        mParams.put("deliveryType", bean.getDeliveryType()); // 配送方式

        // floorKind is put without a check, so a null or empty value from the bean is still sent
        // as a key.
        mParams.put("floorKind", bean.getFloorKind());
        return mParams;
    }

    @Override
    public Map<String, String> get_shop_area(String tag) {
        mParams =new HashMap<>();
        // The tag argument is sent under the key flag.
        mParams.put("flag",tag);
        return mParams;
    }

    @Override
    public Map<String, String> get_shop_list(RequestCustomerListBean bean) {
        // Customer list filters. Each key is put only when the bean value is non-empty, so a bean
        // with nothing set yields an empty map.
        mParams =new HashMap<>();
        if(!TextUtils.isEmpty(bean.getLimit()))
        mParams.put("size", bean.getLimit()); // 条数

        if(!TextUtils.isEmpty(bean.getOffset()))
        mParams.put("page", bean.getOffset()); // 页码

        if(!TextUtils.isEmpty(bean.getGpsState()))
        mParams.put("gpsState", bean.getGpsState()); // gps状态

        if(!TextUtils.isEmpty(bean.getAreaId()))
        mParams.put("areaId", bean.getAreaId()); // 片区id

        if(!TextUtils.isEmpty(bean.getCurrentGps()))
        mParams.put("currentGps", bean.getCurrentGps()); // 当前gps

        if(!TextUtils.isEmpty(bean.getFlag()))
        mParams.put("flag", bean.getFlag()); // 商线果线 （1果 0商）

        // The bean's status is sent under the key active.
        if(!TextUtils.isEmpty(bean.getStatus()))
        mParams.put("active", bean.getStatus()); // 客户状态 0 待审核，1 可开单，2 冻结

        if(!TextUtils.isEmpty(bean.getShopName()))
        mParams.put("shopName", bean.getShopName()); // 商店名称

        if(!TextUtils.isEmpty(bean.getContactName()))
        mParams.put("contactName", bean.getContactName()); // 联系人名称

        if(!TextUtils.isEmpty(bean.getContactTel()))
        mParams.put("contactTel", bean.getContactTel()); // 联系人电话

        if(!TextUtils.isEmpty(bean.getAddress()))
        mParams.put("address", bean.getAddress()); // 地址

        if(!TextUtils.isEmpty(bean.getKeywords()))
        mParams.put("keywords", bean.getKeywords()); // 关键字
        return mParams;
    }

    @Override
    public Map<String, String> get_shop_detail(String shopId) {
        mParams =new HashMap<>();
        // Only shopId is sent.
        mParams.put("shopId",shopId);
        return mParams;
    }

    @Override
    public Map<String, String> create_shop(CreateClientBean bean) {
        // Bean form of create_shop. Unlike the fifteen-argument form, it puts no newShopId or
        // calibrationDatetime key.
        mParams =new HashMap<>();
        mParams.put("shopName",bean.getShopName());
        mParams.put("contactName",bean.getContactName());
        mParams.put("contactTel",bean.getContactTel());
        mParams.put("otherTel",bean.getOtherTel());
        mParams.put("sex",bean.getSex());
        mParams.put("images",bean.getImages());
        mParams.put("partnerGps",bean.getPartnerGps());
        mParams.put("patchState",bean.getPatchState());
        mParams.put("patchCity",bean.getPatchCity());
        mParams.put("patchTown",bean.getPatchTown());
        mParams.put("patchStreet",bean.getPatchStreet());
        mParams.put("patchAddress",bean.getPatchAddress());
        // The bean's business value is what goes under imageList.
        mParams.put("imageList", bean.getBusiness()); // 图片集合
        return mParams;
    }

    @Override
    public Map<String, String> report_visit_getList(String beginDate,String endDate,String visitType,String typeType,String assessType,String qxType,String pager,String limit) {
        // Arguments are remapped: visitType goes to shopName, typeType to contactName, assessType
        // to clockState, qxType to orderState, pager to page and limit to size.
        mParams = new HashMap<>();
        mParams.put("startDate", beginDate);
        mParams.put("endDate", endDate);
        mParams.put("shopName", visitType);
        mParams.put("contactName", typeType);
        mParams.put("clockState", assessType);
        mParams.put("orderState", qxType);
        mParams.put("page", pager);
        mParams.put("size", limit);

        return mParams;
    }

    @Override
    public Map<String, String> visit_getShopList(String line, String customerclass, String typeType, String gps, String pager, String limit) {
        // Arguments are remapped: line goes to shopName, customerclass to contactName, typeType to
        // flag, pager to page and limit to size.
        mParams = new HashMap<>();
        mParams.put("shopName", line);
        mParams.put("contactName", customerclass);
        mParams.put("flag", typeType);
        mParams.put("gps", gps);
        mParams.put("page", pager);
        mParams.put("size", limit);

        return mParams;
    }

    @Override
    public Map<String, String> imprest_createNew(String shopId, String payMoney, String giftMoney, String tagJson, String tagKey, String note, String state) {
        // Each value is added only when non-empty, so an all-empty call returns an empty map.
        mParams = new HashMap<>();
        if (!TextUtils.isEmpty(shopId)) {
            mParams.put("shopId", shopId);
        }
        if (!TextUtils.isEmpty(payMoney)) {
            mParams.put("payMoney", payMoney);
        }
        if (!TextUtils.isEmpty(giftMoney)) {
            mParams.put("giftMoney", giftMoney);
        }
        if (!TextUtils.isEmpty(tagJson)) {
            // tagJson is sent under payType.
            mParams.put("payType", tagJson);
        }
        if (!TextUtils.isEmpty(tagKey)) {
            // tagKey is sent under imageList.
            mParams.put("imageList", tagKey);
        }
        if (!TextUtils.isEmpty(note)) {
            mParams.put("note", note);
        }
        if (!TextUtils.isEmpty(state)) {
            mParams.put("state", state);
        }
        return mParams;
    }

    @Override
    public Map<String, String> imprest_getList(RequesBean bean) {
        // The bean's beginDate is sent as startDate; every field is optional and omitted when
        // empty.
        mParams = new HashMap<>();
        if (!TextUtils.isEmpty(bean.getBeginDate())) {
            mParams.put("startDate", bean.getBeginDate());
        }
        if (!TextUtils.isEmpty(bean.getEndDate())) {
            mParams.put("endDate", bean.getEndDate());
        }
        if (!TextUtils.isEmpty(bean.getUserName())) {
            mParams.put("userName", bean.getUserName());
        }
        if (!TextUtils.isEmpty(bean.getShopName())) {
            mParams.put("shopName", bean.getShopName());
        }
        if (!TextUtils.isEmpty(bean.getState())) {
            mParams.put("state", bean.getState());
        }
        if (!TextUtils.isEmpty(bean.getOrderName())) {
            mParams.put("orderName", bean.getOrderName());
        }
        if (!TextUtils.isEmpty(bean.getContactName())) {
            mParams.put("contactName", bean.getContactName());
        }
        if (!TextUtils.isEmpty(bean.getPage())) {
            mParams.put("page", bean.getPage());
        }
        if (!TextUtils.isEmpty(bean.getSize())) {
            mParams.put("size", bean.getSize());
        }
        return mParams;
    }

    @Override
    public Map<String, String> imprest_getInfo(String id) {
        // An empty or null id produces an empty map rather than an id key.
        mParams = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            mParams.put("id", id);
        }

        return mParams;
    }

    @Override
    public Map<String, String> imprest_cancel(String id, String reason) {
        // id is optional, but reason is always put, even when null.
        mParams = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            mParams.put("id", id);
        }
        mParams.put("reason", reason);
        return mParams;
    }

    @Override
    public Map<String, String> artery_getList(RequestListBean bean) {
        // Artery list filters, each omitted when empty, with names matching the bean getters.
        mParams = new HashMap<>();
        if (!TextUtils.isEmpty(bean.getStartDate())) {
            mParams.put("startDate", bean.getStartDate());
        }
        if (!TextUtils.isEmpty(bean.getEndDate())) {
            mParams.put("endDate", bean.getEndDate());
        }
        if (!TextUtils.isEmpty(bean.getName())) {
            mParams.put("name", bean.getName());
        }
        if (!TextUtils.isEmpty(bean.getProductName())) {
            mParams.put("productName", bean.getProductName());
        }
        if (!TextUtils.isEmpty(bean.getState())) {
            mParams.put("state", bean.getState());
        }
        if (!TextUtils.isEmpty(bean.getBarcode())) {
            mParams.put("barcode", bean.getBarcode());
        }
        if (!TextUtils.isEmpty(bean.getPage())) {
            mParams.put("page", bean.getPage());
        }
        if (!TextUtils.isEmpty(bean.getSize())) {
            mParams.put("size", bean.getSize());
        }
        if (!TextUtils.isEmpty(bean.getContactName())) {
            mParams.put("contactName", bean.getContactName());
        }
        if (!TextUtils.isEmpty(bean.getShopName())) {
            mParams.put("shopName", bean.getShopName());
        }
        return mParams;
    }

    @Override
    public Map<String, String> artery_getInfo(String id) {
        mParams = new HashMap<>();
        // id is put without an emptiness check, unlike imprest_getInfo.
        mParams.put("id", id);
        return mParams;
    }

    @Override
    public Map<String, String> artery_cancel(String id, String reason) {
        mParams = new HashMap<>();
        mParams.put("id", id);
        // The cancel reason is sent under the key reson, exactly as spelled here.
        mParams.put("reson", reason);
        return mParams;
    }

    @Override
    public Map<String, String> saleplan_getplan_list(RequesBean bean) {
        // Sale plan filters: beginDate maps to startDate, and each key is omitted when empty.
        mParams = new HashMap<>();
        if (!TextUtils.isEmpty(bean.getBeginDate())) {
            mParams.put("startDate", bean.getBeginDate());
        }
        if (!TextUtils.isEmpty(bean.getEndDate())) {
            mParams.put("endDate", bean.getEndDate());
        }
        if (!TextUtils.isEmpty(bean.getUserId())) {
            mParams.put("userId", bean.getUserId());
        }
        if (!TextUtils.isEmpty(bean.getShopName())) {
            mParams.put("shopName", bean.getShopName());
        }
        if (!TextUtils.isEmpty(bean.getState())) {
            mParams.put("state", bean.getState());
        }
        if (!TextUtils.isEmpty(bean.getProductName())) {
            mParams.put("productName", bean.getProductName());
        }
        if (!TextUtils.isEmpty(bean.getBarcode())) {
            mParams.put("barcode", bean.getBarcode());
        }
        if (!TextUtils.isEmpty(bean.getType())) {
            mParams.put("type", bean.getType());
        }
        if (!TextUtils.isEmpty(bean.getPage())) {
            mParams.put("page", bean.getPage());
        }
        if (!TextUtils.isEmpty(bean.getSize())) {
            mParams.put("size", bean.getSize());
        }
        return mParams;
    }

    @Override
    public Map<String, String> saleplan_getinfo(String id) {
        mParams = new HashMap<>();
        // An empty id leaves the map empty.
        if (!TextUtils.isEmpty(id)) {
            mParams.put("id", id);
        }
        return mParams;
    }

    @Override
    public Map<String, String> visittask_getlist(RequesBean bean) {
        // Visit task filters, each omitted when empty; beginDate is sent as startDate.
        mParams = new HashMap<>();
        if (!TextUtils.isEmpty(bean.getBeginDate())) {
            mParams.put("startDate", bean.getBeginDate());
        }
        if (!TextUtils.isEmpty(bean.getEndDate())) {
            mParams.put("endDate", bean.getEndDate());
        }
        if (!TextUtils.isEmpty(bean.getUserName())) {
            mParams.put("userName", bean.getUserName());
        }
        if (!TextUtils.isEmpty(bean.getShopName())) {
            mParams.put("shopName", bean.getShopName());
        }
        if (!TextUtils.isEmpty(bean.getState())) {
            mParams.put("state", bean.getState());
        }
        if (!TextUtils.isEmpty(bean.getContactTel())) {
            mParams.put("contactTel", bean.getContactTel());
        }
        if (!TextUtils.isEmpty(bean.getContactName())) {
            mParams.put("contactName", bean.getContactName());
        }
        if (!TextUtils.isEmpty(bean.getPage())) {
            mParams.put("page", bean.getPage());
        }
        if (!TextUtils.isEmpty(bean.getSize())) {
            mParams.put("size", bean.getSize());
        }
        return mParams;
    }

    @Override
    public Map<String, String> visittask_getinfo(String id) {
        mParams = new HashMap<>();
        // An empty id leaves the map empty.
        if (!TextUtils.isEmpty(id)) {
            mParams.put("id", id);
        }
        return mParams;
    }

    @Override
    public Map<String, String> visitline_getlist(String name, String userName, String shopName, String contactName, String page, String size) {
        // All six filters are optional; a call with only empty strings returns an empty map.
        mParams = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            mParams.put("name", name);
        }
        if (!TextUtils.isEmpty(userName)) {
            mParams.put("userName", userName);
        }
        if (!TextUtils.isEmpty(shopName)) {
            mParams.put("shopName", shopName);
        }
        if (!TextUtils.isEmpty(contactName)) {
            mParams.put("contactName", contactName);
        }
        if (!TextUtils.isEmpty(page)) {
            mParams.put("page", page);
        }
        if (!TextUtils.isEmpty(size)) {
            mParams.put("size", size);
        }
        return mParams;
    }

    @Override
    public Map<String, String> visitline_getinfo(String id) {
        mParams = new HashMap<>();
        // An empty id leaves the map empty.
        if (!TextUtils.isEmpty(id)) {
            mParams.put("id", id);
        }
        return mParams;
    }

    @Override
    public Map<String, String> indent_put_create(RequestIndentOrderBean bean) {
        // Order creation with every field optional. A bean missing shopId or productList still
        // yields a map, just without those keys.
        mParams = new HashMap<>();

        if (!TextUtils.isEmpty(bean.getShopId())) { // 客户id
            mParams.put("shopId", bean.getShopId());
        }
        if (!TextUtils.isEmpty(bean.getType())) {  // 订单类型 0 线下，1 线上
            mParams.put("type", bean.getType());
        }
        if (!TextUtils.isEmpty(bean.getAmountTotal())) { // 总金额
            mParams.put("amountTotal", bean.getAmountTotal());
        }
        if (!TextUtils.isEmpty(bean.getNote())){ // 价格说明
            mParams.put("note", bean.getNote());
        }
        if (!TextUtils.isEmpty(bean.getProductList())) { // 订单商品集合
            mParams.put("productList", bean.getProductList());
        }
        return mParams;
    }

    @Override
    public Map<String, String> indent_getlist(RequesBean bean) {
        // Order list filters, including orderName and type, each omitted when empty.
        mParams = new HashMap<>();
        if (!TextUtils.isEmpty(bean.getBeginDate())) {
            mParams.put("startDate", bean.getBeginDate());
        }
        if (!TextUtils.isEmpty(bean.getEndDate())) {
            mParams.put("endDate", bean.getEndDate());
        }
        if (!TextUtils.isEmpty(bean.getShopName())) {
            mParams.put("shopName", bean.getShopName());
        }
        if (!TextUtils.isEmpty(bean.getState())) {
            mParams.put("state", bean.getState());
        }
        if (!TextUtils.isEmpty(bean.getProductName())) {
            mParams.put("productName", bean.getProductName());
        }
        if (!TextUtils.isEmpty(bean.getBarcode())) {
            mParams.put("barcode", bean.getBarcode());
        }
        if (!TextUtils.isEmpty(bean.getContactName())) {
            mParams.put("contactName", bean.getContactName());
        }
        if (!TextUtils.isEmpty(bean.getOrderName())) {
            mParams.put("orderName", bean.getOrderName());
        }
        if (!TextUtils.isEmpty(bean.getType())) {
            mParams.put("type", bean.getType());
        }
        if (!TextUtils.isEmpty(bean.getPage())) {
            mParams.put("page", bean.getPage());
        }
        if (!TextUtils.isEmpty(bean.getSize())) {
            mParams.put("size", bean.getSize());
        }

        return mParams;
    }

    @Override
    public Map<String, String> indent_cancel(String id, String reason) {
        // Both id and reason are omitted when empty.
        mParams = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            mParams.put("id", id);
        }
        if (!TextUtils.isEmpty(reason)) {
            mParams.put("reason", reason);
        }
        return mParams;
    }

    @Override
    public Map<String, String> indent_confirm(String id) {
        mParams = new HashMap<>();
        // An empty id leaves the map empty.
        if (!TextUtils.isEmpty(id)) {
            mParams.put("id", id);
        }
        return mParams;
    }

    @Override
    public Map<String, String> putSaleOrder(RequestSubmitSendOrderBean bean) {

        // Sale order submission that mixes three null-handling styles: null replaced by "", keys
        // added only when non-empty, and values put as given.
        mParams = new HashMap<>();
        // The bean's orderId is sent as id and may be null.
        mParams.put("id", bean.getOrderId()); // 订单id
        // A null total becomes "", so the key is always present with a string. An empty string is
        // kept as it is.
        mParams.put("editAmountTotal",  bean.getEditAmountTotal() == null ? "" : bean.getEditAmountTotal()); // 总金额
        mParams.put("shopId", bean.getShopId()); // 商店id
        // countermanId is left out entirely when empty, unlike editAmountTotal, which is sent
        // blank.
        if (!TextUtils.isEmpty(bean.getCountermanId()))
            mParams.put("countermanId", bean.getCountermanId()); // 柜员id   如果是支持开单，且非开单的情况下传user_log.id
        mParams.put("type", bean.getType()); // 客户类型 0，可开单，1 非可开单
        mParams.put("floorKind",  bean.getFloorKind()); // 楼层 0 商铺，1 一楼，2 地下一楼，3 地下二楼
        // flag gets the same null-to-"" treatment as editAmountTotal.
        mParams.put("flag", bean.getFlag() == null ? "" : bean.getFlag()); // 商线果线 (1果 0商)
        if (!TextUtils.isEmpty(bean.getRemarkInfo()))
            mParams.put("remarkInfo", bean.getRemarkInfo()); // 价格说明
        // The bean's lineList value is what is sent under productList.
        mParams.put("productList", bean.getLineList()); // 商品列表
        // paymentMethod is never null in the map: a null getter result becomes "".
        mParams.put("paymentMethod", bean.getPaymentMethod() == null ? "" : bean.getPaymentMethod()); // 支付方式
        return mParams;
    }
}
