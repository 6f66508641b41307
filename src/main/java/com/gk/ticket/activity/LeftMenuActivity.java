/*
 * Builds a collapsible side menu from the shared JSON tree in MenuUtil each time the screen
 * resumes and clears it again on pause, so each visit rebuilds the list instead of appending a
 * second copy. Each top-level entry becomes a vertical LinearLayout holding a header TextView.
 * Headers with children get an arrow and a toggle listener that inserts or removes a second child
 * container of submenu items. Leaf headers and submenu items route taps through onClick, which
 * stores the tapped id and title in MenuUtil and opens the redirect target. On the next build,
 * that stored id and MenuUtil.base_flag drive the yellow highlight, auto-expansion and scroll
 * position.
 */
package com.gk.ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gk.ticket.uitl.BaiduMapUtil;
import com.gk.ticket.uitl.CloseActivityUtil;
import com.gk.ticket.uitl.DisplayUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.MenuScrollView;
import com.gk.ticket.uitl.MenuUtil;
import com.gk.ticket.uitl.RedirectUtil;
import com.gk.ticket.uitl.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeftMenuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header whose submenu is currently open, or null; the toggle listener uses it to collapse the
     * previous section so at most one stays expanded.
     */
    private TextView preTextViewExpend = null;
    private MenuScrollView scrollView;
    /**
     * Root container that initMenu fills and removeMenu empties.
     */
    protected LinearLayout linearLayout;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this activity with the shared close helper before the base class runs its own
        // setup.
        CloseActivityUtil.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_left_menu);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        scrollView = (MenuScrollView) findViewById(R.id.leftMenuScroll);
        context = this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here picks up any state that onClick stored before this screen was reopened.
        initMenu();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without clearing here, the next onResume would add a second full set of entries below
        // the first.
        removeMenu();
    }

    public void destory(View view) {
        finish();
    }

    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    public void skipToHomeActivity(View view) {
        Intent intent = new Intent();
        intent.setClass(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    public void skipToBJDJActivity(View view) {
        Intent intent = new Intent();
        intent.setClass(this, BJDJActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * For each tree entry, builds a header row and marks it yellow when it matches the stored
     * member state. It expands and scrolls to the branch that contains that state. A missing tree
     * only shows a network toast and leaves the container empty.
     */
    public void initMenu() {
        if (MenuUtil.menuTree != null) {
            for (int i = 0; i < MenuUtil.menuTree.length(); i++) {
                try {
                    JSONObject menu = MenuUtil.menuTree.getJSONObject(i);
                    // getJSONArray throws when the key is absent, so an entry without a children
                    // array is caught below and never added to the menu.
                    JSONArray children = menu.getJSONArray("children");
                    LinearLayout linear = new LinearLayout(this);
                    linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    linear.setOrientation(LinearLayout.VERTICAL);
                    TextView text = new TextView(this);
                    text.setText(menu.getString("text"));
                    text.setTag(menu.getString("id"));
                    text.setGravity(Gravity.CENTER_VERTICAL);
                    text.setOnClickListener(this);
                    text.setLayoutParams(new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT));
                    // Replaces the WRAP_CONTENT params just set with a 34dp-high row and 6dp top
                    // and bottom margins.
                    leftMenuStyle(text);
                    // 当前选中的栏目字体设为黄色
                    if (MenuUtil.base_flag
                            && MenuUtil.getMemberState(this).equals(
                            menu.getString("id"))) {
                        text.setTextColor(Color.YELLOW);
                        // 特殊栏目状态时，滚动条滑动到最底部
                        if (specialFlag()) {
                            specialScrollToBottom();
                        }
                    }
                    // The header must be inside linear before the expansion below, because
                    // expandSubMenu and expandToTop reach the row through getParent().
                    linear.addView(text);
                    if (children != null && children.length() > 0) {
                        Drawable drawableDown = getResources().getDrawable(
                                R.drawable.down);
                        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不会显示。
                        drawableDown.setBounds(0, 0,
                                drawableDown.getMinimumWidth(),
                                drawableDown.getMinimumHeight());
                        text.setCompoundDrawables(null, null, drawableDown,
                                null);
                        // 添加点击事件，动态加载或移除子栏目
                        text.setOnClickListener(new expandOrCollapseSubMenu());

                        if (MenuUtil.base_flag) {
                            for (int j = 0; j < children.length(); j++) {
                                JSONObject ch = children.getJSONObject(j);
                                // 当前状态属于某个子栏目时，展开该栏目并滚动到顶部
                                if (MenuUtil.getMemberState(this).equals(
                                        ch.getString("id"))) {
                                    // Matching on a child id expands the parent header, since
                                    // child items exist only while their section is open.
                                    expandSubMenu(text);
                                    preTextViewExpend = text;
                                    expandToTop(text);
                                }
                            }
                        }
                        linear.setBackgroundResource(R.drawable.line_bottom);
                    } else {
                        linear.setBackgroundResource(R.drawable.line_bottom);
                    }

                    // 处理最后的4个栏目，指定特殊的背景线条
                    String mytext = menu.getString("text");
                    // Titles are compared against four fixed strings, so renaming these entries in
                    // the tree drops their yellow line.
                    if (mytext.equals("旅客须知") || mytext.equals("航延服务")
                            || mytext.equals("旅游咨询") || mytext.equals("自助旅游")) {
                        linear.setBackgroundResource(R.drawable.line_bottom_yellow);
                    }

                    linearLayout.addView(linear);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtils.show(context, "网络异常请检查网络,重新操作!");
        }
    }

    /**
     * Adds the submenu container as the row's second child, after the header; collapseSubMenu and
     * the toggle's child count both rely on that position.
     */
    public void expandSubMenu(View view) {
        try {
            TextView textView = (TextView) view;
            Drawable drawableDown = getResources().getDrawable(R.drawable.up);
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不会显示。
            drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(),
                    drawableDown.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawableDown, null);

            // Children are looked up by the header's display text rather than by its tag id.
            JSONArray children = MenuUtil.getChildren(textView.getText()
                    .toString());
            LinearLayout linear = (LinearLayout) textView.getParent();
            LinearLayout linear2 = new LinearLayout(this);
            linear2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            linear2.setOrientation(LinearLayout.VERTICAL);
            for (int j = 0; j < children.length(); j++) {
                JSONObject child = children.getJSONObject(j);
                TextView text2 = new TextView(this);
                text2.setText(child.getString("text"));
                text2.setTag(child.getString("id"));
                text2.setGravity(Gravity.CENTER_VERTICAL);
                // Submenu items navigate through onClick like leaf headers.
                text2.setOnClickListener(this);
                text2.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
                leftSubMenuStyle(text2);
                // 在功能状态为true的基础上，设置状态一致的字体为黄色
                if (MenuUtil.base_flag
                        && MenuUtil.getMemberState(this).equals(
                        child.getString("id"))) {
                    text2.setTextColor(Color.YELLOW);
                }
                linear2.addView(text2);
            }
            linear.addView(linear2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the down arrow and removes child index 1, so it must only be called on a header
     * that expandSubMenu has already expanded.
     */
    public void collapseSubMenu(View view) {
        TextView text1 = (TextView) view;
        LinearLayout linear = (LinearLayout) text1.getParent();
        // 更改图标
        Drawable drawableDown = getResources().getDrawable(R.drawable.down);
        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不会显示。
        drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(),
                drawableDown.getMinimumHeight());
        text1.setCompoundDrawables(null, null, drawableDown, null);
        // 移除栏目下方的子栏目容器
        linear.removeViewAt(1);
    }

    /**
     * Scrolls so the header's row sits near the top of the menu.
     */
    public void expandToTop(final View view) {
        final LinearLayout linear = (LinearLayout) view.getParent();
        TextView textView = (TextView) view;
        // 获取滚动条的y轴位移量
        int sy = scrollView.getScrollY();
        // 获取当前栏目距离屏幕顶部的距离
        int[] location = new int[2];
        linear.getLocationOnScreen(location);
        // 栏目距离屏幕顶部的y轴位移，减去状态栏的高度
        int barHeight = BaiduMapUtil.getStatusBarHeight(context);
        // Example: a row at screen y 900 with a 60 px status bar and current scroll 200 gives a
        // target of 840 + 200 = 1040 for the one title handled directly below.
        int i = location[1] - barHeight;
        String title = textView.getText().toString();
        if ("旅客须知".equals(title)) {
            scrollView.smoothScrollTo(0, i + sy);
        } else {
            // Other titles first jump to the top. After 500 ms, once layout has settled, the row's
            // fresh screen position is read. A row then at y 650 with scroll 0 scrolls to 600.
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int scrollY = scrollView.getScrollY();
                    int[] location = new int[2];
                    linear.getLocationOnScreen(location);
                    // 栏目距离屏幕顶部的y轴距离就是“直接滚动或滑动到栏目的顶部的y轴距离”
                    // 由于自动有边距，直接减法增加点距离
                    int offset = location[1] - 50;
                    scrollView.smoothScrollTo(0, offset + scrollY);
                }
            }, 500L);
        }
    }

    public void specialScrollToBottom() {
        // Scrolls down at once and again after 500 ms, so content laid out after this call, such
        // as an expanded submenu, is also brought into view.
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 500L);

    }

    /**
     * 判断当前保存的左侧栏目是否为需要滚动到底部的特殊栏目
     *
     * @return 是特殊栏目时返回true
     */
    public boolean specialFlag() {
        boolean my_flag;
        // True exactly when the stored left-menu title, which onClick saves from the tapped text,
        // is one of these nine titles.
        if (!MenuUtil.getMemberLeftMenu(this).equals("自助旅游")
                && !MenuUtil.getMemberLeftMenu(this).equals("长水文化")
                && !MenuUtil.getMemberLeftMenu(this).equals("长水动态")
                && !MenuUtil.getMemberLeftMenu(this).equals("消息提醒")
                && !MenuUtil.getMemberLeftMenu(this).equals("我要评价")
                && !MenuUtil.getMemberLeftMenu(this).equals("员工通道")
                && !MenuUtil.getMemberLeftMenu(this).equals("个人中心")
                && !MenuUtil.getMemberLeftMenu(this).equals("免责声明")
                && !MenuUtil.getMemberLeftMenu(this).equals("关注下载")) {
            my_flag = false;
        } else {
            my_flag = true;
        }
        return my_flag;
    }

    public void removeMenu() {
        linearLayout.removeAllViews();
    }

    public void leftMenuStyle(TextView createTextView) {
        // The params set here are replaced by the LinearLayout.LayoutParams at the end of this
        // method, and only the last one takes effect.
        createTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(34.0F)));
        createTextView.setGravity(Gravity.CENTER_VERTICAL);
        createTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        createTextView.setTextColor(Color.BLACK);
        createTextView.setPadding(dip2px(5.0F), 0, 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(34.0F));
        params.setMargins(0, DisplayUtil.dip2px(context, 6.0f), 0, DisplayUtil.dip2px(context, 6.0f));
        createTextView.setLayoutParams(params);
    }

    public void leftSubMenuStyle(TextView createTextView) {
        // Submenu rows differ from headers only in smaller white text, a top line background and
        // 5dp top padding.
        createTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(34.0F)));
        createTextView.setGravity(Gravity.CENTER_VERTICAL);
        createTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.000F);
        createTextView.setTextColor(Color.WHITE);
        createTextView.setBackgroundResource(R.drawable.line_top);
        createTextView.setPadding(dip2px(5.0F), dip2px(5.0F), 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(34.0F));
        params.setMargins(0, DisplayUtil.dip2px(context, 6.0f), 0, DisplayUtil.dip2px(context, 6.0f));
        createTextView.setLayoutParams(params);
    }

    /**
     * Handles taps on leaf headers and submenu items. It saves the tag id and title that the next
     * initMenu uses for highlighting, and it sets base_flag, which that highlighting requires. It
     * then resolves the URL by title and lets RedirectUtil choose the Intent.
     */
    @Override
    public void onClick(View v) {
        String url;
        TextView textView = (TextView) v;
        // The tag is always a String here because initMenu and expandSubMenu set it from the
        // entry's id.
        String tagId = (String) textView.getTag();
        String tagText = textView.getText().toString();
        // 点击左侧menu时，设置全局字段
        MenuUtil.setMemberState(this, tagId);
        MenuUtil.setMemberLeftMenu(this, tagText);
        MenuUtil.base_flag = true;

        try {
            url = MenuUtil.getUrl(textView.getText().toString());
            Bundle bundle1 = new Bundle();
            bundle1.putString("title", textView.getText().toString());
            Intent intent = RedirectUtil
                    .shouldRedirect(this, url, bundle1);
            // A null Intent means no screen handles this URL, so the user gets a not-yet-open
            // toast and stays on the menu.
            if (intent != null) {
                startActivity(intent);
                finish();
            } else {
                ToastUtils.show(this, "链接暂未开放");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 跳转到电动车界面
    public void skipToElectromobileActivity(View view) {
        Intent intent = new Intent();
        intent.setClass(this, ElectromobileActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens a fixed activity class with the URL and both names as extras, then closes the menu.
     */
    public void activityToNextActivity(String myUrl, String descName, String chineseName) {
        Intent intent = new Intent(this, BaiduMapCommonActivity.class);
        intent.putExtra("url", myUrl);
        intent.putExtra("descName", descName);
        intent.putExtra("chineseName", chineseName);
        startActivity(intent);
        finish();
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5
     * = 8 px.
     */
    public int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * Toggles the section under a tapped header. A row with more than one child is already open.
     */
    public class expandOrCollapseSubMenu implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final LinearLayout linear = (LinearLayout) v.getParent();
            final TextView textView = (TextView) v;

            if (linear.getChildCount() != 1) {
                // 栏目已展开，移除其子栏目
                collapseSubMenu(v);

                // Clears the tracker only when the collapsed header is the remembered one, so a
                // later toggle does not remove index 1 from an already collapsed row.
                if (v.equals(preTextViewExpend)) {
                    preTextViewExpend = null;
                }
            } else {

                // 切换栏目时，移动滚动条到指定位置
                int sy = scrollView.getScrollY();
                // 获取当前栏目距离屏幕顶部的距离
                int[] location = new int[2];
                linear.getLocationOnScreen(location);
                // 栏目距离屏幕顶部的y轴位移，减去状态栏的高度
                int barHeight = BaiduMapUtil.getStatusBarHeight(context);
                int i = location[1] - barHeight;
                String title = textView.getText().toString();

                // Same two-step scroll as expandToTop: jump to the top now, then after 500 ms
                // scroll to the row's measured position minus 50 px.
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int scrollY = scrollView.getScrollY();
                        int[] location = new int[2];
                        linear.getLocationOnScreen(location);
                        // 栏目距离屏幕顶部的y轴距离就是“直接滚动或滑动到栏目的顶部的y轴距离”
                        // 由于自动有边距，直接减法增加点距离
                        int offset = location[1] - 50;
                        scrollView.smoothScrollTo(0, offset + scrollY);
                    }
                }, 500L);

                // 折叠上一个展开的栏目
                if (GeneralUtil.isNotNull(preTextViewExpend)) {
                    collapseSubMenu(preTextViewExpend);
                }
                // 展开子栏目要在最后执行
                expandSubMenu(v);
                preTextViewExpend = (TextView) v;

            }

        }

    }

}
