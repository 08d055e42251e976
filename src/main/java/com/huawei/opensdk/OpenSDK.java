package com.huawei.opensdk;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.gamebox.buoy.sdk.IRankDataCallBack;
import com.huawei.gamebox.buoy.sdk.InitParams;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.impl.RankOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.service.HianalyticsService;
import com.huawei.gamebox.buoy.sdk.service.realnameauth.AuthListener;
import com.huawei.gamebox.buoy.sdk.service.realnameauth.RealNameChecker;
import com.huawei.gamebox.buoy.sdk.service.topnotice.TopNoticeManager;
import com.huawei.hwid.openapi.OpenHwID;

/**
 * 
 * 梦想之城SDK对外开放接口类<br>
 * 
 */
public class OpenSDK {

    /**
     * Set only by init and cleared by releaseRes; start and login read it without a null check, so
     * they need a successful init first.
     */
    private static SdkParam sdkParam = null;

    /**
     * <p>
     * 功能描述：资源释放
     * </p> 
     */
    public static void releaseRes() {
        // After this, start or login throws NullPointerException until init runs again.
        sdkParam = null;
    }

    /**
     * 
     * <p>
     * 功能描述：初始化SDK运行参数sdkParam
     * </p> 
     * @param activity 游戏入口类上下文对象
     * @param appId 应用Id
     * @param cpId 厂商Id
     * @param privateKey 私钥
     * @param userInfo 获取用户信息封装类
     * @return 返回入参是否正确
     * @see #start() 
     */
    public static int init(Activity activity, String appId, String cpId, String privateKey, UserInfo userInfo) {
        
        // Checks run in this order and return the first failing code; sdkParam keeps its previous
        // value on any failure.
        if (activity == null) {
            return RetCode.INIT_ACTIVITY_ILLEGAL;
        }
        // StringUtil.isNull decides what counts as empty, so null and blank strings map to
        // INIT_APPID_NULL and the like.
        if (StringUtil.isNull(appId)) {
            return RetCode.INIT_APPID_NULL;
        }
        if (StringUtil.isNull(cpId)) {
            return RetCode.INIT_CPID_NULL;
        }
        if (StringUtil.isNull(privateKey)) {
            return RetCode.INIT_PRIVATEKEY_NULL;
        }
        if (userInfo == null) {
            return RetCode.INIT_LOGINCALLBACK_NULL;
        }
        // A repeated call replaces the earlier parameters, including the activity they hold.
        sdkParam = new SdkParam(activity, appId, cpId, privateKey, userInfo);

        // Success only means the arguments were accepted; no SDK work has started yet.
        return RetCode.SUCCESS;
    }

    /**
     * 
     * <p>
     * 功能描述：开始运行SDK，进行登录
     * </p> 
     * @see #init(Activity, String, String, String, UserInfo) 
     */
    public static void start() {

        // 创建 初始化类
        InitParams initParams = new InitParams(sdkParam.getAppId(),
                sdkParam.getCpId(), sdkParam.getPrivateKey(),
                sdkParam.getGameCallBack());

        // 调用初始化接口
        BuoyOpenSDK.getIntance().init(sdkParam.getActivity(), initParams, true);

    }

    /**
     * <p>
     * 功能描述：登录
     * </p> 
     */
    static void login() {
        // This bundle goes to the login proxy, and a separate empty bundle is passed to login
        // itself.
        Bundle paramBundle = new Bundle();
        // Registering the proxy with the stored HwID callback must come before login so the result
        // reaches UserInfoHwIdCallBack.
        OpenHwID.setLoginProxy(sdkParam.getActivity(), sdkParam.getAppId(),
                sdkParam.getHwIdCallBack(), paramBundle);
        OpenHwID.login(new Bundle());
    }

    /**
     * <p>
     * 功能描述：提供拉起浮标接口，并登录
     * </p> 
     * @param activity  游戏的Activity上下文
     * @param appId 游戏在联盟分配的ID
     * @param cpId 游戏在联盟分配的厂商ID，该信息在联盟中获取，开发者需要联系联盟获取该信息
     * @param privateKey 游戏在联盟分配的RSA密钥，该信息在联盟中获取，开发者需要联系联盟获取该信息
     * @return 返回int值，表示浮标是否拉起成功，0表示成功，其它为失败。具体信息见RetCode定义。
     * @see #init(Activity, String, String, String, UserInfo)
     */
    public static int asyncLogin(Activity activity, String appId, String cpId,
            String privateKey) {

        // Same argument checks and return codes as init, but no UserInfo is required and sdkParam
        // is not touched.
        if (activity == null) {
            return RetCode.INIT_ACTIVITY_ILLEGAL;
        }
        if (StringUtil.isNull(appId)) {
            return RetCode.INIT_APPID_NULL;
        }
        if (StringUtil.isNull(cpId)) {
            return RetCode.INIT_CPID_NULL;
        }
        if (StringUtil.isNull(privateKey)) {
            return RetCode.INIT_PRIVATEKEY_NULL;
        }

        // 刷新互动体验改进计划开关
        HianalyticsService.getInstance().refreshUserExperience(activity);
        // 收集定制化参数
        HianalyticsService.getInstance().reportEvent(activity,
                "15060106", "01");

        // 如果游戏Activity正在被销毁，不要启动SDK
        if (!activity.isFinishing()) {
            // 创建 初始化类
            InitParams initParams = new InitParams(appId, cpId, privateKey,
                    null);
            // 调用初始化接口
            BuoyOpenSDK.getIntance().init(activity, initParams, false);

            // The login proxy is set with no callback here, so the login result is not delivered
            // to the caller.
            OpenHwID.setLoginProxy(activity, appId, null, new Bundle());
            TopNoticeManager.getInstance().startup(activity);

        }

        // SUCCESS is returned even when the activity is finishing and nothing was started.
        return RetCode.SUCCESS;
    }

