/*
 * Shows a consent dialog whose text is built from three plain string resources with two links
 * between them, for the user agreement and the privacy policy, each opening a web view. A checkbox
 * enables the confirm button and tints it blue or gray. onBtnClick tells the caller's
 * PrivacyTipListener about the choice and then dismisses. Only confirm stores a false
 * "privacy_tips" flag in Hawk, so after cancel the dialog appears again next time.
 */
package com.gallero.xlabel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.gallero.xlabel.R;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.util.LanguageUtil;

public class PrivacyTipsDialog extends Dialog {
    TextView mContent;
    private XlabelActivity activity;
    private PrivacyTipListener listener;
    /**
     * Link color is read from colorPrimary in the constructor; it stays 0 when the context is not
     * an XlabelActivity.
     */
    private int textColor = 0;

    public PrivacyTipsDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_privacy_tips);
        ButterKnife.inject(this);

        if (context instanceof XlabelActivity) {
            this.activity = (XlabelActivity) context;
        }
        if (null != this.activity) {
            textColor = this.activity.getResources().getColor(R.color.colorPrimary);
            // The append order gives the sentence order: tips_1, agreement link, tips_2, privacy
            // link, tips_3.
            mContent.append(this.activity.getString(R.string.privacy_tips_1));
            addClickableSpan(R.string.UserAgreement, R.string.TitleUserAgreement, LanguageUtil.getUrlAgreement());
            mContent.append(this.activity.getString(R.string.privacy_tips_2));
            addClickableSpan(R.string.PrivacyPolicy, R.string.TitlePrivacyPolicy, LanguageUtil.getUrlPrivacy());
            mContent.append(this.activity.getString(R.string.privacy_tips_3));
            // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan
            // onClick handlers.
            mContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        CheckBox box = findViewById(R.id.privacy_confirm);
        TextView confirmButton = findViewById(R.id.btn_confirm);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    confirmButton.setTextColor(PrivacyTipsDialog.this.activity.getResources().getColor(R.color.text_blue_color_1));
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setTextColor(PrivacyTipsDialog.this.activity.getResources().getColor(R.color.text_gray_color_1));
                    confirmButton.setEnabled(false);
                }
            }
        });
    }

    public void setListener(PrivacyTipListener listener) {
        this.listener = listener;
    }

    /**
     * Wraps the whole string in one span, so the full link text is clickable and drawn in the
     * primary color with no underline.
     */
    private void addClickableSpan(int strId, int titleStrId, String url) {
        SpannableString string = new SpannableString(activity.getString(strId));
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The page title is looked up only when the link is tapped, using the title
                // resource passed in.
                LanguageUtil.JumpToWebView(getContext(), url, activity.getString(titleStrId));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(textColor);
                ds.setUnderlineText(false);
            }
        }, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mContent.append(string);

    }

    @Override
    public void onBackPressed() {
        // Back is ignored: the user has to accept or decline
    }

    /**
     * Only cancel and confirm are handled; any other id does nothing. The listener is optional,
     * but the dialog closes either way.
     */
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (null != listener) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.btn_confirm:
                if (null != listener) {
                    listener.onConfirm();
                }
                // Writing false here is what BootPageActivity checks, with a default of true, to
                // skip this dialog on later launches.
                Hawk.put("privacy_tips", false);
                dismiss();
                break;
        }
    }

    public interface PrivacyTipListener {
        void onConfirm();

        void onCancel();
    }
}
