/*
 * A LinearLayout panel that, when constructed, inflates its own layout, adds itself to the window
 * manager as a centered overlay half the screen wide and tall, and wires four buttons. Each button
 * handler does its action and then asks MyWindowManager to remove the control view. The return
 * button first creates the normal view. Constructor order matters: the window manager and layout
 * params must exist before initLayoutParams adds the view, and the layout must be inflated before
 * initBtn looks up the buttons.
 */
package com.mirorix.sj.pluginimpl;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirorix.sj.utils.ResourceHelper;

public class UserCenterView extends LinearLayout {

	private Context context = null;
	private View view = null;
	private Button btn_testlog;
	private Button btn_logout;
	private Button btn_switchlogin;
	private Button btn_return;
	private WindowManager.LayoutParams lp;
	private View ivShowFloatView = null;
	/**
	 * Static, so all instances share one reference, and each constructor reassigns it.
	 */
	private static WindowManager windowManager;
	private float x;
	private float y;
	private float mTouchStartX;
	private float mTouchStartY;
	private boolean initViewPlace = false;
	private MyWindowManager myWindowManager;
	private boolean isFloatViewShowing = false;

	public UserCenterView(Context context) {
		super(context);
		this.context = context;
		myWindowManager = MyWindowManager.getInstance();
		LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "sj_usercenter_view"), this);
		// Inflated with no parent, so this call does not attach the view to the panel.
		ivShowFloatView = inflate(context, ResourceHelper.getLayoutId(context, "sj_float_view"), null);
		lp = new WindowManager.LayoutParams();
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		initLayoutParams();
		initBtn();

	}

	/**
	 * 初始化布局参数
	 */
	private void initLayoutParams() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// The window type depends on the OS level: TYPE_APPLICATION_OVERLAY from API 26, TYPE_PHONE
		// from API 24, TYPE_TOAST from KITKAT, else TYPE_SYSTEM_ALERT.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			lp.type = WindowManager.LayoutParams.TYPE_PHONE;
		} else if (myWindowManager.SDKVERSION >= Build.VERSION_CODES.KITKAT) {
			lp.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else {
			lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		// The overlay never takes key focus, and touches outside its bounds go to the windows
		// behind it.
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		lp.gravity = Gravity.CENTER;
		// With a 1080 by 1920 screen, the panel is 540 by 960 pixels.
		lp.width = screenWidth / 2;
		lp.height = screenHeight / 2;
		lp.format = PixelFormat.TRANSLUCENT;
		windowManager.addView(this, lp);
	}

	/**
	 * 初始化按钮
	 */
	private void initBtn() {
		btn_testlog = findViewById(ResourceHelper.getId(context, "Testlog"));
		btn_logout = findViewById(ResourceHelper.getId(context, "logout"));
		btn_switchlogin = findViewById(ResourceHelper.getId(context, "switchlogin"));
		btn_return=findViewById(ResourceHelper.getId(context, "sj_return"));
		btn_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag stops repeated clicks on this instance from creating the normal view
				// more than once.
				if (!isFloatViewShowing){
					myWindowManager.createNormalView(context);
					isFloatViewShowing = true;
					myWindowManager.removeControlView(context);
				}
			}
		});

		btn_switchlogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDefaultSDK.getInstance().switchLogin();
				myWindowManager.removeControlView(context);
			}
		});

		btn_logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDefaultSDK.getInstance().logout();
				myWindowManager.removeControlView(context);
			}
		});

		btn_testlog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,SujieTestLog.class);
				// Needed because context need not be an Activity, and starting an activity from a
				// non-Activity context requires a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				myWindowManager.removeControlView(context);
			}
		});
	}

	/**
	 * 更新位置
	 */
	private void updateViewPosition()
	{
		// With Gravity.CENTER, x and y are offsets from the centered position; x = 300 and
		// mTouchStartX = 40 give lp.x = 260.
		lp.x = (int) (x - mTouchStartX);
		lp.y = (int) (y - mTouchStartY);
		windowManager.updateViewLayout(this, lp);
	}
}
