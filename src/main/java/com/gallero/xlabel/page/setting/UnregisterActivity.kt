/*
 * Lets a logged-in user delete their account from this screen. The delete button is enabled when a
 * stored user exists. Tapping it opens a bottom popup, and confirming sends the stored token to
 * the unregister API behind a loading dialog. On success the stored session, the token header and
 * the button are cleared, a logout event is posted and the activity result changes from OK to
 * CANCELED. On failure an error dialog shows the error text.
 */
package com.gallero.xlabel.page.setting

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView

import com.library.base.dialog.LoadingDialog
import com.library.base.util.http.Http
import com.orhanobut.hawk.Hawk
import com.gallero.xlabel.R
import com.gallero.xlabel.api.AuthApi
import com.gallero.xlabel.dto.auth.LoginData
import com.gallero.xlabel.event.CommonEvent

import org.greenrobot.eventbus.EventBus

class UnregisterActivity : AppCompatActivity() {

    private val api: AuthApi by lazy { Http.createApi(AuthApi::class.java) }

    private lateinit var loadingDialog: LoadingDialog

    private var alertDialog: AlertPopupDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unregister)
        initView()
        // Created after the listener is attached, but it is only used inside click callbacks, so
        // it is set before any of them can run.
        loadingDialog = LoadingDialog(this)
        // OK is the default result, so leaving without a successful unregister reports OK;
        // onUnregisterSuccess switches it to CANCELED.
        setResult(Activity.RESULT_OK)
    }

    private fun initView() {
        initWarningText()
        findViewById<Button>(R.id.btn_unregister).apply {
            val user = Hawk.get<LoginData>("user_info")
            // With no stored user, this code does not enable the button, yet the listener is still
            // attached with a null user.
            if (user != null) {
                isEnabled = true
            }
            setOnClickListener(UnregisterClickListener(this@UnregisterActivity, user,this@apply))
        }
    }

    private fun initWarningText(){
        findViewById<TextView>(R.id.warningTitle).setText(R.string.account_unregister_warningTitle)
        findViewById<TextView>(R.id.warningContent).setText(R.string.account_unregister_warningContent)
    }

    /**
     * Both outcomes dismiss the loading dialog and the popup, because the popup's confirm button
     * does not close the popup itself.
     */
    private fun onUnregisterFail(errMsg: String) {
        loadingDialog.dismiss()
        alertDialog?.dismiss()
        AlertDialog.Builder(this)
                .setTitle(R.string.account_unregister)
                .setMessage(getString(R.string.operation_failed_please_try_again) + ":" + errMsg)
                .show()
    }

    private fun onUnregisterSuccess() {
        loadingDialog.dismiss()
        alertDialog?.dismiss()
        // Clears the session in three places (stored user, stored token and the shared HTTP
        // header) before broadcasting the logout, so listeners see an already cleared state.
        Hawk.put("user_info", null)
        Hawk.put("access_token", "")
        Http.addHeader("accessToken", "")
        EventBus.getDefault().post(CommonEvent("LOGOUT_SUCCESS"))
        findViewById<Button>(R.id.btn_unregister).apply {
            isEnabled = false
        }
        AlertDialog.Builder(this)
                .setTitle(R.string.account_unregister)
                .setMessage(R.string.account_unregister_success)
                .show()
        setResult(Activity.RESULT_CANCELED)
    }

    fun onReturnClick(v: View) {
        finish()
    }


    private class UnregisterClickListener(val activity: UnregisterActivity, val user: LoginData?,val btn: Button) : View.OnClickListener {
        override fun onClick(v: View) {
            // Reacts only to clicks on the button this listener was built with.
            if (v == btn) {
                activity.alertDialog = AlertPopupDialog(activity, {
                    // 提交数据
                    activity.loadingDialog.show()
                    // Uses the user captured in initView, not a fresh read from storage.
                    activity.api.unregister(user!!.token).subscribe({
                        activity.onUnregisterSuccess()
                    }, {
                        activity.onUnregisterFail(it.toString())
                    })
                }, {
                    // 否认
                })
                activity.alertDialog?.show(btn)
            }
        }
    }

    /**
     * Full-width popup shown at the bottom of the screen. Cancel runs its callback and then
     * dismisses the popup, while confirm only runs its callback, so the owner must dismiss it.
     */
    class AlertPopupDialog(
            val context: Activity,
            onConfirm: ((View) -> (Unit))? = null,
            onCancel: ((View) -> (Unit))? = null
    ) : PopupWindow(context) {
        init {
            LayoutInflater.from(context)
                    .inflate(R.layout.dialog_popup_alter, null).apply {
                        setContentView(this)
                        initPopupWindow()
                        findViewById<Button>(R.id.confirm).run {
                            setOnClickListener {
                                onConfirm?.invoke(this)
                            }
                        }
                        findViewById<Button>(R.id.cancel).run {
                            setOnClickListener {
                                onCancel?.invoke(it)
                                dismiss()
                            }
                        }
                    }
        }

        private fun initPopupWindow() {
            // width
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            //height
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT
            //focusable
            this.isFocusable = true
            this.isOutsideTouchable = true

            // animation
            this.animationStyle = R.style.alert_popup_anim
            // background color
            this.setBackgroundDrawable(ColorDrawable(0xb0ffffff.toInt()))
            // dim the activity behind the popup
            backgroundAlpha(0.5f)
            this.setOnDismissListener {
                backgroundAlpha(1f)
            }

        }

        private fun backgroundAlpha(alpha: Float) {
            val window = context.window
            val lp = window.attributes
            lp.alpha = alpha
            context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = lp
        }

        fun show(parent: View) {
            showAtLocation(parent, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
    }
}
