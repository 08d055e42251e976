package com.huawei.opensdk;

/**
 * 
 * <p/>
 * 〈梦想之城错误码定义〉<br/>
 */

public class RetCode {

    /**
     * <p>调用接口成功</p>
     */
    public static final int SUCCESS = 0;

    /**
     * <p>依赖的activity不合法</p>
     */
    public static final int INIT_ACTIVITY_ILLEGAL = 10001;

    /**
     * <p>应用Id为空</p>
     */
    public static final int INIT_APPID_NULL = 10002;

    /**
     * <p>厂商Id为空</p>
     */
    public static final int INIT_CPID_NULL = 10003;

    /**
     * <p>RSA私钥为空</p>
     */
    public static final int INIT_PRIVATEKEY_NULL = 10004;
    
    /**
     * <p>开发者在梦想之城接入Sdk时获取的登录成功回调参数错误</p>
     */
    public static final int INIT_LOGINCALLBACK_NULL = 10005;

    /**
     * <p>开发者添加排行榜数据传递排行榜ID不合法</p>
     */
    public static final int INIT_RANKLSTID_ILLEGAL = 10011;

    /**
     * <p>开发者添加排行榜数据传递排行榜名称不合法</p>
     */
    public static final int INIT_RANKNAME_ILLEGAL = 10012;
    
    /**
     * <p>开发者添加排行榜数据传递排行榜规则描述不合法</p>
     */
    public static final int INIT_RANKDESC_ILLEGAL = 10013;
    /**
     * <p>开发者传递过来的用户没有进行实名认证</p>
     */
    public static final int USER_NOT_AUTH = 10014;
}
