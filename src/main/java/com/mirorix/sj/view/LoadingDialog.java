/*
 * Shows a modal loading dialog with no title and a waiting message over a partly transparent
 * background. The theme, layout, views and text are resolved by name through ResourceHelper at
 * runtime.
 */
package com.mirorix.sj.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirorix.sj.utils.ResourceHelper;

public class LoadingDialog extends Dialog {
	
	/**
	 * Kept because onCreate needs it to look up the layout, view ids and string by name.
	 */
	private Context context = null;
	private TextView tv;

	public LoadingDialog(Context context) {
		super(context, ResourceHelper.getIdentifier(context,"sj_loadingDialogStyle"));
		this.context = context;
	}

	private LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setContentView(ResourceHelper.getLayoutId(context,"sj_dialog_loading"));
		
		tv = findViewById(ResourceHelper.getId(context,"tv"));
		tv.setText(context.getString(ResourceHelper.getStringId(context,"sj_payWaitingNotice")));
		
		LinearLayout linearLayout = findViewById(ResourceHelper.getId(context,"LinearLayout"));
		// Alpha 210 of 255 leaves the background about 82% opaque.
		linearLayout.getBackground().setAlpha(210);
	}
}
