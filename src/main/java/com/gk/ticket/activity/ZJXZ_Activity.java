/*
 * Shows check-in notice text fetched from the server: onCreate posts to
 * app_checkOnLineNotice.action and renders, as HTML in xuzhiCont, the description of the data
 * entry whose index comes from the intent extra key.
 */
package com.gk.ticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.gk.ticket.uitl.CommonJSONHttpHandler;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.JsonTools;
import com.gk.ticket.uitl.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 值机信息条约界面
 */
public class ZJXZ_Activity extends BaseActivity {
	private TextView xuzhiCont;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhiji_xuzhi);
		
		//控件初始化
		xuzhiCont = (TextView) findViewById(R.id.xuzhiCont);
		//获取上个页面key，动态显示
		Intent intent = getIntent();
		// Index into the response's data array, defaulting to 0; key 2 shows the third entry's
		// description.
		final int key = intent.getIntExtra("key", 0);
		String url = ConstantsUtil.BASE_URL + "app_checkOnLineNotice.action";
		CLIENT.post(url , new CommonJSONHttpHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				if (GeneralUtil.isNotNull(response)) {
					JSONArray dataArray = JsonTools.getJSONArray("data", response);
					String des = JsonTools.getStrFromJsonObject("description", JsonTools.getJsonObjeect(dataArray, key).toString());
					// Html.fromHtml turns markup in the description into styled text.
					CharSequence charSequence = Html.fromHtml(des);
					xuzhiCont.setText(charSequence);
				} else {
					// Shown only when the response object itself is null.
					ToastUtils.show(ZJXZ_Activity.this, "服务器加载数据出错!");
				}
			}
		});
	}
}
