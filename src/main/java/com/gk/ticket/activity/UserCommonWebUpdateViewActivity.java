/*
 * Shows the page named by the "title" and "url" extras in a WebView and intercepts every link it
 * follows, sending each one to a native screen, to a reload of a rebuilt address in this same
 * WebView, or to an in-page phone-call prompt. onCreate reads the extras, then init sets up the
 * WebView with a WebViewClient, whose ordered substring tests pick each link's route, and a
 * WebChromeClient that drives a loading dialog and the page's file inputs. The pieces share state
 * through fields: tUrl holds the last rebuilt address, payFlag marks a pending payment so onResume
 * reloads once, telUri carries a tapped number to the call panel, and two ValueCallback fields
 * hold a file request until onActivityResult answers it. The back key walks the WebView history
 * before it closes the activity.
 */
package com.gk.ticket.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gk.ticket.uitl.BaiDuVoiceUtil;
import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.RedirectUtil;
import com.gk.ticket.uitl.ShowMessageUtil;
import com.gk.ticket.uitl.ToastUtils;
import com.gk.ticket.webview.ChuFa_WebViewSub_Activity;
import com.gk.ticket.webview.ChuFa_WebView_Activity;
import com.gk.ticket.webview.Evaluate_WebView_Activity;
import com.gk.ticket.webview.SubSearch_WebView_Activity;
import com.gk.ticket.webview.Ticket_webviewSub_Activity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umetrip.umesdk.checkin.activity.BoardingCardActivity;
import com.umetrip.umesdk.checkin.activity.CancelCheckActivity;
import com.umetrip.umesdk.data.CkiResultInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCommonWebUpdateViewActivity extends BaseActivity implements View.OnClickListener {
    private TextView commonView;
    private WebView webView;
    /**
     * Address built by BaiduMapUtil.getParameterUrl from parameterMap; several link branches
     * overwrite it, so it always holds whatever was built last.
     */
    private String tUrl;
    private String url;
    private String title;
    private Context context;
    /**
     * Single-Uri callback stored by the openFileChooser overloads; onActivityResult answers it
     * once and then clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Array callback stored by onShowFileChooser; it receives a one-element array with the chosen
     * Uri, or null when nothing was chosen.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private Dialog dialog;
    /**
     * Set to "pay" when an order lookup succeeds and the confirmation screen is opened; onResume
     * reloads the page once while it is non-empty and then empties it.
     */
    private String payFlag;
    private EditText SearchText;  //输入框
    private ImageButton nav_serch, yuyin;                 //取消和搜索按钮以及语音
    /**
     * True while the search panel is hidden; each tap on nav_serch3 flips it and the panel's
     * visibility together.
     */
    private  boolean flag=true;
    private  Button SearchBtn;
    private  RelativeLayout relativeLayout;
    private RelativeLayout rvMainTopbar;
    private RelativeLayout include_call;
    private Button call_cancal;
    private Button  call_yes;
    private TextView phone_number;

    /**
     * Holds only fromApp=true and is passed to every getParameterUrl call, both for the first load
     * and for links rebuilt later.
     */
    Map<String, String> parameterMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_commonactivity);
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = this.getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        // Put into the map before init runs, so the very first rebuilt address already sees the
        // entry.
        parameterMap.put("fromApp", "true");
        commonView = (TextView) findViewById(R.id.userCommmonLabel);
        commonView.setText(title);
        init();
        initBtn();
    }

    //刷新webview
    @Override
    protected void onNewIntent(Intent intent) {
        // The incoming intent's extras are not read and setIntent is not called, so title and url
        // stay as they were and the current page is simply fetched again.
        super.onNewIntent(intent);
        webView.reload();
    }

    //支付完成 刷新页面
    @Override
    protected void onResume() {
        super.onResume();
        // payFlag starts out null, so a resume before any payment skips the reload; after the
        // reload it is emptied, so later resumes skip it too.
        if (GeneralUtil.isNotNull(payFlag)) {
            webView.reload();
            payFlag = "";
        }
    }

    private void init() {
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // With caching off, every load and reload goes to the network, so the reloads after
        // payment or onNewIntent show fresh server state.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true); //开启 dom storage
        // url must be present here, because indexOf is called on it; only ".ticket" or ".action"
        // addresses are rebuilt, and any other address leaves tUrl null.
        if (url.indexOf(".ticket") != -1 || url.indexOf(".action") != -1) {
            tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
        }
        // The raw url is used when no rebuild happened or when the rebuild produced an empty
        // string.
        if (tUrl != null && !"".equals(tUrl)) {
            webView.loadUrl(tUrl);
        } else {
            webView.loadUrl(url);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && !"".equals(url)) {
                    if (url.indexOf("tel:") != -1) {
                        // Example: "tel:0871123" splits into "" and "0871123", so telUri becomes
                        // "tel:0871123" and the panel shows "0871123"; the call is placed only
                        // when call_yes is pressed.
                        String[] val = url.split("tel:");
                        telUri ="tel:"+val[1]     ;
                        phone_number.setText(val[1]);
                        include_call.setVisibility(View.VISIBLE);
                    } else if (url.indexOf("airport_restaurant.action") != -1) {
                        Intent intent = new Intent();
                        intent.setClass(UserCommonWebUpdateViewActivity.this, ChuFa_WebView_Activity.class);
                        intent.putExtra("title", "昆明长水机场");
                        intent.putExtra("url", url);
                        intent.putExtra("isBack", "isBack");   //标记带回退的功能
                        UserCommonWebUpdateViewActivity.this.startActivity(intent);
                    } else if (url.indexOf("bjdjOrderTemplate_payPage.action") != -1) {
                        // The order id is taken from the link's query, and the order's details are
                        // fetched from the server before the payment screen opens.
                        String orderId = BaiduMapUtil.getUrlParamter(url, "orderId");
                        RequestParams params = new RequestParams();
                        params.put("orderId", orderId);
                        CLIENT.post(ConstantsUtil.ORDERDETAILSINTERFACE, params, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                try {
                                    String status = response.getString("status");
                                    // Only status "y" counts as success; payFlag is set before the
                                    // nested fields are read, so a JSONException after this point
                                    // still leaves a reload pending for onResume.
                                    if ("y".equals(status)) {
                                        payFlag = "pay";
                                        String info = response.getString("info");
                                        // The "info" value arrives as a JSON string and is parsed
                                        // a second time to reach payUrl, count and price.
                                        JSONObject jsonObject = new JSONObject(info);
                                        String payUrl = jsonObject.getString("payUrl");
                                        String buy_num = jsonObject.getString("count");
                                        String price = jsonObject.getString("price");

                                        Intent intent = new Intent(UserCommonWebUpdateViewActivity.this, OrderConfirmationActivity.class);
                                        intent.putExtra("payUrl", payUrl);
                                        intent.putExtra("buy_num", buy_num);
                                        intent.putExtra("price", price);
                                        intent.putExtra("orderId", orderId);
                                        intent.putExtra("personCenterPay", "personCenterPay");
                                        UserCommonWebUpdateViewActivity.this.startActivity(intent);
                                    } else {
                                        ToastUtils.show(context, "解析参数出错!");
                                    }
                                } catch (JSONException e) {
                                    // 当抛出该异常时，会弹出Toast： 解析参数出错
                                    ToastUtils.show(context, "解析参数出错!");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,

                                                  String responseString, Throwable throwable) {
                                // 请求失败时，会弹出Toast： 请求参数出错
                                ToastUtils.show(context, "请求参数出错!");
                            }
                        });
                    }else if (url.indexOf("airportm_addCheckinInfo.action")!=-1) {
                        Intent intent = new Intent();
                        intent.putExtra("isMenuOrBack", "BtnBack");
                        intent.setClass(UserCommonWebUpdateViewActivity.this, ZJ_Activity.class);
                        startActivity(intent);
                    }else if (url.indexOf("airportm_removeCheckinInfo.action") !=-1) {

                        Intent intent = new Intent();
                        Bundle bundle= new Bundle();
                        // The check-in cancel screen gets a CkiResultInfo filled from six query
                        // parameters of the link, plus the app id and key strings in the same
                        // bundle.
                        intent.setClass(UserCommonWebUpdateViewActivity.this, CancelCheckActivity.class);
                        CkiResultInfo ckiResult=new CkiResultInfo();
                        String tktNo = BaiduMapUtil.getUrlParamter(url, "tktNo");
                        String coupon = BaiduMapUtil.getUrlParamter(url, "coupon");
                        String flightNo = BaiduMapUtil.getUrlParamter(url, "flightNo");
                        String flightDate = BaiduMapUtil.getUrlParamter(url, "flightDate");
                        String deptCode = BaiduMapUtil.getUrlParamter(url, "deptCode");
                        String destCode = BaiduMapUtil.getUrlParamter(url, "destCode");

                        ckiResult.setTktNo(tktNo);
                        ckiResult.setCoupon(coupon);
                        ckiResult.setFlightNo(flightNo);
                        ckiResult.setFlightDate(flightDate);
                        ckiResult.setDeptAirportCode(deptCode);
                        ckiResult.setDestAirportCode(destCode);
                        bundle.putSerializable("CkiResult", ckiResult);
                        bundle.putString("app_id", "YOUR_UME_APP_ID");
                        bundle.putString("app_key","YOUR_UME_APP_KEY");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else if (url.indexOf("airport_dengjipai.action") !=-1) {

                        Intent intent = new Intent();
                        Bundle bundle= new Bundle();
                        // The boarding-card screen is given only the ticket number and coupon read
                        // from the link.
                        intent.setClass(UserCommonWebUpdateViewActivity.this, BoardingCardActivity.class);

                        CkiResultInfo ckiResult=new CkiResultInfo();
                        String tktNo = BaiduMapUtil.getUrlParamter(url, "tktNo");
                        String coupon = BaiduMapUtil.getUrlParamter(url, "coupon");
                        ckiResult.setTktNo(tktNo);
                        ckiResult.setCoupon(coupon);
                        bundle.putSerializable("CkiResult", ckiResult);
                        bundle.putString("app_id", "YOUR_UME_APP_ID");
                        bundle.putString("app_key","YOUR_UME_APP_KEY");
                        intent.putExtras(bundle);
                        startActivity(intent);}else if (url.indexOf("ticketOrder_selectCity.action") != -1) {
                        Intent intent = new Intent();
                        intent.setClass(UserCommonWebUpdateViewActivity.this, Ticket_webviewSub_Activity.class);
                        intent.putExtra("url", url);
                        UserCommonWebUpdateViewActivity.this.startActivity(intent);
                    }else if (url.indexOf("map.baidu.com/mobile/webapp") != -1) {
                        //如果是导航
                        webView.loadUrl(url);
                    } else if (url.indexOf("baidumap://map") != -1) {
                        //百度地图客户端的链接不做处理
                    } else if (url.indexOf("airportm_myMessage.action") != -1) {
                        //判断是否登陆
                        if (GeneralUtil.isNotNull(LoginUtil.getMemberId(context))) {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "消息提醒");
                            // With a stored member id, RedirectUtil.shouldRedirect builds the
                            // intent, and the title travels in the bundle.
                            Intent intent = RedirectUtil.shouldRedirect(UserCommonWebUpdateViewActivity.this, url, bundle);
                            UserCommonWebUpdateViewActivity.this.startActivity(intent);
                        } else {
                            // Without a member id, the link goes through getIntentToNextActivity
                            // together with LoginActivity and the page activity to open
                            // afterwards.
                            Intent intent = BaiduMapUtil.getIntentToNextActivity("消息提醒", url, LoginActivity.class,
                                    ChuFa_WebViewSub_Activity.class, context);
                            UserCommonWebUpdateViewActivity.this.startActivity(intent);
                        }
                    } else if (url.indexOf("bjdj.action") != -1) {
                        // These links are handed straight to RedirectUtil.shouldRedirect, with no
                        // login check and no title bundle.
                        Intent intent = RedirectUtil.shouldRedirect(UserCommonWebUpdateViewActivity.this, url);
                        UserCommonWebUpdateViewActivity.this.startActivity(intent);
                    } else if (url.indexOf("airport_appPersonnalCenter.action") != -1) {
                        //判断是否登陆
                        if (GeneralUtil.isNotNull(LoginUtil.getMemberId(context))) {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "个人中心");
                            Intent intent = RedirectUtil.shouldRedirect(UserCommonWebUpdateViewActivity.this, url, bundle);
                            UserCommonWebUpdateViewActivity.this.startActivity(intent);
                        } else {
                            Intent intent = BaiduMapUtil.getIntentToNextActivity("个人中心", url, LoginActivity.class,
                                    UserActivity.class, context);

                            UserCommonWebUpdateViewActivity.this.startActivity(intent);
                        }
                    } else if (url.indexOf("evaluation_listPage.action") != -1) {
                        Intent intent = BaiduMapUtil.getIntentToEvalue("评价列表", url, Evaluate_WebView_Activity.class
                                , context);
                        UserCommonWebUpdateViewActivity.this.startActivity(intent);

                    } else if (url.indexOf("commonTraveller_add.action") != -1) {
                        Intent intent = new Intent();
                        intent.setClass(UserCommonWebUpdateViewActivity.this, UserCommonSubWebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "常用旅客");
                        UserCommonWebUpdateViewActivity.this.startActivity(intent);
                        // This activity finishes after the traveller page starts, so that page
                        // replaces it on the back stack.
                        UserCommonWebUpdateViewActivity.this.finish();
                    } else if (url.indexOf("airportm_logout.action") != -1) {
                        // The stored member id, phone and type are cleared before the reload, so
                        // the rebuilt address and later login checks, such as the message branch
                        // above, see a logged-out user.
                        LoginUtil.setMemberId(context, null);
                        LoginUtil.setMemberPhone(context, "");
                        LoginUtil.setMemberType(context, "");
                        // Example: "…/airportm_logout.action?x=1" becomes
                        // "…/airportm_logout.action?x=1&" before the rebuild, while an address
                        // with no "?" is passed on unchanged.
                        if (url.indexOf("?") != -1) {
                            String url1 = url + "&";
                            tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url1, context);
                        } else {
                            tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
                        }
                        webView.loadUrl(tUrl);
                    } else if (url.indexOf("airportm_login.action") != -1) {
                        Intent intent = BaiduMapUtil.getIntentToNextActivity("登陆", url, LoginActivity.class,
                                HomeActivity.class, context);
                        // The login screen gets this extra in addition to the intent that
                        // getIntentToNextActivity built with HomeActivity as its next screen.
                        intent.putExtra("loginOutKey", "loginOutValue");
                        UserCommonWebUpdateViewActivity.this.startActivity(intent);
                    } else if (url.indexOf("airport.action") != -1) {
                        Intent intent = new Intent();
                        intent.setClass(context, HomeActivity.class);
                        startActivity(intent);
                    } else if (url.indexOf("airportm_deleteFocus.action") != -1) {
                        // Same rule as the logout branch: a trailing "&" is added only when the
                        // link already has a query, and the page is then reloaded here.
                        if (url.indexOf("?") != -1) {
                            String url1 = url + "&";
                            tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url1, context);
                        } else {
                            tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
                        }
                        webView.loadUrl(tUrl);
                    } else if (url.indexOf("airportm_editFocus.action") != -1 ||
                            url.indexOf("airportm_journeyGuide.action") != -1 ||
                            url.indexOf("airportm_flightNavigation.action") != -1 ||
                            url.indexOf("airportm_checkinInfo.action") != -1 ||
                            url.indexOf("bjdjOrderTemplate_orderDetailsPage.action") != -1// 订单详情
                            || url.indexOf("bjdjOrderTemplate_orderDonationPage.action") != -1// 赠送页面
                            || url.indexOf("bjdjServiceCodeActivate.action") != -1
                            || url.indexOf("bjdjOrderTemplate_orderRefundPage.action") != -1) {
                        // These detail pages are rebuilt with parameterMap but open in
                        // UserCommonSubWebViewActivity through toSecondIntent, not in this
                        // WebView.
                        if (url.indexOf("?") != -1) {
                            tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
                        } else {
                            tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
                        }

                        // Only the journey guide gets addressFlag=android appended to the rebuilt
                        // address.
                        if (tUrl.indexOf("airportm_journeyGuide.action") != -1) {
                            tUrl = tUrl + "&addressFlag=android";
                        }
                        toSecondIntent(tUrl);
                    } else if (url.indexOf("airport_daohang") != -1) {
                        // 导航
                        if (url.indexOf("latitude") != -1 || url.indexOf("longitude") != -1) {

                            // Coordinates are read only when the link mentions latitude or
                            // longitude; other navigation links go to LocationActivityMap2 through
                            // toLocaltionMap2.
                            String latitude = BaiduMapUtil.getUrlParamter(url, "latitude");
                            String longitude = BaiduMapUtil.getUrlParamter(url, "longitude");
                            // One non-empty coordinate is enough to go on; when both are empty, a
                            // toast is shown and nothing is opened.
                            if (GeneralUtil.isNotNull(latitude) || GeneralUtil.isNotNull(longitude)) {
                                // 说明当前手机可以获取到经纬度
                                double[] point = BaiduMapUtil.getPoint(url);

                                String floorNumber = BaiduMapUtil.getUrlParamter(url, "floorNumber");
                                String name = BaiduMapUtil.getUrlParamter(url, "name");
                                try {
                                    // The name arrives percent-encoded, for example "T1%20Hall"
                                    // decodes to "T1 Hall"; if the charset is rejected, the
                                    // encoded text is kept.
                                    name = URLDecoder.decode(name, "utf-8");
                                } catch (UnsupportedEncodingException e) {

                                    e.printStackTrace();
                                }
                                Intent intent = BaiduMapUtil.activityToNextActivity(point, floorNumber, name,
                                        LocationActivity.class, context);
                                UserCommonWebUpdateViewActivity.this.startActivity(intent);
                            } else {
                                //手机获取不到经纬度
                                ToastUtils.show(UserCommonWebUpdateViewActivity.this, "当前的经纬度为空，无法进行导航");
                            }

                        } else {
                            Intent intent = BaiduMapUtil.toLocaltionMap2(url, "name",
                                    false, context, LocationActivityMap2.class);
                            UserCommonWebUpdateViewActivity.this.startActivity(intent);
                        }
                    } else if (url.indexOf(".ticket") != -1 || url.indexOf(".action") != -1) {
                        // Catch-all for any other server page: it is rebuilt with the same "?"/"&"
                        // rule and reloaded in place.
                        if (url.indexOf("?") != -1) {
                            String url1 = url + "&";
                            tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url1, context);
                        } else {
                            tUrl = BaiduMapUtil.getParameterUrl(parameterMap, url, context);
                        }
                        webView.loadUrl(tUrl);
                    } else {
                        // 网站是其他类型的
                        webView.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        // Loading progress drives the dialog, and the file-chooser hooks forward the page's file
        // inputs to the system picker.
        webView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
            }

            /**
             * 页面打开进度时候的监听
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Each progress value below 100 calls openDialog, which creates a dialog only when
                // none exists, so one dialog covers a whole load; at 100 closeDialog dismisses it
                // and clears the field, so the next load builds a fresh one.
                if (newProgress == 100) {
                    boolean isFocusTitle = "我的关注".equals(title);
                    closeDialog();
                } else {
                    openDialog(newProgress);
                }
            }

            private void closeDialog() {
                if (UserCommonWebUpdateViewActivity.this.dialog != null
                        && UserCommonWebUpdateViewActivity.this.dialog.isShowing()) {
                    UserCommonWebUpdateViewActivity.this.dialog.dismiss();
                    // The field is set to null so that openDialog creates a new dialog on the next
                    // load instead of reusing the dismissed one.
                    UserCommonWebUpdateViewActivity.this.dialog = null;
                }
            }

            private void openDialog(int newProgress) {
                if (UserCommonWebUpdateViewActivity.this.dialog == null) {
                    UserCommonWebUpdateViewActivity.this.dialog = ShowMessageUtil
                            .getLoaddingDialog(UserCommonWebUpdateViewActivity.this, "正在加载");
                    // The dialog is created but not shown while the activity is finishing, because
                    // its window may already be going away.
                    if (!UserCommonWebUpdateViewActivity.this.isFinishing()) {
                        UserCommonWebUpdateViewActivity.this.dialog.show();
                    }
                }
            }

            // These overloads carry no @Override; older WebViews look them up by signature, and
            // the extra type and capture arguments are ignored.
            public void openFileChooser(
                    ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(
                    ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                UserCommonWebUpdateViewActivity.this.startActivityForResult(
                        Intent.createChooser(i, "Image Browser"),
                        FILECHOOSER_RESULTCODE);
            }

            // Android 5.0及以上的文件选择
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // The array callback is stored, and the single-Uri launch is reused; the null cast
                // selects the one-argument overload, which leaves mUploadMessage null, so only
                // mFilePathCallback is answered. Returning true tells the WebView that a result
                // will be delivered.
                mFilePathCallback = filePathCallback;
                openFileChooser((ValueCallback<Uri>) null);
                return true;
            }
        });
    }

    /**
     * Request code for the file picker, matched in onActivityResult to tell its result apart from
     * others.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Example: the user backs out of the picker, so resultCode is not RESULT_OK and result
            // is null; the array callback then gets null rather than an empty array. Each callback
            // is answered at most once and then cleared.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            if (null != mFilePathCallback) {
                mFilePathCallback.onReceiveValue(result == null ? null : new Uri[] { result });
                mFilePathCallback = null;
            }
            if (null == mUploadMessage)
                return;
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }


    /**
     * Opens a rebuilt detail address in UserCommonSubWebViewActivity.
     */
    public void toSecondIntent(String url) {
        Intent intent = new Intent();
        intent.setClass(UserCommonWebUpdateViewActivity.this, UserCommonSubWebViewActivity.class);
        // setFlags replaces any earlier flags; with SINGLE_TOP, an instance of
        // UserCommonSubWebViewActivity already on top receives the intent in onNewIntent and is
        // not stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url", url);
        startActivity(intent);
    }


    /**
     * Binds the search bar, voice button and call panel, and routes all their clicks to onClick;
     * phone_number and include_call must be bound before the tel: branch uses them.
     */
    private void initBtn() {
        rvMainTopbar=(RelativeLayout) findViewById(R.id.rvMainTopbar);
        SearchText = (EditText) findViewById(R.id.SearchText);
        yuyin=(ImageButton) findViewById(R.id.yuyin);
        SearchBtn = (Button) findViewById(R.id.SearchBtn);
        nav_serch = (ImageButton) findViewById(R.id.nav_serch3);
        relativeLayout=(RelativeLayout) findViewById(R.id.Search_Cont3);

        //添加电话框

        include_call = (RelativeLayout) findViewById(R.id.include_call);
        phone_number =(TextView) findViewById(R.id.phone_number);
        call_cancal=(Button) findViewById(R.id.call_cancal);
        call_yes=(Button) findViewById(R.id.call_yes);


        call_cancal.setOnClickListener(this);
        call_yes.setOnClickListener(this);

        yuyin.setOnClickListener(this);
        SearchBtn.setOnClickListener(this);
        nav_serch.setOnClickListener(this);
    }
    /**
     * Full "tel:" URI of the last phone link tapped; it stays an empty string until such a link is
     * tapped.
     */
    private String telUri = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.call_cancal:
                include_call.setVisibility(View.GONE);
                break;
            case R.id.call_yes:
                Intent phoneIntent = new Intent();
                // ACTION_CALL places the call directly without opening the dialer, which Android
                // allows only with the CALL_PHONE permission.
                phoneIntent.setAction(Intent.ACTION_CALL);
                phoneIntent.setData(Uri.parse(telUri));
                startActivity(phoneIntent);
                include_call.setVisibility(View.GONE);
                break;
            //搜索按钮
            case R.id.nav_serch3:
                // Shows the search panel when it is hidden and hides it when it is shown, keeping
                // flag in step.
                if (flag) {
                    relativeLayout.setVisibility(View.VISIBLE);
                    flag = false;
                } else {
                    relativeLayout.setVisibility(View.GONE);
                    flag = true;
                }

                break;
            case R.id.yuyin:
                // Voice input is wired to SearchText, so recognized text ends up in the same field
                // the search button reads.
                BaiDuVoiceUtil baiDuVoiceUtil=new BaiDuVoiceUtil(this,SearchText);
                baiDuVoiceUtil.baiDuVioce(null,this,baiDuVoiceUtil);
                break;

            //当按下搜索按钮
            case R.id.SearchBtn:

                String searcheValue = SearchText.getText().toString();
                // The search address is built from the typed text with the fixed arguments 0 and
                // 10, then comTitleSearch opens it in SubSearch_WebView_Activity.
                String commonSercherUrl = BaiduMapUtil.getCommonSearch(ConstantsUtil.SEARCHER_URL, searcheValue, 0, 10);
                BaiduMapUtil.comTitleSearch(searcheValue, commonSercherUrl, this, SubSearch_WebView_Activity.class);
                break;




        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; on the first page it finishes the
        // activity; other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /************************
     * 用户条跳转方法start
     ***********************/

    // 点击菜单跳转到菜单
    public void skipToLeftMenuActivity(View v) {
        // Opens the side menu screen on top of this one; this activity stays on the back stack.
        Intent intent = new Intent();
        intent.setClass(UserCommonWebUpdateViewActivity.this, LeftMenuActivity.class);
        startActivity(intent);
    }


    public void skipToUserActivity(View v) {
        // Only finishes this activity, returning to whatever screen started it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed here, so its window does not outlive the activity.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }
}
