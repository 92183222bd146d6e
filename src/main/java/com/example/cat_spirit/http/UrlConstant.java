/*
 * Defines backend endpoint addresses as public static strings, each made of a base address plus a
 * fixed path. The base comes from the system property cat.base.url and falls back to a built-in
 * default. Every other field is concatenated from it once, in declaration order, when the class is
 * initialized. Since no field is final, any of them can be reassigned later, but a new
 * URL_MAIN_BASE does not update the fields already built. When one of these strings is passed to
 * OkGoHttpUtils, it also becomes that request's cancel tag.
 */
package com.example.cat_spirit.http;

/**
 * The property must be set before anything first touches this class; setting it afterwards changes
 * nothing, because every field is computed at initialization. Nothing trims separators, so a base
 * that ends in "/" gives URL_CONFIG a double slash before "api".
 */
public class UrlConstant {
    // The setting cat.base.url points the app at another backend.
    public static String URL_MAIN_BASE = System.getProperty("cat.base.url", "http://203.0.113.2");
    /**
     * 用户
     */
    //App启动获取基础配置信息
    public static String URL_CONFIG = URL_MAIN_BASE + "/api/config";
    //用户获取等级概览
    public static String URL_LEVELS = URL_MAIN_BASE + "/api/levels";
    //用户国家
    public static String URL_USER_COUNTRY = URL_MAIN_BASE + "/api/user/country";
    //用户登录
    public static String URL_USER_LOGIN = URL_MAIN_BASE + "/api/user/login";
    //用户注册
    public static String URL_USER_REGISTER = URL_MAIN_BASE + "/api/user/register";
    //用户忘记密码
    public static String URL_USER_FORGET = URL_MAIN_BASE + "/api/user/forget";
    //用户重置密码
    public static String URL_USER_FORGET_RESET = URL_MAIN_BASE + "/api/user/forget/reset";

    //退出登陆
    public static String URL_LOGOUT = URL_MAIN_BASE + "/api/user/logout";
    //删除收货地址
    public static String URL_USER_DELETESHIPPINGADDRESS = URL_MAIN_BASE + "/api/shop/address/delete";
    //设置首选收货地址
    public static String URL_USER_SHIPPINGADDRESSDEFAULT = URL_MAIN_BASE + "/api/shop/address/default";

    /**
     * 短信
     */
    //注册短信
    public static String URL_SMS_REGISTER = URL_MAIN_BASE + "/api/sms/register";
    //绑定
    public static String URL_SMS_BIND = URL_MAIN_BASE + "/api/sms/bind";
    //身份验证开关
    public static String URL_SMS_VERIFYSWITCH = URL_MAIN_BASE + "/api/sms/verifyswitch";
    //设置交易密码
    public static String URL_SMS_SETPASSWORD = URL_MAIN_BASE + "/api/sms/setpassword";
    //忘记密码
    public static String URL_SMS_FORGET = URL_MAIN_BASE + "/api/sms/forget";
    //通用
    public static String URL_SMS_COMMON = URL_MAIN_BASE + "/api/sms/common";

    /**
     * 首页
     */
    //获取首页信息
    public static String URL_SITE_HOME = URL_MAIN_BASE + "/api/site/home";
    //查询产品
    public static String URL_SITE_PRODUCT_EXTRACT = URL_MAIN_BASE + "/api/site/product/extract";

    /**
     * 会员
     */
    //会员信息首页接口
    public static String URL_UCENTER_INFO = URL_MAIN_BASE + "/api/ucenter/info";
    //会员绑定
    public static String URL_UCENTER_BIND = URL_MAIN_BASE + "/api/ucenter/bind";
    //设置身份验证开关
    public static String URL_UCENTER_VERIFYSWITCH = URL_MAIN_BASE + "/api/ucenter/verifyswitch";
    //设置交易密码或登录密码
    public static String URL_UCENTER_SETPASSWORD = URL_MAIN_BASE + "/api/ucenter/setpassword";

    /**
     * 团队
     */
    //获取团队首页
    public static String URL_SITE_TEAM_HOME = URL_MAIN_BASE + "/api/site/team/home";
    //奖励明细
    public static String URL_SITE_BILL_PROMOTE = URL_MAIN_BASE + "/api/site/bill/promote";
    //团队成员列表接口
    public static String URL_SITE_TEAM_LISTS = URL_MAIN_BASE + "/api/site/team/lists";

    /**
     * 工单
     */
    //创建工单
    public static String URL_FEEDBACK_CREATE = URL_MAIN_BASE + "/api/feedback/create";
    //工单列表
    public static String URL_FEEDBACK_LIST = URL_MAIN_BASE + "/api/feedback/list";

    /**
     * 购物
     */
    //订单列表
    public static String URL_PRODUCT_ORDERS = URL_MAIN_BASE + "/api/shop/order/lists";