    /**
    * <p>
    * 功能描述：添加排行数据
    * </p> 
    * @param activity  游戏的Activity上下文
    * @param appId 游戏在联盟分配的ID
    * @param rankLstId 排名列表ID，该信息开发者自己定义，在游戏侧唯一，且与开发者的排名类型对应
    * @param rankName 排名列表名称，该信息开发者自己定义，在游戏侧唯一，且与开发者的排名类型有关
    * @param rankType 排行榜类型，该信息开发者自己定义在游戏侧唯一
    * @param rankOrder 排名方式
    * @param rankLimit 排行数
    * @param rankDesc 排行描述  
    * @param rankFlag 排名周期
    * @param dataCallBack 数据返回结果后的回调接口
    * @see #init(Activity, String, String, String, UserInfo)
    */
    public static void addRankInfo(Activity activity,
            String appId,String rankLstId,String rankName,int rankType,int rankOrder,
            int rankLimit,
            String rankDesc,int rankFlag, IRankDataCallBack dataCallBack) {
        
        // The ranking calls each initialise the buoy SDK with only the app id before using
        // RankOpenSDK, so they do not depend on sdkParam.
        BuoyOpenSDK.getIntance().init(activity, appId);
        
        // 添加排行数据
        RankOpenSDK.getInstance().addRankInfo(activity, appId, rankLstId,rankName, 
                rankType, rankOrder,rankLimit,rankDesc, rankFlag, dataCallBack);
    }
    
    /**
     * <p>
     * 功能描述：获取排行信息列表
     * </p> 
     * @param activity  游戏的Activity上下文
     * @param appId 游戏在联盟分配的ID
     * @param rankId 排名列表ID
     * @param cpId 厂商ID
     * @param pageIndex 页数
     * @param numPerPage 排名人数
     * @param callBack 数据返回结果后的回调接口
     * @see #init(Activity, String, String, String, UserInfo)
     */
    public static void getRankLst(Activity activity, String appId,String rankId,int cpId,int pageIndex, 
            int numPerPage, IRankDataCallBack callBack){
        // Pages are chosen by pageIndex and numPerPage, which are passed through without checks.
        BuoyOpenSDK.getIntance().init(activity, appId);
      //获取排行数据
        RankOpenSDK.getInstance().getRankLst(appId,rankId, cpId,
                pageIndex,numPerPage, callBack);
        
    }
    /**
     * <p>
     * 功能描述：获取自己的排名信息
     * </p> 
     * @param activity  游戏的Activity上下文
     * @param appId 游戏在联盟分配的ID
     * @param rankId 排名列表ID
     * @param cpId 厂商ID
     * @param callBack 数据返回结果后的回调接口
     * @see #init(Activity, String, String, String, UserInfo)
     */
    public static void getPlayerRanking(Activity activity, String appId,String rankId,int cpId,
             IRankDataCallBack callBack){
        BuoyOpenSDK.getIntance().init(activity, appId);
        
        //获取自己排名信息
        RankOpenSDK.getInstance().getPlayerRanking(activity,appId, rankId,cpId,callBack);
        
    }
    /**
     * 
     * <p>
     * 功能描述：实名认证-认证账号
     * <p/> 
     * 
     * @return 0表示调用成功，其它值为失败。 10001 表示依赖的activity不合法
     * @see com.huawei.gamebox.buoy.sdk.service.realnameauth.AuthListener
     */
    public static int checkAccount(Activity activity, AuthListener authListener) {
        // A null listener is also reported as INIT_ACTIVITY_ILLEGAL, because there is no separate
        // code for it.
        if (null == activity || null == authListener) {
            return RetCode.INIT_ACTIVITY_ILLEGAL;
        }
        RealNameChecker.getInstance().checkAccount(activity, authListener);
        return RetCode.SUCCESS;
    }

    /**
     * 
     * <p>
     * 功能描述：实名认证-修改账号 方法 
     * 
     * @return 0表示调用成功，其它值为失败。 10001 表示依赖的activity不合法
     * @see com.huawei.gamebox.buoy.sdk.service.realnameauth.AuthListener 
     * @see #checkAccount(Activity, AuthListener)
     */
    public static int updateAccount(Activity activity, AuthListener authListener) {
        // Same rule as checkAccount: null activity or listener returns 10001 and does nothing.
        if (null == activity || null == authListener) {
            return RetCode.INIT_ACTIVITY_ILLEGAL;
        }
        RealNameChecker.getInstance().updateAccount(activity, authListener);
        return RetCode.SUCCESS;
    }
    
    
}
