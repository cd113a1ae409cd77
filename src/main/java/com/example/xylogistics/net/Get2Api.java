/*
 * Declares the parameter builders for the app's server calls: each method takes a call's field
 * values and returns them as a Map<String, String>. Nearly every argument is a String, with a few
 * taking a request bean or an ArrayList instead. VolleyInterface.UpdateAPK shows the flow: it gets
 * an implementation through BaseApplication.gatService(), calls android(version), and hands the
 * returned map to VolleyRequest.requestPost along with an endpoint constant and a tag. The
 * interface holds no state and sends nothing itself. The implementing class decides which keys
 * each map carries, so callers depend only on the declared parameter order.
 */
package com.example.xylogistics.net;

import com.example.xylogistics.bean.CreateClientBean;
import com.example.xylogistics.bean.RequesBean;
import com.example.xylogistics.bean.RequestCustomerListBean;
import com.example.xylogistics.bean.RequestGetSaleListBean;
import com.example.xylogistics.bean.RequestIndentOrderBean;
import com.example.xylogistics.bean.RequestListBean;
import com.example.xylogistics.bean.RequestSubmitSendOrderBean;

import java.util.ArrayList;
import java.util.Map;

public interface Get2Api {


    /**
     * 获取版本
     *
     * @param version
     * @return
     */
    Map<String, String> android(String version);

    /**
     * 登录接口
     */
    Map<String, String> login(String account, String password, String deviceId, String client, String version, String channel, String lng, String lat, String token, String code, String extra);

    /**
     * Shorter login overload. It keeps the same first eight parameters in the same order and drops
     * token, code and extra, for callers that have none of those values.
     */
    Map<String, String> login(String account, String password, String deviceId, String client, String version, String channel, String lng, String lat);


    /**
     * 访销线路
     */
    Map<String, String> visitline_getlist(String id, String page, String search, String text, String word, String head);

    /**
     * Takes only the line id, with none of the paging or search fields of visitline_getlist.
     */
    Map<String, String> visitline_getinfo(String id);

    /**
     * 访销计划
     */
    Map<String, String> visittask_getlist(RequesBean requestListBean);
    /**
     * Paging values and both dates arrive as text, so page, count, pro_start_date and pro_end_date
     * must already be formatted strings when passed.
     */
    Map<String, String> report_visit_getList(String operate_user_employee_id, String operate_user_role_id, String page, String count, String pro_start_date, String pro_end_date, String st_nos_shop_category, String status);
    /**
     * Like visittask_getlist, this takes a RequesBean, so its list filters travel in one object
     * rather than as separate strings.
     */
    Map<String, String> saleplan_getplan_list(RequesBean requestListBean);
    Map<String, String> saleplan_getinfo(String id);

    Map<String, String> visittask_getinfo(String id);

    Map<String, String> get_info(String id);

    /**
     * start and end bound a range passed as text; this signature imposes no format or ordering on
     * them.
     */
    Map<String, String> getDrawData(String start, String end);
    Map<String, String> getinfo(String id);

    /**
     * Coordinates come first and the record id last, the reverse of id-first builders such as
     * get_info. Swapping them still compiles, since all three are strings.
     */
    Map<String, String> update_location(String lng, String lat, String id);


    /**
     * Takes no caller input, as with counterman_allow_edit_price and order_notice_info.
     */
    Map<String, String> counterman_get_myinfo();

    /**
     * 代客建店
     *
     * @param request
     * @return
     */
    Map<String, String> create_shop(CreateClientBean request);
    /**
     * Field-by-field overload of the CreateClientBean form, taking fifteen strings in a fixed
     * order. A swapped pair such as shop_longitude and shop_latitude compiles without complaint.
     */
    Map<String, String> create_shop(String temp_shop, String shop_name, String shop_contact, String shop_tel, String shop_addr, String shop_longitude, String shop_latitude, String shop_area_id, String shop_category_id,
                                    String shop_remark, String shop_img, String status, String create_time,String begin_time,String end_time);

