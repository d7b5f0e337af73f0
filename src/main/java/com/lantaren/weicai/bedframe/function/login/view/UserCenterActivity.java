/*
 * Shows the user's avatar, nickname and masked phone number from the User passed in the intent,
 * and lets the user change them. Nickname and phone changes return as TitleHolder and CodeHolder
 * events on the default EventBus, which is registered in initData and unregistered in onDestroy.
 * Each event updates the label, the in-memory User and the first stored UserBean. An avatar change
 * runs in order: permission check, picker dialog, a gallery or camera result, upload through
 * AvatarRepository, then saving the returned URL through AccountRepository. The loadingDialog
 * field is shared along that chain and is dismissed once the upload answers.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.event.CodeHolder;
import com.lantaren.weicai.bedframe.event.NameHolder;
import com.lantaren.weicai.bedframe.event.TitleHolder;
import com.lantaren.weicai.bedframe.function.login.model.AccountRepository;
import com.lantaren.weicai.bedframe.function.login.model.AvatarRepository;
import com.lantaren.weicai.bedframe.function.login.model.entity.UploadImg;
import com.lantaren.weicai.bedframe.function.login.model.entity.User;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.util.ActivityUtils;
import com.lantaren.weicai.bedframe.util.DialogUtil;
import com.lantaren.weicai.bedframe.util.FilePathUtils;
import com.lantaren.weicai.bedframe.util.PermissionHelper;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.Subscriber;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class UserCenterActivity extends BaseActivity implements LoginBaseView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.user_icon_iv)
    CircleImageView user_icon_iv;
    @BindView(R.id.user_nick_name_tv)
    TextView user_nick_name_tv;
    @BindView(R.id.phone_num_tv)
    TextView phone_num_tv;
    /**
     * user is updated in place after each successful change, so the extras later passed to the
     * nick and phone screens carry current values.
     */
    private User user;
    private User cachedUser;
    private Dialog loadingDialog;
    /**
     * onActivityResult tells the gallery result (0) from the camera result (1) with one switch, so
     * these two values must stay distinct.
     */
    private final int pickRequestCode = 0;
    private final int captureRequestCode = 1;
    /**
     * Set when the camera option is chosen and read again in launchCamera and when the capture
     * result returns, so it must hold the same path across that round trip.
     */
    String imagePath;
    private PermissionHelper permissionHelper;
    /**
     * Request code given to EasyPermissions for the storage and camera request; the permission
     * callbacks below never compare it.
     */
    private int permissionRequestCode = 1111;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_activity);
        ButterKnife.bind(this);
        initData();
        showUserInfo();
    }

    private void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The starting intent must carry extras; getExtras() is used directly. A missing "user"
        // entry only leaves user null, and showUserInfo then does nothing.
        user = (User) getIntent().getExtras().getSerializable("user");
        permissionHelper = new PermissionHelper(this,this);
    }

    private void showUserInfo() {
        if (user == null) return;
        User.DataBean data = user.getData();
        // Clearing first cancels any pending load into this view before the new URL is loaded.
        Glide.clear(user_icon_iv);
        Glide.with(this).load(data.getHeadImg()).into(user_icon_iv);
        user_nick_name_tv.setText(data.getNickName());
        String phone = data.getMobile();
        // Masks the middle four characters and needs at least 11 of them: "13812345678" shows as
        // "138****5678", and a shorter string makes substring throw.
        phone_num_tv.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
    }

    @OnClick({R.id.top_letf_back_iv,
            R.id.user_icon_rl,
            R.id.modify_nick_ll,
            R.id.modify_pwd_ll,
            R.id.modify_phone_ll})
    public void click(final View view) {
        switch (view.getId()) {
            case R.id.top_letf_back_iv:
                onFinish();
                break;
            case R.id.user_icon_rl:
                // Both storage write and camera must be granted before the picker opens; otherwise
                // both are requested and the dialog opens later from onPermissionsGranted.
                String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA};
                if (EasyPermissions.hasPermissions(this, perms)) {
                    showPickerDialog();
                } else {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(this, getString(R.string.camera_and_location_rationale),
                            permissionRequestCode, perms);
                }
                break;
            case R.id.modify_nick_ll:
                Intent intent = new Intent(this, NickActivity.class);
                // Current values go out as extras; the new values come back only through the
                // EventBus handlers below, not through onActivityResult.
                intent.putExtra("nick", user.getData().getNickName());
                startActivity(intent);
                break;
            case R.id.modify_pwd_ll:
                ActivityUtils.startActivity(this, ModifyPwdActivity.class);
                break;
            case R.id.modify_phone_ll:
                Intent phoneIntent = new Intent(this, ModifyPhoneActivity.class);
                phoneIntent.putExtra("phone", user.getData().getMobile());
                startActivity(phoneIntent);
                break;
        }
    }

    private void showPickerDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialogStyle);
        View view= View.inflate(this, R.layout.header_set_select_pattern,
                null);
        TextView select_camera_tv = (TextView) view.findViewById(R.id.select_camera_tv);
        TextView select_photo_tv = (TextView) view.findViewById(R.id.select_photo_tv);
        LinearLayout cancel_ll = (LinearLayout) view.findViewById(R.id.cancel_ll);
        select_camera_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, pickRequestCode);
                dialog.dismiss();
            }
        });
        select_photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This option needs mounted external storage. It builds a file name from
                // storageDir, the current milliseconds and ".png" (a time of 1234 gives storageDir
                // + "1234.png") and creates the file empty. A failed createNewFile is only
                // printed, and launchCamera then reports the lost file.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    imagePath = WeiCaiApplication.storageDir + System.currentTimeMillis() + ".png";
                    File file = new File(imagePath);
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    launchCamera();
                } else
                    showMessage("SD卡未插入");
                dialog.dismiss();
            }
        });
        cancel_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Pins the dialog to the bottom at full width: with BOTTOM gravity lp.y lifts it 20 pixels
        // from that edge, and the decor padding leaves 10 pixels on each side.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(10, 0, 10, 0);
        dialog.show();
    }

    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(imagePath);
        // First checks that some app handles ACTION_IMAGE_CAPTURE, then that the prepared file
        // exists; each failure gets its own toast and nothing starts.
        if (intent.resolveActivity(getPackageManager()) != null) {
            if (file != null && file.exists()) {
                // 相机直接写入该文件；file Uri 在各版本都可用，因为 WeiCaiApplication 设置了空的 VmPolicy
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intent, captureRequestCode);
            } else {
                Toast.makeText(this, "丢失图片文件！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "没有相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, so no loading dialog appears for them.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case pickRequestCode:
                    if (data != null) {
                        try {
                            Uri originalUri = data.getData(); //获得图片的uri
                            loadingDialog = DialogUtil.createLoadingDialog(this, "上传中...", false);
                            loadingDialog.show();
                            String filePath;
                            // The helper used to turn the Uri into a path depends on API 19
                            // (KITKAT). Any exception here closes the dialog and shows a message.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                filePath = FilePathUtils.getPathFromUri(this, originalUri);
                            } else {//4.4以下下系统调用方法
                                filePath = FilePathUtils.getPathFromLegacyUri(this, originalUri);
                            }
                            // The resolved path is not checked for existence. A null path makes
                            // the File constructor throw, and the catch turns that into the
                            // dismissed dialog and the "file does not exist" toast.
                            File imageFile = new File(filePath);
                            uploadAvatar(imageFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            showMessage("图片文件不存在！");
                        }
                    }
                    break;
                case captureRequestCode:
                    // The camera writes into the file created before launch, so existence is the
                    // only check. The dialog is shown only when an upload actually starts.
                    File imageFile = new File(imagePath);
                    if (imageFile.exists()) {
                        loadingDialog = DialogUtil.createLoadingDialog(this, "上传中...", false);
                        loadingDialog.show();
                        uploadAvatar(imageFile);
                    } else
                        showMessage("图片文件不存在！");
                    break;
            }
        }
    }

    private void uploadAvatar(File imageFile) {
        // onNext casts the emitted object to UploadImg; a transport error instead dismisses the
        // dialog and shows the failure toast.
        AvatarRepository.getInstance().uploadAvatar(new Subscriber(){
            @Override
            public void onNext(Object uploadImg) {
                handleUpload((UploadImg) uploadImg);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                showMessage("头像设置失败！");
            }

            private void handleUpload(UploadImg uploadImg) {
                // The dialog is dismissed whatever the answer; only a success value of "1" goes on
                // to store the returned URL.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                if (uploadImg.getSuccess().equals("1")) {
                    updateAvatar(uploadImg.getObj().getUrl());
                } else
                    showMessage("头像设置失败！");
            }
        }, imageFile);
    }

    private void updateAvatar(final String avatarUrl) {
        final UserDao userDao = new UserDao();
        // The first stored UserBean supplies the login session for the request. It is written back
        // with the new URL only after the server accepts it.
        final UserBean userBean = userDao.findFirst();
        Subscriber subscriber = new Subscriber(){
            @Override
            public void onNext(Object responseStatus) {
                handleStatus((ResponseStatus) responseStatus);
            }

            private void handleStatus(ResponseStatus responseStatus) {
                // Success needs both a status of "200" and isIsSuccess() true. Either failure
                // shows the server's error message if one was sent, and otherwise shows nothing.
                if (responseStatus.getStatus().equals("200")) {
                    if (responseStatus.isIsSuccess()) {
                        Glide.clear(user_icon_iv);
                        Glide.with(UserCenterActivity.this).load(avatarUrl)
                                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(user_icon_iv);
                        user.getData().setHeadImg(avatarUrl);
                        // The name field of NameHolder carries the avatar URL here; it is posted
                        // on the default bus for any subscriber of that type.
                        NameHolder nameHolder = new NameHolder();
                        nameHolder.name = avatarUrl;
                        EventBus.getDefault().post(nameHolder);
                        showMessage("头像设置成功！");
                        userBean.setHeadImg(avatarUrl);
                        userDao.update(userBean);
                    } else
                        showResponseError(responseStatus);
                } else
                    showResponseError(responseStatus);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showMessage("头像设置失败！");
            }
        };
        // Sends the new URL with the current nickname, the constant "0" and the session from
        // userBean; the reply reaches handleStatus through onNext.
        AccountRepository.getInstance().resetUserInfo(subscriber, avatarUrl, user.getData().getNickName(), "0", userBean.getLoginSession());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData, so the bus stops delivering TitleHolder and
        // CodeHolder events to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);// 注销事件
        }
    }

    @Override
    public void showMessage(String error) {
        ToastUtil.showAtBottom(this, error, Toast.LENGTH_SHORT);
    }

    @Override
    public void onFinish() {
        finish();
    }

    /*姓名修改成功*/
    @Subscribe
    public void onEventSetNick(TitleHolder titleHolder) {
        // Updates the label, the in-memory user and the first stored UserBean with the new
        // nickname, so the next NickActivity launch and the next avatar request send it.
        user_nick_name_tv.setText(titleHolder.title);
        user.getData().setNickName(titleHolder.title);
        UserDao userDao = new UserDao();
        UserBean userBean = userDao.findFirst();
        userBean.setNickName(titleHolder.title);
        userDao.update(userBean);
    }

    /*修改手机号成功*/
    @Subscribe
    public void onEventSetPhone(CodeHolder codeHolder) {
        // Follows the same three steps for the phone. The code string is shown as received,
        // without the masking used in showUserInfo.
        phone_num_tv.setText(codeHolder.code);
        user.getData().setMobile(codeHolder.code);
        UserDao userDao = new UserDao();
        UserBean userBean = userDao.findFirst();
        userBean.setMobile(codeHolder.code);
        userDao.update(userBean);
    }

    private void showResponseError(ResponseStatus responseStatus) {
        // The error message is typed Object; its toString() is the toast text, and a null message
        // shows no toast.
        Object errorMsg = responseStatus.getErrorMessage();
        if (errorMsg != null)
            showMessage(errorMsg.toString());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 系统的回答交给 EasyPermissions，由它回调下面两个方法
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Opens the picker for any grant EasyPermissions reports, since requestCode is not
        // compared with permissionRequestCode.
        showPickerDialog();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
