/*
 * Mutable holder for app and device details: version name and code, certificate, device ID,
 * real-device value, device type and package name. Every field is a string that stays null until
 * its setter runs. toString hands the whole object to SDKTools.convertParamToString, so its text
 * form depends on that helper.
 */
package com.mirorix.sj.bean;

import com.mirorix.sj.utils.SDKTools;

public class SJBaseInfo {
    private String app_version_name = null;
    private String app_version_code = null;
    private String app_cert = null;
    private String device_id = null;
    /**
     * Only field whose getter and setter keep the underscored field name; the other accessors use
     * different names, for example getAppDeviceID reads device_id.
     */
    private String real_device = null;
    private String device_type = null;
    private String app_package_name = null;

    public String getAppVersionName()
    {
        return app_version_name;
    }

    public void setAppVersionName(String appVersionName)
    {
       app_version_name = appVersionName;
    }

    public String getAppVersionCode()
    {
        return app_version_code;
    }

    public void setAppVersionCode(String appVersionCode)
    {
       app_version_code = appVersionCode;
    }

    public String getAppCert()
    {
        return app_cert;
    }

    public void setAppCert(String appCert)
    {
       app_cert = appCert;
    }

    /**
     * Returns device_id, the value stored by setAppDeviceID.
     */
    public String getAppDeviceID()
    {
        return device_id;
    }

    public void setAppDeviceID(String appDeviceID)
    {
       device_id = appDeviceID;
    }

    public String getReal_device() {
        return real_device;
    }

    public void setReal_device(String real_device) {
        this.real_device = real_device;
    }

    public String getAppDeviceType()
    {
        return device_type;
    }

    public void setAppDeviceType(String appDeviceType)
    {
       device_type = appDeviceType;
    }

    public String getAppPackageName() {
        return app_package_name;
    }

    public void setAppPackageName(String appPackageName) {
        app_package_name = appPackageName;
    }

    @Override
    public String toString()
    {
        // The text form is built by SDKTools.convertParamToString from this object, so fields that
        // were never set keep their null value.
        return SDKTools.convertParamToString(this);
    }
}
