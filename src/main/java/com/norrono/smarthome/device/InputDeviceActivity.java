/*
 * Lets the user type a device number by hand and look it up. Clicks are wired in initValue. A save
 * tap sends the text, with spaces removed, to a ScanPresenter that has this activity attached as
 * its view, and getDeviceResult passes the device's type, name and code on to AddDeviceActivity.
 */
package com.norrono.smarthome.device;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norrono.smarthome.R;
import com.norrono.smarthome.device.model.DeviceInfo;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.zxing.presenter.ScanContract;
import com.norrono.smarthome.zxing.presenter.ScanPresenter;

/**
 * 输入设备编号
 *
 */
public class InputDeviceActivity extends BaseHomeActivity implements ScanContract.View,View.OnClickListener {

    private EditText edt_code;
    private Button btn_save;

    private ScanPresenter mScanPresenter;

    String code;
    String name;
    int type;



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
        edt_code = findViewById(R.id.et_input);
        btn_save = findViewById(R.id.btn_save);
    }

    @Override
    public void initValue() {
        mScanPresenter = new ScanPresenter();
        // The presenter is attached before setClick registers the listeners, so it is ready by the
        // time a save tap can call it.
        mScanPresenter.attachView(getModel(), this);

        setClick();
    }

    /**
     * Uses btn_save, which initView sets, so initView must have run first.
     */
    public void setClick() {
        btn_save.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        findViewById(R.id.llayout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    @Override
    public void getDeviceResult(DeviceInfo deviceInfo) {
        // Type 1 (a machine to set up) and every other type open AddDeviceActivity with the
        // extras "type", "name" and "code".
        Intent intent = new Intent(this, AddDeviceActivity.class);
        intent.putExtra("type", deviceInfo.type);
        intent.putExtra("name", deviceInfo.name);
        intent.putExtra("code", deviceInfo.code); //设备编号
        // This screen is not finished, so going back from AddDeviceActivity returns here.
        startActivity(intent);
    }





    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // When isFast() is true the tap returns early and no lookup is sent.
                if(isFast()) {
                    return;
                }
                // Every space is removed, so "AB 12 34" is sent as "AB1234", and empty input is
                // sent as "".
                mScanPresenter.getDevice(getContext(),edt_code.getText().toString().replace(" ", ""));
                break;
            case R.id.llayout_back:
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    @Override
    public int addContentView() {
        // Supplies the layout containing et_input, btn_save, btn_cancel and llayout_back, which
        // initView and setClick look up by id.
        return R.layout.activity_device_shoudong_input;
    }
}
