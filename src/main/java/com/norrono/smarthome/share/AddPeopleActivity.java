/*
 * Collects the phone number and remark of the person to share devices with, then opens
 * AddShareDeviceActivity. As the phone field changes, the confirm button is enabled for any
 * non-empty text. An entry of exactly 11 characters asks AddPeoplePresenter for a remark, which
 * comes back through onRemarkSuccess into the remark field. On confirm the values are left in the
 * static phone and remark fields, which AddShareDeviceActivity reads directly instead of receiving
 * them as intent extras.
 */
package com.norrono.smarthome.share;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norrono.smarthome.R;
import com.norrono.smarthome.home.presenter.AddPeopleContract;
import com.norrono.smarthome.home.presenter.AddPeoplePresenter;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.util.ToastTools;

public class AddPeopleActivity extends BaseHomeActivity implements AddPeopleContract.View,View.OnClickListener {
    private EditText et_input_phone, et_input_remark;
    private Button btn_confirm;

    private AddPeoplePresenter mPresenter;

    @Override
    public int addContentView() {
        return R.layout.activity_share_add_peple;
    }

    /**
     * Static so the next screen can read them; initView resets both to empty each time this screen
     * is set up, so values from an earlier visit do not linger.
     */
    public static String phone, remark;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void initView() {
        phone = "";
        remark = "";
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_input_phone = findViewById(R.id.et_input_phone);
        et_input_remark = findViewById(R.id.et_input_remark);
        btn_confirm = findViewById(R.id.btn_confirm);
        et_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0)
                    btn_confirm.setEnabled(true);
                else btn_confirm.setEnabled(false);
                // Only an entry of exactly 11 characters triggers the lookup. Typing the eleventh
                // digit fires one request, while typing a twelfth character or deleting one does
                // not.
                if (s.length() == 11) {
                    mPresenter.getRemark(getContext(), s.toString());
                }
            }
        });
    }

    @Override
    public void onRemarkSuccess(String remark) {
        et_input_remark.setText(remark);
    }

    @Override
    public void initValue() {
        mPresenter = new AddPeoplePresenter();
        mPresenter.attachView(getModel(), this);
        setClick();
    }

    /**
     * Uses btn_confirm, which is assigned in initView, so this must run after initView.
     */
    public void setClick() {
        btn_confirm.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_confirm:
                Intent intent = new Intent(getContext(), AddShareDeviceActivity.class);
                // Both values are written to the static fields before the length check, so a
                // rejected entry still replaces what the fields held.
                phone = et_input_phone.getText().toString();
                remark = et_input_remark.getText().toString();
                // Anything other than 11 characters is refused with a toast, and the next screen
                // is not opened.
                if (phone.length() == 11) {
                    startActivity(intent);
                } else ToastTools.show(getContext(), "手机号格式不正确");

                break;

        }
    }
}
