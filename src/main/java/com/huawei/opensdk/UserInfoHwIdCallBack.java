/*
 * Holds the game's UserInfo and Activity from construction. When the account service reports the
 * encrypted user info, it passes all three to AccountManager.loginWithUserInfo.
 */
package com.huawei.opensdk;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.manager.AccountManager;
import com.huawei.hwid.openapi.out.IHwIDCallBack;

/**
 * 
 * HwId账号体系登录后回调类，把加密的用户信息交给AccountManager处理，再回调游戏的UserInfo。
 *
 */
final class UserInfoHwIdCallBack implements IHwIDCallBack {

	private UserInfo userInfo = null;

	private Activity activity = null;

	UserInfoHwIdCallBack(UserInfo userInfo, Activity activity) {
		this.userInfo = userInfo;
		this.activity = activity;
	}

	@Override
	public void onUserInfo(String encryptedUserInfo) {
		// The string is forwarded exactly as received; this class keeps no other state.
		AccountManager.loginWithUserInfo(encryptedUserInfo, userInfo, activity);
	}

}
