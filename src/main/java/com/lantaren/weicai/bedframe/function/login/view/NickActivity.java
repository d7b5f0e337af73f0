/*
 * Edits the user's nickname: onCreate fills the field from the "nick" extra, and save sends the
 * trimmed text to AccountRepository.resetUserInfo. The request also carries the stored head image
 * and login session of the first UserDao record. ButterKnife binds the two views and routes clicks
 * on save, cancel and the clear icon to one handler. On status "200" with isSuccess true, the new
 * nickname is posted on the default EventBus as a TitleHolder for any subscriber, and the activity
 * finishes; otherwise any error message is toasted.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.event.TitleHolder;
import com.lantaren.weicai.bedframe.function.base.ResultCallback;
import com.lantaren.weicai.bedframe.function.loading.LoadingSubscriber;
import com.lantaren.weicai.bedframe.function.login.model.AccountRepository;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改昵称（extra "nick" 为当前昵称）；成功后发出 TitleHolder
 */
public class NickActivity extends BaseActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate; bound fields must stay non-private for the
     * generated binder to reach them.
     */
    @BindView(R.id.nick_et)
    EditText nick_et;
    @BindView(R.id.save_text)
    TextView save_text;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nick_activity);
        // bind must follow setContentView, because it looks the ids up in the inflated layout;
        // until it runs, nick_et is null.
        ButterKnife.bind(this);
        nick_et.setText(getIntent().getStringExtra("nick"));
    }

    @OnClick({R.id.save_text, R.id.cancel_tv, R.id.del_iv})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.save_text:
                saveNick(nick_et.getText().toString().trim());
                break;
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.del_iv:
                // Clearing only empties the field; nothing is sent until save is pressed, and an
                // empty trimmed nickname would then be sent as is.
                nick_et.setText("");
                break;
        }
    }

    private void saveNick(final String nick) {
        UserBean userBean = new UserDao().findFirst();
        // 头像不变，只改昵称
        AccountRepository.getInstance().resetUserInfo(new LoadingSubscriber<ResponseStatus>(
                new ResultCallback<ResponseStatus>() {
                    @Override
                    public void onResult(ResponseStatus responseStatus) {
                        if (responseStatus.getStatus().equals("200") && responseStatus.isIsSuccess()) {
                            TitleHolder titleHolder = new TitleHolder();
                            // nick was captured from the trimmed text at save time, so edits made
                            // to the field while the request runs do not change the posted title.
                            titleHolder.title = nick;
                            EventBus.getDefault().post(titleHolder);
                            finish();
                        } else if (responseStatus.getErrorMessage() != null) {
                            ToastUtil.showAtBottom(NickActivity.this, responseStatus.getErrorMessage().toString(), Toast.LENGTH_SHORT);
                        }
                    }
                }, this), userBean.getHeadImg(), nick, "0", userBean.getLoginSession());
    }
}
