/*
 * Turns download-provider change notifications into progress snapshots. Each onChange looks up the
 * one download id that FileDownloadManager holds at that moment. It copies the row's byte counts,
 * status and reason into a DownloadInfo and posts it to the handler it was built with.
 * FileDownloadManager passes in that handler and uses it to call its listener.
 */
package com.mirorix.sj.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class DownloadObserver extends ContentObserver {
    private Handler mHandler = null;
    private Context mContext  ;
    private DownloadManager.Query query;
    private Cursor cursor;

    public DownloadObserver(Handler handler, Context context) {
        super(handler);
        mHandler = handler;
        mContext = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // The id is read on every change rather than stored, so a later startDownload or
        // startContinueDownload is tracked without a new observer.
        long downloadID = FileDownloadManager.getInstance(mContext).getDmID();
        query = new DownloadManager.Query().setFilterById(new long[]{downloadID});
        cursor = FileDownloadManager.getInstance(mContext).getmDownloadManager().query(query);
        DownloadInfo di = null;
        if (cursor != null) {
            // 任务已被移除时游标为空
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            int curSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int totalSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            int downloadStatus = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            int errorCode = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
            di = new DownloadInfo();
            di.setCurSize(curSize);
            di.setDmID(downloadID);
            di.setTotalSize(totalSize);
            di.setErrorCode(errorCode);
            di.setStatus(downloadStatus);
            cursor.close();
            Message msg = new Message();
            msg.obj = di;
            Log.i("DownloadObserver", di.toString()+"  DownloadPercent:"+di.getDownloadPercent());
            // Each notification posts its own message one second late, so a burst of changes
            // yields one snapshot per change, each holding the values read here.
            mHandler.sendMessageDelayed(msg,1000);

        }
    }
}
