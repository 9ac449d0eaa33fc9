/*
 * Sets a password and chooses the request from the intent extras read in initValue. With a userSn,
 * verify calls reg or set depending on isReg; without one, it calls changePwd. The commit button
 * is enabled only when both password fields reach 8 characters. Each eye icon switches its own
 * field between masked and plain text. The presenter answers through onUser. That method either
 * stores false under unsetPassword and closes, or logs in with the user extra and the confirm
 * field.
 */
package com.norrono.smarthome.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.home.WebViewActivity;
import com.norrono.smarthome.login.presenter.SetPsContract;
import com.norrono.smarthome.login.presenter.SetPsPresenter;
import com.norrono.smarthome.util.RegularMatchTools;
import com.norrono.smarthome.util.SharePrefrenceUtil;
import com.norrono.smarthome.util.ToastTools;
import com.norrono.smarthome.util.ToastUtil;
import com.norrono.smarthome.util.ViewScrollWithKeyboardUtil;

public class ForgetSetNewPwdActivity extends BaseActivity implements View.OnClickListener, SetPsContract.View {

    private ImageView mIveye1, mIveye2;
    /**
     * true means the field is masked. Each eye tap flips only its own flag.
     */
    private boolean isHidden1 = true, isHidden2 = true;

    private LinearLayout llayout_back;
    private TextView tv_title, tv_back_behind, font_back;
    private Button btn_commit;
    private boolean isReg;
    LinearLayout mViewContent;
    private EditText edt_new, edt_confirm;
    private String user;
    /**
     * This key matches the extra written by ForgetPwdActivity2.onCheckSmsSuccess, and so does
     * PARAM_USER_SN.
     */
    public static final String PARAM_USER = "user";
    private String userSn;
    public static final String PARAM_USER_SN = "userSn";
    private SetPsPresenter mLoginPresenter;
    private TextView tv_user_agree;
    private TextView tv_policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_set_newpwd);
        initView();
        mLoginPresenter = new SetPsPresenter();
        // The presenter is attached before initValue wires the commit button, so verify cannot run
        // before a presenter exists.
        mLoginPresenter.attachView(getModel(), this);
        mViewContent = findViewById(R.id.view_content);
        btn_commit = findViewById(R.id.btn_forget_pwd_commit);
        ViewScrollWithKeyboardUtil.controlKeyboardLayout(this, mViewContent, btn_commit);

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
    public void onUser(String message) {
        // A null userSn is the same condition under which verify sends changePwd. On that path
        // this branch stores false under unsetPassword in spStore, shows the message and closes
        // the screen.
        if (userSn == null) {
            SharePrefrenceUtil.setBoolean(getContext(), "spStore", "unsetPassword", false);
            ToastUtil.showToast(message);
            finish();
        } else {
            // With a userSn present, this logs in using the user extra and the raw confirm field,
            // which is the password just submitted.
            mLoginPresenter.login(getContext(), user, edt_confirm.getText().toString());
        }
    }


    public void initView() {
        tv_back_behind = findViewById(R.id.txt_back_behind);
        llayout_back = findViewById(R.id.llayout_back);
        tv_title = findViewById(R.id.txt_head_content);
        mIveye1 = findViewById(R.id.iv_eye_one);
        mIveye2 = findViewById(R.id.iv_eye);
        edt_new = findViewById(R.id.edt_forget_newpwd);
        edt_confirm = findViewById(R.id.edt_forget_confirm_pwd);
        btn_commit = findViewById(R.id.btn_forget_pwd_commit);
        edt_new.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Lengths are counted untrimmed and both must reach 8. For example, new at 8 and
                // confirm at 7 keeps the button disabled. The content rules are left to verify.
                if (editable.toString().length() >= 8 && edt_confirm.getText().toString().length() >= 8) {
                    btn_commit.setEnabled(true);
                } else {
                    btn_commit.setEnabled(false);
                }
            }
        });
        edt_confirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() >= 8 && edt_new.getText().toString().length() >= 8) {
                    btn_commit.setEnabled(true);
                } else {
                    btn_commit.setEnabled(false);
                }
            }
        });
    }


    public void initValue() {
        mIveye1.setOnClickListener(this);
        mIveye2.setOnClickListener(this);
        // Without extras, user and userSn stay null and isReg stays false, which sends verify down
        // the changePwd branch.
        if (getIntent().getExtras() != null) {
            user = getIntent().getStringExtra(PARAM_USER);
            userSn = getIntent().getStringExtra(PARAM_USER_SN);
            isReg = getIntent().getBooleanExtra("isReg", false);
        }
        llayout_back.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

    }

    public void hideSoftKeyboard(@NonNull Context context, @NonNull EditText editText) {
        // The keyboard is hidden through the window token of the given field, so that field must
        // be attached to a window.
        InputMethodManager impm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        impm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_eye_one:
                // A masked field switches to plain text with the open-eye icon, and a plain field
                // switches back to masked with the closed-eye icon. The flag is flipped after
                // this, so it then describes the new state.
                if (isHidden1) {
                    edt_new.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIveye1.setImageResource(R.mipmap.home_ic_eye);
                } else {
                    edt_new.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIveye1.setImageResource(R.mipmap.home_ic_no_eye);
                }
                isHidden1 = !isHidden1;
                edt_new.postInvalidate();
                // 切换后将EditText光标置于末尾
                CharSequence charSequence1 = edt_new.getText();
                if (charSequence1 instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence1;
                    Selection.setSelection(spanText, charSequence1.length());
                }
                break;
            case R.id.iv_eye:
                if (isHidden2) {
                    edt_confirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIveye2.setImageResource(R.mipmap.home_ic_eye);
                } else {
                    edt_confirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIveye2.setImageResource(R.mipmap.home_ic_no_eye);
                }
                isHidden2 = !isHidden2;
                edt_confirm.postInvalidate();
                // 切换后将EditText光标置于末尾
                CharSequence charSequence2 = edt_confirm.getText();
                if (charSequence2 instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence2;
                    Selection.setSelection(spanText, charSequence2.length());
                }
                break;
            // 返回
            case R.id.llayout_back:
                finish();
                break;
            case R.id.btn_forget_pwd_commit:
                // The keyboard is closed through edt_confirm before validation runs, so it closes
                // even when a check fails.
                hideSoftKeyboard(getContext(), edt_confirm);
                verify();
                break;
            default:
                break;
        }
    }


    /**
     * The checks run in order and stop at the first failure: both fields non-empty, the new
     * password passes isNumberAndLetter, then the trimmed fields are equal. The requests send the
     * confirm field untrimmed.
     */
    public void verify() {

        if (edt_new.getText().toString().trim().isEmpty()) {
            ToastTools.showToast(this, "新密码不能为空");
        } else if (edt_confirm.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast("确认密码不能为空");
        } else if (!RegularMatchTools.isNumberAndLetter(edt_new.getText().toString().trim())) {
            ToastUtil.showToast("请输入8位数字 字母或组合");
        } else if (!edt_new.getText().toString().trim().equals(edt_confirm.getText().toString().trim())) {
            ToastUtil.showToast("两次密码不一致");
        } else {
            // Example: arriving from ForgetPwdActivity2 gives a userSn with isReg false, so set is
            // sent with user, the confirm text and userSn.
            if (userSn != null) {
                if (isReg) {
                    mLoginPresenter.reg(getContext(), user, edt_confirm.getText().toString(), userSn);
                } else {
                    mLoginPresenter.set(getContext(), user, edt_confirm.getText().toString(), userSn);
                }
            } else {
                // Only the password is sent on this path; user and userSn are not passed.
                mLoginPresenter.changePwd(getContext(), edt_confirm.getText().toString());
            }
        }
    }


    @Override
    public void onCheckRegSuccess(String data) {

    }
}
