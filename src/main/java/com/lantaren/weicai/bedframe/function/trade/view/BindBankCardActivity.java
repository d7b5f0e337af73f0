/*
 * Collects a bank, a province, a city and a card number, then binds the card over a WebSocket.
 * Each picker row asks the server for a list; the list reply opens BankProvinceCityActivity. The
 * user's choice comes back as an EventBus AddressInfo that fills the matching code and label.
 * Submit checks that all three codes are set and that the number has 16 to 19 digits, then sends
 * 048 with the stored account ids. Requests go out only while the socket reports open, and the 048
 * reply ends the page with the bound card as its result.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.event.AddressInfo;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.function.trade.model.entity.BankListBean;
import com.lantaren.weicai.bedframe.function.trade.model.entity.CodeName;
import com.lantaren.weicai.bedframe.net.WsCallback;
import com.lantaren.weicai.bedframe.net.WsManager;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡：选择银行 (WS 043)、省份 (044)、城市 (045)，填写卡号后绑定 (048)，
 * 绑定的卡以 extra "bankBean" 返回
 */
public class BindBankCardActivity extends BaseActivity {

    @BindView(R.id.bank_tv)
    TextView bank_tv;
    @BindView(R.id.province_tv)
    TextView province_tv;
    @BindView(R.id.city_tv)
    TextView city_tv;
    @BindView(R.id.bank_no_et)
    EditText bank_no_et;

    /**
     * Created in onCreate and disconnected in onDestroy. The connected flag follows its open,
     * close and failure callbacks.
     */
    private WsManager socket;
    /**
     * send refuses to write while this is false and shows the disconnect text instead. Close and
     * failure both reset it.
     */
    private boolean connected;
    private final Gson gson = new Gson();
    /**
     * bankCode, provinceCode and cityCode start as null and are filled only by
     * onEventCodeNameSelected. Null means not yet chosen, and submit checks all three.
     */
    private String bankCode;
    private String provinceCode;
    private String cityCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so picker selections posted on EventBus
        // reach this page while it exists.
        EventBus.getDefault().register(this);
        socket = new WsManager(this, new WsCallback() {
            @Override
            public void onOpen() {
                connected = true;
            }

            @Override
            public void onMessage(String text) {
                try {
                    JSONObject object = new JSONObject(text);
                    String code = object.getString("code");
                    // success is checked before code. An error reply of any code therefore only
                    // shows its message and never opens the picker or finishes the page.
                    if (!object.getBoolean("success")) {
                        showToast(object.getString("message"));
                    } else if ("043".equals(code) || "044".equals(code) || "045".equals(code)) {
                        // The three list replies share one shape, a data array of CodeName, so one
                        // branch serves them all and only the mark extra differs.
                        ArrayList<CodeName> codeNames = gson.fromJson(object.getJSONArray("data").toString(),
                                new TypeToken<ArrayList<CodeName>>() {
                                }.getType());
                        Intent intent = new Intent(BindBankCardActivity.this, BankProvinceCityActivity.class);
                        // The mark tells the picker which list it shows, and it returns as
                        // AddressInfo.district. Example: code 044 gives TYPE_PROVINCE, so the
                        // selection later fills provinceCode and clears the city.
                        intent.putExtra("mark", "043".equals(code) ? BankProvinceCityActivity.TYPE_BANK
                                : "044".equals(code) ? BankProvinceCityActivity.TYPE_PROVINCE : BankProvinceCityActivity.TYPE_CITY);
                        intent.putExtra("codeNames", codeNames);
                        startActivity(intent);
                    } else if ("048".equals(code)) {
                        // The bound card is parsed from data and returned under bankBean with
                        // RESULT_OK before the page finishes.
                        BankListBean.DataBean bank = gson.fromJson(object.getJSONObject("data").toString(),
                                BankListBean.DataBean.class);
                        showToast("绑定成功！");
                        setResult(RESULT_OK, new Intent().putExtra("bankBean", bank));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose() {
                connected = false;
            }

            @Override
            public void onFailure(String reason) {
                connected = false;
            }
        });
    }

    @OnClick({R.id.top_letf_back_iv, R.id.bank_rl, R.id.province_rl, R.id.city_rl, R.id.submit_ll})
    public void click(View view) {
        try {
            // A new empty object is made per click and filled only by the branches that need
            // fields. The bank and province requests send it empty.
            JSONObject data = new JSONObject();
            switch (view.getId()) {
                case R.id.top_letf_back_iv:
                    finish();
                    break;
                case R.id.bank_rl:
                    send("043", data);
                    break;
                case R.id.province_rl:
                    send("044", data);
                    break;
                case R.id.city_rl:
                    // Cities are requested per province, so the city row is refused until a
                    // province has been chosen.
                    if (provinceCode == null) {
                        showToast("请先选择省份！");
                    } else {
                        send("045", data.put("provinceCode", provinceCode));
                    }
                    break;
                case R.id.submit_ll:
                    String bankNo = bank_no_et.getText().toString().trim();
                    if (bankCode == null) {
                        showToast("请选择银行！");
                    } else if (provinceCode == null || cityCode == null) {
                        showToast("请选择开户省份和城市！");
                    } else if (!bankNo.matches("^\\d{16,19}$")) {
                        showToast("银行卡号格式不正确！");
                    } else {
                        // The first stored trade account supplies userId and tradeId. This branch
                        // expects such an account to exist.
                        TradeAccountBean account = new TradeAccountDao().findFirst();
                        data.put("userId", account.getUserId());
                        data.put("tradeId", account.getTradeId());
                        data.put("bankCode", bankCode);
                        data.put("provinceCode", provinceCode);
                        data.put("cityCode", cityCode);
                        data.put("bankNo", bankNo);
                        send("048", data);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the payload as {code, data}, the same envelope the replies use. While not connected,
     * it shows the disconnect text and sends nothing.
     */
    private void send(String code, JSONObject data) throws JSONException {
        if (connected) {
            socket.send(new JSONObject().put("code", code).put("data", data).toString());
        } else {
            showToast(getString(R.string.server_disconnect_text));
        }
    }

    /**
     * 选择结果：province 为编码，city 为名称，district 为选择类型 (见 CodeNameAdapter)
     */
    @Subscribe
    public void onEventCodeNameSelected(AddressInfo info) {
        // An AddressInfo whose district matches none of the three types is ignored.
        if (BankProvinceCityActivity.TYPE_BANK.equals(info.district)) {
            bankCode = info.province;
            bank_tv.setText(info.city);
        } else if (BankProvinceCityActivity.TYPE_PROVINCE.equals(info.district)) {
            provinceCode = info.province;
            province_tv.setText(info.city);
            // a new province needs its own city
            cityCode = null;
            city_tv.setText("");
        } else if (BankProvinceCityActivity.TYPE_CITY.equals(info.district)) {
            // A city is accepted without checking it against the current province. The province
            // branch clearing cityCode keeps the two consistent.
            cityCode = info.province;
            city_tv.setText(info.city);
        }
    }

    private void showToast(String message) {
        ToastUtil.showAtBottom(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        // Unregistering and closing the socket here stops late selections or replies from touching
        // the finished page.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        socket.disconnect();
    }
}
