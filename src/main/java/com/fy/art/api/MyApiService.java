/*
 * Declares the Retrofit contract the app uses to reach its backend: each method binds one relative
 * path to an HTTP request, and a Retrofit instance built outside this interface supplies the
 * implementation and the base URL those paths resolve against. Most methods are form posts that
 * carry userId and token plus, for store-scoped calls, the current storeId, so callers need those
 * values before using them. Five methods send a RequestBody the caller builds instead, three of
 * them with JSON headers. Every result carries an undecoded ResponseBody, so parsing stays with
 * the subscriber. No request goes out until the returned Observable is subscribed or the Call is
 * run, and each subscription issues a fresh request.
 */
package com.fy.art.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MyApiService {
    /*  =========================  聊天系统============================= */
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})//需要添加头
    @POST("vdyweb/ws/rest/Login")
    Observable<ResponseBody> getMessage(@Body RequestBody data);

    /*  =========================  登陆首页============================= */
    @FormUrlEncoded
    @POST("user/sendLoginMsgCode")
    Observable<ResponseBody> getLoginCode(@Field("telephone") String userMobile,    //发送验证码
                                          @Field("flag") String flag);

    /**
     * Password login. The userName argument is sent under the key telephone, the same key
     * getLoginCode and userLoginCode use, and storeDevicePid travels with the credentials as a
     * third form field.
     */
    @FormUrlEncoded
        @POST("store/loginForApp")
    Observable<ResponseBody> userLogin(@Field("telephone") String userName,         //用户名登陆
                                           @Field("password") String psd,
                                           @Field("storeDevicePid") String pid);

    /**
     * Pairs with getLoginCode, which posts the same telephone key; msgCode carries the code typed
     * by the user, and storeDevicePid is sent exactly as in userLogin.
     */
    @FormUrlEncoded
    @POST("user/msgCodeLoginForApp")
    Observable<ResponseBody> userLoginCode(@Field("telephone") String userName,     //验证码登陆
                                           @Field("msgCode") String code,
                                           @Field("storeDevicePid") String pid);

    @POST("ScenicSpotPhoto")
    Observable<ResponseBody> homeBanner();          //首页轮播

    /*  =========================  用户获取消息============================= */
    @FormUrlEncoded
    @POST("alipush/getUserPushMessage")
    Observable<ResponseBody> messagePush(@Field("userId") String userId,
                                         @Field("token") String token,
                                         @Field("storeId") String storeId,
                                         @Field("messageType") String messageType);                     //消息推送信息获取

    /**
     * Sends the same userId, token and storeId triple as messagePush but no messageType field, so
     * the caller applies no type filter here.
     */
    @FormUrlEncoded
    @POST("message/getYanyiUserMsg")
    Observable<ResponseBody> getNoticeList(@Field("userId") String userId,          //用户消息列表
                                           @Field("token") String token,
                                           @Field("storeId") String storeId);

    /*  =========================  艺展首页============================= */

    @FormUrlEncoded
    @POST("store/getStoreListForApp")
    Observable<ResponseBody> getStoreList(@Field("userId") String userId,            //获取所有店铺
                                          @Field("token") String token);

    /**
     * First of three income queries under storePerformOrder that take identical userId, token and
     * storeId fields; only the path differs, so the time range is picked by choosing the method,
     * not by an argument.
     */
    @FormUrlEncoded
    @POST("storePerformOrder/getPerformDaysIncome")
    Observable<ResponseBody> home7DayIncome(@Field("userId") String userId,            //7日收入
                                          @Field("token") String token,
                                          @Field("storeId") String storeId);

    /**
     * Like every Observable here, the RxJava 2 adapter emits the body on a 2xx response and
     * signals an HttpException otherwise; the subscriber must read and close the ResponseBody
     * itself.
     */
    @FormUrlEncoded
    @POST("storePerformOrder/getPerformMonthIncome")
    Observable<ResponseBody> homeMonthList(@Field("userId") String userId,          //月度统计数据
                                            @Field("token") String token,
                                            @Field("storeId") String storeId);

    /**
     * Same three fields as home7DayIncome; the two differ only in path, so switching a chart
     * between ranges means switching methods.
     */
    @FormUrlEncoded
    @POST("storePerformOrder/getPerformMoreDaysIncome")
    Observable<ResponseBody> home30DayIncome(@Field("userId") String userId,            //30日收入
                                            @Field("token") String token,
                                            @Field("storeId") String storeId);

    /**
     * Its path has no folder prefix, so it resolves directly under the base URL, as
     * getStoreAssetsInfo and getFinanceByStoreId also do, rather than under store/.
     */
    @FormUrlEncoded
    @POST("getStoreFinanceInfo")
    Observable<ResponseBody> storeFinanceInfo(@Field("userId") String userId,           //查看店铺财务信息
                                               @Field("token") String token,
                                               @Field("storeId") String storeId);

    /**
     * Posts the same three fields as getStoreAssetsInfo further down; the two requests differ only
     * in their path.
     */
    @FormUrlEncoded
    @POST("getStoreAssetsInfo")
    Observable<ResponseBody> getStoreAssets(@Field("userId") String userId,              //获取店铺资产数据
                                             @Field("token") String token,
                                             @Field("storeId") String storeId);

    /**
     * Reads one store's settings; storeId picks the store, while userId and token go with it as on
     * the other store-scoped calls.
     */
    @FormUrlEncoded
    @POST("store/getStoreInfo")
    Observable<ResponseBody> storeInfo(@Field("userId") String userId,              //店铺设置--店铺信息
                                            @Field("token") String token,
                                            @Field("storeId") String storeId);

    /**
     * Unlike the surrounding store calls it sends no userId, token or storeId; the applicant is
     * named only by userMobile together with msgCode, and regionId, itemType and inviteCode are
     * passed through as given.
     */
    @FormUrlEncoded
    @POST("store/applyStoreNew")
    Observable<ResponseBody> getStoreToApply(@Field("applyName") String applyName,         //店铺申请
                                             @Field("itemType") String itemType,
                                             @Field("imgurl") String imgurl,
                                             @Field("inviteCode") String inviteCode,
                                             @Field("regionId") String regionId,
                                             @Field("msgCode") String msgCode,
                                             @Field("userMobile") String userMobile);

    /**
     * Same userId, token and storeId triple as storeInfo; the path alone selects the logistics
     * list.
     */
    @FormUrlEncoded
    @POST("store/getPostTypeNew")
    Observable<ResponseBody> getStoreExpress(@Field("userId") String userId,         //获取所有物流信息
                                             @Field("token") String token,
                                             @Field("storeId") String storeId);

    /**
     * Adds activationCode to the usual triple; if the caller passes null, Retrofit omits that
     * field from the form.
     */
    @FormUrlEncoded
    @POST("storeActivation/activateByAcode")
    Observable<ResponseBody> getStoreActivate(@Field("userId") String userId,           //店铺激活
                                              @Field("token") String token,
                                              @Field("storeId") String storeId,
                                              @Field("activationCode") String activationCode);

    /*  =========================  艺票票务============================= */

    @Headers({"Content-Type: application/json",
            "Accept: application/json"})//需要添加头

    @POST("storePerform/saveStorePerform")      //演出票编辑
    Observable<ResponseBody> ticketRelease(@Body RequestBody data);

    /**
     * Carries nine fields; date range, status and title act as optional filters, and any of them
     * left null is dropped from the body, so only the filters the caller sets are sent.
     */
    @FormUrlEncoded
    @POST("storePerform/getStorePerformList")       //演出票列表
    Observable<ResponseBody> artTicketList(@Field("userId") String userId,
                                           @Field("token") String token,
                                           @Field("storeId") String storeId,
                                           @Field("startDate") String startDate,
                                           @Field("endDate") String endDate,
                                           @Field("pageNum") String pageNum,
                                           @Field("pageSize") String pageSize,
                                           @Field("status") String status,
                                           @Field("title") String title);

    /**
     * Fetches one performance by storePerformId on top of the usual userId, token and storeId
     * fields.
     */
    @FormUrlEncoded
    @POST("storePerform/getStorePerformDetail")     //演出票详情
    Observable<ResponseBody> getTicketInfo(@Field("userId") String userId,
                                           @Field("token") String token,
                                           @Field("storeId") String storeId,
                                           @Field("storePerformId") String storePerformId);

    /**
     * Pages through performance orders with pageNum and pageSize; status narrows the list and is
     * omitted if null.
     */
    @FormUrlEncoded
    @POST("storePerformOrder/getStorePerformOrderList")     //艺票订单列表
    Observable<ResponseBody> getArtOrderList(@Field("userId") String userId,
                                         @Field("token") String token,
                                         @Field("storeId") String storeId,
                                         @Field("status") String status,
                                         @Field("pageNum") String pageNum,
                                         @Field("pageSize") String pageSize);

    /**
     * Looks an order up by orderNo, the same key ticketOrderInfo and checkTicketDetails use for
     * their orders.
     */
    @FormUrlEncoded
    @POST("storePerformOrder/getMyOrderInfo")     //艺票订单详情
    Observable<ResponseBody> getArtOrderInfo(@Field("userId") String userId,
                                             @Field("token") String token,
                                             @Field("storeId") String storeId,
                                             @Field("orderNo") String orderNo);

    /*  =========================  商品管理(订单处理)============================= */

    @FormUrlEncoded
    @POST("item/getGoodsManager")
    Observable<ResponseBody> getProListShow(@Field("token") String token,
                                            @Field("userId") String userId,
                                            @Field("status") String status,
                                            @Field("sellOut") String sellOut,
                                            @Field("acid") String acid,
                                            @Field("pageNum") String pageNum,
                                            @Field("storeId") String storeId);   //商品列表

    /**
     * Here and in the next two item calls token comes before userId, the reverse of most calls, so
     * the form entries appear in that order; no storeId is sent, the item being named by itemId
     * alone.
     */
    @FormUrlEncoded
    @POST("item/undercarriageItem")
    Observable<ResponseBody> getProSoldOut(@Field("token") String token,
                                           @Field("userId") String userId,
                                           @Field("itemId") String itemId);     //商品下架

    /**
     * Mirror of getProSoldOut with the same three fields; only the path decides whether the item
     * goes on or off the shelf.
     */
    @FormUrlEncoded
    @POST("item/groundingItem")
    Observable<ResponseBody> getProSoldOn(@Field("token") String token,
                                          @Field("userId") String userId,
                                          @Field("itemId") String itemId);     //商品上架

    /**
     * Same fields as the two shelf calls; the path alone turns the request into a delete.
     */
    @FormUrlEncoded
    @POST("item/delItem")
    Observable<ResponseBody> getProDel(@Field("token") String token,
                                          @Field("userId") String userId,
                                          @Field("itemId") String itemId);     //商品删除

    /**
     * Sends no storeId; the category query is driven only by parentId, and its path, like the
     * finance calls, sits directly under the base URL.
     */
    @FormUrlEncoded
    @POST("getItemCatByParentID")
    Observable<ResponseBody> getProCate(@Field("userId") String userId,
                                       @Field("token") String token,
                                       @Field("parentId") String parentId);            //获取分类id

    /**
     * Posts to the same path with the same three fields as successCultureApply below, so the two
     * methods build identical requests.
     */
    @FormUrlEncoded
    @POST("store/getStoreApplySuccessCouponList")
    Observable<ResponseBody> successCulturePro(@Field("userId") String userId,
                                               @Field("token") String token,
                                               @Field("storeId") String storeId);       //艺券商品列表(订单处理里)

    /**
     * The couponId argument goes out under the key couponManagerId, the key cultureEventApply and
     * culturePerformApply also use; itemId names the goods in the application.
     */
    @FormUrlEncoded
    @POST("item/saveCouponItemApplyInfo")
    Observable<ResponseBody> cultureProApply(@Field("userId") String userId,             //申请艺券商品
                                             @Field("token") String token,
                                             @Field("storeId") String storeId,
                                             @Field("couponManagerId") String couponId,
                                             @Field("itemId") String itemId);

    /**
     * Pages with pageNum and pageSize and filters with status and sellOut, the same pair of
     * filters getProListShow sends.
     */
    @FormUrlEncoded
    @POST("item/geCouponApplyItemList")
    Observable<ResponseBody> cultureProShow(@Field("userId") String userId,             //艺券申请
                                             @Field("token") String token,
                                             @Field("storeId") String storeId,
                                             @Field("pageNum") String pageNum,
                                            @Field("pageSize") String pageSize,
                                            @Field("status") String status,
                                            @Field("sellOut") String sellOut);

    /**
     * Same paging and status fields as cultureProShow but without sellOut, and under the
     * scenicTicket path.
     */
    @FormUrlEncoded
    @POST("scenicTicket/geCouponApplyTicketList")
    Observable<ResponseBody> cultureTicketShow(@Field("userId") String userId,             //门票可申请艺券列表
                                               @Field("token") String token,
                                               @Field("storeId") String storeId,
                                               @Field("pageNum") String pageNum,
                                               @Field("pageSize") String pageSize,
                                               @Field("status") String status);


    /*  =========================  艺券申请（当地艺术馆）============================= */

    @FormUrlEncoded
    @POST("storePerform/geCouponApplyPerformList")
    Observable<ResponseBody> getCultureArtList(@Field("userId") String userId,             //演出可申请艺券列表
                                             @Field("token") String token,
                                             @Field("storeId") String storeId,
                                             @Field("pageNum") String pageNum,
                                             @Field("pageSize") String pageSize);

    /**
     * Takes no paging fields; couponId is sent as couponManagerId to scope the list to one coupon
     * activity.
     */
    @FormUrlEncoded
    @POST("storePerform/getMyApplyPerformTicketList")
    Observable<ResponseBody> myTicketCouponApply(@Field("userId") String userId,             //我的演出艺券申请列表
                                               @Field("token") String token,
                                               @Field("storeId") String storeId,
                                               @Field("couponManagerId") String couponId);

    /**
     * Uses only the userId, token and storeId triple; the same triple drives successCultureApply.
     */
    @FormUrlEncoded
    @POST("store/getNewCouponManagerListByStoreId")
    Observable<ResponseBody> cultureEventShow(@Field("userId") String userId,             //活动申请列表
                                              @Field("token") String token,
                                              @Field("storeId") String storeId);

    /**
     * Sends the chosen activity id under couponManagerId; the same key appears in the three other
     * coupon applications.
     */
    @FormUrlEncoded
    @POST("store/saveCouponStoreApplyInfo")
    Observable<ResponseBody> cultureEventApply(@Field("userId") String userId,             // 活动艺券申请
                                               @Field("token") String token,
                                               @Field("storeId") String storeId,
                                               @Field("couponManagerId") String couponId);

    /**
     * Identical path and fields to successCulturePro, so either method yields the same response.
     */
    @FormUrlEncoded
    @POST("store/getStoreApplySuccessCouponList")
    Observable<ResponseBody> successCultureApply(@Field("userId") String userId,             //申请成功的艺券列表
                                                 @Field("token") String token,
                                                 @Field("storeId") String storeId);

    /**
     * The perId argument is sent under the key performTicketId, and couponId again under
     * couponManagerId.
     */
    @FormUrlEncoded
    @POST("storePerform/saveCouponPerformApplyInfo")
    Observable<ResponseBody> culturePerformApply(@Field("userId") String userId,             // 演出艺券申请
                                                 @Field("token") String token,
                                                 @Field("storeId") String storeId,
                                                 @Field("couponManagerId") String couponId,
                                                 @Field("performTicketId") String perId);

    /**
     * Shares its three fields with getStoreAssets; only the path, ending in ForCouponPc, differs.
     */
    @FormUrlEncoded
    @POST("getStoreAssetsInfoForCouponPc")
    Observable<ResponseBody> getStoreAssetsInfo(@Field("userId") String userId,             //艺券申请首页
                                                 @Field("token") String token,
                                             @Field("storeId") String storeId);

    /*  =====================钱包资产页面==============================*/

    @FormUrlEncoded
    @POST("getFinanceByStoreId")
    Observable<ResponseBody> getFYMoney(@Field("userId") String userId,             //店铺资产（艺仓）
                                             @Field("token") String token,
                                             @Field("storeId") String storeId);

    /**
     * Pages with pageNum only, without pageSize; type, startDate and endDate are optional filters
     * dropped when null.
     */
    @FormUrlEncoded
    @POST("getPerformStoreDepositList")
    Observable<ResponseBody> moneyDetails(@Field("userId") String userId,             //资金明细
                                        @Field("token") String token,
                                        @Field("storeId") String storeId,
                                        @Field("type") String type,
                                        @Field("pageNum") String pageNum,
                                        @Field("startDate") String startDate,
                                        @Field("endDate") String endDate);

    /**
     * Same three fields as getFYMoney; the path alone selects which asset balance is returned.
     */
    @FormUrlEncoded
    @POST("getAllInPayAmountByStoreId")
    Observable<ResponseBody> getTLMoney(@Field("userId") String userId,             //店铺资产（印石）
                                        @Field("token") String token,
                                        @Field("storeId") String storeId);

    /**
     * Reads account information with the usual triple; no account id is sent, so the store id
     * alone selects it.
     */
    @FormUrlEncoded
    @POST("store/getAllInPayStoreInfo")
    Observable<ResponseBody> storeFinanceCultureInfo(@Field("userId") String userId,             //印石账户信息
                                        @Field("token") String token,
                                        @Field("storeId") String storeId);

    /**
     * Fetches the bank list with the usual triple; its result is where a caller can find a bankId
     * to pass to bindBank.
     */
    @FormUrlEncoded
    @POST("getAllBankList")
    Observable<ResponseBody> storeBankList(@Field("userId") String userId,             //支持银行列表
                                                 @Field("token") String token,
                                                 @Field("storeId") String storeId);

    /**
     * amount is a String, so its formatting is up to the caller; note the key is bankcardId with a
     * lower-case c, unlike bankCardId in unbindBank, and each call must keep its own spelling.
     */
    @FormUrlEncoded
    @POST("saveStoreWithdrawals")
    Observable<ResponseBody> storeCash(@Field("userId") String userId,             //店铺提现
                                             @Field("token") String token,
                                             @Field("storeId") String storeId,
                                             @Field("bankcardId") String bankcardId,
                                             @Field("amount") String amount);

    /**
     * Lists the store's saved cards with the usual triple, no paging fields.
     */
    @FormUrlEncoded
    @POST("getStoreBankCardList")
    Observable<ResponseBody> storeBindBank(@Field("userId") String userId,             //绑定银行卡列表
                                       @Field("token") String token,
                                       @Field("storeId") String storeId);

    /**
     * Withdrawal history paged by pageNum alone; no date filters are sent.
     */
    @FormUrlEncoded
    @POST("getStoreWithdrawals")
    Observable<ResponseBody> cashRecord(@Field("userId") String userId,             //提现记录
                                        @Field("token") String token,
                                        @Field("storeId") String storeId,
                                        @Field("pageNum") String pageNum);

    /**
     * Names the card under bankCardId with a capital C; sending bankcardId here would post a key
     * that differs from this one.
     */
    @FormUrlEncoded
    @POST("cancleBankCard")
    Observable<ResponseBody> unbindBank(@Field("userId") String userId,             //解绑银行卡
                                        @Field("token") String token,
                                        @Field("storeId") String storeId,
                                        @Field("bankCardId") String bankCardId);

    /**
     * Binds a new card to the store; msgCode is the code that sendAddBankCardMsgCode sent to
     * telephone.
     */
    @FormUrlEncoded
    @POST("saveStoreBankCard")
    Observable<ResponseBody> bindBank(@Field("userId") String userId,             //添加银行卡
                                      @Field("token") String token,
                                      @Field("storeId") String storeId,
                                      @Field("bankId") String bankId,
                                      @Field("cardUser") String cardUser,
                                      @Field("cardNo") String cardNo,
                                      @Field("telephone") String telephone,
                                      @Field("msgCode") String msgCode);

    /*  =================== 账房管理(导出表单)=======================     */

    @FormUrlEncoded
    @POST("store/downLoadStoreOrdersForCityDiscountCouponForProvince")
    Observable<ResponseBody> provinceXlsLoad(@Field("userId") String userId,             //省级导出表单
                                        @Field("token") String token,
                                        @Field("storeId") String storeId,
                                        @Field("startDate") String startDate,
                                        @Field("endDate") String endDate);

    /**
     * Takes the same five fields as provinceXlsLoad and areaXlsLoad; only the path picks the city
     * level, and the body holds the exported sheet rather than JSON.
     */
    @FormUrlEncoded
    @POST("store/downloadStoreOrdersForCityDiscountCouponForCity")
    Observable<ResponseBody> cityXlsLoad(@Field("userId") String userId,             //市级导出表单
                                             @Field("token") String token,
                                             @Field("storeId") String storeId,
                                             @Field("startDate") String startDate,
                                             @Field("endDate") String endDate);

    /**
     * Like the two exports above, not @Streaming: Retrofit reads the whole file on its io thread,
     * so the screen's writeResponseBodyToDisk (run on the main thread) reads it from memory.
     */
    @FormUrlEncoded
    @POST("store/downloadStoreOrdersForCityDiscountCouponForRegion")
    Observable<ResponseBody> areaXlsLoad(@Field("userId") String userId,             //地区级导出表单
                                         @Field("token") String token,
                                         @Field("storeId") String storeId,
                                         @Field("startDate") String startDate,
                                         @Field("endDate") String endDate);

    /*  =================== 账房管理（联盟申请账房）=======================    */

    @FormUrlEncoded
    @POST("store/getStoreStatisticsForCityDiscountCoupon")
    Observable<ResponseBody> getCultureFinanceInfo(@Field("userId") String userId,             //艺券章账房-店铺信息
                                                         @Field("token") String token,
                                                         @Field("storeId") String storeId,
                                                         @Field("regionType") String regionType);


    /**
     * Province-level order list; orderNo, buyerName and phone are optional search fields, each
     * left out of the form when null, so a caller can search by any subset.
     */
    @FormUrlEncoded
    @POST("store/getStoreOrdersForCityDiscountCouponForProvince")
    Observable<ResponseBody> getCultureFinanceProvince(@Field("userId") String userId,             //订单详情-省级
                                                   @Field("token") String token,
                                                   @Field("storeId") String storeId,
                                                   @Field("pageNum") String pageNum,
                                                   @Field("pageSize") String pageSize,
                                                   @Field("startDate") String startDate,
                                                   @Field("endDate") String endDate,
                                                   @Field("orderNo") String orderNo,
                                                   @Field("buyerName") String buyerName,
                                                   @Field("phone") String phone);


    /**
     * Same ten fields as the province and region lists, in the same order; the path alone selects
     * the city level.
     */
    @FormUrlEncoded
    @POST("store/getStoreOrdersForCityDiscountCouponForCity")
    Observable<ResponseBody> getCultureFinanceCity(@Field("userId") String userId,             //订单详情-市级
                                                       @Field("token") String token,
                                                       @Field("storeId") String storeId,
                                                       @Field("pageNum") String pageNum,
                                                       @Field("pageSize") String pageSize,
                                                       @Field("startDate") String startDate,
                                                       @Field("endDate") String endDate,
                                                       @Field("orderNo") String orderNo,
                                                       @Field("buyerName") String buyerName,
                                                       @Field("phone") String phone);

    /**
     * Region-level counterpart of the two lists above, with identical arguments and optional
     * filters.
     */
    @FormUrlEncoded
    @POST("store/getStoreOrdersForCityDiscountCouponForRegion")
    Observable<ResponseBody> getCultureFinanceRegion(@Field("userId") String userId,             //订单详情--地区级
                                                   @Field("token") String token,
                                                   @Field("storeId") String storeId,
                                                   @Field("pageNum") String pageNum,
                                                   @Field("pageSize") String pageSize,
                                                   @Field("startDate") String startDate,
                                                   @Field("endDate") String endDate,
                                                   @Field("orderNo") String orderNo,
                                                   @Field("buyerName") String buyerName,
                                                   @Field("phone") String phone);

    /* =======================艺券联盟（券减免申请列表） ============================*/

    @FormUrlEncoded
    @POST("discountCoupon/showAdminDiscountList")
    Observable<ResponseBody> leagueCouponShow(@Field("userId") String userId,             //艺券联盟（券减免列表）
                                       @Field("token") String token,
                                       @Field("storeId") String storeId,
                                       @Field("pageNum") String pageNum);

    /**
     * Pages with pageNum and narrows by status; unlike leagueCouponShow it adds that status field.
     */
    @FormUrlEncoded
    @POST("discountCoupon/showApplyCoupon")
    Observable<ResponseBody> myLeagueCoupon(@Field("userId") String userId,             //艺券联盟（我的完成减免申请）
                                            @Field("token") String token,
                                            @Field("storeId") String storeId,
                                            @Field("pageNum") String pageNum,
                                            @Field("status") String status);

    /**
     * Sends the coupon under the key couponId, not couponManagerId; remark is free text that
     * Retrofit URL-encodes into the form body.
     */
    @FormUrlEncoded
    @POST("discountCoupon/storeApplyCoupon")
    Observable<ResponseBody> applyLeagueCoupon(@Field("userId") String userId,             //艺券联盟（申请券减免）
                                               @Field("token") String token,
                                               @Field("storeId") String storeId,
                                               @Field("couponId") String couponId,
                                               @Field("remark") String remark);


    /*  =====================店员管理==============================*/

    @FormUrlEncoded
    @POST("store/getStoreEmployeeList")
    Observable<ResponseBody> checkerList(@Field("userId") String userId,             //店员列表
                                               @Field("token") String token,
                                               @Field("storeId") String storeId);

    /**
     * Searches by userPhone with only userId and token; no storeId is sent, so this request does
     * not scope the search to a store.
     */
    @FormUrlEncoded
    @POST("store/searchStoreEmployee")
    Observable<ResponseBody> searchChecker(@Field("userId") String userId,             //搜索店员
                                         @Field("token") String token,
                                         @Field("userPhone") String userPhone);

    /**
     * opUserId names the person being added, while userId and token go with it as on every other
     * store call.
     */
    @FormUrlEncoded
    @POST("store/saveStoreEmployee")
    Observable<ResponseBody> addChecker(@Field("userId") String userId,             //添加店员
                                           @Field("token") String token,
                                           @Field("storeId") String storeId,
                                           @Field("opUserId") String opUserId);

    /**
     * Removes an employee named by the seId field, within the store given by storeId.
     */
    @FormUrlEncoded
    @POST("store/delStoreEmployee")
    Observable<ResponseBody> delChecker(@Field("userId") String userId,             //删除店员
                                        @Field("token") String token,
                                        @Field("storeId") String storeId,
                                        @Field("seId") String seId);

    /* ==============订单处理================ */
    @FormUrlEncoded
    @POST("order/getStoreOrders")
    Observable<ResponseBody> proOrderList(@Field("userId") String userId,          //订单处理
                                        @Field("token") String token,
                                        @Field("storeId") String storeId,
                                        @Field("pageNum") String pageNum,
                                        @Field("orderType") String orderType,
                                        @Field("status") String status);        //商品订单列表

    /**
     * Order detail by orderId; checkProDetails posts the same four fields to a different path.
     */
    @FormUrlEncoded
    @POST("order/getOrderDetail")
    Observable<ResponseBody> proOrderInfo(@Field("userId") String userId,          //订单处理
                                          @Field("token") String token,
                                          @Field("storeId") String storeId,
                                          @Field("orderId") String orderId);            //订单详情

    /**
     * Takes the same arguments as proOrderInfo; only the path under order/ differs.
     */
    @FormUrlEncoded
    @POST("order/getCheckOrderDetail")
    Observable<ResponseBody> checkProDetails(@Field("userId") String userId,          //核销商品详情
                                          @Field("token") String token,
                                          @Field("storeId") String storeId,
                                          @Field("orderId") String orderId);            //核销商品详情

    /**
     * Sends no storeId; the refund is named by refundId, status carries the decision, and
     * buyUserId goes along with it.
     */
    @FormUrlEncoded
    @POST("order/orderRefund")
    Observable<ResponseBody> orderToRefund(@Field("userId") String userId,          //同意or拒绝退款
                                          @Field("token") String token,
                                          @Field("refundId") String refundId,
                                          @Field("status") String status,
                                         @Field("buyUserId") String buyUserId);            //同意or拒绝退款

    /**
     * Despite serving the goods orders screen, its path sits under store/ rather than order/;
     * status and pageNum filter and page the list.
     */
    @FormUrlEncoded
    @POST("store/getOrderList")
    Observable<ResponseBody> proOrderRefundList(@Field("userId") String userId,          //商品订单-退款列表
                                        @Field("token") String token,
                                        @Field("storeId") String storeId,
                                        @Field("pageNum") String pageNum,
                                        @Field("status") String status);

    /**
     * No paging fields are sent, so any limit on the list's size rests with the server.
     */
    @FormUrlEncoded
    @POST("order/getStoreEmployeeOrderCheckList")
    Observable<ResponseBody> checkProList(@Field("userId") String userId,          //商品核销列表
                                                @Field("token") String token,
                                                @Field("storeId") String storeId);

    /**
     * Same three fields as checkProList, but under the ticketOrder path for ticket redemptions.
     */
    @FormUrlEncoded
    @POST("ticketOrder/getStoreEmployeeScenicTicketOrderCheckList")
    Observable<ResponseBody> checkTicketList(@Field("userId") String userId,          //门票核销列表
                                             @Field("token") String token,
                                             @Field("storeId") String storeId);

    /**
     * Looks the ticket redemption up by orderNo rather than the orderId key used by
     * checkProDetails.
     */
    @FormUrlEncoded
    @POST("ticketOrder/getStoreEmployeeScenicTicketOrderDetail")
    Observable<ResponseBody> checkTicketDetails(@Field("userId") String userId,          //核销门票详情
                                                @Field("token") String token,
                                                @Field("storeId") String storeId,
                                                @Field("orderNo") String orderNo);

    /* ===================景点门票================= */

    @FormUrlEncoded
    @POST("scenicTicket/getScenicTicketList")
    Observable<ResponseBody> getScenicTicketList(@Field("userId") String userId,          //景点门票表单
                                        @Field("token") String token,
                                        @Field("storeId") String storeId,
                                        @Field("pageNum") String pageNum,
                                                 @Field("pageSize") String pageSize,
                                                 @Field("ticketName") String ticketName);

    /**
     * Detail for one ticket, named by scenicTicketId, the key the delete, open, close and price
     * calls below also use.
     */
    @FormUrlEncoded
    @POST("scenicTicket/getScenicTicketDetail")
    Observable<ResponseBody> ticketDetailInfo(@Field("userId") String userId,          //景点门票详情
                                                 @Field("token") String token,
                                                 @Field("storeId") String storeId,
                                                 @Field("scenicTicketId") String scenicTicketId);
    /**
     * Same four fields as ticketDetailInfo; only the path turns the request into a delete.
     */
    @FormUrlEncoded
    @POST("scenicTicket/delScenicTicket")
    Observable<ResponseBody> delScenicTicket(@Field("userId") String userId,          //删除景点门票
                                              @Field("token") String token,
                                              @Field("storeId") String storeId,
                                              @Field("scenicTicketId") String scenicTicketId);
    /**
     * Pairs with closeScenicTicket: identical fields, so the shelf state is chosen by which method
     * is called.
     */
    @FormUrlEncoded
    @POST("scenicTicket/openScenicTicket")
    Observable<ResponseBody> openScenicTicket(@Field("userId") String userId,          //打开（上架）景点门票
                                             @Field("token") String token,
                                             @Field("storeId") String storeId,
                                             @Field("scenicTicketId") String scenicTicketId);

    /**
     * Counterpart of openScenicTicket with the same four fields.
     */
    @FormUrlEncoded
    @POST("scenicTicket/closeScenicTicket")
    Observable<ResponseBody> closeScenicTicket(@Field("userId") String userId,          //（关闭）下架景点门票
                                             @Field("token") String token,
                                             @Field("storeId") String storeId,
                                             @Field("scenicTicketId") String scenicTicketId);

    /**
     * searchMonth is passed through as the caller formats it; with scenicTicketId it selects one
     * month of per-day prices.
     */
    @FormUrlEncoded
    @POST("scenicTicket/getScenicTicketDatePriceList")
    Observable<ResponseBody> ticketDatePrice(@Field("userId") String userId,          //门票日期价格显示信息
                                               @Field("token") String token,
                                               @Field("storeId") String storeId,
                                               @Field("searchMonth") String searchMonth,
                                               @Field("scenicTicketId") String scenicTicketId);        //门票日期价格显示信息

    /**
     * Changes one day's price; date and todayPrice are Strings whose formats the caller supplies.
     */
    @FormUrlEncoded
    @POST("scenicTicket/updateTicketPriceForOneDay")
    Observable<ResponseBody> fixTicketDatePriceDay(@Field("userId") String userId,          //门票日期价格修价
                                               @Field("token") String token,
                                               @Field("storeId") String storeId,
                                               @Field("date") String date,
                                                   @Field("scenicTicketId") String scenicTicketId,
                                                   @Field("todayPrice") String todayPrice);        //门票日期价格修价

    /**
     * Pairs with ticketCloseOrder: the same five fields, and the path alone decides whether the
     * given date is opened or closed for orders.
     */
    @FormUrlEncoded
    @POST("scenicTicket/openTicketPriceForOneDay")
    Observable<ResponseBody> ticketOpenOrder(@Field("userId") String userId,          //门票日期价格--开放下单
                                                 @Field("token") String token,
                                                 @Field("storeId") String storeId,
                                                 @Field("date") String date,
                                             @Field("scenicTicketId") String scenicTicketId);

    /**
     * Counterpart of ticketOpenOrder with identical fields.
     */
    @FormUrlEncoded
    @POST("scenicTicket/closeTicketPriceForOneDay")
    Observable<ResponseBody> ticketCloseOrder(@Field("userId") String userId,          //门票日期价格--取消下单
                                             @Field("token") String token,
                                             @Field("storeId") String storeId,
                                             @Field("date") String date,
                                              @Field("scenicTicketId") String scenicTicketId);

    /**
     * Sends three free-text fields, each URL-encoded into the form; no scenicTicketId is sent, so
     * the text is tied to the store as a whole.
     */
    @FormUrlEncoded
    @POST("scenicTicket/addScenicPlayStrategy")
    Observable<ResponseBody> scenicStrategy(@Field("userId") String userId,          //景点门票攻略编辑
                                                 @Field("token") String token,
                                                 @Field("storeId") String storeId,
                                                 @Field("introduce") String introduce,
                                                @Field("facilities") String facilities,
                                             @Field("traffic") String traffic);        //门票攻略编辑

    /**
     * Pages with pageNum and filters with status; no pageSize is sent.
     */
    @FormUrlEncoded
    @POST("ticketOrder/getStoreTicketOrderList")
    Observable<ResponseBody> ticketOrderList(@Field("userId") String userId,          //门票订单列表
                                             @Field("token") String token,
                                             @Field("storeId") String storeId,
                                             @Field("pageNum") String pageNum,
                                             @Field("status") String status);

    /**
     * Detail by orderNo, the same key used by getArtOrderInfo.
     */
    @FormUrlEncoded
    @POST("ticketOrder/getStoreTicketOrderDetail")
    Observable<ResponseBody> ticketOrderInfo(@Field("userId") String userId,          //门票订单详情
                                             @Field("token") String token,
                                             @Field("storeId") String storeId,
                                             @Field("orderNo") String orderNo);


    /* =======================景区管理====================== */
    @FormUrlEncoded  //景区管理-类型编辑
    @POST("scenicTicket/addScenicNoticeMessage")
    Observable<ResponseBody> addNoticeInfo(@Field("userId") String userId,
                                                 @Field("token") String token,
                                                 @Field("storeId") String storeId,
                                                 @Field("noticeTitle") String noticeTitle,
                                                 @Field("noticeContent") String noticeContent);        //景区管理-类型编辑

    /**
     * Unlike addNoticeInfo, which sends form fields, this sends a caller-built body with JSON
     * headers, so userId, token and storeId must be inside that body if needed.
     */
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})//需要添加头
    @POST("scenicTicket/addScenicNotice")       //景区管理-信息编辑
    Observable<ResponseBody> submitScenicInfo(@Body RequestBody data);


    /**
     * Reads the information that submitScenicInfo and addNoticeInfo write, using the usual triple.
     */
    @FormUrlEncoded
    @POST("scenicTicket/getScenicNoticeInfo")       //景区管理-信息获取
    Observable<ResponseBody> storeNoticeInfo(@Field("userId") String userId,
                                        @Field("token") String token,
                                        @Field("storeId") String storeId);

    /**
     * Lists stored pictures; uploadAlbum is the call that adds to them.
     */
    @FormUrlEncoded
    @POST("store/getStoreBackUpPictureList")       //景区管理-景点相册
    Observable<ResponseBody> scenicAlbum(@Field("userId") String userId,
                                        @Field("token") String token,
                                        @Field("storeId") String storeId);

    /**
     * Same three fields as scenicAlbum; uploadVideo is its upload counterpart.
     */
    @FormUrlEncoded
    @POST("store/getStoreBackUpVideoList")       //景区管理-景点视频
    Observable<ResponseBody> scenicVideo(@Field("userId") String userId,
                                         @Field("token") String token,
                                         @Field("storeId") String storeId);

    /* ======================== 零购专区 ===================== */

    @FormUrlEncoded
    @POST("findZeroBuyGoodsList")       //获取商品列表
    Observable<ResponseBody> zeroProShow(@Field("pageNum") String pageNum,
                                         @Field("distanceSort") String distanceSort,
                                         @Field("saleSort") String saleSort,
                                         @Field("timeSort") String timeSort,
                                         @Field("xpoint") String xpoint,
                                         @Field("ypoint") String ypoint);

    @POST("store/uploadStoreBackUpPicture")         //相册上传
    Observable<ResponseBody> uploadAlbum(@Body RequestBody data);

    /**
     * Same shape as uploadAlbum: the caller's RequestBody sets both the content and its media
     * type.
     */
    @POST("store/uploadStoreBackUpVideo")         //视频上传
    Observable<ResponseBody> uploadVideo(@Body RequestBody data);

    /**
     * Same path as zeroProShow but with no fields, so it posts an empty body and none of the sort
     * or paging values.
     */
    @POST("findZeroBuyGoodsList")
    Observable<ResponseBody> postRequest1();

    /**
     * Despite its name this is the one GET here, and it returns a Call: it runs only through
     * execute or enqueue, each Call runs once, and a repeat needs clone.
     */
    @GET("findZeroBuyGoodsList")
    Call<ResponseBody> reqPost();


}
