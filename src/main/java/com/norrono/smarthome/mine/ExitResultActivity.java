/*
 * Account deletion screen: it shows the stored phone number read-only, requests a verification
 * code by SMS, and submits that code through ExitPresenter to delete the account. initValue wires
 * buttons that initView looks up, so it must run after initView. A 60-second countdown disables
 * the SMS button and shows the seconds left until it re-enables it. The back button logs the user
 * out locally and opens the login screen in a fresh task. onCheckSuccess switches which of two
 * content sections is visible.
 */
package com.norrono.smarthome.mine;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norrono.smarthome.R;
import com.norrono.smarthome.home.presenter.ExitContract;
import com.norrono.smarthome.home.presenter.ExitPresenter;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.login.LoginActivity;
import com.norrono.smarthome.util.RegularMatchTools;
import com.norrono.smarthome.util.SharePrefrenceUtil;
import com.norrono.smarthome.util.ToastTools;
import com.norrono.smarthome.util.ViewScrollWithKeyboardUtil;
import com.norrono.smarthome.util.data.UniqueKey;

public class ExitResultActivity extends BaseHomeActivity implements View.OnClickListener, ExitContract.View {
    private ExitPresenter mExitPresenter;
    private EditText edt_account, edt_code;
    private Button btn_delete, btn_sms;
    LinearLayout mViewContent;
    private TimeCout timeCout;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer change the button after the activity is
        // destroyed. timeCout is created in initValue, which must have run before this point.
        timeCout.cancel();
        super.onDestroy();
    }

    @Override
    public int addContentView() {
        return R.layout.activity_exit_result;
    }
    private String inputCode="";
    @Override
    public void initView() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back acts as a logout: the stored token and userId are cleared and
                // UniqueKey.APPKEY is emptied before the login screen starts.
                SharePrefrenceUtil.setString(getContext(), "token","");
                SharePrefrenceUtil.setInteger(getContext(),"spStore","userId",0);
                UniqueKey.APPKEY="";
                // NEW_TASK together with CLEAR_TASK replaces the whole task, so no earlier screen
                // can be reached with the back key from login.
                getContext().startActivity(new Intent(getContext(),LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
        mViewContent = findViewById(R.id.view_content);
        edt_account = findViewById(R.id.edt_login_account);
        edt_account.setText(SharePrefrenceUtil.getString(getContext(), "spStore","USERNAME"));
        // The account comes from the stored USERNAME and cannot be edited, so codes are always
        // requested for the logged-in phone number.
        edt_account.setEnabled(false);
        edt_code = findViewById(R.id.edt_login_pwd);
        btn_delete = findViewById(R.id.btn_login);
        btn_sms = findViewById(R.id.btn_sms);
        //底部缩进
        ViewScrollWithKeyboardUtil.controlKeyboardLayout(ExitResultActivity.this, mViewContent, btn_delete);
    }

    @Override
    public void initValue() {
        mExitPresenter = new ExitPresenter();
        mExitPresenter.attachView(getModel(), this);
        btn_delete.setOnClickListener(this);
        btn_sms.setOnClickListener(this);
        // The countdown lasts 60000 ms in 1000 ms ticks. Each tick shows the whole seconds left,
        // for example 45000 ms left shows 45s, and onFinish then restores the button.
        timeCout = new TimeCout(60000, 1000);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sms://重新发送验证码
                // The account is checked for emptiness and for phone format before any SMS is
                // requested. A failed check shows a toast and sends nothing.
                if (edt_account.getText().toString().trim().isEmpty()) {
                    {
                        ToastTools.show(this, "请输入您的手机号");
                    }
                    break;
                } else {
                    if (!RegularMatchTools.isMobileNO(edt_account.getText().toString().trim())) {
                        ToastTools.show(this, "输入的手机格式不正确");
                        return;
                    }
                    mExitPresenter.getSms(this, edt_account.getText().toString());
                    // The countdown starts as soon as the request is handed to the presenter,
                    // without waiting for its result.
                    timeCout.start();
                }
                break;
            case R.id.btn_login:
                if (edt_account.getText().toString().trim().isEmpty()) {
                    {
                        ToastTools.show(this, "请输入您的手机号");
                    }
                    break;
                } else {
                    if (!RegularMatchTools.isMobileNO(edt_account.getText().toString().trim())) {
                        ToastTools.show(this, "输入的手机格式不正确");
                        return;
                    }
                }
                if (edt_code.getText().toString().trim().isEmpty()) {
                    {
                        ToastTools.show(this, "请输入验证码");
                    }
                    break;
                }else {
                    // When isFast returns true, this tap is dropped and no delete request is sent.
                    if (isFast())return;
                    mExitPresenter.deleteAccount(getContext(), edt_account.getText().toString().trim(), edt_code.getText().toString().trim());
                }
                break;
        }
    }

    class TimeCout extends CountDownTimer {

        public TimeCout(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is set to false on every tick, and only onFinish sets it back.
            btn_sms.setClickable(false);
            btn_sms.setBackgroundResource(R.drawable.shape_message_code_btn_countdown);
            btn_sms.setText((millisUntilFinished /1000)+"s后重发");
            btn_sms.setTextColor(getResources().getColor(R.color.nine_txt_color));

        }

        @Override
        public void onFinish() {
            btn_sms.setClickable(true);
            btn_sms.setBackgroundResource(R.drawable.shape_message_code_btn_resend);
            btn_sms.setText("重新发送");
            btn_sms.setTextColor(getResources().getColor(R.color.six_txt_color));
        }
    }

    @Override
    public void onCheckSuccess(String code) {
        // Shows the first section and hides the second.
        findViewById(R.id.exit_liner1).setVisibility(View.VISIBLE);
        findViewById(R.id.exit_liner2).setVisibility(View.GONE);
    }

    @Override
    public void onGetSuccess(String msg) {
    }
}
