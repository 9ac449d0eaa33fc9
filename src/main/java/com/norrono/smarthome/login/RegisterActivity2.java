/*
 * Runs a sign-up screen where the user enters a phone number and an SMS code, asks for a code, and
 * has it checked before moving on to the password step. onCreate looks up the views, attaches a
 * LoginPrePresenter with this activity as its view, and wires the listeners. Two text watchers
 * enable the register button only when both fields have their exact lengths. A send-code click
 * validates the number, calls getSms and starts a 60-second countdown that locks the send button.
 * A register click validates again and calls checkSms, whose success arrives in onCheckSmsSuccess.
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
import com.norrono.smarthome.util.check.CheckUtil;
import com.norrono.smarthome.util.check.CheckView;

/**
 * Acts as the click listener for the back, send-code and register views and as the presenter's
 * view, so the presenter's results come back through the three contract methods below.
 */
public class RegisterActivity2 extends BaseActivity implements View.OnClickListener , LoginPreContract.View{
    LinearLayout mViewContent;
    private Button btn_code_resend,btn_register;
    private TextView tv_user_agree,tv_policy;
    private TextView tv_back_behind,btn_sms;
    private LinearLayout llayout_back;
    private TextView tv_title,font_back;
    private EditText edt_phone,edt_sys_code,edt_pwd;
    private String inputCode = "";
    private String messageCode;
    /**
     * Created in initValue, started on each accepted send-code click and cancelled in onDestroy.
     */
    private TimeCout timeCout;
    private CheckView view_sys_code;
    private int[] sysCode;
    private LoginPrePresenter mLoginPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        // initView runs before btn_register is looked up a few lines below; its watchers only read
        // btn_register when the text changes, which needs user input after onCreate has finished.
        initView();
        mLoginPresenter = new LoginPrePresenter();
        // The presenter reports every result through the view attached here, so this must happen
        // before any click can reach getSms or checkSms.
        mLoginPresenter.attachView(getModel(),this);
        mViewContent = findViewById(R.id.view_content);
        btn_register = findViewById(R.id.btn_register);
        // Takes both mViewContent and btn_register, so it has to come after both lookups.
        ViewScrollWithKeyboardUtil.controlKeyboardLayout(RegisterActivity2.this, mViewContent, btn_register);
        tv_user_agree = findViewById(R.id.tv_register_agreement);
        tv_policy = findViewById(R.id.tv_register_policy);
        tv_user_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebViewActivity gets the page heading and address as the "title" and "url"
                // extras; the policy link below does the same with its own values.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", "https://app.example/agreement/");
                startActivity(intent);
            }
        });
        tv_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "隐私声明");
                intent.putExtra("url", "https://app.example/privacy/");
                startActivity(intent);
            }
        });
        // Must follow the btn_register lookup, because it sets this activity as that button's
        // click listener; it also creates timeCout.
        initValue();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any pending ticks, so onTick and onFinish no longer touch btn_sms once
        // the activity is destroyed.
        timeCout.cancel();
        super.onDestroy();
    }

    @Override
    public void onCheckSmsSuccess(String data) {

        // Reached only when checkSms gets non-null data; that data goes on as "userSn", with
        // "isReg" set to true and the phone text as "user". This activity is not finished, so
        // going back returns here.
        Intent intent = new Intent(RegisterActivity2.this,ForgetSetNewPwdActivity.class);
        intent.putExtra("isReg", true);
        intent.putExtra("userSn", data);
        intent.putExtra("user", edt_phone.getText().toString());
        startActivity(intent);
    }

    /**
     * A successful getSms ends here with an empty string; the only visible reaction to a sent code
     * is the countdown started in onClick.
     */
    @Override
    public void onCheckSuccess(String data) {

    }

    /**
     * LoginPrePresenter.getUser calls this with the response message; this screen does nothing
     * with it.
     */
    @Override
    public void onUser(String data) {

    }

    public void initView(){
        tv_back_behind = findViewById(R.id.txt_back_behind);
        llayout_back = findViewById(R.id.llayout_back);
        tv_title = findViewById(R.id.txt_head_content);
        edt_phone = findViewById(R.id.edt_register_phone);
        edt_sys_code = findViewById(R.id.edt_register_sys_code);
        btn_sms = findViewById(R.id.btn_sms);
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Register is enabled only for exactly 11 phone characters and 6 code characters.
                // For example, 11 and 5 keeps it disabled until the sixth code character is typed.
                // The code watcher applies the same test, so the order in which the fields are
                // filled does not matter.
                if (s.toString().length() == 11 && edt_sys_code.getText().toString().length() == 6){
                    btn_register.setEnabled(true);
                }else{
                    btn_register.setEnabled(false);
                }
            }
        });
        edt_sys_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 6 && edt_phone.getText().toString().length() == 11){
                    btn_register.setEnabled(true);
                }else{
                    btn_register.setEnabled(false);
                }
            }
        });
    }

    public void initValue(){
        tv_title.setVisibility(View.GONE);
        // 60,000 ms in total with one tick every 1,000 ms gives a 60-second countdown that
        // refreshes once per second.
        timeCout = new TimeCout(60000, 1000);
        sysCode = CheckUtil.getCheckNum();
        llayout_back.setOnClickListener(this);
        btn_sms.setOnClickListener(this);
        btn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_register){
            registerVerify();
        }else if (v.getId() == R.id.btn_sms){
            // Both checks use the trimmed number; only a number that passes
            // RegularMatchTools.isMobileNO reaches the presenter.
            if(edt_phone.getText().toString().trim().isEmpty()){
                ToastTools.show(this,"请输入您的手机号");
            }else if(!RegularMatchTools.isMobileNO(edt_phone.getText().toString().trim())){
                ToastTools.show(this,"输入的手机格式不正确");
            }else{
                mLoginPresenter.getSms(this,edt_phone.getText().toString().trim());
                // The countdown starts as soon as the request is sent, without waiting for the
                // server's reply.
                timeCout.start();
            }
        }else if (v.getId() == R.id.llayout_back){
            finish();
        }else if (v.getId() == R.id.tv_register_agreement){

        }else if (v.getId() == R.id.tv_register_policy){

        }
    }

    public void registerVerify(){
        // Checks run in order and stop at the first failure, showing one toast. The code length is
        // not checked here, because the button stays disabled unless the code has 6 characters.
        if(edt_phone.getText().toString().trim().isEmpty()){
            ToastTools.show(this,"手机号不能为空");
        }else if(!RegularMatchTools.isMobileNO(edt_phone.getText().toString().trim())){
            ToastTools.show(this,"手机格式不正确");
        }else if(edt_sys_code.getText().toString().trim().isEmpty()){
            ToastTools.show(this,"验证码不能为空");
        }else {
            // The server checks the code through checkSms; a non-null result comes back in
            // onCheckSmsSuccess.
            mLoginPresenter.checkSms(this,edt_phone.getText().toString(),edt_sys_code.getText().toString());
        }
    }
    /**
     * 验证码重新发送倒计时
     */
    class TimeCout extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时的总时长，单位毫秒
         * @param countDownInterval 调用onTick()的间隔，单位毫秒
         */
        public TimeCout(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Turning off clicks on every tick keeps the send-code branch of onClick from firing,
            // and so stops the timer being restarted, while it counts down.
            btn_sms.setClickable(false);
            // Integer division drops the remainder, so 59,400 ms left is shown as 59.
            btn_sms.setText(millisUntilFinished / 1000 + "S后,重新发送");
            btn_sms.setTextColor(getResources().getColor(R.color.color_cb));
        }

        @Override
        public void onFinish() {
            // Turns clicks back on so another code can be requested, and puts the label and colour
            // back into the resend state.
            btn_sms.setClickable(true);
            btn_sms.setText("重新发送");
            btn_sms.setTextColor(Color.parseColor("#1E9A76"));
        }


    }
}