    Map<String, String> get_shop_list(RequestCustomerListBean request);
    /**
     * imgList is a raw ArrayList, so its element type is not checked at compile time. leave_date
     * and leave_days are passed as text.
     */
    Map<String, String> put_leave(String id, String leave_type, ArrayList imgList, String leave_date, String leave_days);
    /**
     * The mileage figure is a String, so any numeric formatting has to happen before the call.
     */
    Map<String, String> put_mileage(String id, String time, String mileage, String status, String type);

    Map<String, String> get_shopping_order(String creator, String shop_id);

    /**
     * 搜索
     *
     * @param search
     * @param order
     * @param pick_id
     * @return
     */
    Map<String, String> search(String search, String order, String pick_id);

    /**
     * 销售单
     *
     * @return
     */
    Map<String, String> putSaleOrder(RequestSubmitSendOrderBean request);

    Map<String, String> get_sale_info(String id, String shop_id, String status);

    /**
     * Takes two identifiers, order_id then oid. Both are strings, so the compiler cannot catch
     * them being passed in the wrong order.
     */
    Map<String, String> sale_same_sale_order(String order_id, String oid);

    Map<String, String> sale_get_sale_list(RequestGetSaleListBean request);

    /**
     * page and count are the paging pair here; send_time and nos_st_shop_category come before
     * them.
     */
    Map<String, String> get_sendorder(String send_time, String nos_st_shop_category, String page, String count);

    /**
     * Filters by send_time and status only, with no paging arguments.
     */
    Map<String, String> driver_order(String send_time, String status);

    Map<String, String> pay_type_list(String shop_id);

    /**
     * Starts with search and order, like search(search, order, pick_id), but takes page and count
     * in place of pick_id.
     */
    Map<String, String> getProduct(String search, String order, String page, String count);

    /**
     * (修改头像)
     *
     * @param image
     * @return
     */
    Map<String, String> avatar_change(String image);

    Map<String, String> counterman_order(String id, String pick_id, String view);

    Map<String, String> get_shop_pay(String shop_id, String creator, String pay_type, String start, String end);

    Map<String, String> order_notice_info();


    /*********↓↓↓******柜员模块***********↓↓↓***********************************************************************************/

    Map<String, String> counterman_counterman_shop_delivery_list_v2(String pick_id, String nos_st_shop_category, String search, String key, String item);

    /**
     * Single-argument overload; the form below adds key, item and end after the same id.
     */
    Map<String, String> counterman_product_category_list(String id);

    Map<String, String> counterman_product_category_list(String id,String key,String item,String end);

    /**
     * Nine positional strings. pro_cat_id is first and pro_cat_parent_id is eighth, so check
     * positions carefully when editing callers.
     */
    Map<String, String> counterman_product_list_info(String pro_cat_id, String search, String key, String item, String end, String item1, String sorted, String pro_cat_parent_id, String status);

    Map<String, String> counterman_fast_fast_get_fast_productinfo_v2(String pro_id);

    /**
     * Nine strings carrying one product line (pro_id, pro_num, pro_spec) with pick and shop
     * details. pro_num is text, so the caller formats the quantity.
     */
    Map<String, String> counterman_put_shopping_order_info(String pick_id, String pro_id, String pro_num, String pick_mame, String pro_spec, String bill_time, String shop_id, String nick_name,
                                                           String shop_addr);

    /**
     * Shares the block from pick_id through shop_id with counterman_put_shopping_order_info. It
     * adds load, receiver and send_time fields in front and ends with status instead of nick_name
     * and shop_addr.
     */
    Map<String, String> counterman_put_new_order_info(String load_type, String load_start, String load_end, String load_address, String receiver_name, String receiver_tel, String send_time,
                                                      String pick_id, String pro_id, String pro_num, String pick_mame, String pro_spec, String bill_time, String shop_id, String status);

    Map<String, String> counterman_order_detail(String id);

    Map<String, String> counterman_counterman_shop_area(String status);

    Map<String, String> counterman_get_shop_correct_info_v2(String id, String shop_id);

    /**
     * Paged by page and count; the _v2 form below takes key and item in their place.
     */
    Map<String, String> counterman_temp_shop_list(String search, String page, String count);

    Map<String, String> counterman_temp_shop_list_v2(String search, String key, String item);

    Map<String, String> counterman_temp_shopinfo(String pick_id, String id);

