/*
 * Shows the stored user's nickname and opens UnregisterActivity for a result, finishing when that
 * screen reports the account gone.
 */
package com.gallero.xlabel.page.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gallero.xlabel.R;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.dto.auth.LoginData;
import com.orhanobut.hawk.Hawk;

/** The signed-in account and the way to remove it; closes once UnregisterActivity has. */
public class AccountActivity extends XlabelActivity {
    private static final int REQUEST_UNREGISTER = 1;

    @Override
    protected int layoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        // Hawk.get returns null when no user is stored, and the name view then keeps its layout
        // text.
        LoginData user = Hawk.get("user_info");
        if (user != null) ((TextView) findViewById(R.id.tv_user_name)).setText(user.getUserNickName());
    }

    public void onUnregisterClick(View view) {
        // Started for a result so onActivityResult can tell when UnregisterActivity has removed
        // the account.
        startActivityForResult(new Intent(this, UnregisterActivity.class), REQUEST_UNREGISTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UnregisterActivity answers RESULT_CANCELED once the account is gone
        if (requestCode == REQUEST_UNREGISTER && resultCode == RESULT_CANCELED) finish();
    }
}
