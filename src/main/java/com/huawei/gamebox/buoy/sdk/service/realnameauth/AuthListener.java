/*
 * Result codes and callbacks for real-name checks and updates: check outcomes use 0 to 3 and
 * update outcomes add 4 and 5, while the task classes also pass AUTH_RESULT_UNKNOWN to
 * onUpdateResult when an update cannot be sent.
 */
package com.huawei.gamebox.buoy.sdk.service.realnameauth;

public interface AuthListener {
    
    public static final int AUTH_RESULT_SUCCESFULL = 0;                //认证成功

    public static final int AUTH_RESULT_SUCCESFULL_UNDER_AGE = 1;      //认证成功为未成年玩家

    public static final int AUTH_RESULT_FAILED = 2;                    //认证失败

    public static final int AUTH_RESULT_UNKNOWN = 3;                   //未知结果

    public static final int UPDATE_RESULT_SUBMIT_SUCCESFULL = 4;       //提交成功

    public static final int UPDATE_RESULT_CANCEL = 5;                  //用户取消
  
    /** 
     * 实名检查结果 
     * @param checkResult 实名检查结果
     */
    public void onCheckResult(int checkResult);
    
    /**
     * 实名信息更新结果
     */
    
    public void onUpdateResult(int updateResult);
    
}