    /**
     * put_temp_image takes the id first, while uploadTempImage takes the image first and put_image
     * takes the id first. All are strings, so a reversed call still compiles.
     */
    Map<String, String> put_temp_image(String o_id, String img);
    Map<String, String> uploadTempImage(String shop_img, String id);
    Map<String, String> counterman_get_back_list(String search, String key, String item, String end, String status, String nickname);

    Map<String, String> counterman_reload_product_list_info(String search, String key, String item);

    Map<String, String> counterman_uorder_list(String status, String shop_id, String pick_id, String search, String key);

    Map<String, String> counterman_unorder_put_new_unorder_v2(String status, String unwsjsnumber, String shop_id, String key, String order_num, String category, String time, String ids);


    /**
     * Non-v2 counterpart of counterman_unorder_put_new_unorder_v2. Here ids is a raw ArrayList,
     * whereas the v2 form takes ids as a single string and adds order_num and category.
     */
    Map<String, String> counterman_put_new_unorder(String status, String unwsjsnumber, String shop_id, String key, ArrayList ids, String time);

    Map<String, String> counterman_allow_edit_price();

    Map<String, String> get_shop_detail(String order_id);

    Map<String, String> counterman_refuse_order_list(String nos_amount, String shop_id, String nos_check_remark, String status, String search);

    Map<String, String> counterman_refuse_order_detail_v2(String key);

    Map<String, String> counterman_refuse_get_product_info_v2(String key, String id);

    Map<String, String> counterman_get_order_product_info(String sso, String o_id);

    /**
     * Overload without o_id, for calls that have only sso.
     */
    Map<String, String> counterman_get_order_product_info(String sso);

    Map<String, String> counterman_cancel_sale_order(String sso);

    Map<String, String> counterman_sale_type_list(String search);

    /**
     * Same first five parameters as counterman_refuse_order_list, with shop_category appended.
     */
    Map<String, String> counterman_refuse_order_list_v2(String nos_amount, String shop_id, String nos_check_remark, String status, String search, String shop_category);

    Map<String, String> counterman_shop_list_v2(String pro_cat_parent_id, String shop_category, String search, String page, String count, String keyword, String status);


    Map<String, String> pslc(String id, String access, String page, String count, String status);

    Map<String, String> counterman_unorder_detail(String id);


    /*********↑↑↑******柜员模块***********↑↑↑***********************************************************************************/


    /**
     * 拜访店铺列表
     *
     * @param marketing_id_2
     * @param item
     * @param values
     * @param page
     * @param values1
     * @param values2
     * @return
     */
    Map<String, String> visit_getShopList(String marketing_id_2, String item, String values, String page, String values1, String values2);

    /**
     * update_time comes first and shop_id last. All four are strings, so the compiler will not
     * catch a reordered call.
     */
    Map<String, String> put_over_line(String update_time, String status, String employee_id, String shop_id);

    /**
     * 获取订单  打印订单
     *
     * @return
     */
    Map<String, String> print_order_info(String id);

    Map<String, String> get_mobile_book(String id, String operate_user_employee_mobile);

    Map<String, String> put_image(String id, String img);

    /**
     * Paged by page and rows rather than the page and count pair used elsewhere.
     */
    Map<String, String> shop_all(String shop_id,String search,String page,String rows,String key);

    /**
     * artery_cancel, imprest_cancel and indent_cancel all take an id followed by a remark.
     */
    Map<String, String> artery_cancel(String id, String remark);

    Map<String, String> artery_getInfo(String id);

    Map<String, String> artery_getList(RequestListBean request);

    /**
     * check_code pairs a mobile number with a code, type and extra, while check_user below takes
     * the mobile alone.
     */
    Map<String, String> check_code(String mobile, String code, String type, String extra);

    Map<String, String> check_user(String mobile);

    Map<String, String> confirm(String id, String status);

    /**
     * images is a single String here, unlike the ArrayList image lists taken by submit and
     * put_distr_submit.
     */
    Map<String, String> counterman_create_user_feedback(String type, String content, String contact, String images);

    /**
     * Overload that appends order_id after the same four feedback fields.
     */
    Map<String, String> counterman_create_user_feedback(String type, String content, String contact, String images, String order_id);

    Map<String, String> counterman_delete_shopping_order(String id);

