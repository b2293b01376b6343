/*
 * Drives one system DownloadManager download at a time and reports its progress to a listener.
 * startDownload or startContinueDownload sets the tracked id and listener, then registers a
 * DownloadObserver on the downloads provider. Each change makes the observer post a DownloadInfo
 * to mDownloadHandler, which hands it to the listener and unregisters the observer once the status
 * is successful or failed. The query getters read one column of a given id's row and return null
 * or -1 when no row is found.
 */
package com.mirorix.sj.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

public class FileDownloadManager {

    /**
     * Created by the first getInstance call; the context given then is kept, and contexts passed
     * later are ignored.
     */
    private static FileDownloadManager instance = null;
    private DownloadManager mDownloadManager = null;
    private Context mContext;
    private long dmID;
    private DownloadManagerListner dmListner = null;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that first
     * calls getInstance. The observer is registered with it too, so both its notifications and the
     * posted snapshots are handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mDownloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadInfo di = (DownloadInfo) msg.obj;
            // dmListner is whatever the latest start call set; each snapshot is handed over before
            // its status is checked, so the listener also receives the final one.
            dmListner.onListner(di);
            // A successful or failed status ends observation; snapshots still queued after this
            // point are delivered to the listener all the same.
            int status = di.getStatus();
            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                unregistObserver();
            }
        }

    };
    private DownloadObserver mDownloadObserver = null;

    private FileDownloadManager(Context context) {
        mContext = context;
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public synchronized static FileDownloadManager getInstance(final Context context) {
        if (null == instance) {
            instance = new FileDownloadManager(context);
        }
        return instance;
    }

    /**
     * 开始下载
     */
    public long startDownload(String url, String title, String description, DownloadManagerListner dmListner) {
        this.dmListner = dmListner;
        // The observer is registered before enqueue, so the new download's changes are seen from
        // the start; until enqueue returns, notifications still query the previous dmID.
        registObserver();
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request dmRequest = new DownloadManager.Request(downloadUri);
        dmRequest.setDescription(description);
        // Every download goes to the same file name in the app's external Downloads folder.
        dmRequest.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, "sj_game_update.apk");
        dmRequest.setVisibleInDownloadsUi(true);
        dmRequest.setTitle(title);
        dmRequest.setMimeType("application/vnd.android.package-archive");
        dmID = mDownloadManager.enqueue(dmRequest);
        return dmID;
    }

    /**
     * 移除下载任务
     */
    public void removeDownloadTask() {
        // The observer stays registered; later notifications find no row for this id and are
        // ignored.
        mDownloadManager.remove(dmID);
    }

    /** 注册下载状态监听器 */
    private void registObserver() {
        // A download started again replaces the previous observer, which stops observing.
        if (mDownloadObserver != null) {
            unregistObserver();
        }
        mDownloadObserver = new DownloadObserver(mDownloadHandler, mContext);
        // Descendant notifications are on, so a change to any row under this URI triggers a query,
        // which still reads only dmID.
        mContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true,
                mDownloadObserver);
    }

    /** 取注册下载状态监听器 */
    private void unregistObserver() {
        mContext.getContentResolver().unregisterContentObserver(mDownloadObserver);
    }

    /** 查询移动网络下允许的最大下载字节数 */
    public void test() {
        DownloadManager.getMaxBytesOverMobile(mContext);
    }

    /** 当前下载管理器的ID */
    public long getDmID() {
        return dmID;
    }
    
    public DownloadManager getmDownloadManager(){
    	return mDownloadManager;
    }

    /**
     * 获取文件本地路径
     * 
     * @param downloadId
     */
    public String getDownloadPath(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(new long[]{downloadId});
        Cursor c = mDownloadManager.query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    // COLUMN_LOCAL_URI holds a URI string rather than a plain path, which is why
                    // getDownloadUri parses it.
                    return c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                }
            } finally {
                c.close();
            }
        }

        return null;
    }

    /**
     * 获取下载地址
     * 
     * @param downloadId
     */
    public Uri getDownloadUri(long downloadId) {
        // null for an unknown or removed id, as getDownloadPath.
        String path = getDownloadPath(downloadId);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * 获取下载任务状态
     * 
     * @param downloadId
     */
    public int getDownloadStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(new long[]{downloadId});
        Cursor c = mDownloadManager.query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                c.close();
            }
        }

        // -1 is not one of DownloadManager's status values, so it marks a missing row or a null
        // cursor.
        return -1;
    }

    /**
     * 继续前面未完成的下载
     * 
     * @param dmID
     */
    public void startContinueDownload(long dmID, DownloadManagerListner dmListner) {
        // Reattaches to a download enqueued earlier without enqueuing anything; only the id,
        // listener and observer are set.
        this.dmID = dmID;
        this.dmListner = dmListner;
        registObserver();
    }

    /**
     * 获取当前下载的大小
     */
    public int getDownloadCurSize(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(new long[]{downloadId});
        Cursor c = mDownloadManager.query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                }
            } finally {
                c.close();
            }
        }

        return -1;
    }

    /**
     * 获取文件大小
     */
    public int getDownloadAllSize(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(new long[]{downloadId});
        Cursor c = mDownloadManager.query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                }
            } finally {
                c.close();
            }
        }

        // -1 here means no row, but the provider's total-size column can also hold -1 before the
        // size is known, so the two cases look alike.
        return -1;
    }

}
