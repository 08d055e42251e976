// Stand-in for the HwID sign-in SDK's callback interface: receives the signed-in account's user info.
package com.huawei.hwid.openapi.out;

public interface IHwIDCallBack {
    void onUserInfo(String userInfo);
}
