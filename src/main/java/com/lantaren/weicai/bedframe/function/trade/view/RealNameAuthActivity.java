/*
 * Drives identity-card real-name verification over a socket client. The user taps the front or
 * back card area and picks a gallery photo or takes a camera photo; the image is base64-encoded
 * and sent as a "034" request tagged A or B. Replies arrive in the WsCallback, which stores the
 * recognized fields in activity fields and posts a message to the handler, and the handler fills
 * the edit texts. On submit, the edited text is read back into the same fields, validated and sent
 * as a "035" request, and a successful "035" reply closes the screen. The lifecycle methods pause,
 * reconnect and disconnect the client, while its open and close callbacks keep the connected flag
 * that gates picking an image.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.dialog.ImagePicker;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.function.trade.model.entity.FrontIDCardOCRStatus;
import com.lantaren.weicai.bedframe.net.WsCallback;
import com.lantaren.weicai.bedframe.net.WsManager;
import com.lantaren.weicai.bedframe.util.DialogUtil;
import com.lantaren.weicai.bedframe.util.FilePathUtils;
import com.lantaren.weicai.bedframe.util.ImageUtil;
import com.lantaren.weicai.bedframe.util.NetworkUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：实名认证
 */
public class RealNameAuthActivity extends BaseActivity {

