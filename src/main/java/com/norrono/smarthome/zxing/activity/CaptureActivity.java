/*
 * Reads one frame from the image path given by a system property and decodes it with ZXing. The
 * activity then shows the result and passes the code to ScanPresenter.getDevice. The presenter
 * answers through getDeviceResult, which opens AddDeviceActivity and closes this screen. initValue
 * sets the reader's hints and attaches the presenter, then scans once. The rescan button repeats
 * the scan, and onDestroy detaches the presenter. mReader is one reader shared by every decode
 * attempt.
 */
package com.norrono.smarthome.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.norrono.smarthome.R;
import com.norrono.smarthome.device.AddDeviceActivity;
import com.norrono.smarthome.device.InputDeviceActivity;
import com.norrono.smarthome.device.model.DeviceInfo;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.zxing.presenter.ScanContract;
import com.norrono.smarthome.zxing.presenter.ScanPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描设备二维码
 * <p>
 * There is no camera here: the frame comes from the image file named by the system property
 * {@link #FRAME_PROPERTY}. A decoded code is handed on exactly as a typed one in
 * InputDeviceActivity: ScanPresenter.getDevice, then
 * AddDeviceActivity with extras "type", "name" and "code".
 */
public class CaptureActivity extends BaseHomeActivity implements ScanContract.View, View.OnClickListener {

    /** System property holding the path of the frame (PNG/JPG) to decode. */
    public static final String FRAME_PROPERTY = "smarthome.camera.frame";

    private TextView tv_scan_state;
    private Button btn_input;
    private Button btn_rescan;

    private ScanPresenter mScanPresenter;
    /**
     * Hints are set once in initValue, and decodeWithState reuses them on each call.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    @Override
    public int addContentView() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView() {
        tv_scan_state = (TextView) findViewById(R.id.tv_scan_state);
        btn_input = (Button) findViewById(R.id.btn_input);
        btn_rescan = (Button) findViewById(R.id.btn_rescan);
    }

    /**
     * This uses the buttons and text view found in initView, so it has to run after initView.
     */
    @Override
    public void initValue() {
        // Only these five formats are tried. TRY_HARDER trades speed for more thorough searching,
        // and text is read as UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        formats.add(BarcodeFormat.DATA_MATRIX);
        formats.add(BarcodeFormat.CODE_128);
        formats.add(BarcodeFormat.CODE_39);
        formats.add(BarcodeFormat.EAN_13);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);

        mScanPresenter = new ScanPresenter();
        mScanPresenter.attachView(getModel(), this);

        btn_input.setOnClickListener(this);
        btn_rescan.setOnClickListener(this);
        findViewById(R.id.llayout_back).setOnClickListener(this);

        scanFrame();
    }

    @Override
    protected void onDestroy() {
        if (mScanPresenter != null) {
            mScanPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Reads one frame and, when it holds a code, looks the device up.
     */
    private void scanFrame() {
        // A missing property gives a null path, which decodeFrame turns into null and therefore
        // the no-code message.
        String code = decodeFrame(System.getProperty(FRAME_PROPERTY));
        if (TextUtils.isEmpty(code)) {
            tv_scan_state.setText(R.string.text_scan_no_code);
            return;
        }
        // The decoded code is shown before the lookup so the state line reflects what was read.
        tv_scan_state.setText(getString(R.string.text_scan_code, code));
        mScanPresenter.getDevice(getContext(), code);
    }

    /**
     * Decodes the image at path; returns the code text with spaces removed (as a typed code is
     * sent), or null when there is no readable file or no code in it.
     */
    String decodeFrame(String path) {
        // A null or empty path, a path that is not a regular file, or a file BitmapFactory cannot
        // decode all give null.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        // ARGB pixels are copied row by row into one int per pixel, which RGBLuminanceSource
        // converts to brightness.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        // The local-threshold HybridBinarizer is tried first. If it finds nothing, the same source
        // is tried again with the global-histogram binarizer.
        Result result = decode(new BinaryBitmap(new HybridBinarizer(source)));
        if (result == null) {
            result = decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
        }
        if (result == null || result.getText() == null) {
            return null;
        }
        // Surrounding whitespace and all inner spaces are removed, so " AB 12 " becomes "AB12". A
        // result that is then empty counts as no code.
        String code = result.getText().trim().replace(" ", "");
        return code.length() == 0 ? null : code;
    }

    private Result decode(BinaryBitmap binaryBitmap) {
        try {
            // MultiFormatReader signals an image with no readable code as NotFoundException, and
            // null lets the caller try the next binarizer. reset in finally runs after success and
            // failure alike, so no state carries into the next attempt.
            return mReader.decodeWithState(binaryBitmap);
        } catch (NotFoundException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    @Override
    public void getDeviceResult(DeviceInfo deviceInfo) {
        // Same next screen and extras as InputDeviceActivity.getDeviceResult.
        Intent intent = new Intent(this, AddDeviceActivity.class);
        intent.putExtra("type", deviceInfo.type);
        intent.putExtra("name", deviceInfo.name);
        intent.putExtra("code", deviceInfo.code); //设备编号
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_input:
                // 手动输入设备编号
                startActivity(new Intent(this, InputDeviceActivity.class));
                break;
            case R.id.btn_rescan:
                // A tap is ignored when isFast reports true.
                if (isFast()) {
                    return;
                }
                scanFrame();
                break;
            case R.id.llayout_back:
                finish();
                break;
        }
    }
}
