/*
 * Changes the password of the locally stored user. On submit it reads the mobile number of the
 * first UserDao record and sends it, with the old and new passwords, to
 * AuthRepository.changePassword through a LoadingSubscriber. A reply with status "200" and
 * isSuccess true shows a success toast and closes the screen. Otherwise any server error message
 * is shown and the screen stays open for another try.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.function.base.ResultCallback;
import com.lantaren.weicai.bedframe.function.loading.LoadingSubscriber;
import com.lantaren.weicai.bedframe.function.login.model.AuthRepository;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.util.ToastUtil;

/**
 * 修改密码：原密码 + 新密码，账号为本地用户的手机号
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both password fields are sent exactly as typed, without trim, so leading or trailing spaces
     * count as part of the password.
     */
    private EditText old_pwd_et;
    private EditText new_pwd_et;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_pwd_activity);
        old_pwd_et = (EditText) findViewById(R.id.old_pwd_et);
        new_pwd_et = (EditText) findViewById(R.id.new_pwd_et);
        findViewById(R.id.top_letf_back_iv).setOnClickListener(this);
        findViewById(R.id.submit_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_letf_back_iv:
                finish();
                break;
            case R.id.submit_ll:
                // The account is looked up at click time, so it reflects the stored user at the
                // moment of submit, not when the screen opened.
                String account = new UserDao().findFirst().getMobile();
                AuthRepository.getInstance().changePassword(new LoadingSubscriber<ResponseStatus>(
                        new ResultCallback<ResponseStatus>() {
                            @Override
                            public void onResult(ResponseStatus responseStatus) {
                                // The status is compared as the string "200"; it and isSuccess
                                // must both hold for success.
                                if (responseStatus.getStatus().equals("200") && responseStatus.isIsSuccess()) {
                                    ToastUtil.showAtBottom(ModifyPwdActivity.this, "密码修改成功！", Toast.LENGTH_SHORT);
                                    finish();
                                } else if (responseStatus.getErrorMessage() != null) {
                                    ToastUtil.showAtBottom(ModifyPwdActivity.this, responseStatus.getErrorMessage().toString(), Toast.LENGTH_SHORT);
                                }
                            }
                        }, this), account, old_pwd_et.getText().toString(), new_pwd_et.getText().toString());
                break;
        }
    }
}
