/*
 * Electric-cart service screen. initBtn wires a toggled search panel with voice input and a
 * confirm-before-call overlay to onClick. The public methods that take a View act as click
 * handlers: each builds an Intent for a web info page, the order screen, or Baidu-map navigation.
 * Booking is gated by the agreement checkbox through isAgreeUse. The call overlay include_call is
 * shown by skipToCallPhone and hidden again by either of its two buttons.
 */
package com.gk.ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gk.ticket.enumer.OrderType;
import com.gk.ticket.uitl.BaiDuVoiceUtil;
import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.ServerLinkUtil;
import com.gk.ticket.uitl.ToastUtils;
import com.gk.ticket.webview.ChuFa_WebViewSub_Activity;

public class ElectromobileActivity extends BaseActivity implements View.OnClickListener
{

	private RelativeLayout relativeLayout;//搜索内容布局
	private ImageButton nav_serch_top;//搜索按钮
	/**
	 * While true, the next tap on nav_serch_top shows the search panel; each tap flips the value,
	 * so the panel and the flag must stay in step.
	 */
	private boolean flag = true;//判断隐藏或显示
	private ImageButton yuyin;
	private EditText SearchText;
	private Button SearchBtn;
	/**
	 * Set to this activity in onCreate before any click can arrive, and passed to BaiduMapUtil
	 * when building the navigation Intent.
	 */
	private Context context;
	protected CheckBox chk_agree;//是否同意协议
	/**
	 * Dial target used only by call_yes; it is kept apart from the number text set in
	 * skipToCallPhone, so both must be changed together.
	 */
	private String telUri = "tel:05550100000";
	private Button call_cancal,call_yes;
	private RelativeLayout include_call;
	private TextView phone_number;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		CloseActivityUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electromobile);
		context = ElectromobileActivity.this;
		initBtn();
	}

	public void initBtn()
	{
		chk_agree = (CheckBox)findViewById(R.id.chkAgree);
		
		nav_serch_top = (ImageButton) findViewById(R.id.nav_serch_top);//搜索按钮
		relativeLayout = (RelativeLayout) findViewById(R.id.Search_Cont_electronic);//搜索布局
		SearchText = (EditText)findViewById(R.id.SearchText);
		yuyin = (ImageButton)findViewById(R.id.yuyin);
		SearchBtn = (Button)findViewById(R.id.SearchBtn);
		yuyin.setOnClickListener(this);
		SearchBtn.setOnClickListener(this);
		nav_serch_top.setOnClickListener(this);
		
		// With a listener attached, the panel consumes its own taps. onClick has no case for its
		// id, so those taps do nothing.
		relativeLayout.setOnClickListener(this);
		
		include_call = (RelativeLayout) findViewById(R.id.include_call);//二次确定弹出框布局
		phone_number = (TextView) findViewById(R.id.phone_number);//电话号码显示
		call_cancal = (Button) findViewById(R.id.call_cancal);//二次确定弹出框布局取消按钮
		call_yes = (Button) findViewById(R.id.call_yes);//二次确定弹出框布局确认按钮
		call_cancal.setOnClickListener(this);
		call_yes.setOnClickListener(this);
		
	}

	/**
	 * 跳转到导航
	 * @param v
	 */
	public void skipToDaoHang(View v)
	{
		String url = BaiduMapUtil.DPC_DAOHANG;
		// 取出参数
        String la = BaiduMapUtil.getUrlParamter(url, "latitude");
        String lo = BaiduMapUtil.getUrlParamter(url, "longitude");
        
        // All navigation data is parsed from the fixed DPC_DAOHANG URL. The Intent is built when
        // either latitude or longitude is non-null per GeneralUtil.isNotNull; otherwise the tap
        // has no effect.
        if (GeneralUtil.isNotNull(la) || GeneralUtil.isNotNull(lo))
        {
			// The point, floor number and name come from the same URL, and BaiduMapUtil turns them
			// into an Intent aimed at LocationActivity.
			double[] point = BaiduMapUtil.getPoint(url);
			String floorNumber = BaiduMapUtil.getUrlParamter(url, "floorNumber");
			String name = BaiduMapUtil.getUrlParamter(url, "name");
			Intent intent = BaiduMapUtil.activityToNextActivity(point, floorNumber, name, LocationActivity.class, context);
			startActivity(intent);
			
		}
	}
	
	/**
	 * 跳转到左侧菜单页面
	 * @param view
	 */
	public void skipToLeftMenuActivity(View view)
	{
		Intent intent = new Intent();
		intent.setClass(this, LeftMenuActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 跳转到订单页面
	 * @param view
	 */
	public void skipToBJDJ_orderActivity(View view)
	{
		Intent intent = new Intent();
		intent.setClass(this, BJDJ_OrderActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 跳转到服务详细介绍页面
	 * @param view
	 */
	public void skipToDetailsActivity(View view)
	{
		Intent intent = new Intent();
		intent.putExtra("url", ServerLinkUtil.ELECTROMOBILE_DETAILS_URL);
		intent.putExtra("title", "安检口到登机口距离");
		intent.setClass(this, ChuFa_WebViewSub_Activity.class);
		startActivity(intent);
	}
	
	/**
	 * 电瓶车服务介绍页面
	 * @param v
	 */
	public void skipToServiceIntroduceActivity(View v)
	{
		Intent intent = new Intent();
		intent.putExtra("url",ServerLinkUtil.ELECTROMOBILE_SERVICE_INTRODUCE);
		intent.putExtra("title", "电瓶车服务介绍");
		intent.setClass(this, ChuFa_WebViewSub_Activity.class);
		startActivity(intent);
	}
	
	/**
	 * 拨打电话
	 * @param v
	 */
	public void skipToCallPhone(View v)
	{
		// This only reveals the confirmation overlay; the call itself is placed later, when
		// call_yes is tapped in onClick.
		phone_number.setText("05550100000");
		include_call.setVisibility(View.VISIBLE);//弹出二次确定弹窗提示框
	}
	
	/**
	 * 跳转到电瓶车使用规则页面
	 * @param v
	 */
	public void skipToUseActivity(View v)
	{
		Intent intent = new Intent();
		intent.putExtra("url", ServerLinkUtil.ELECTROMOBILE_USE);
		intent.setClass(this, ChuFa_WebViewSub_Activity.class);
		startActivity(intent);
	}
		
	/**
	 * 跳转到预定页面
	 * @param v
	 */
	public void skipToConfirmActivity(View v)
	{
		// When the box is unchecked, isAgreeUse has already shown its toast and no screen starts.
		// Unlike skipToBJDJ_orderActivity, this path passes orderType electromobile.
		if (isAgreeUse())
		{
			Intent intent = new Intent();
			intent.putExtra("orderType", OrderType.electromobile);
			intent.setClass(this, BJDJ_OrderActivity.class);
			startActivity(intent);
		}
	}
		
	/**
	 * 判断用户是否同意预约协议
	 */
	public boolean isAgreeUse()
	{
		boolean result = true;
		if (!chk_agree.isChecked()) {
			// The toast text joins two string resources: the checkbox hint followed by the no-duty
			// note.
			ToastUtils.show(this, getString(R.string.check_tip)
					+ getString(R.string.no_duty));
			result = false;
		} 
		return result;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.nav_serch_top://点击搜索图标
			
			if (flag)
			{
				relativeLayout.setVisibility(RelativeLayout.VISIBLE);//显示搜索布局
				flag = false;
			}
			else
			{
				relativeLayout.setVisibility(RelativeLayout.GONE);//隐藏搜索布局
				flag = true;
			}
			
			break;
			
		case R.id.call_cancal:
			include_call.setVisibility(View.GONE);
			break;
			
		case R.id.call_yes:
			// ACTION_CALL places the call directly rather than opening the dialer, and it requires
			// the CALL_PHONE permission. The overlay is hidden once the call has been started.
			Intent intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse(telUri);
			intent.setData(data);
			startActivity(intent);
			include_call.setVisibility(View.GONE);
			break;
			
		case R.id.yuyin://语音开启
		 	// A new BaiDuVoiceUtil is created on every tap, bound to SearchText, and passed back
		 	// into its own baiDuVioce call.
		 	BaiDuVoiceUtil baiDuVoiceUtil = new BaiDuVoiceUtil(this, SearchText);
			baiDuVoiceUtil.baiDuVioce(null, this, baiDuVoiceUtil);
			break;
			
		case R.id.SearchBtn://搜索
			
			String searcheValue = SearchText.getText().toString();
			// The typed text, even when empty, goes to BaiduMapUtil.getCommonSearch together with
			// the base SEARCHER_URL and the arguments 0 and 10.
			String commonSercherUrl = BaiduMapUtil.getCommonSearch(ConstantsUtil.SEARCHER_URL,searcheValue , 0, 10);
			Intent searchIntent = new Intent(this, BaiduMapCommonActivity.class);
			searchIntent.putExtra("url", commonSercherUrl);
			// The results screen receives the built URL, a descName tag and a display title as
			// extras.
			searchIntent.putExtra("descName", "electronic");
			searchIntent.putExtra("chineseName", "搜索结果");
	        this.startActivity(searchIntent);
			
			break;
		}
	}
	
	
}
