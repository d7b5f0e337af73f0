/*
 * Shows a list of CodeName entries supplied by the caller, titled by a mark of bank, province,
 * city or subbranch, and filters it as the user types. readIntent must run before initView,
 * because initView switches on mark and attaches the adapter that readIntent builds. The full list
 * stays in content_rv; any non-blank text hides it and shows search_rv with the entries whose name
 * contains the text, and clearing the text swaps them back. Both adapters also receive mark.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.adapter.CodeNameAdapter;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.function.trade.model.entity.CodeName;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import java.util.ArrayList;

public class BankProvinceCityActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.search_et)
    EditText search_et;

    @BindView(R.id.search_rv)
    RecyclerView search_rv;

    private CodeNameAdapter searchAdapter;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.content_rv)
    RecyclerView content_rv;

    private CodeNameAdapter adapter;

    /**
     * The accepted values of the "mark" extra; initView picks a title for each.
     */
    public static final String
            TYPE_BANK = "bank",
            TYPE_PROVINCE = "province",
            TYPE_CITY = "city",
            TYPE_SUBBRANCH = "subbranch";

    /**
     * The "" initial value is always replaced in readIntent by the bundle's "mark" value.
     */
    private String mark = "";

    private ArrayList<CodeName> codeNames;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_province_city);
        ButterKnife.bind(this);

        readIntent();
        initView();
    }

    private void initView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The caller must supply a mark: getString returns null when the key is absent, and
        // switching on a null String throws NullPointerException. An unknown value falls through,
        // leaving the layout's default title.
        switch (mark) {
            case TYPE_BANK:
                title.setText("\u9009\u62e9\u94f6\u884c");
                // Only the bank list hides the search field, so search works for the other three
                // marks.
                search_et.setVisibility(View.GONE);
                break;
            case TYPE_PROVINCE:
                title.setText("\u9009\u62e9\u7701\u4efd");
                break;
            case TYPE_CITY:
                title.setText("\u9009\u62e9\u57ce\u5e02");
                break;
            case TYPE_SUBBRANCH:
                title.setText("\u9009\u62e9\u652f\u884c");
                break;
        }

        content_rv.setLayoutManager(layoutManager);
        content_rv.setAdapter(adapter);

        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes input of only spaces count as empty, which shows the full list.
                String input = search_et.getText().toString().trim();

                if (!input.equals("")) {
                    content_rv.setVisibility(View.GONE);
                    search_rv.setVisibility(View.VISIBLE);

                    // This local list hides the field of the same name, so the loop reads the full
                    // list through BankProvinceCityActivity.this.
                    ArrayList<CodeName> codeNames = new ArrayList<>();
                    for (CodeName cn : BankProvinceCityActivity.this.codeNames) {
                        // Matching is a case-sensitive substring test, so an input of "on" matches
                        // any name containing "on".
                        if (cn.getName().contains(input)) {
                            codeNames.add(cn);
                        }
                    }

                    // The search adapter and its layout manager are built on the first non-empty
                    // input; later inputs only replace its data.
                    if (searchAdapter == null) {
                        searchAdapter = new CodeNameAdapter(BankProvinceCityActivity.this, codeNames, mark);
                        LinearLayoutManager manager = new LinearLayoutManager(BankProvinceCityActivity.this,LinearLayoutManager.VERTICAL,false);
                        search_rv.setLayoutManager(manager);
                        search_rv.setAdapter(searchAdapter);
                    } else {
                        searchAdapter.setData(codeNames);
                        searchAdapter.notifyDataSetChanged();
                    }

                } else {
                    // search_rv keeps its last results while hidden, and they are replaced on the
                    // next non-empty input.
                    content_rv.setVisibility(View.VISIBLE);
                    search_rv.setVisibility(View.GONE);
                }
            }
        });
    }

    private void readIntent() {
        // Extras must be present: getExtras returns null for an intent without them, and the next
        // line would then throw.
        Bundle bundle = getIntent().getExtras();

        mark = bundle.getString("mark");
        // The cast is unchecked, so the "codeNames" extra must hold an ArrayList of CodeName.
        codeNames = (ArrayList<CodeName>) bundle.getSerializable("codeNames");

        adapter = new CodeNameAdapter(this, codeNames, mark);
    }

    @OnClick({R.id.top_letf_back_iv})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_letf_back_iv:
                closeActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showToast(String message) {
        ToastUtil.showAtBottom(this, message, Toast.LENGTH_SHORT);
    }

    public void closeActivity(){
        finish();
    }
}
