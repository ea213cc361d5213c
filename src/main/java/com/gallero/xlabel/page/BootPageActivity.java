/*
 * Boot screen that makes the user agree to the privacy terms before any SDK setup starts. The
 * first time, and after every cancel, it shows PrivacyTipsDialog. Confirm runs init and opens
 * IndexActivity straight away, while cancel finishes the activity. Once the user has confirmed,
 * init runs at once and IndexActivity opens after a 2 second delay.
 */
package com.gallero.xlabel.page;

import android.os.Handler;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.library.base.util.LogUtil;
import com.orhanobut.hawk.Hawk;
import com.gallero.xlabel.R;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.dialog.PrivacyTipsDialog;
import com.gallero.xlabel.util.FontDataManager;
import com.tencent.smtt.sdk.QbSdk;

public class BootPageActivity extends XlabelActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_boot_page;
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        // Defaults to true, so a fresh install always shows the dialog until confirm stores false.
        boolean showTips = Hawk.get("privacy_tips", true);
        if (showTips) {
            PrivacyTipsDialog tipsDialog = new PrivacyTipsDialog(this);
            tipsDialog.show();
            // The listener is set after show(); this works because it is only read when a button
            // is tapped.
            tipsDialog.setListener(new PrivacyTipsDialog.PrivacyTipListener() {
                @Override
                public void onConfirm() {
                    init();
                    gotoActivity(IndexActivity.class, null);
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        } else {
            init();
            // 2000 ms keeps the boot layout on screen before switching; there is no delay on the
            // consent path.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoActivity(IndexActivity.class, null);
                }
            }, 2000L);
        }
    }

    /**
     * Loads font data, then starts the X5 browser core and the OCR access-token request. Both only
     * log their result, so a failure does not stop navigation to the next screen.
     */
    private void init() {
        FontDataManager fontDataManager = new FontDataManager();
        fontDataManager.load();
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
                LogUtil.e("FrameApplication", "浏览器内核初始完成");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                LogUtil.e("FrameApplication", "浏览器视图控件初始化完成");
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // 调用成功，返回AccessToken对象
                LogUtil.e("XlabelAPP", "文字识别初始化成功");
            }

            @Override
            public void onError(OCRError error) {
                // 调用失败，返回OCRError对象
                LogUtil.e("XlabelAPP", "文字识别初始化失败");
            }
        }, getApplicationContext());

    }


}
