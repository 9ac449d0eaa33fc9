/*
 * Lets a user enter a phone number, request an SMS code and submit the code for checking, then
 * opens ForgetSetNewPwdActivity to set a new password. Two text watchers enable the submit button
 * only when both field lengths match. onClick validates the input, calls LoginPrePresenter and
 * starts a 60-second resend countdown. When the presenter reports a successful check through
 * onCheckSmsSuccess, the returned string goes to the next screen as userSn with isReg false. Two
 * links open WebViewActivity with a title and an address.
 */
package com.norrono.smarthome.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.home.WebViewActivity;
import com.norrono.smarthome.login.presenter.LoginPreContract;
import com.norrono.smarthome.login.presenter.LoginPrePresenter;
import com.norrono.smarthome.util.RegularMatchTools;
import com.norrono.smarthome.util.ToastTools;
import com.norrono.smarthome.util.ViewScrollWithKeyboardUtil;

public class ForgetPwdActivity2 extends BaseActivity implements View.OnClickListener, LoginPreContract.View {


    private TextView tv_back_behind;
    private LinearLayout llayout_back;
    private TextView tv_title;
    private EditText edt_phone, edt_sys_code;
    private TextView btn_sms;
    private Button btn_register;
    private Button btn_code_resend;// 重新获取验证码
    private TimeCout timeCout;
    private LoginPrePresenter mLoginPresenter;

    private String inputPhone;
    private String messageCode;
    private String userSn;
    private boolean isCheckPhone = false;
    LinearLayout mViewContent;
    private TextView tv_user_agree;
    private TextView tv_policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd2);
        // initView attaches watchers that use btn_register. The button is only looked up further
        // down in onCreate, so those watchers must not fire before that lookup.
        initView();
        // The presenter is attached before initValue registers the click listeners, so no tap can
        // reach getSms or checkSms before it exists.
        mLoginPresenter = new LoginPrePresenter();
        mLoginPresenter.attachView(getModel(), this);
        mViewContent=findViewById(R.id.view_content);
        btn_register = findViewById(R.id.btn_register);
        // btn_register must already be found here because it is passed to the helper.
        ViewScrollWithKeyboardUtil.controlKeyboardLayout(this, mViewContent, btn_register);

        tv_user_agree = findViewById(R.id.tv_register_agreement);
        tv_policy = findViewById(R.id.tv_register_policy);
        tv_user_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", "https://smarthome.example/agreement/");
                startActivity(intent);
            }
        });
        tv_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "隐私声明");
                intent.putExtra("url", "https://smarthome.example/privacy/");
                startActivity(intent);
            }
        });
        initValue();
    }


    @Override
    protected void onDestroy() {
        // timeCout is created in initValue during onCreate. Cancelling it stops onTick and
        // onFinish from changing btn_sms after the activity is destroyed.
        timeCout.cancel();
        super.onDestroy();
    }

    @Override
    public void onCheckSmsSuccess(String data) {
        // The string from the check becomes userSn. Because isReg is false,
        // ForgetSetNewPwdActivity.verify sends set rather than reg. The phone number is passed
        // untrimmed as user.
        Intent i = new Intent(this, ForgetSetNewPwdActivity.class);// 跳到设置新密码页面
        i.putExtra("isReg", false);
        i.putExtra("userSn", data);
        i.putExtra("user", edt_phone.getText().toString());
        startActivity(i);
    }

    public void initView() {

        tv_back_behind = findViewById(R.id.txt_back_behind);
        llayout_back = findViewById(R.id.llayout_back);
        tv_title = findViewById(R.id.txt_head_content);
        edt_phone = findViewById(R.id.edt_register_phone);
        edt_sys_code = findViewById(R.id.edt_register_sys_code);
        btn_sms = findViewById(R.id.btn_sms);
        // The prefilled number is set before any watcher is attached, so no watcher runs while
        // btn_register is still unassigned.
        edt_phone.setText(getIntent().getStringExtra("phone"));
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled only at exactly 11 phone characters and exactly 6 code
                // characters, counted untrimmed. For example, 11 and 5 leaves it disabled, and a
                // 12th phone character disables it again.
                if (editable.toString().length() == 11 && edt_sys_code.getText().toString().length() == 6) {
                    btn_register.setEnabled(true);
                } else {
                    btn_register.setEnabled(false);
                }
            }
        });

        edt_sys_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This mirrors the phone watcher, so whichever field changes last rechecks both
                // lengths.
                if (editable.toString().length() == 6 && edt_phone.getText().toString().length() == 11) {
                    btn_register.setEnabled(true);
                } else {
                    btn_register.setEnabled(false);
                }
            }
        });
    }


    public void initValue() {
        tv_title.setVisibility(View.GONE);
        // The countdown runs 60,000 ms with a tick every 1000 ms. Because onTick makes btn_sms
        // unclickable, the button cannot be tapped again while the countdown runs.
        timeCout = new TimeCout(60 * 1000, 1000);
        llayout_back.setOnClickListener(this);
        btn_sms.setOnClickListener(this);
        btn_register.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 提交注册信息
            case R.id.btn_register:
                registerVerify();
                break;
            case R.id.btn_sms:
                // The empty check runs first, so an empty number gets its own message before the
                // format check.
                if (edt_phone.getText().toString().trim().isEmpty()) {
                    ToastTools.show(this, "请输入您的手机号");
                } else if (!RegularMatchTools.isMobileNO(edt_phone.getText().toString().trim())) {
                    ToastTools.show(this, "输入的手机格式不正确");
                } else {
                    // The checks and the request use the trimmed number.
                    // The countdown starts right away, whether or not the request succeeds.
                    mLoginPresenter.getSms(this, edt_phone.getText().toString().trim());
                    timeCout.start();
                }
                break;
            // 返回
            case R.id.llayout_back:
                finish();
                break;
            case R.id.tv_register_agreement:
                break;
        }
    }

    public void registerVerify() {
        if (edt_phone.getText().toString().trim().isEmpty()) {
            ToastTools.show(this, "手机号不能为空");
        } else if (!RegularMatchTools.isMobileNO(edt_phone.getText().toString().trim())) {
            ToastTools.show(this, "手机格式不正确");
        } else if (edt_sys_code.getText().toString().trim().isEmpty()) {
            ToastTools.show(this, "验证码不能为空");
        } else {
            // Validation uses the trimmed text, but checkSms receives the raw field text. Only a
            // non-empty code is required here; the watchers already limit the button to a
            // 6-character code.
            mLoginPresenter.checkSms(this, edt_phone.getText().toString(), edt_sys_code.getText().toString());
        }
    }

    @Override
    public void onCheckSuccess(String data) {

    }

    @Override
    public void onUser(String data) {

    }


    // 验证码Timer
    class TimeCout extends CountDownTimer {

        public TimeCout(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Once the 60 seconds end, the button becomes tappable again and shows the resend label in
         * its active colour.
         */
        @Override
        public void onFinish() {
            btn_sms.setClickable(true);
            btn_sms.setText("重新发送");
            btn_sms.setTextColor(Color.parseColor("#1E9A76"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // This is re-applied on every tick, so the button stays unclickable for the whole
            // countdown.
            btn_sms.setClickable(false);
            // The shown value is whole seconds left, truncated: 45,300 ms remaining shows 45.
            btn_sms.setText(millisUntilFinished / 1000 + "S后,重新发送");
            btn_sms.setTextColor(getResources().getColor(R.color.color_cb));
        }
    }

}
