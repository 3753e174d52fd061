/*
 * Holds the server addresses the app calls, each returned by a static getter with no arguments, so
 * callers read a fixed string and no state is shared. Most getters return a relative path with no
 * host; a few return full https or http addresses.
 */
package com.fy.art.api;

public class APIContent {
    public static String getBanner(){
        // A full address with its own host, unlike the relative paths below.
        return "https://api.shop-one.example/ScenicSpotPhoto";
    }

    /**
     * 支付绑定
     */
    /*绑定——信息——签约*/
    public static String getStoreBindPay(){
        // A relative path with no leading slash. It has no host, so it only becomes a full address
        // once joined to a base such as getHeadLocal.
        return "store/applyStoreInfoOnAllInPay";
    }

    /*绑定——信息——完成获取签约信息*/
    public static String getStoreBindPayInfo(){
        return "store/getApplyStoreInfoOnAllInPay";
    }

    /*绑定——电话——绑定*/
    public static String getStoreBindPhone(){
        return "store/bindPhoneOnAllInPay";
    }

    /*绑定——电话——验证码*/
    public static String getStoreBindPhoneCode(){
        return "store/sendBindAllInPayStoreMsgCode";
    }

    /*绑定——签协议——签约*/
    public static String getStoreSignContract(){
        return "store/signContractOnAllInPay";
    }

    /*服务器基础地址*/
    public static String getHeadLocal(){
        // The base ends in a slash and the relative paths start without one, so appending a path
        // needs no extra separator.
        return "https://www.shop-two.example/";
    }

    /*版本更新*/
    public static String getUpdateApp(){
        return "";
    }

    /*上传身份证接口*/
    public static String getUploadIDCard(){
        return "store/userIdentityByIDImage";
    }

    /*商品*/
    /*上传海报接口*/
    public static String getProPosterShow(){
        return "item/uploadPictureToOSS";
    }

    /*发布商品*/
    public static String getProRelease(){
        return "item/addGoods";
    }

    /*商品分类接口*/
    public static String getProCate(){
        // Unlike its neighbours, this path has no module prefix such as item/. The same is true of
        // getBindCode.
        return "getItemCatByParentID";
    }

    /*增加多图*/
    public static String getAddPictures(){
        return "item/uploadItemOtherPictures";
    }

    /*删除多图*/
    public static String getDelPictures(){
        return "item/deleteItemOtherPictures";
    }

    /*
    获取商品信息
    */
    public static String getProInfo(){
        return "item/selectGoodsById";
    }

    /*
    编辑商品
    */
    public static String getProEdit(){
        return "item/updateItem";
    }

    /**
     * Read, add and update of an item's detail page use three separate paths: getProHtml,
     * getUpProHtml and getUpdateProHtml.
     */
    public static String getProHtml(){
        return "item/getGoodsDetail";
    }

    public static String getUpProHtml(){
        return "item/addGoodsDetail";
    }

    public static String getUpdateProHtml(){
        return "item/updateItemDetail";
    }

    /*
    待发货——发货
    */
    public static String getGoodsToSend(){
        return "order/deliverGoods";
    }

    /*
    上传物流信息update
     */
    public static String getUpLoadExpress(){
        return "store/updatePostTypeNew";
    }

    /*
    和用户协议
    */
    public static String getUserAgreement(){
        // Plain http on the base host, not the https used by getHeadLocal.
        return "http://www.shop-two.example/html/performPolicy.html";
    }

    /*
    修改商户信息
     */
    public static String getUpdateStoreInfo(){
        return "store/updateStoreInfo";
    }

    /*优惠券相关*/
    /*优惠券申请*/
    public static String getAppCouponApply(){
        return "discountCoupon/storeApplyCoupon";
    }

    /*优惠券金额展示*/
    public static String getAppCouponShow(){
        return "discountCoupon/showAdminDiscountList";
    }

    /*绑定银行卡——验证码*/
    public static String getBindCode(){
        return "sendAddBankCardMsgCode";
    }

    /*
    众筹——套餐图片上传
     */
    public static String getCrowdPayBackShow(){
        return "crowdfunding/uploadSetmealImgs";
    }

    /*
    众筹——详情上传图片
     */
    public static String getCrowdProPics(){
        return "crowdfunding/uploadDetailImgs";
    }

    /*
    零花钱待发货——发货
    */
    public static String getZeroGoodsToSend(){
        // Uses the same deliverGoods action as getGoodsToSend, but under the zerobuyorder/ prefix
        // instead of order/.
        return "zerobuyorder/deliverGoods";
    }
}
