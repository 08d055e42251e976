/*
 * Holds the server's reply to the version check. It covers the full package's size, hash and URL,
 * the differential package's flag, size and hashes, update text, zone and update type, plus the
 * permissions listed for the new version. This class and its nested PermissionData both implement
 * Serializable with fixed serialVersionUID values. A serialized instance therefore stays readable
 * as long as the fields are unchanged.
 */
package com.huawei.gamebox.buoy.sdk.net.bean;

import java.io.Serializable;
import java.util.List;

public class OTAUpdateResponseBean extends StoreResponseBean implements Serializable {
    
    private static final long serialVersionUID = 1L;

    /**
     * 升级包大小
     */
    public int size_;

    /**
     * 升级包的校验值
     */
    public String hashCode_;

    /**
     * 升级包地址
     */
    public String url_;

    /**
     * 升级信息
     */
    public String updataInfo_;

    /**
     * 区域信息
     */
    public String zone_;

    /**
     * 权限列表
     */
    public List<PermissionData> permission_;

    /**
     * 本次是否是差分更新
     */
    public int isDiff_;
    
    /**
     * 差分包大小
     */
    public int diffSize_;
    
    /**
     * 旧版本的校验值
     */
    public String oldHash_;
    
    /**
     * 差分包的校验值
     */
    public String diffHash_;
    
    /**
     * 升级类型
     */
    public String updateType_;

    /**
     * One entry of permission_; hide_ is kept as text, not a boolean.
     */
    public static class PermissionData extends JsonBean implements Serializable {

        private static final long serialVersionUID = -4585529718979911153L;

        /**
         * 权限标题
         */
        public String permissionLabel_;

        /**
         * 权限描述
         */
        public String permissionDesc_;

        /**
         * 权限组描述
         */
        public String groupDesc_;

        /**
         * 是否隐藏该权限
         */
        public String hide_;
    }
}
