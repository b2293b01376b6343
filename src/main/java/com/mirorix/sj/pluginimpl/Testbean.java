/*
 * Holds nineteen independent boolean flags, each starting false, and each is read and written only
 * through its own is/set pair. No method touches more than one flag, so the class enforces no
 * order between them; the code that sets a flag decides what it means and when. The fields sit at
 * the end of the class, after all the accessors.
 */
package com.mirorix.sj.pluginimpl;

public class Testbean {
	/**
	 * Bean tools take the property name from the accessor, not the field: isInited and setInited
	 * give the property "inited", while the field is named isInited.
	 */
	public boolean isInited() {
		return isInited;
	}

	public void setInited(boolean isInited) {
		this.isInited = isInited;
	}

	public boolean isLogined() {
		return isLogined;
	}

	public void setLogined(boolean isLogined) {
		this.isLogined = isLogined;
	}

	public boolean isLogouted() {
		return isLogouted;
	}

	public void setLogouted(boolean isLogouted) {
		this.isLogouted = isLogouted;
	}

	public boolean isPayed() {
		return isPayed;
	}

	public void setPayed(boolean isPayed) {
		this.isPayed = isPayed;
	}

	/**
	 * Here the field has no is prefix, so the pair isIssubed/setIssubed gives the property
	 * "issubed", which matches the field name.
	 */
	public boolean isIssubed() {
		return issubed;
	}

	public void setIssubed(boolean issubed) {
		this.issubed = issubed;
	}

	/**
	 * Likewise, isIsswitchLogined exposes the property "isswitchLogined", the same text as its
	 * field.
	 */
	public boolean isIsswitchLogined() {
		return isswitchLogined;
	}

	public void setIsswitchLogined(boolean isswitchLogined) {
		this.isswitchLogined = isswitchLogined;
	}

	/**
	 * From here on each flag follows one pattern: the field onX is read by isOnX and written by
	 * setOnX.
	 */
	public boolean isOnActivityResult() {
		return onActivityResult;
	}

	public void setOnActivityResult(boolean onActivityResult) {
		this.onActivityResult = onActivityResult;
	}

	public boolean isOnCreate() {
		return onCreate;
	}

	public void setOnCreate(boolean onCreate) {
		this.onCreate = onCreate;
	}

	public boolean isOnStart() {
		return onStart;
	}

	public void setOnStart(boolean onStart) {
		this.onStart = onStart;
	}

	public boolean isOnPause() {
		return onPause;
	}

	public void setOnPause(boolean onPause) {
		this.onPause = onPause;
	}

	public boolean isOnResume() {
		return onResume;
	}

	public void setOnResume(boolean onResume) {
		this.onResume = onResume;
	}

	public boolean isOnNewIntent() {
		return onNewIntent;
	}

	public void setOnNewIntent(boolean onNewIntent) {
		this.onNewIntent = onNewIntent;
	}

	public boolean isOnStop() {
		return onStop;
	}

	public void setOnStop(boolean onStop) {
		this.onStop = onStop;
	}

	public boolean isOnDestroy() {
		return onDestroy;
	}

	public void setOnDestroy(boolean onDestroy) {
		this.onDestroy = onDestroy;
	}

	public boolean isOnRestart() {
		return onRestart;
	}

	public void setOnRestart(boolean onRestart) {
		this.onRestart = onRestart;
	}

	public boolean isOnBackPressed() {
		return onBackPressed;
	}

	public void setOnBackPressed(boolean onBackPressed) {
		this.onBackPressed = onBackPressed;
	}

	public boolean isOnConfigurationChanged() {
		return onConfigurationChanged;
	}

	public void setOnConfigurationChanged(boolean onConfigurationChanged) {
		this.onConfigurationChanged = onConfigurationChanged;
	}

	public boolean isOnRequestPermissionResult() {
		return onRequestPermissionResult;
	}

	public void setOnRequestPermissionResult(boolean onRequestPermissionResult) {
		this.onRequestPermissionResult = onRequestPermissionResult;
	}

	public boolean isOnSaveInstanceState() {
		return onSaveInstanceState;
	}

	public void setOnSaveInstanceState(boolean onSaveInstanceState) {
		this.onSaveInstanceState = onSaveInstanceState;
	}

	/**
	 * Every flag is set to false, which is also Java's default for a boolean field, so a new
	 * instance reports all flags cleared.
	 */
	private boolean isInited=false;
	private boolean  isLogined=false;
	private boolean  isLogouted=false;
	private boolean  isPayed=false;
	private boolean  issubed=false;
	private boolean  isswitchLogined=false;
	private boolean  onActivityResult=false;
	private boolean   onCreate=false;
	private boolean  onStart=false;
	private boolean   onPause=false;
	private boolean  onResume=false;
	private boolean  onNewIntent=false;
	private boolean  onStop=false;
	private boolean  onDestroy=false;
	private boolean   onRestart=false;
	private boolean  onBackPressed=false;
	private boolean  onConfigurationChanged=false;
	private boolean  onRequestPermissionResult=false;
	private boolean  onSaveInstanceState=false;



}