    /**
     * Ten strings. products is one String, so a list of products must be encoded into it before
     * the call.
     */
    Map<String, String> counterman_put_order_list(String pick_id, String shop_id, String status, String remark, String total, String send_time, String pay_type, String products, String sign, String number);

    /**
     * Ten strings, with page and count placed between end and category rather than at the end.
     */
    Map<String, String> counterman_unorder_uorder_list_v2(String status, String shop_id, String pick_id, String search, String key, String item, String end, String page, String count, String category);

    Map<String, String> exception_order(String id);

    Map<String, String> finish(String id, String status);

    Map<String, String> get_distr_state(String id, String status);

    Map<String, String> get_shop_area(String status);

    Map<String, String> get_shop_correct_info(String id, String shop_id);

    Map<String, String> imprest_cancel(String id, String remark);

    /**
     * amount is text, and pay_date and status follow pay_type in this fixed order.
     */
    Map<String, String> imprest_createNew(String shop_id, String amount, String pay_type, String pay_date, String remark, String img, String status);

    Map<String, String> imprest_getInfo(String id);

    Map<String, String> imprest_getList(RequesBean request);

    Map<String, String> indent_cancel(String id, String remark);

    Map<String, String> indent_confirm(String id);

    Map<String, String> indent_getlist(RequesBean request);

    Map<String, String> indent_put_create(RequestIndentOrderBean request);

    Map<String, String> myorder(String status, String search, String page, String count);

    /**
     * Overload that adds start and end after the same four arguments.
     */
    Map<String, String> myorder(String status, String search, String page, String count, String start, String end);

    /**
     * myorder_over, myorder_untreated, myorder_wait and order_wait take only page and count, in
     * that order.
     */
    Map<String, String> myorder_over(String page, String count);

    Map<String, String> myorder_untreated(String page, String count);

    Map<String, String> myorder_wait(String page, String count);

    Map<String, String> order_notice_read(String id);

    Map<String, String> order_wait(String page, String count);

    Map<String, String> product_detail_info(String pro_id);

    Map<String, String> product_list(String search, String category, String page, String count);

    /**
     * images is a raw ArrayList; submit below takes the same kind of list, preceded by lng and
     * lat.
     */
    Map<String, String> put_distr_submit(String id, String status, String remark, ArrayList images);

    /**
     * order_id follows shop_id, and pay_amount and pay_date are passed as text.
     */
    Map<String, String> put_pay(String shop_id, String order_id, String pay_amount, String pay_type, String pay_date, String remark);

    /**
     * Longitude comes before latitude, in the same order as in create_shop.
     */
    Map<String, String> put_shop_correct(String shop_id, String shop_name, String shop_contact, String shop_tel, String shop_addr, String shop_longitude, String shop_latitude);

    /**
     * All three passwords go into the map as plain string values.
     */
    Map<String, String> pwd_change(String old_password, String new_password, String confirm_password);

    Map<String, String> reload_unorder_info(String id, String shop_id);

    Map<String, String> round_info(String id, String status);

    Map<String, String> shop_confirm(String id, String status);

    Map<String, String> shop_delivery_list(String shop_id, String page, String count);

    Map<String, String> shop_list(String search, String status, String page, String count);

    /**
     * shop_myorder and shop_unmyorder take shop_id, status, page and count; shop_order and
     * shop_unorder drop the paging pair.
     */
    Map<String, String> shop_myorder(String shop_id, String status, String page, String count);

    Map<String, String> shop_order(String shop_id, String status);

    Map<String, String> shop_unmyorder(String shop_id, String status, String page, String count);

    Map<String, String> shop_unorder(String shop_id, String status);

    Map<String, String> shop_unorder_over(String shop_id, String page, String count);

    Map<String, String> submit(String id, String status, String remark, String lng, String lat, ArrayList images);

    Map<String, String> unconfirm(String id, String status);

    /**
     * unorder_untreated, unorder_wait, untreated and wait take only page and count, in that order.
     */
    Map<String, String> unorder_untreated(String page, String count);

    Map<String, String> unorder_wait(String page, String count);

    Map<String, String> untreated(String page, String count);

    Map<String, String> wait(String page, String count);


}
