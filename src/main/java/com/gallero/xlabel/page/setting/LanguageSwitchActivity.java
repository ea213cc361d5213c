/*
 * Shows and changes the app language, stored as an integer under "language_type" in Hawk. On start
 * all six check marks are hidden and the one for the stored value is shown. A tap on any row saves
 * that row's value, restarts the index screen in a cleared task and ends the process, so the new
 * setting takes effect on the next start.
 */
package com.gallero.xlabel.page.setting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.gallero.xlabel.R;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.page.IndexActivity;

public class LanguageSwitchActivity extends XlabelActivity {
    /**
     * Each language has a row that takes the click and a check-mark image that marks the current
     * choice.
     */
    @InjectView(R.id.iv_following_system_language)
    ImageView mIvFollowingSystemLanguage;
    @InjectView(R.id.btn_following_system_language)
    LinearLayout mBtnFollowingSystemLanguage;
    @InjectView(R.id.iv_simplified_chinese)
    ImageView mIvSimplifiedChinese;
    @InjectView(R.id.btn_simplified_chinese)
    LinearLayout mBtnSimplifiedChinese;
    @InjectView(R.id.iv_traditional_chinese)
    ImageView mIvTraditionalChinese;
    @InjectView(R.id.btn_traditional_chinese)
    LinearLayout mBtnTraditionalChinese;
    @InjectView(R.id.iv_english)
    ImageView mIvEnglish;
    @InjectView(R.id.btn_english)
    LinearLayout mBtnEnglish;
    @InjectView(R.id.iv_korean)
    ImageView mIvKorean;
    @InjectView(R.id.btn_korean)
    LinearLayout mBtnKorean;
    @InjectView(R.id.iv_japanese)
    ImageView mIvJapanese;
    @InjectView(R.id.btn_japanese)
    LinearLayout mBtnJapanese;

    @Override
    protected int layoutId() {
        return R.layout.activity_language_switch;
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        // 0 system, 1 simplified Chinese, 2 English, 3 traditional Chinese, 4 Korean, 5 Japanese
        int type = Hawk.get("language_type", 0);
        // Hiding every mark first means exactly one is visible for a known value, and none for an
        // unknown one.
        mIvFollowingSystemLanguage.setVisibility(View.GONE);
        mIvSimplifiedChinese.setVisibility(View.GONE);
        mIvTraditionalChinese.setVisibility(View.GONE);
        mIvEnglish.setVisibility(View.GONE);
        mIvKorean.setVisibility(View.GONE);
        mIvJapanese.setVisibility(View.GONE);
        // For example, a stored 3 shows only the traditional Chinese mark; a value outside 0 to 5
        // shows no mark at all.
        switch (type) {
            case 0:
                mIvFollowingSystemLanguage.setVisibility(View.VISIBLE);
                break;
            case 1:
                mIvSimplifiedChinese.setVisibility(View.VISIBLE);
                break;
            case 2:
                mIvEnglish.setVisibility(View.VISIBLE);
                break;
            case 3:
                mIvTraditionalChinese.setVisibility(View.VISIBLE);
                break;
            case 4:
                mIvKorean.setVisibility(View.VISIBLE);
                break;
            case 5:
                mIvJapanese.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.btn_following_system_language, R.id.btn_traditional_chinese, R.id.btn_english, R.id.btn_simplified_chinese,
            R.id.btn_japanese, R.id.btn_korean})
    public void onClick(View view) {
        // The stored numbers do not follow the on-screen order: English is saved as 2 and
        // traditional Chinese as 3, matching the table read in initComponent.
        switch (view.getId()) {
            case R.id.btn_following_system_language:
                Hawk.put("language_type", 0);
                break;
            case R.id.btn_simplified_chinese:
                Hawk.put("language_type", 1);
                break;
            case R.id.btn_traditional_chinese:
                Hawk.put("language_type", 3);
                break;
            case R.id.btn_english:
                Hawk.put("language_type", 2);
                break;
            case R.id.btn_korean:
                Hawk.put("language_type", 4);
                break;
            case R.id.btn_japanese:
                Hawk.put("language_type", 5);
                break;
            // Ids without a case save nothing but still restart the app, because the restart code
            // follows the switch.
            default:
                break;
        }
        // Any button, including the language already selected, saves a value, starts the index
        // screen anew and then ends the current process.
        Intent intent = new Intent(LanguageSwitchActivity.this, IndexActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the task, so the index screen is the
        // only one left.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
