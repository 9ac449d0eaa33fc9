/*
 * Reads the phone field on every click and routes the click. The register and forgot-password
 * links open their screens without checking the phone. The three request buttons first require a
 * non-empty phone that RegularMatchTools.isMobileNO accepts. Password login and SMS-code login
 * each check their own field before they call the presenter. The SMS button asks the presenter to
 * send a code, and onCheckSuccess confirms the send with a toast.
 */
package com.norrono.smarthome.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.login.presenter.LoginPreContract;
import com.norrono.smarthome.login.presenter.LoginPrePresenter;
import com.norrono.smarthome.util.RegularMatchTools;
import com.norrono.smarthome.util.ToastTools;

/**
 * Login screen: phone and password, or phone and SMS code. A login stores the tokens, fetches the
 * profile and opens MainActivity (LoginPrePresenter); links lead to registration and to a
 * forgotten password.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginPreContract.View {
    private EditText edt_phone, edt_pwd, edt_code;
    private Button btn_login, btn_login_sms;
    private TextView btn_sms, tv_register, tv_forget_pwd;
    /**
     * Created and attached in onCreate, before any click can reach onClick.
     */
    private LoginPrePresenter mLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mLoginPresenter = new LoginPrePresenter();
        // attachView receives the repository and this screen. It runs before the click listeners
        // are set, so every click finds a bound presenter.
        mLoginPresenter.attachView(getModel(), this);
        edt_phone = findViewById(R.id.edt_login_phone);
        edt_pwd = findViewById(R.id.edt_login_pwd);
        edt_code = findViewById(R.id.edt_login_code);
        btn_login = findViewById(R.id.btn_login);
        btn_login_sms = findViewById(R.id.btn_login_sms);
        btn_sms = findViewById(R.id.btn_sms);
        tv_register = findViewById(R.id.tv_register);
        tv_forget_pwd = findViewById(R.id.tv_forget_pwd);
        btn_login.setOnClickListener(this);
        btn_login_sms.setOnClickListener(this);
        btn_sms.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = edt_phone.getText().toString().trim();
        if (v.getId() == R.id.tv_register) {
            startActivity(new Intent(this, RegisterActivity2.class));
        } else if (v.getId() == R.id.tv_forget_pwd) {
            // The phone is passed along trimmed, even when it is empty or invalid.
            startActivity(new Intent(this, ForgetPwdActivity2.class).putExtra("phone", phone));
        } else if (phone.isEmpty()) {
            // For the request buttons the checks run in this order: empty phone, bad format, then
            // the button itself.
            ToastTools.show(this, "请输入您的手机号");
        } else if (!RegularMatchTools.isMobileNO(phone)) {
            ToastTools.show(this, "输入的手机格式不正确");
        } else if (v.getId() == R.id.btn_sms) {
            mLoginPresenter.getSms(this, phone);
        } else if (v.getId() == R.id.btn_login) {
            // The password is checked and sent untrimmed, so surrounding spaces are kept; the SMS
            // code below is trimmed for both the check and the request.
            if (edt_pwd.getText().toString().isEmpty()) {
                ToastTools.show(this, "密码不能为空");
            } else {
                mLoginPresenter.login(this, phone, edt_pwd.getText().toString());
            }
        } else if (v.getId() == R.id.btn_login_sms) {
            if (edt_code.getText().toString().trim().isEmpty()) {
                ToastTools.show(this, "验证码不能为空");
            } else {
                mLoginPresenter.authMobile(this, phone, edt_code.getText().toString().trim());
            }
        }
    }

    @Override
    public void onCheckSuccess(String data) {
        ToastTools.show(this, "验证码已发送");
    }

    @Override
    public void onUser(String data) {
    }

    @Override
    public void onCheckSmsSuccess(String data) {
    }
}
