/*
 * HwID callback whose onUserInfo ignores the user info it receives.
 */
package com.huawei.opensdk;

import com.huawei.hwid.openapi.out.IHwIDCallBack;

/**
 * 
 * HwId账号体系提供登录后回调类，目前该类提供的方法不做任何处理。
 *
 */
class NoOpHwIdCallBack implements IHwIDCallBack{

	@Override
	public void onUserInfo(String userInfo) {
	}

}
