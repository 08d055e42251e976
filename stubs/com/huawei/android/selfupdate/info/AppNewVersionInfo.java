// Stand-in for the self-update SDK's AppNewVersionInfo: the new version HwSelfUpdate read from the
// check URL's reply (one field per reply key).
package com.huawei.android.selfupdate.info;

public class AppNewVersionInfo {
    public String VERSION_CODE;
    public String VERSION_NAME;
    public String DESCRIPTION;
    public String BYTESIZE;
    public String AUTOPOLLYINCYCLE;
    public String FORCEREMIND;
    public String NAME;
}
