/*
 * Shows a dialog-style screen that closes on any touch outside its layout or on the back key. A
 * tap inside the layout only shows a hint toast. skipToWebViewActivity opens WebViewActivity.
 */
package com.gk.ticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gk.ticket.uitl.CloseActivityUtil;

public class MyDialogActivity extends BaseActivity{
	private LinearLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with the CloseActivityUtil singleton, as the other screens here
		// do.
		CloseActivityUtil.getInstance().addActivity(this);
		setContentView(R.layout.my_dialog);
		layout=(LinearLayout) findViewById(R.id.my_dialog_layout);
		// Because the layout consumes taps inside its bounds, only touches outside it reach
		// onTouchEvent.
		layout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭本窗口！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Takes a View so that it fits the signature of a click handler.
	 */
	public void skipToWebViewActivity(View view){
		Intent  intent = new Intent();
		intent.setClass(this, WebViewActivity.class);
		startActivity(intent);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no view consumed closes the screen, and returning true marks it as
		// handled.
		finish();
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();	
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}		
	}
}
