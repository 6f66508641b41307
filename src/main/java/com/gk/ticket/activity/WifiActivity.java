/*
 * Shows the static Wi-Fi layout; the close button finishes this screen, and skipToHomeActivity
 * opens HomeActivity while leaving this one on the back stack.
 */
package com.gk.ticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gk.ticket.uitl.CloseActivityUtil;

/**
 * Wifi密码
 * @function R.layout.activity_wifi
 */
public class WifiActivity extends BaseActivity {
	private Button closeButton;

	protected void onCreate(Bundle savedInstanceState) {
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi);
		/* 返回上一页面 */
		closeButton = (Button) findViewById(R.id.closebg);
		closeButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				WifiActivity.this.finish();
			}
		});
		

	}
	
	
	/**
	 * 页面回退 
	 * 这个是点击首页回到主页面 
	 */
	public void skipToHomeActivity(View v) {
		// This screen is not finished here, so back returns to it from HomeActivity.
		Intent intent = new Intent();
		intent.setClass(this, HomeActivity.class);
		startActivity(intent);

	}
	
	
}
