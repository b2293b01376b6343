/*
 * Snapshot of one DownloadManager job passed to DownloadManagerListner: its id, byte counts,
 * status and failure code, with getDownloadPercent feeding the progress dialogs.
 */
package com.mirorix.sj.download;

public class DownloadInfo {
	//唯一标示
	private long dmID;
	//文件的总大小
	private double totalSize;
	//已经下载完的文件大小
	private double curSize;
	//下载的状态
	private int status;
	//下载失败的错误码
	private int errorCode;
	public long getDmID() {
		return dmID;
	}
	public void setDmID(long dmID) {
		this.dmID = dmID;
	}
	public double getTotalSize() {
		return totalSize;
	}
	public void setTotalSize(double totalSize) {
		this.totalSize = totalSize;
	}
	public double getCurSize() {
		return curSize;
	}
	public void setCurSize(double curSize) {
		this.curSize = curSize;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Gives a truncated whole percent, e.g. 512 of 2048 gives 25; returns 0 unless both sizes are
	 * positive.
	 */
	public int getDownloadPercent(){
		int curPercent=0;
		if (curSize>0&&totalSize>0){
			curPercent=(int)((curSize*100)/totalSize);
		}
		return curPercent;
	}
	@Override
	public String toString() {
		return "DownloadInfo{" +
				"dmID=" + dmID +
				", totalSize=" + totalSize +
				", curSize=" + curSize +
				", status=" + status +
				", errorCode='" + errorCode + '\'' +
				'}';
	}
}
