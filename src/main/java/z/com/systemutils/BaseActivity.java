/*
 * Gives subclasses a shared screen frame with a title bar above a content area. onCreate inflates
 * z_base_activity, looks up the bar's views and the content frame, colours the bar with
 * PhoneUtils.colour and makes the back button finish the screen. Every other method works on
 * fields that onCreate fills, so subclasses must call super.onCreate before using them. setContent
 * swaps what the content frame shows, setBaseInfo and the two right-button setters configure the
 * bar, and showSearch and hideSearch switch the bar between the title text and the search box.
 */
package z.com.systemutils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.travel.jiuzhaigou.R;

/**
 * 带标题栏的界面基类：标题栏（返回、标题/搜索框、右侧按钮）加内容区
 */
public class BaseActivity extends Activity {
    private LinearLayout llTitle;
    private Button btnBack;
    private TextView tvTitle;
    private AutoCompleteTextView actvSearch;
    private ImageButton ibtnRight;
    private Button btnRight;
    private Button btnRight2;
    /**
     * Holds the subclass's layout, filled through setContent rather than setContentView.
     */
    private FrameLayout flContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_base_activity);
        llTitle = (LinearLayout) findViewById(R.id.z_base_title);
        btnBack = (Button) findViewById(R.id.z_base_btn_back);
        tvTitle = (TextView) findViewById(R.id.z_base_tv_title);
        actvSearch = (AutoCompleteTextView) findViewById(R.id.z_base_actv_search);
        ibtnRight = (ImageButton) findViewById(R.id.z_base_ibtn_right);
        btnRight = (Button) findViewById(R.id.z_base_btn_right);
        btnRight2 = (Button) findViewById(R.id.z_base_btn_right2);
        flContent = (FrameLayout) findViewById(R.id.z_base_content);

        // PhoneUtils.colour is read only here, so a colour set through InitApplication after this
        // screen is created does not reach its bar.
        llTitle.setBackgroundColor(PhoneUtils.colour);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** 把布局填到内容区 */
    public void setContent(int layoutId) {
        // Clearing first makes a second setContent replace the earlier layout instead of stacking
        // beside it; inflating with attach set to true adds the new views straight into the frame.
        flContent.removeAllViews();
        LayoutInflater.from(this).inflate(layoutId, flContent, true);
    }

    /**
     * 标题栏
     *
     * @param rightIcon 右侧图标的 drawable id（Integer），"" 表示没有
     */
    public void setBaseInfo(String title, boolean showBack, Object rightIcon, View.OnClickListener listener) {
        tvTitle.setText(title);
        btnBack.setVisibility(showBack ? View.VISIBLE : View.GONE);
        // Any value that is not an Integer, such as "" or null, hides the icon and removes its
        // listener, so an icon from an earlier call does not stay clickable.
        if (rightIcon instanceof Integer) {
            ibtnRight.setImageResource((Integer) rightIcon);
            ibtnRight.setOnClickListener(listener);
            ibtnRight.setVisibility(View.VISIBLE);
        } else {
            ibtnRight.setOnClickListener(null);
            ibtnRight.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the search box so subclasses can attach an adapter and listeners; showSearch is what
     * makes it visible.
     */
    public AutoCompleteTextView getSearchView() {
        return actvSearch;
    }

    /** 用搜索框替换标题，showKeyboard 为 true 时弹出键盘 */
    public void showSearch(boolean showKeyboard) {
        tvTitle.setVisibility(View.GONE);
        actvSearch.setVisibility(View.VISIBLE);
        if (showKeyboard) {
            // The box takes focus before the keyboard is requested, so the keyboard opens for the
            // search box.
            actvSearch.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(actvSearch, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 收起搜索框，重新显示标题 */
    public void hideSearch() {
        // The keyboard is hidden while the box is still visible, using the box's window token.
        HelpUtils.hideInputBoard(actvSearch);
        actvSearch.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
    }

    /** 右侧第一个按钮，code："2" 分享，"3" 赞，"4" 已赞 */
    public void setRights(String code, View.OnClickListener listener) {
        setRightButton(btnRight, code, listener);
    }

    /** 右侧第二个按钮，code 同 setRights */
    public void setRightsSecondMenu(String code, View.OnClickListener listener) {
        setRightButton(btnRight2, code, listener);
    }

    /**
     * Hides the whole title bar, including the back button, search box and right buttons.
     */
    public void hiddenHead() {
        llTitle.setVisibility(View.GONE);
    }

    /**
     * Shared by both right buttons: code "3" shows the button labelled 赞 with the given listener,
     * while null or any unmapped code such as "1" hides it and leaves its previous listener
     * attached.
     */
    private void setRightButton(Button button, String code, View.OnClickListener listener) {
        String text;
        if ("2".equals(code)) {
            text = "分享";
        } else if ("3".equals(code)) {
            text = "赞";
        } else if ("4".equals(code)) {
            text = "已赞";
        } else {
            // 未知的 code 不显示按钮
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