    @BindView(R.id.id_card_front_rl)
    RelativeLayout id_card_front_rl;
    @BindView(R.id.id_card_opposite_rl)
    RelativeLayout id_card_opposite_rl;
    @BindView(R.id.id_no_et)
    EditText id_no_et;
    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.sex_et)
    EditText sex_et;
    @BindView(R.id.expires_star_et)
    EditText expires_star_et;
    @BindView(R.id.expires_end_et)
    EditText expires_end_et;
    @BindView(R.id.front_iv)
    ImageView front_iv;
    @BindView(R.id.opposite_iv)
    ImageView opposite_iv;

    private WsManager ocrClient;
    private Gson gson;

    private UserDao userDao;
    private TradeAccountDao tradeAccountDao;
    private UserBean user;
    private TradeAccountBean tradeAccount;

    private File imageFile;
    private Dialog loadingDialog;
    /**
     * Set by the socket callbacks: true after onOpen, false after a failure or a close. pickImage
     * refuses to open the picker while it is false.
     */
    boolean connected = false;
    /**
     * 0 for the front of the card, 1 for the back. It is set by the tap before the picker opens,
     * and read again when the image is sent and when its reply is parsed.
     */
    private int sideIndex = 0;
    /**
     * Card fields shared by two writers: the OCR callback fills them from a reply, and the submit
     * click overwrites them with the trimmed edit text before submitAuth sends them.
     */
    private String idNo = "";
    private String name = "";
    private String sex = "";
    private String expiresStart = "";
    private String expiresEnd = "";
    //首次onResume时不重连
    private boolean firstResume = true;

    /**
     * Accepts only a real calendar date as yyyy-MM-dd, with month lengths and leap years checked:
     * 2020-02-29 and 2000-02-29 match, 2019-02-29 and 1900-02-29 do not, and year 0000 is
     * rejected.
     */
    private static final String DATE_PATTERN= "^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])" +
            "|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])" +
            "|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$";
    /**
     * Checks only the shape: 17 digits, then a digit or an uppercase X, 18 characters in all. The
     * groups are not used and no date or check digit is verified, so 123456789012345678 passes,
     * while a lowercase x at the end fails.
     */
    private static final String ID_NO_PATTERN = "^(\\d{6})(\\d{4})(\\d{2})(\\d{2})(\\d{3})([0-9]|X)$";

    /**
     * Message codes the socket callback posts to the handler, so the views are only touched from
     * the handler's thread.
     */
    private static final int MSG_FILL_PERSON_INFO = 0;
    private static final int MSG_FILL_EXPIRY = 1;
    private static final int MSG_FINISH = 2;
    private static final int MSG_SHOW_MESSAGE = 3;

    /**
     * A Handler built with no Looper binds to the thread that creates the activity, normally the
     * main thread. Every view update and toast below therefore runs there, whichever thread the
     * socket callback uses.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Any reply that arrives while the recognition dialog is up closes it, whatever its
            // code.
            if (null != loadingDialog && loadingDialog.isShowing()){
                loadingDialog.dismiss();
                showToast("识别成功！");
            }
            switch (message.what){
                case MSG_FILL_PERSON_INFO:
                    // A camera front image is deleted once its fields arrive. A camera back image is
                    // deleted in the callback instead.
                    deleteImageFile();
                    id_no_et.setText(idNo);
                    name_et.setText(name);
                    sex_et.setText(sex);
                    break;
                case MSG_FILL_EXPIRY:
                    expires_star_et.setText(expiresStart);
                    expires_end_et.setText(expiresEnd);
                    break;
                case MSG_FINISH:
                    goBack();
                    break;
                case MSG_SHOW_MESSAGE:
                    // obj holds the server's message text, which the callback puts there when
                    // success is false.
                    showToast(message.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_auth);
        ButterKnife.bind(this);

        // The clients must exist before any click, since pickImage, recognizeIdCard and submitAuth
        // use ocrClient and tradeAccount.
        initClients();
        initViews();
    }

    private void initClients() {
        userDao = new UserDao();
        tradeAccountDao = new TradeAccountDao();
        // Only the first stored user and trade account are read; tradeAccount supplies the userId
        // of every request.
        user = userDao.findFirst();
        tradeAccount = tradeAccountDao.findFirst();
        gson = new Gson();
        ocrClient = new WsManager(this, new WsCallback() {
            @Override
            public void onMessage(String text) {
                // Text equal to this fixed string is skipped without parsing or logging.
                if (!"00000000".equals(text)) {
                    JSONObject resultJson;
                    try {
                        resultJson = new JSONObject(text);
                        // getBoolean and getString throw JSONException when a key is missing,
                        // which lands in the catch below and drops the reply.
                        if(resultJson.getBoolean("success")){
                            String code = resultJson.getString("code");
                            if("034".equals(code)){//OCR识别
                                // sideIndex is read when the reply comes, so the reply is taken as
                                // front or back according to the last card area tapped.
                                if (0 == sideIndex){//解析身份证正面识别结果
                                    // Both sides are parsed with the same class: the front reply
                                    // fills id number, name and sex, and the back reply fills the
                                    // two expiry dates.
                                    FrontIDCardOCRStatus.DataBean bean = gson.fromJson(text, FrontIDCardOCRStatus.class).getData();
                                    idNo = bean.getIdNo();
                                    name = bean.getName();
                                    sex = bean.getSex();

                                    Message msg = Message.obtain();
                                    msg.what = MSG_FILL_PERSON_INFO;
                                    handler.sendMessage(msg);
                                }else {//解析身份证反面识别结果
                                    FrontIDCardOCRStatus.DataBean bean = gson.fromJson(text, FrontIDCardOCRStatus.class).getData();
                                    expiresStart = bean.getExpirationStart();
                                    expiresEnd = bean.getExpirationEnd();

                                    deleteImageFile();

                                    Message msg = Message.obtain();
                                    msg.what = MSG_FILL_EXPIRY;
                                    handler.sendMessage(msg);
                                }

                            }else if("035".equals(code)){//提交认证信息返回结果
                                // A successful submit reply ends the screen through MSG_FINISH.
                                // Failed replies of either code go to the else branch and show the
                                // server message.
                                Message msg = Message.obtain();
                                msg.what = MSG_FINISH;
                                handler.sendMessage(msg);
                            }
                        }else {
                            Message msg = Message.obtain();
                            msg.what = MSG_SHOW_MESSAGE;
                            msg.obj = resultJson.getString("message");
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 回复中有身份证信息，日志只记长度
                    Log.i("json", "reply length " + text.length());
                }
            }

            @Override
            public void onOpen() {
                connected = true;
            }

            @Override
            public void onFailure(String cause) {
                connected = false;
            }

            @Override
            public void onClose() {
                connected = false;
            }
        });
    }

    /**
     * Removes the image last captured by the camera. A photo picked from the gallery is the user's
     * own file and stays. Does nothing when none was set or it is already gone.
     */
    private void deleteImageFile() {
        if (null != imageFile && imageFile.getPath().equals(ImagePicker.TEMP_PATH) && imageFile.exists())
            imageFile.delete();
    }

    /**
     * 提交认证信息
     */
    private void submitAuth() {
        // Sends the card fields as they stand, so click must have copied and checked the edit
        // texts first; the reply is handled in the callback.
        JSONObject cJson = new JSONObject();
        try {
            cJson.put("code", "035");
            JSONObject cJsonData = new JSONObject();
            // tradeAccount is the first stored trade account, looked up once in initClients.
            cJsonData.put("userId", tradeAccount.getUserId());
            // The device IP address from NetworkUtils goes with the request.
            cJsonData.put("ipAddress", NetworkUtils.getIpAddress(this));
            cJsonData.put("idNo", idNo);
            cJsonData.put("name", name);
            cJsonData.put("sex", sex);
            cJsonData.put("expiresStart", expiresStart);
            cJsonData.put("expiresEnd", expiresEnd);
            cJson.put("data", cJsonData);
            // Nothing waits on send here; the screen only closes when a successful "035" reply
            // arrives.
            ocrClient.send(cJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
    }

    @OnClick({R.id.top_letf_back_iv, R.id.submit_ll, R.id.id_card_front_rl, R.id.id_card_opposite_rl})
    public void click(View v) {
        // Bound through the binder class to the back icon, the submit area and the two card areas.
        switch (v.getId()) {
            case R.id.top_letf_back_iv:
                goBack();
                break;
            case R.id.submit_ll://提交实名认证信息
                // The edit texts take precedence over any OCR result, so the user can correct
                // recognized values before submitting.
                idNo = id_no_et.getText().toString().trim();
                name = name_et.getText().toString().trim();
                sex = sex_et.getText().toString().trim();
                expiresStart = expires_star_et.getText().toString().trim();
                expiresEnd = expires_end_et.getText().toString().trim();
                // Checks run in order and stop at the first failure, each with its own toast:
                // empty fields, id number shape, sex being exactly 男 or 女, then both dates. For
                // example, an id of 17 digits fails at the second check before the dates are
                // looked at.
                if (idNo.equals("") || name.equals("") || sex.equals("") || expiresStart.equals("") || expiresEnd.equals("")){
                    showToast("身份证相关字段都不能为空！");
                    return;
                }
                if (!idNo.matches(ID_NO_PATTERN)){
                    showToast("身份证格式不正确！");
                    return;
                }
                if (!sex.equals("男") && !sex.equals("女")){
                    showToast("请输入正确的性别！");
                    return;
                }
                if (!expiresStart.matches(DATE_PATTERN) || !expiresEnd.matches(DATE_PATTERN)){
                    showToast("日期格式不正确！");
                    return;
                }
                submitAuth();
                break;
            case R.id.id_card_front_rl:
                // sideIndex must be set before the picker opens, because onActivityResult and
                // recognizeIdCard read it to choose the preview and the A/B type.
                sideIndex = 0;
                pickImage();
                break;
            case R.id.id_card_opposite_rl:
                sideIndex = 1;
                pickImage();
                break;
        }
    }

    private void pickImage() {
        // The picker opens only when there is a network and an open socket; otherwise a toast says
        // which one is missing.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (connected)
                ImagePicker.open(this);
            else
                showToast(getString(R.string.server_disconnect_text));
        } else {
            showToast(getString(R.string.not_net_connect_text));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_ALBUM carries a content Uri in data. REQUEST_CAMERA leaves its image at
        // ImagePicker.TEMP_PATH.
        if (resultCode == RESULT_OK) {
            // Cancelled or failed results are ignored.
            switch (requestCode) {
                case ImagePicker.REQUEST_ALBUM:
                    if (null != data) {
                        try {
                            Uri uri = data.getData();
                            String filePath = "";
                            // KitKat and later use getPathFromUri, older releases
                            // getPathFromLegacyUri. A path that does not exist on disk shows a
                            // toast instead of sending.
                            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
                                filePath = FilePathUtils.getPathFromUri( this, uri );
                            }else {
                                filePath = FilePathUtils.getPathFromLegacyUri( this, uri );
                            }
                            imageFile = new File(filePath);
                            if (imageFile.exists()) {
                                // Only gallery images get a preview, sized to the target
                                // ImageView's measured size and center-cropped.
                                if (0 == sideIndex)
                                    Glide.with(this).load(imageFile).override(front_iv.getMeasuredWidth(), front_iv.getMeasuredHeight()).centerCrop().into(front_iv);
                                else
                                    Glide.with(this).load(imageFile).override(opposite_iv.getMeasuredWidth(), opposite_iv.getMeasuredHeight()).centerCrop().into(opposite_iv);
                                recognizeIdCard(imageFile);
                            } else {
                                showToast("图片文件不存在！");
                            }
                        } catch (Exception e) {
                            // Any failure while resolving the path or loading the preview is
                            // logged, and the image is not sent.
                            e.printStackTrace();
                        }
                    }
                    break;
                case ImagePicker.REQUEST_CAMERA:
                    // The camera branch shows no preview; the temp file is deleted after its reply
                    // is handled.
                    imageFile = new File(ImagePicker.TEMP_PATH);
                    if (imageFile.exists()) {
                        recognizeIdCard(imageFile);
                    } else {
                        showToast("图片文件不存在！");
                    }
                    break;
            }
        }
    }

    private void recognizeIdCard(File file) {
        // One loading dialog is created lazily and reused for every recognition, and the handler
        // closes it on the next reply.
        if (null == loadingDialog)
            loadingDialog = DialogUtil.createLoadingDialog(this, "身份证识别中...", true);
        if (!loadingDialog.isShowing())
            loadingDialog.show();

        // The whole file is read into one base64 string, which is always labelled as PNG in the
        // data URI whatever the image format.
        String imageStr = ImageUtil.encodeBase64(file.getAbsolutePath());

        JSONObject cJson = new JSONObject();
        try {
            cJson.put("code", "034");
            JSONObject cJsonData = new JSONObject();
            cJsonData.put("userId", tradeAccount.getUserId());
            // A marks the front and B the back, chosen from sideIndex.
            cJsonData.put("type", 0 == sideIndex ? "A" : "B");
            cJsonData.put("idImg", "data:image/png;base64," + imageStr);
            cJson.put("data", cJsonData);
            ocrClient.send(cJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume follows onCreate, where the client was just created, so only later
        // resumes clear the pause flag and reconnect.
        if (!firstResume) {
            if (null != ocrClient) {
                ocrClient.setPaused(false);
                ocrClient.reconnect();
            }
        }
        firstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != ocrClient) {
            // Every pause suspends the client, and the next onResume reconnects it.
            ocrClient.setPaused(true);
            ocrClient.suspend();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != ocrClient) {
            // Disconnecting on destroy ends the socket client this activity created.
            ocrClient.disconnect();
        }
    }

    public void showToast(String str) {
        // All toasts go through ToastUtil at the bottom of the screen with the short duration.
        ToastUtil.showAtBottom(this, str, Toast.LENGTH_SHORT);
    }

    public void goBack() {
        // Both the back icon and a successful submit reply close the screen through finish.
        finish();
    }

}
