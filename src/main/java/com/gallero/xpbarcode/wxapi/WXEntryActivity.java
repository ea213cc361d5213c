/*
 * Receives the result of a WeChat authorization request and forwards it as a WeChatLoginEvent on
 * the default EventBus. onCreate registers with the SDK and passes the launching intent to
 * handleIntent, which calls back onReq or onResp here.
 */
package com.gallero.xpbarcode.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.library.base.util.LogUtil;
import com.gallero.xlabel.event.WeChatLoginEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信授权登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private final String TAG = getClass().getName();
    private IWXAPI wxAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxAPI.registerApp("YOUR_WECHAT_APP_ID");
        wxAPI.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only auth responses are handled; any other type leaves the activity open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            //授权未成功
            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                // Any non-OK error code posts an event with no code, so subscribers can tell
                // failure from success.
                EventBus.getDefault().post(new WeChatLoginEvent());
            } else {
                EventBus.getDefault().post(new WeChatLoginEvent(resp.code));
            }
            LogUtil.e(TAG, resp.errCode + "");
            // Closes the activity once the result is posted and logged.
            finish();
        }
    }
}
