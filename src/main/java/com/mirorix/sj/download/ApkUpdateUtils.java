/*
 * Drives an in-app update for the host app: checkUpdate signs a request with appid, pchannel and a
 * seconds timestamp, and when the server reports a higher versionCode it posts to mHandler to show
 * an update dialog. Accepting that dialog runs the storage permission check, then
 * checkUpdateEnvironment, which either opens the system download provider's settings or calls
 * download. download reuses, resumes or restarts a DownloadManager job whose id is kept through
 * SpUtils, and finished or failed download events go back through mHandler to show install or
 * failure dialogs. startInstall launches the installer only for an archive with the same package
 * name and signatures as the installed app. init must run first, since nearly every step reads
 * mActivity, mAppid, mPchannel or mUpdateCallback, and updateStatistics separately reports once
 * after the installed versionCode rises.
 */
package com.mirorix.sj.download;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirorix.sj.RetrofitManager.KTBaseResponseModel;
import com.mirorix.sj.RetrofitManager.KTCSNetResponse;
import com.mirorix.sj.RetrofitManager.KTCSNetWorkManager;
import com.mirorix.sj.callinterfaceimpl.ActivityCallbackAdapter;
import com.mirorix.sj.download.provider.UpdateProvider;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.EncryptUtils;
import com.mirorix.sj.utils.ResourceHelper;
import com.mirorix.sj.utils.SJHttpUtils;
import com.sujie.checkpermission.CheckPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ApkUpdateUtils {
    /**
     * Storage keys used with SpUtils: the last server vstr, the versionCode last seen by
     * updateStatistics, and the DownloadManager id of the current update download.
     */
    private static final String KEY_VSTR = "sj_vstr";
    private static final String KEY_OLD_APPVER = "sj_old_appver";
    private static final String KEY_DOWNLOAD_ID = "sj_download_id";

    public static final String KEY_UPDATE_URL = "sj_sdk_update_url";
    public static final String KEY_UPDATE_LOG_URL = "sj_sdk_update_log_url";
    /**
     * Created lazily by getInstance; every caller shares this one instance and the state that init
     * sets on it.
     */
    private static ApkUpdateUtils mInstance = null;
    private final String TAG = ApkUpdateUtils.class.getSimpleName();
    /**
     * Message codes handled by mHandler: update prompt, finished download and failed download.
     */
    private final int SHOW_UPDATE_INFO = 2;
    private final int SHOW_DOWNLOADED_INFO = 4;
    private final int SHOW_DOWNLOAD_FAILED_INFO = 8;
    /**
     * Download URL taken from the app_update_url field of the last successful check;
     * checkUpdateEnvironment passes it to download.
     */
    private String mApkUrl = null;

    private Activity mActivity = null;
    /**
     * Shared by start and startContinue and updated from their download listeners; each of those
     * calls replaces it with a new dialog.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Told true when the server reports a newer versionCode and the prompt is about to show, and
     * false in every other outcome of checkUpdate.
     */
    private UpdateCallback mUpdateCallback;//*** 通用回调函数

    private String mAppid = null;
    private String mPchannel = null;
    private String appName = null;

    //--单例
    private ApkUpdateUtils() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ApkUpdateUtils getInstance() {
        if (null == mInstance) {
            mInstance = new ApkUpdateUtils();
        }
        return mInstance;
    }

    public UpdateCallback getmUpdateCallback() {
        return mUpdateCallback;
    }

    private void setmUpdateCallback(UpdateCallback mUpdateCallback) {
        this.mUpdateCallback = mUpdateCallback;
    }

    /**
     * Must run before any other call here: it binds the Activity used for dialogs, resources,
     * package queries and SpUtils, resolves the app_name string used as the download title, and
     * stores the values signed into each request.
     */
    public void init(Activity activity, String appid, String pChannel, UpdateCallback uCallback) {
        mActivity = activity;
        appName = getAppName(mActivity);
        mAppid = appid;
        mPchannel = pChannel;
        setmUpdateCallback(uCallback);
    }

    private String getAppName(Context context) {
        return getStringFromXML(ResourceHelper.getStringId(context, "app_name"));
    }

    //只是启动更新服务，至于更新服务请根据情况调用下面的两次接口。
    public void checkUpdate(final String url) {
        // Builds and sends the check request on a background AsyncTask thread, so the caller is
        // not blocked.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                //获取 sign 参数
                Map<String, String> params = new HashMap<String, String>(4);
                params.put("appid", ApkUpdateUtils.this.mAppid);
                params.put("pchannel", ApkUpdateUtils.this.mPchannel);

                // Timestamp is in whole seconds; the same value goes into the params and into the
                // signed string.
                long curTime = System.currentTimeMillis() / 1000;
                params.put("timestamp", "" + curTime);

                // The sign is EncryptUtils.md5 over the UTF-8 bytes of appid, pchannel and
                // timestamp joined without separators, e.g. appid "a", pchannel "b" and 100 give
                // "ab100".
                String signStr = ApkUpdateUtils.this.mAppid + ApkUpdateUtils.this.mPchannel + curTime;
                String sign = null;
                try {
                    sign = EncryptUtils.md5(signStr.getBytes("UTF-8"));
                } catch (Exception e) {
                    // If encoding or hashing throws, sign stays null and is still put into params.
                    e.printStackTrace();
                }
                params.put("sign", sign);
                // 发起 更新请求
                KTCSNetWorkManager.getnet().sendRequests("/v1_0/sdkversion/check", params, new KTCSNetResponse() {
                    @Override
                    public void onNetResponse(KTBaseResponseModel baseResponseModel) {
                        String data = baseResponseModel.getData();
                        // Only state 1 is treated as a valid answer; any other state reports no
                        // update.
                        if (baseResponseModel.getState() == 1) {
                            try {
                                JSONObject resultJson = new JSONObject(data);
                                // A missing or mistyped field throws JSONException, which the
                                // catch below turns into a no-update callback.
                                int appVersion = resultJson.getInt("app_version");
                                String updateSwitch = resultJson.getString("update_switch");
                                ApkUpdateUtils.this.mApkUrl = resultJson.getString("app_update_url");
                                String vstr = resultJson.getString("vstr");
                                // 获取程序版本信息 等号
                                PackageInfo pi = ApkUpdateUtils.this.mActivity.getPackageManager().
                                        getPackageInfo(ApkUpdateUtils.this.mActivity.getPackageName(), 0);
                                int localAppVersion = pi.versionCode;
                                boolean isForceUpdate = false;

                                // update_switch "1" means no prompt at all and returns before the
                                // version compare; "3" makes the prompt mandatory; any other value
                                // gives an optional prompt.
                                switch (updateSwitch) {
                                    case "1"://正常
                                        ApkUpdateUtils.this.mUpdateCallback.onUpdateCallback(false);
                                        return;
                                    case "3"://强制更新
                                        isForceUpdate = true;
                                        break;
                                    default:
                                        isForceUpdate = false;
                                        break;
                                }
                                // The prompt appears only when the server versionCode is strictly
                                // higher, e.g. local 5 and server 6; an equal or lower server
                                // version reports false.
                                if (localAppVersion < appVersion) {
                                    ApkUpdateUtils.this.mUpdateCallback.onUpdateCallback(true);
                                    // vstr is saved so that updateStatistics can send it after the
                                    // upgrade.
                                    SpUtils.getInstance(ApkUpdateUtils.this.mActivity).putString(KEY_VSTR, vstr);
                                    Message msg = new Message();
                                    msg.what = SHOW_UPDATE_INFO;
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isForceUpdate", isForceUpdate);
                                    msg.setData(bundle);
                                    // The dialog is built in mHandler.handleMessage rather than in
                                    // this network callback.
                                    ApkUpdateUtils.this.mHandler.sendMessage(msg);
                                } else {
                                    ApkUpdateUtils.this.mUpdateCallback.onUpdateCallback(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ApkUpdateUtils.this.mUpdateCallback.onUpdateCallback(false);
                            }
                        } else {
                            Log.d("SJSDK", "auth failed. the state is " + baseResponseModel.getState());
                            ApkUpdateUtils.this.mUpdateCallback.onUpdateCallback(false);
                        }
                    }

                    @Override
                    public void onNetResponseErr(String error) {
                        Log.d("SJSDK", "auth failed. the error is " + error);
                        ApkUpdateUtils.this.mUpdateCallback.onUpdateCallback(false);
                    }
                });
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj holds a DownloadInfo only for the two download messages; for
            // SHOW_UPDATE_INFO it is null and the flag comes from the Bundle instead.
            final DownloadInfo di = (DownloadInfo) msg.obj;
            AlertDialog alertDialog = null;
            switch (msg.what) {
                case SHOW_DOWNLOAD_FAILED_INFO:
                    if (di == null) {
                        Log.i(TAG, "DownloadInfo is null!   SHOW_DOWNLOAD_FAILED_INFO");
                        return;
                    }
                    // The failure dialog's only button kills the process, so after a failed
                    // download the app closes.
                    String failedReason = getFailedReason(di.getErrorCode());
                    alertDialog = createNormalAlertDialog(getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_title")),
                            failedReason + getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_notice_close_app")));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_enter")), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeApp();
                        }
                    });
                    alertDialog.show();
                    break;
                case SHOW_DOWNLOADED_INFO:
                    if (di == null) {
                        Log.i(TAG, "DownloadInfo is null!   SHOW_DOWNLOADED_INFO");
                        return;
                    }
                    alertDialog = createNormalAlertDialog(getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_title")),
                            getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_downloaded")));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_alert_btn_install")),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Path and URI are looked up again from the download id at
                                    // click time; a null path shows an install-failed toast
                                    // instead of installing.
                                    String apkFilePath = FileDownloadManager.getInstance(mActivity).getDownloadPath(di.getDmID());
                                    Uri apkUri = FileDownloadManager.getInstance(mActivity).getDownloadUri(di.getDmID());
                                    if (apkFilePath != null) {
                                        startInstall(mActivity, apkFilePath, apkUri);
                                    } else {
                                        Toast.makeText(mActivity, getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_error_install_failed")), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                    alertDialog.show();
                    break;
                case SHOW_UPDATE_INFO:
                    Bundle bundle = msg.getData();
                    boolean isForceUpdate = bundle.getBoolean("isForceUpdate");
                    showUpdateInfo(isForceUpdate);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Decides what to do with the download id stored by start: -1 means no id is recorded, so a
     * fresh download starts.
     */
    private void download(Context context, String url, String title) {
        long downloadId = SpUtils.getInstance(context).getLong(KEY_DOWNLOAD_ID, -1);
        if (downloadId != -1) {
            FileDownloadManager fdm = FileDownloadManager.getInstance(context);
            int status = fdm.getDownloadStatus(downloadId);
            // A running job is resumed with a progress dialog instead of being started a second
            // time.
            if (status == DownloadManager.STATUS_RUNNING) {
                startContinue(context, downloadId);
            } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                String filePath = fdm.getDownloadPath(downloadId);
                Uri apkUri = fdm.getDownloadUri(downloadId);
                if (filePath != null) {
                    // A finished file is installed directly only if compare accepts it; otherwise
                    // the old job is removed and a new download starts. A null path also falls
                    // through to start.
                    if (compare(getApkInfo(context, filePath), context)) {
                        startInstall(context, filePath, apkUri);
                        return;
                    } else {
                        fdm.getmDownloadManager().remove(downloadId);
                    }
                }
                start(context, url, title);
            } else if (status == DownloadManager.STATUS_FAILED) {

                // A failed job is left in DownloadManager, and the new job's id replaces the
                // stored one.
                start(context, url, title);
            } else {
                // Any other status, such as pending or paused, removes the job and starts again.
                Log.d(TAG, "apk is already downloading");
                fdm.getmDownloadManager().remove(downloadId);
                start(context, url, title);
            }
        } else {
            start(context, url, title);
        }
    }

    /**
     * Shows a 0 to 100 progress dialog, starts the download through FileDownloadManager and stores
     * the returned id under KEY_DOWNLOAD_ID so that a later download call can find this job.
     */
    private void start(Context context, String url, String title) {
        mProgressDialog = createNormalProgressDialog(getStringFromXML(ResourceHelper.getStringId(context, "sj_update_title")),
                getStringFromXML(ResourceHelper.getStringId(context, "sj_update_download_progress")), 100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.show();

        long id = FileDownloadManager.getInstance(context).startDownload(url, title, "install after downloaded", new DownloadManagerListner() {
            @Override
            public void onListner(DownloadInfo di) {
                int status = di.getStatus();
                // Each event moves the bar; only SUCCESSFUL or FAILED closes it and posts the
                // matching message with the DownloadInfo to mHandler.
                mProgressDialog.setProgress(di.getDownloadPercent());
                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                    mProgressDialog.dismiss();
                    Message msg = new Message();
                    msg.what = status == DownloadManager.STATUS_SUCCESSFUL ? SHOW_DOWNLOADED_INFO : SHOW_DOWNLOAD_FAILED_INFO;
                    msg.obj = di;
                    mHandler.sendMessage(msg);
                }
            }
        });
        SpUtils.getInstance(context).putLong(KEY_DOWNLOAD_ID, id);
        Log.d(TAG, "apk start download " + id);
    }

    /**
     * True when PackageManager can parse the file as an archive; a null parse result and an
     * exception both give false.
     */
    private boolean isAPKFileValid(Context context, String path) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageArchiveInfo(path, 0);
            return pi != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Accepts the archive only if it parses with signatures, declares this app's package name, and
     * its signature set equals the installed app's.
     */
    private boolean isSignedAsInstalledApp(Context context, String path) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo apkInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (apkInfo == null || apkInfo.signatures == null || apkInfo.signatures.length == 0
                    || !context.getPackageName().equals(apkInfo.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Sets make the comparison ignore order and duplicates, so the same signatures listed
            // in a different order still match.
            Set<Signature> apkSignatures = new HashSet<Signature>(Arrays.asList(apkInfo.signatures));
            Set<Signature> installedSignatures = new HashSet<Signature>(Arrays.asList(installed.signatures));
            return apkSignatures.equals(installedSignatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Resumes a running job: the dialog starts at the bytes done so far as a percent, e.g. 300 of
     * 1200 gives 25, and then follows the same listener logic as start.
     */
    private void startContinue(Context context, long downloadId) {
        FileDownloadManager fdm = FileDownloadManager.getInstance(context);
        int curSize = fdm.getDownloadCurSize(downloadId);
        int allSize = fdm.getDownloadAllSize(downloadId);
        mProgressDialog = createNormalProgressDialog(getStringFromXML(ResourceHelper.getStringId(context, "sj_update_title")),
                getStringFromXML(ResourceHelper.getStringId(context, "sj_update_download_progress")), 100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setProgress(curSize * 100 / allSize);
        mProgressDialog.show();
        FileDownloadManager.getInstance(context).startContinueDownload(downloadId, new DownloadManagerListner() {
            @Override
            public void onListner(DownloadInfo di) {
                int status = di.getStatus();
                mProgressDialog.setProgress(di.getDownloadPercent());
                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                    mProgressDialog.dismiss();
                    Message msg = new Message();
                    msg.what = status == DownloadManager.STATUS_SUCCESSFUL ? SHOW_DOWNLOADED_INFO : SHOW_DOWNLOAD_FAILED_INFO;
                    msg.obj = di;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Launches the system installer for a downloaded archive after three checks: the file exists,
     * it parses, and it matches this app's package and signatures. If any check fails, the method
     * only logs and returns.
     */
    public void startInstall(Context context, String filePath, Uri uri) {
        if (filePath.startsWith("file://")) {
            filePath = filePath.replace("file://", "");
        }
        File apkFile = new File(filePath);
        Log.d(TAG, "apkFile:" + apkFile.exists());
        if (!apkFile.exists() || !isAPKFileValid(context, filePath)) {
            Log.d(TAG, "The APK file is not exists or is invalide!");
            return;
        }
        if (!isSignedAsInstalledApp(context, filePath)) {
            Log.d(TAG, "The APK file does not match the installed package or its signature!");
            return;
        }
        // Before Android N the URI handed in is used as is. From N on, file URIs cannot be shared
        // with other apps, so a content URI from UpdateProvider, with read permission granted, is
        // built from mActivity; init must therefore have run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        } else {
            Uri apkUri = UpdateProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".SjUpdateProvider", apkFile);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(install);
        }
    }

    /**
     * Reads the archive's package info with its activities; it is null when the file cannot be
     * parsed, which compare treats as no match.
     */
    public PackageInfo getApkInfo(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        return pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
    }

    /**
     * Runs once permissions are settled: if the system download provider is disabled, the user is
     * sent to its settings and nothing downloads; otherwise mApkUrl from the last check is
     * downloaded with the app name as the title.
     */
    private void checkUpdateEnvironment() {
        if (!canDownloadState()) {
            showDownloadSetting();
            return;
        } else {
            //正式更新
            download(mActivity, mApkUrl, appName);
        }
    }

    /**
     * 更新统计
     */
    public void updateStatistics(final String url) {
        // Sends a one-time report after an upgrade.
        final SpUtils sp = SpUtils.getInstance(mActivity);
        String lastAppVer = sp.getString(KEY_OLD_APPVER, null);
        try {
            PackageInfo pi = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            final String localAppVersion = String.valueOf(pi.versionCode);
            // On first use, with no version stored yet, the current version is saved and nothing
            // is sent.
            if (lastAppVer == null) {
                sp.putString(KEY_OLD_APPVER, localAppVersion);
                return;
            }
            // Versions are compared as numbers. Only a result strictly greater than zero
            // sends a report.
            int result = Integer.compare(pi.versionCode, Integer.parseInt(lastAppVer));
            Log.i(TAG, "updateStatistics  localAppVersion:" + localAppVersion + "    lastAppVer:" + lastAppVer);
            if (result <= 0) {
                return;
            }
            // Example: a stored "5" against installed 6 compares to 1, so a report goes out with
            // app_version "6" and last_version "5".
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    long timestamp = System.currentTimeMillis() / 1000;
                    String signStr = mAppid + mPchannel + timestamp;
                    String sign = null;
                    try {
                        sign = EncryptUtils.md5(signStr.getBytes("UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // vstr is the value checkUpdate saved when it found the newer version, or
                    // empty if none was saved.
                    String local_vstr = sp.getString(KEY_VSTR, "");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("appid", mAppid);
                    params.put("pchannel", mPchannel);
                    params.put("timestamp", timestamp + "");
                    params.put("sign", sign);
                    params.put("app_version", localAppVersion);
                    params.put("last_version", lastAppVer);
                    params.put("vstr", local_vstr);
                    // The server reply is only logged; nothing here depends on it.
                    String result = SJHttpUtils.httpPost(url, params);
                    Log.i(TAG, "updateStatistics:" + result);
                }
            };
            AsyncTask.execute(runnable);
            // The new version is saved right after the post is scheduled, before it completes, so
            // a later call compares equal and each upgrade is reported at most once, even if the
            // post fails.
            sp.putString(KEY_OLD_APPVER, localAppVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The prompt can never be dismissed by the back key or an outside touch; Update starts the
     * permission check, and the second button exists only when the update is optional.
     */
    public void showUpdateInfo(boolean forceUpdate) {
        AlertDialog ad = createNormalAlertDialog(getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_title")),
                getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_msg")));
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);
        ad.setButton(AlertDialog.BUTTON_POSITIVE, getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_alert_btn_update")),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkPermission(getPermissions());
                    }
                });

        if (!forceUpdate) {
            // Declining an optional update kills the process.
            ad.setButton(AlertDialog.BUTTON_NEGATIVE, getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_cancle")),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeApp();
                        }
                    });
        }
        ad.show();
    }

    /**
     * Dialogs here are built on mActivity and are not cancelable by default.
     */
    public AlertDialog createNormalAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * max is the bar's upper bound; callers pass 100 to match getDownloadPercent.
     */
    public ProgressDialog createNormalProgressDialog(String title, String description, int max) {
        Log.i(TAG, "createNormalProgressDialog  title:" + title + "  description:" + description + "   max:" + max);
        ProgressDialog pd = new ProgressDialog(mActivity);
        pd.setTitle(title);
        pd.setMessage(description);
        pd.setMax(max);
        pd.setProgress(0);
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        return pd;
    }

    /**
     * True only when the archive has this app's package name and a strictly higher versionCode,
     * e.g. 7 over an installed 6. Null info, another package, an equal version or a lookup failure
     * all give false.
     */
    private boolean compare(PackageInfo apkInfo, Context context) {
        if (apkInfo == null) {
            return false;
        }
        String localPackage = context.getPackageName();
        if (apkInfo.packageName.equals(localPackage)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(localPackage, 0);
                if (apkInfo.versionCode > packageInfo.versionCode) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    /**
     * Opens the system app details page of the download provider so the user can enable it;
     * nothing happens if no activity handles that intent.
     */
    private void showDownloadSetting() {
        String packageName = "com.android.providers.downloads";
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        if (intentAvailable(intent)) {
            mActivity.startActivity(intent);
        }
    }

    private boolean intentAvailable(Intent intent) {
        PackageManager packageManager = mActivity.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * 判断系统下载器状态
     */
    private boolean canDownloadState() {
        try {
            // Disabled, user-disabled and disabled-until-used states block the download, while
            // default or enabled states pass. An unknown package makes
            // getApplicationEnabledSetting throw IllegalArgumentException, which lands in the
            // catch and also returns false.
            int state = mActivity.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void closeApp() {
        // Ends the process at once; activities get no finish callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Codes not listed here, such as an HTTP status, count as an unknown error.
     */
    private String getFailedReason(int reasonCode) {
        String reason = null;
        switch (reasonCode) {
            case DownloadManager.ERROR_UNKNOWN:
            case DownloadManager.ERROR_FILE_ERROR:
            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
            case DownloadManager.ERROR_CANNOT_RESUME:
            default:
                reason = getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_error_unkown"));
                break;
            // Only these two HTTP errors map to the network message; lack of space, a missing
            // storage device and an existing file each have their own text.
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                reason = getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_error_network"));
                break;
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                reason = getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_error_no_space"));
                break;
            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                reason = getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_error_no_sdcard"));
                break;
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                reason = getStringFromXML(ResourceHelper.getStringId(mActivity, "sj_update_error_file_already_exists"));
                break;
        }
        return reason;
    }

    private String getStringFromXML(int rID) {
        // Needs mActivity from init; an unknown id makes getString throw
        // Resources.NotFoundException.
        return mActivity.getResources().getString(rID);
    }

    /**
     * Android 6.0后动态权限检查的处理
     */
    // 需要操作的权限
    private String[] getPermissions() {
        // Both storage permissions must be granted before the download proceeds.
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE

        };
    }

    private void checkPermission(String[] permissions) {
        Log.d("sjsdk","we need check permissions :" + Arrays.asList(permissions));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //检测权限只支持6.0版本
            checkUpdateEnvironment();
            return;
        }


        // If the permissions are already granted, the flow goes straight to
        // checkUpdateEnvironment; otherwise a result handler for request code 1 is registered on
        // SJSDK.
        if (CheckPermission.checkPermissions(mActivity, permissions)) {
            checkUpdateEnvironment();
        } else {
            SJSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                    switch (requestCode) {
                        case 0x00001:
                            // An empty result array, as when the request is interrupted, does
                            // nothing, so the update does not proceed.
                            if (grantResults.length > 0) {
                                List<String> deniedPermissions = new ArrayList<String>();
                                List<String> grantedPermissions = new ArrayList<String>();

                                // permissions[i] and grantResults[i] describe the same permission,
                                // so each index is sorted into the denied or the granted list.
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

                                if (deniedPermissions.isEmpty()) {
                                    //授权全部通过
                                    checkUpdateEnvironment();
                                } else {
                                    //不能授权全部通过,提示用户去设置
                                    CheckPermission.showHintDialog(mActivity, deniedPermissions);
                                }

                            }
                            break;
                    }
                }
            });

        }


    }

}
