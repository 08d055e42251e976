/*
 * Update-dialog action that continues to login by calling OpenSDK.login.
 */
package com.huawei.opensdk;

import com.huawei.gamebox.buoy.sdk.widget.UpdateDialogCallback;

/**
 * <p>
 * 登录时更新回调接口
 */
final class LoginUpdateCallBack implements UpdateDialogCallback {

	
	@Override
	public void onAction() {
		OpenSDK.login();
	}

}
