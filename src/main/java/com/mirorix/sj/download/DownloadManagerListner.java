/*
 * Receives a DownloadInfo for each progress or status event of a download.
 */
package com.mirorix.sj.download;

public interface DownloadManagerListner {
	public void onListner(DownloadInfo di);
}
