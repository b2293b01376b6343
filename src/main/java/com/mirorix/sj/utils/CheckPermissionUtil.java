/*
 * Reads a comma-separated permission list from an asset config chosen by the scope code. It
 * reports success at once when the list is empty, the scope is unknown, the OS is below Android M,
 * or every permission is already granted. Otherwise it registers an activity callback on SJSDK.
 * That callback handles only results with request code 1 and calls success when none of them was
 * denied.
 */
package com.mirorix.sj.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.mirorix.sj.callinterface.IPermissionCallBack;
import com.mirorix.sj.callinterfaceimpl.ActivityCallbackAdapter;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;
import com.sujie.checkpermission.CheckPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckPermissionUtil {

    //权限检测范围：100为检测游戏本地权限，101为检测第三方统计权限
    public static final int LOCAL_PERMISSIONS = 100;
    public static final int THIRD_PERMISSIONS = 101;
    
    /**
     * An unknown scopeCode leaves xmlPermissions null, which reaches the final else and counts as
     * success.
     */
    public static void checkPermission(final Activity context, int scopeCode, final IPermissionCallBack permissionCallBack){
    	//获取权限
    	String xmlPermissions = null;
    	if(LOCAL_PERMISSIONS == scopeCode){
    		xmlPermissions = SDKTools.getAssetConfigs(context, "SJ_permission_config.xml");
    	}else if(THIRD_PERMISSIONS == scopeCode){
    		xmlPermissions = SDKTools.getAssetConfigs(context, "SJ_third_statistics_permission_config.xml");
    	}
    	
        if(!TextUtils.isEmpty(xmlPermissions)){
            // No trimming is done: "a,b" gives [a, b], but "a, b" gives [a, " b"].
            String[] permissions = xmlPermissions.split(",");
            if (null != permissions){
                Log.d("sjsdk", "sdk need permissions :" + Arrays.asList(permissions));
            }
            if (null == permissions){
                permissionCallBack.success();
                return;
            }
            Log.d("sjsdk", "we need check permissions :" + Arrays.asList(permissions));
            // Before Android M, permissions are granted at install, so no runtime check is made.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                permissionCallBack.success();
                return;
            }
            if (CheckPermission.checkPermissions(context, permissions)){
                Log.d("sjsdk", "we  check permissions :" + Arrays.asList(permissions) + "success");
                permissionCallBack.success();
            }else {
                SJSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                    @Override
                    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                        Log.i("sjsdk", "刚刚申请的权限是 permission==" + Arrays.asList(permissions));
                        switch (requestCode) {
                            case 1:
                                // An empty grantResults array leads to no call on
                                // permissionCallBack.
                                if (grantResults.length > 0) {
                                    List<String> deniedPermissions = new ArrayList<String>();
                                    List<String> grantedPermissions = new ArrayList<String>();
                                    for (int i = 0; i < grantResults.length; i++) {
                                        int grantResult = grantResults[i];
                                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                            String permission = permissions[i];
                                            deniedPermissions.add(permission);
                                        } else {
                                            String permission = permissions[i];
                                            grantedPermissions.add(permission);
                                        }
                                    }
                                    // For [A, B] with results [GRANTED, DENIED], deniedPermissions
                                    // is [B] and the hint dialog is shown; permissionCallBack then
                                    // gets no call.
                                    if (deniedPermissions.isEmpty()) {
                                        permissionCallBack.success();
                                    } else {
                                        CheckPermission.showHintDialog(context,deniedPermissions);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        } else {
            permissionCallBack.success();
        }
    }
}
