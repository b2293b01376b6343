/*
 * Shows a draggable floating icon in its own overlay window and swaps it for the user-center view
 * when tapped. The constructor inflates the layout, finds the icon, and adds this view to the
 * window manager straight away, so building an instance puts the icon on screen. A tap asks the
 * MyWindowManager singleton to create the control view and then has it remove this icon. Presses
 * and moves rewrite the shared layout params `lp` to drag the window. A drag longer than the touch
 * slop is turned into a cancel so that it does not also count as a tap.
 */
package com.mirorix.sj.pluginimpl;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mirorix.sj.utils.ResourceHelper;

public class FloatNormalView extends LinearLayout {
    private Context context = null;
    private View view = null;
    // 悬浮窗口的参数，可以设置悬浮窗位置及样式
    private WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    // 悬浮窗管理
    private WindowManager windowManager;

    // 屏幕宽和高
    private int screenWidth = 0;
    private int screenHeight = 0;

    // 按下位置
    private float mTouchStartX;
    /**
     * Together with mTouchStartX, holds the finger's offset from the window's top-left corner, not
     * the raw press position. The move handler subtracts it from raw coordinates.
     */
    private float mTouchStartY;
    // 移动位置
    private float x;
    /**
     * Raw screen position of the last move; the next press uses it to derive the offset again.
     */
    private float y;
    // 按下时的屏幕坐标，抬起时据此判断是否拖动
    private float mDownRawX;
    private float mDownRawY;
    // 是否已经按下过一次，首次按下以窗口初始位置计算偏移
    private boolean initViewPlace = false;

    private MyWindowManager myWindowManager;

    // 用户中心页面是否加载
    private boolean isUserCenterViewShowing = false;

    public FloatNormalView(final Context context) {
        super(context);
        this.context = context;

        // 使用单例模式
        myWindowManager = MyWindowManager.getInstance();

        // 解析xml
        LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "sj_float_view"), this);
        // 用户图标控件
        view = findViewById(ResourceHelper.getId(context, "sj_float"));

        // The icon and the window manager must both be set before initLayoutParams, which reads
        // the icon's layout size and adds this view as a window.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initLayoutParams();

        initEvent();

    }

    private void initLayoutParams() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // From API 26 apps may only add the application overlay type; from API 24 the phone
        // overlay type is used. Below that, the toast type from API 19, and the system alert type
        // before 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lp.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (myWindowManager.SDKVERSION >= Build.VERSION_CODES.KITKAT) {
            lp.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; // 不能获得焦点，窗口外的触摸事件交给后面的窗口
        // Top-left gravity makes lp.x and lp.y offsets from the screen's top-left corner, which is
        // the frame the drag math works in.
        lp.gravity = Gravity.START | Gravity.TOP;

        // Example with a 1080x1920 screen and a 60 px icon: x = 1080 - 120 = 960, y = 960 + 120 =
        // 1080.
        lp.x = screenWidth - 2 * view.getLayoutParams().width;
        lp.y = screenHeight / 2 + 2 * view.getLayoutParams().height;

        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.format = PixelFormat.TRANSLUCENT;

        // MyWindowManager later takes this view out again with removeView.
        windowManager.addView(this, lp);

    }

    private void initEvent() {
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("SJSDK","float onclick");
                // 若用户中心页面现在没有展示，则展示
                if (!isUserCenterViewShowing) {
                    myWindowManager.createControlView(context);
                    isUserCenterViewShowing = true;
                    myWindowManager.removeNormalView(context);
                }
            }

        });

        view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // A drag further than the touch slop ends as a cancel, so it is not taken
                        // as a click.
                        int slop = ViewConfiguration.get(context).getScaledTouchSlop();
                        if (Math.abs(event.getRawX() - mDownRawX) > slop || Math.abs(event.getRawY() - mDownRawY) > slop) {
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        mDownRawX = event.getRawX();
                        mDownRawY = event.getRawY();
                        // On the first press the offset starts from 0, so it becomes the finger's
                        // position inside the window. For example, with lp.x 960 and a press at
                        // raw x 980 it is 20, and a move to 500 places the window at 480.
                        if (!initViewPlace) {
                            initViewPlace = true;
                            mTouchStartX += event.getRawX() - lp.x;
                            mTouchStartY += event.getRawY() - lp.y;
                        } else {
                            // After a drag, lp.x equals x minus the old offset, so adding rawX - x
                            // yields rawX - lp.x. For example, 20 + (490 - 500) = 10 for a press
                            // at 490 with the window at 480.
                            mTouchStartX += event.getRawX() - x;
                            mTouchStartY += event.getRawY() - y;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        x = event.getRawX();
                        y = event.getRawY();
                        updateViewPosition();
                        break;
                }
                // Returning false passes the touch on to the icon, which takes a tap as a click.
                return false;
            }
        });
    }

    protected void showUserCenter() {
        Intent intent = new Intent(context, UserCenterView.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void updateViewPosition() {
        // 更新浮动窗口位置参数
        lp.x = (int) (x - mTouchStartX);
        // The cast truncates fractional raw coordinates toward zero.
        lp.y = (int) (y - mTouchStartY);
        windowManager.updateViewLayout(this, lp); // 刷新显示
    }

}
