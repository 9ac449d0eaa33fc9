/*
 * Shows and edits the signed-in user's profile: the avatar, nickname and password state, all read
 * from the "spStore" preferences, plus sign-out and account deletion. The avatar change runs
 * through a chain of startActivityForResult calls. An album pick (PHOTO_ZOOM) or a camera capture
 * (PHOTO_GRAPH) feeds the system crop (PHOTO_RESULT), and the cropped bitmap is written to a file
 * and passed to SettingPresenter.upIcon. Nickname edits go from NickNameEditDialog to putName.
 * SettingPresenter answers through onIconUploaded and onNickNameChanged, and both post
 * NickNameEvent.Success on EventBus when they succeed.
 */
package com.norrono.smarthome.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrono.smarthome.R;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.login.ForgetSetNewPwdActivity;
import com.norrono.smarthome.login.LoginActivity;
import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.util.CameraAlbumUtil;
import com.norrono.smarthome.util.FileTool;
import com.norrono.smarthome.util.PermissionManager;
import com.norrono.smarthome.util.SharePrefrenceUtil;
import com.norrono.smarthome.util.ToastDialog;
import com.norrono.smarthome.util.ToastTools;
import com.norrono.smarthome.util.data.UniqueKey;
import com.norrono.smarthome.widget.dialog.NickNameEditDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseHomeActivity implements SettingContract.View, View.OnClickListener {
    public static final int INPUT_USERNAME = 0;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Equals 0, the same value as Activity.RESULT_CANCELED, so onActivityResult uses it to drop a
     * cancelled pick, capture or crop.
     */
    private static final int NONE = 0;
    /**
     * Request codes of the avatar chain: camera capture and album pick both lead to a crop, and
     * the crop's reply comes back as PHOTO_RESULT.
     */
    private static final int PHOTO_GRAPH = 1;// 拍照
    private static final int PHOTO_ZOOM = 2; // 缩放
    private static final int PHOTO_RESULT = 3;// 结果
    private static final int REQUEST_USERNAME = 1000;
    /**
     * The last cropped bitmap taken from the PHOTO_RESULT reply.
     */
    private Bitmap photo;
    private CameraAlbumUtil cameraAlbumUtil;
    /**
     * File written from the cropped bitmap and handed to the upload.
     */
    private File avatarFile;
    /**
     * Kept as a field so onNickNameChanged can dismiss the dialog after a successful save; it is
     * only assigned when the nickname row is tapped.
     */
    private NickNameEditDialog dialog;

    private SettingPresenter mSettingPresenter;

    @Override
    public void onIconUploaded(NetResponse<String> data) {
        if ("200".equals(data.code)) {
            SharePrefrenceUtil.setString(getContext(), "spStore", "USERICON", data.data);
            Glide.with(getContext()).load(SharePrefrenceUtil.getString(getContext(), "spStore", "USERICON")).error(R.drawable.img_test_head).placeholder(R.drawable.img_test_head).fallback(R.drawable.img_test_head).into(avatar);
            // The same event as a nickname change, so any subscriber re-reads the profile after
            // either edit.
            EventBus.getDefault().post(new NickNameEvent.Success());
        } else
            ToastTools.show(getContext(), data.message);
    }

    private TextView tv_username;
    private ImageView avatar;
    private Button btn_exit;
    private View btn_password;
    private View btn_username;
    private TextView tv_password_state;

    @Override
    protected void onResume() {
        super.onResume();
        if(SharePrefrenceUtil.getBoolean(getContext(),"spStore","unsetPassword")){
            tv_password_state.setText("未设置");
        }else {
            tv_password_state.setText("已设置");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int addContentView() {
        return R.layout.activity_user;
    }

    @Override
    public void onNickNameChanged(BaseResult baseResult, String name) {
        if ("200".equals(baseResult.getCode())) {
            SharePrefrenceUtil.setString(getContext(), "spStore", "NICKNAME", name);
            EventBus.getDefault().post(new NickNameEvent.Success());
            tv_username.setText(name);
            dialog.dismiss();
        } else
            ToastTools.show(getContext(), baseResult.getMessage());
    }

    void onUser(String event) {

    }

    /**
     * Time of the last accepted click, shared by the avatar and nickname handlers.
     */
    private long oldTime = 0;

    @Override
    public boolean isFast() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - oldTime < 1000) {
            return true;
        }
        oldTime = nowTime;
        return false;
    }

    @Override
    public void initView() {
        avatar = findViewById(R.id.avatar);
        Glide.with(getContext()).load(SharePrefrenceUtil.getString(getContext(), "spStore", "USERICON")).error(R.drawable.img_test_head).placeholder(R.drawable.img_test_head).fallback(R.drawable.img_test_head).into(avatar);
        tv_username = findViewById(R.id.tv_username);
        // The view with id btn_about serves as the password row and opens ForgetSetNewPwdActivity.
        btn_password = findViewById(R.id.btn_about);
        btn_password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent it = new Intent(getContext(), ForgetSetNewPwdActivity.class);
                startActivity(it);
            }
        });
        btn_exit = findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-out clears the token, resets userId to 0 and empties APPKEY. LoginActivity
                // is then started with NEW_TASK|CLEAR_TASK, which removes the task's existing
                // activities so Back cannot return to signed-in screens.
                SharePrefrenceUtil.setString(getContext(), "token", "");
                SharePrefrenceUtil.setInteger(getContext(), "spStore", "userId", 0);
                UniqueKey.APPKEY = "";
                getContext().startActivity(new Intent(getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
        findViewById(R.id.delete_exti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), ExitResultActivity.class));
            }
        });
        // With no stored nickname, a placeholder prompt is shown. The nickname handler compares
        // against this exact text, so the two strings must match.
        if (TextUtils.isEmpty(SharePrefrenceUtil.getString(getContext(), "spStore", "NICKNAME"))) {
            tv_username.setText("请设置昵称");
        } else {
            tv_username.setText(SharePrefrenceUtil.getString(getContext(), "spStore", "NICKNAME"));
        }
        findViewById(R.id.avatar_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFast())
                    return;
                showAvatarDialog();
            }
        });
        findViewById(R.id.btn_username).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFast())
                    return;
                String name = "";
                // The placeholder is not passed to the dialog as a name, so the dialog opens
                // empty.
                if (tv_username.getText().toString().equals("请设置昵称"))
                    name = "";
                else
                    name = tv_username.getText().toString().trim();
                dialog = new NickNameEditDialog.Builder(UserInfoActivity.this, name.trim(), new NickNameEditDialog.OnClickOkListener() {
                    @Override
                    public void clickOk(String newName) {
                        // An empty name is rejected here with a toast. A non-empty name goes to
                        // the presenter, and the reply arrives in onNickNameChanged.
                        if (!newName.isEmpty()) {
                            mSettingPresenter.putName(getContext(), newName);
                        } else
                            ToastTools.show(getContext(), "昵称不能为空");
                    }
                }).create();
                dialog.show();
            }
        });
        // Asks for storage and camera access up front; the answer arrives in
        // onRequestPermissionsResult.
        PermissionManager.getInstance(getContext()).execute(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The view with id tv_version shows whether a password is set; onResume refreshes it.
        tv_password_state = findViewById(R.id.tv_version);
        if(SharePrefrenceUtil.getBoolean(getContext(),"spStore","unsetPassword")){
            tv_password_state.setText("未设置");
        }else {
            tv_password_state.setText("已设置");
        }
    }

    /**
     * 头像编辑的dialog
     */
    public void showAvatarDialog() {
        // The inflated layout is put into the dialog's window after show(), replacing the
        // AlertDialog's own content.
        RelativeLayout dialogRoot = (RelativeLayout) LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.dialog_edit_avatar, null);
        final AlertDialog dialog = new AlertDialog.Builder(UserInfoActivity.this).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(dialogRoot);
        TextView tv_edit_avatar_from_album = dialogRoot.findViewById(R.id.avatar_from_album);
        tv_edit_avatar_from_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Album pick over external images; its reply (PHOTO_ZOOM) is sent to the crop.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                UserInfoActivity.this.startActivityForResult(intent, PHOTO_ZOOM);
                dialog.dismiss();
            }
        });
        //拍照
        TextView tv_edit_avatar_from_camera = dialogRoot.findViewById(R.id.avatar_from_camera);
        tv_edit_avatar_from_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用于保存调用相机拍照后所生成的文件
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to avatar.jpg in the "OzAppOld" directory through
                // EXTRA_OUTPUT. onActivityResult rebuilds this same path, so the two must stay in
                // sync.
                String fileName = "avatar" + ".jpg";
                String path = FileTool.getDirPath(UserInfoActivity.this, "OzAppOld");
                String filePath = path + "/" + fileName;
                File file = new File(filePath);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                UserInfoActivity.this.startActivityForResult(intent, PHOTO_GRAPH);

                dialog.dismiss();
            }
        });
    }


    /**
     * 通过封装好的模块来获取照片
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled step ends the chain without a crop or an upload.
        if (resultCode == NONE) {
            return;
        }
        //拍照获取
        if (requestCode == PHOTO_GRAPH) {
            // Rebuilds the path given to the camera in showAvatarDialog to find the captured
            // picture.
            String fileName = "avatar" + ".jpg";
            String path = FileTool.getDirPath(UserInfoActivity.this, "OzAppOld");
            String filePath = path + "/" + fileName;
            File picture = new File(filePath);
            startPhotoZoom(Uri.fromFile(picture));
        }

        //相册裁剪获取
        if (requestCode == PHOTO_ZOOM) {
            // The album reply's content URI is cropped directly.
            startPhotoZoom(data.getData());
        }
        //得到最终的图片
        if (requestCode == PHOTO_RESULT) {
            // The crop returns its bitmap in the "data" extra because return-data is set. If there
            // are no extras, nothing is uploaded.
            Bundle extras = data.getExtras();
            if (extras != null) {
                //拿到bitmap对象
                photo = extras.getParcelable("data");
                //拿到文件
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                avatarFile = FileTool.picToFile(this, photo);
                uploadAvatar(avatarFile);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //系统裁剪
    public void startPhotoZoom(Uri uri) {

        // System crop at a 1:1 aspect and 60×60 px output, returning the bitmap inline; the reply
        // comes back as PHOTO_RESULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 60);
        intent.putExtra("outputY", 60);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_RESULT);
    }

    @Override
    public void initValue() {
        // putName and upIcon are called on this presenter, so it must be attached before any
        // nickname or avatar action.
        mSettingPresenter = new SettingPresenter();
        mSettingPresenter.attachView(getModel(), this);
        setClick();
    }

    public void setClick() {

    }

    @Override
    public void onClick(View v) {
        // Both ids close the screen; any other id is ignored.
        switch (v.getId()) {
            case R.id.llayout_back:
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    private void uploadAvatar(File file) {
        // The server's reply comes back in onIconUploaded.
        mSettingPresenter.upIcon(getContext(), file);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionManager gets the result before super. For its request code, only the first
        // grant entry is checked, and an empty array (an interrupted request) is skipped. A denial
        // shows a dialog that points the user to the permission settings.
        PermissionManager.getInstance(getContext()).onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionManager.REQUEST_CODE:
                if (grantResults.length >= 1) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (!cameraAccepted) {
                        ToastDialog.show(this, "您已拒绝了权限，请到权限管理中去设置！");
                    }
                }
                break;
            default:
                break;

        }

    }
}