    /**
     * 资产
     */
    //获取账户所有余额
    public static String URL_FUNDS_BALANCE = URL_MAIN_BASE + "/api/funds/balance";
    //单币种资产接口
    public static String URL_FUNDS_COIN = URL_MAIN_BASE + "/api/funds/coin";
    //资金账户详情
    public static String URL_FUNDS_ACCOUNT = URL_MAIN_BASE + "/api/funds/account";
    //兑换首页
    public static String URL_EXCHANGE_HOME = URL_MAIN_BASE + "/api/exchange/home";
    //兑换
    public static String URL_EXCHANGE_EXCHANGE = URL_MAIN_BASE + "/api/exchange/exchange";
    //查询产品
    public static String URL_SITE_PRODUCT_EXTRACTHOME = URL_MAIN_BASE + "/api/site/product/extractHome";
    //属性
    public static String URL_BILL_PROPERTYRECORD = URL_MAIN_BASE + "/api/bill/propertyRecord";
    /**
     * Declaration order matters here, as it does throughout the class: each initializer reads
     * URL_MAIN_BASE, which is assigned first. A field moved above that declaration would read
     * null, and its string would start with the text "null".
     */
    public static String URL_BILL_LOGDETAIL = URL_MAIN_BASE + "/api/bill/logDetail";
    //提现
    public static String URL_FUNDS_WITHDRAW = URL_MAIN_BASE + "/api/funds/withdraw";
    //获取用户币种充币地址
    public static String URL_FUNDS_SINGLEWALLETADDRESS = URL_MAIN_BASE + "/api/funds/singleWalletAddress";

    /**
     * 交易
     */
    public static String URL_SITE_TRANSACTION = URL_MAIN_BASE + "/api/site/transaction";

    /**
     * The business group shares the prefix "/api/business/". Paths are appended verbatim, so
     * mixed-case segments such as "sellerCancel" keep their capitals in the request.
     */
    public static String URL_BUSINESS_PLANLIST = URL_MAIN_BASE + "/api/business/planlist";
    public static String URL_BUSINESS_MYPLAN = URL_MAIN_BASE + "/api/business/myplan";
    public static String URL_BUSINESS_SELLERCANCEL = URL_MAIN_BASE + "/api/business/sellerCancel";
    public static String URL_BUSINESS_BUY = URL_MAIN_BASE + "/api/business/buy";
    public static String URL_BUSINESS_PLAN = URL_MAIN_BASE + "/api/business/plan";
    public static String URL_BUSINESS_KLINE = URL_MAIN_BASE + "/api/business/kline";

    /**
     * 商品
     */
    public static String URL_SHOP_PRODUCT_LISTS = URL_MAIN_BASE + "/api/shop/product/lists";
    /**
     * These two, and URL_SHOP_PRODUCT_LISTS above them, use the "/api/shop/product/" prefix. The
     * fields from URL_SITE_PRODUCT_LISTS onward use "/api/site/product/"; the two groups differ
     * only in that segment.
     */
    public static String URL_SHOP_PRODUCT_CATEGORY = URL_MAIN_BASE + "/api/shop/product/category";
    public static String URL_SHOP_PRODUCT_BANNER = URL_MAIN_BASE + "/api/shop/product/banner";
    //生产分红列表
    public static String URL_SITE_PRODUCT_LISTS = URL_MAIN_BASE + "/api/site/product/lists";
    /**
     * Reassigning a single endpoint at run time affects only code that reads the field afterwards.
     * A request that already received the old string keeps it, including as its cancel tag.
     */
    public static String URL_SITE_PRODUCT_BUY = URL_MAIN_BASE + "/api/site/product/buy";
    public static String URL_SITE_PRODUCT_ORDERS = URL_MAIN_BASE + "/api/site/product/orders";
    public static String URL_SITE_PRODUCT_ACTIVE = URL_MAIN_BASE + "/api/site/product/active";
    //存币产品页
    public static String URL_SITE_PRODUCT_PRODUCT_DEPOSITHOME = URL_MAIN_BASE + "/api/site/product/depositHome";
    //购买存币产品
    public static String URL_SITE_PRODUCT_PRODUCT_DEPOSIT = URL_MAIN_BASE + "/api/site/product/deposit";
    //取币
    public static String URL_SITE_PRODUCT_PRODUCT_REDEEM = URL_MAIN_BASE + "/api/site/product/redeem";
    //存币排行榜
    public static String URL_RANK = URL_MAIN_BASE + "/api/rank";
    //商品详情
    public static String URL_SHOP_PRODUCT_DETAIL = URL_MAIN_BASE + "/api/shop/product/detail";
    //添加发货地址
    public static String URL_SHOP_ADDRESS_ADDSHIPPINGADDRESS = URL_MAIN_BASE + "/api/shop/address/addshippingaddress";
    //发货地址列表
    public static String URL_SHOP_ADDRESS_SHIPPINGADDRESS = URL_MAIN_BASE + "/api/shop/address/shippingaddress";
    //创建订单（待支付）
    public static String URL_SHOP_ORDER_SLAPORDER = URL_MAIN_BASE + "/api/shop/order/slapOrder";
    //订单支付
    public static String URL_SHOP_ORDER_PAY = URL_MAIN_BASE + "/api/shop/order/pay";
    //取消订单
    public static String URL_SHOP_ORDER_CANCEL = URL_MAIN_BASE + "/api/shop/order/cancel";
    //删除订单
    public static String URL_SHOP_ORDER_DELETE = URL_MAIN_BASE + "/api/shop/order/delete";
    //确认收货
    public static String URL_SHOP_ORDER_CONFIRM = URL_MAIN_BASE + "/api/shop/order/confirm";

}
