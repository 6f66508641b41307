/*
 * Shows the error layout after registering with CloseActivityUtil, and closes itself when Back is
 * pressed.
 */
package com.gk.ticket.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.gk.ticket.uitl.CloseActivityUtil;

public class ErrorActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//将Activity添加到队列
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error);
		
	}

	/**
	 * 判断点击事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishing here and returning true consumes the Back key; every other key falls
			// through to the default handling.
			ErrorActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
