/*
 * Holds shared compile-time constants: integer request codes, fixed page addresses in CN and EN
 * variants, a count of 60 and integer coin ids.
 */
package com.example.cat_spirit.http;

public class Constant {
    /**
     * Distinct integers, so a handler that compares request codes can tell these three apart.
     */
    public static final int REQ_QR_CODE = 11002;
    public static final int REQ_PERM_CAMERA = 11003;
    public static final int REQ_PERM_EXTERNAL_STORAGE = 11004;

    /**
     * The %s is meant for String.format: formatting with an invite code puts that code right after
     * "code=".
     */
    public static final String URL_INVITE_REGISTER = "http://app.portal.example/invite.html?code=%s";   //邀请注册
    public static final int SECOND_COUNT = 60;
    public static final String URL_YONGHU_XIEYI_EN="http://app.portal.example/agreement_en.html";
    public static final String URL_YONGHU_XIEYI_CN="http://app.portal.example/agreement.html";
    public static final String URL_XITONG_GONGGAO_CN="http://app.portal.example/zdesk/home.html?lang=cn";
    public static final String URL_XITONG_GONGGAO_EN="http://app.portal.example/zdesk/home.html?lang=en";


    public static final int USDT_COIN_ID = 1;
    public static final int HMODA_COIN_ID = 8;  //数字货币ID
    public static final int HAI_COIN_ID = 9; //HAI积分ID


}
