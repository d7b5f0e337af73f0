/*
 * Shows the stored product list in a ListView and keeps each row's bid, ask and direction current
 * from a websocket push stream. initView loads the rows from ProductDao, opens the order screen on
 * a row click and creates the push client, whose onOpen sends a "002" request. Each accepted "002"
 * push is merged into the shared products list on the handler's thread, and a MSG_REFRESH message
 * then rebinds only the rows that changed. EventBus events and later resumes reload the whole list
 * from the database, while onPause and onDestroy suspend or disconnect the client.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.adapter.ProductAdapter2;
import com.lantaren.weicai.bedframe.database.AllProductDao;
import com.lantaren.weicai.bedframe.database.ProductDao;
import com.lantaren.weicai.bedframe.event.EmptyRecordTwo;
import com.lantaren.weicai.bedframe.event.ToggleFlag;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.function.trade.model.entity.Product;
import com.lantaren.weicai.bedframe.function.trade.model.entity.PushProduct;
import com.lantaren.weicai.bedframe.net.WsCallback;
import com.lantaren.weicai.bedframe.net.WsManager;
import com.lantaren.weicai.bedframe.util.ListViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeFragment extends Fragment {

    /**
     * Message code sent to handler after a push merge; handleMessage answers it by calling
     * refreshAdapter.
     */
    private static final int MSG_REFRESH = 0X01;

    @BindView(R.id.optional_list_view) ListView optional_list_view;

    private Context context;
    private MainActivity activity;
    private ProductAdapter2 adapter;
    /**
     * Assigned once in initView and afterwards only cleared and refilled in place, so the adapter,
     * the click listener and the push merge all work on the same list object.
     */
    private List<Product> products;
    private ProductDao productRepository;
    private AllProductDao tradeHelper;

    private WsManager pushClient;
    /**
     * Gate for push merging: an accepted push sets it false and refreshAdapter sets it true again,
     * so pushes that arrive in between are dropped rather than queued.
     */
    private boolean awaitingPush = true;
    private Gson gson;

    /**
     * Indexes of the rows whose symbol matched an entry of the last push; refreshAdapter rebinds
     * only these positions.
     */
    ArrayList<Integer> updatedPositions = new ArrayList<>();
    /**
     * Scratch copy of the merged rows in their original order, copied back into products once the
     * merge is done.
     */
    ArrayList<Product> updatedProducts = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_trade, container, false);
        ButterKnife.bind(this, view);

        // initView uses context, which onAttach has already set, because a fragment is attached
        // before its view is created.
        initView();
        initExtras();

        return view;
    }

    /*
    组件点击事件
     */
    @OnClick({})
    public void click(View view) {
        switch (view.getId()) {
        }
    }

    private void initView() {
        // The check keeps a recreated view from registering the same fragment with EventBus a
        // second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        productRepository = new ProductDao();
        tradeHelper = new AllProductDao();

        gson = new Gson();

        products = productRepository.findAll();
        adapter = new ProductAdapter2(context, products, R.layout.item_trade_optional);
        optional_list_view.setAdapter(adapter);
        // Height is computed from the rows loaded at this point, and again on each reload.
        ListViewUtil.setListViewHeight(optional_list_view);
        optional_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes products directly; this matches the visible row because the
                // adapter draws the same list.
                Product product = products.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("product", product);
                intent.putExtras(bundle);
                // The target activity is named by a string, so the class is resolved only when the
                // intent is started.
                intent.setClassName(context, "com.lantaren.weicai.bedframe.function.trade.view.OpenOrderActivity");
                context.startActivity(intent);
                ((MainActivity) context).overridePendingTransition(R.anim.open, R.anim.close);
            }
        });

        pushClient = new WsManager(context, new WsCallback() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onOpen() {
                // Each time the socket opens, it sends a request with code "002" and an empty data
                // object; the pushes accepted in onMessage carry the same code.
                JSONObject rootObject = new JSONObject();
                try {
                    rootObject.put("code", "002");
                    JSONObject dataChild = new JSONObject();
                    rootObject.put("data", dataChild);
                    pushClient.send(rootObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMessage(String text) {
                // Messages equal to this string are skipped and not logged; every other message is
                // logged after the parse attempt, even when parsing fails.
                if (!"00000000".equals(text)) {
                    try {
                        JSONObject jsonObject = new JSONObject(text);
                        // A message is merged only when code is "002", push is true and no merge
                        // is pending; getString and getBoolean throw JSONException for missing
                        // keys, which the catch below turns into a skipped message.
                        if ("002".equals(jsonObject.getString("code")) && jsonObject.getBoolean("push") && awaitingPush) {
                            awaitingPush = false;
                            PushProduct pushProduct = gson.fromJson(text, PushProduct.class);
                            /*
                            1.对本地商品的bid/ask进行更新
                            2.刷新列表;
                             */
                            // The merge changes the list the adapter draws, so it runs on the
                            // handler's (UI) thread rather than in this socket callback.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (updatedProducts == null) {
                                        updatedProducts = new ArrayList<>();
                                    } else {
                                        updatedProducts.clear();
                                    }
                                    updatedPositions.clear();

                                    // Each product takes the first pushed entry with an equal
                                    // symbolId, and rows with no match keep their old prices; for
                                    // example, products [A, B, C] and a push holding C and A give
                                    // updatedPositions [0, 2] and updatedProducts [A, B, C].
                                    List<PushProduct.DataBean> data = pushProduct.getData();
                                    for (int i = 0; i < products.size(); i++) {
                                        Product product = products.get(i);
                                        for (PushProduct.DataBean bean : data) {
                                            String symbolId = bean.getSymbolId();
                                            if (symbolId != null && symbolId.equals(product == null ? "-1" : product.getSymbolId())) {
                                                product.setBid(bean.getBid());
                                                product.setAsk(bean.getAsk());
                                                product.setDirection(bean.getDirection());
                                                updatedPositions.add(i);
                                                break;
                                            }
                                        }
                                        updatedProducts.add(product);
                                    }

                                    // Clearing and refilling, rather than assigning a new list,
                                    // keeps the object that the adapter and the click listener
                                    // hold.
                                    products.clear();
                                    products.addAll(updatedProducts);
                                    // Row rebinding follows as its own message on the same handler.
                                    Message message = Message.obtain();
                                    message.what = MSG_REFRESH;
                                    handler.sendMessage(message);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("json", text);
                }
            }

            @Override
            public void onClose() {

            }
        });
    }

    private void initExtras() {
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH:
                    refreshAdapter();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Rebinds only the changed positions instead of redrawing the whole list, then reopens the
     * push gate; with no matches no row is rebound, but the gate still reopens.
     */
    private void refreshAdapter() {
        adapter.setProducts(products);
        for (Integer position : updatedPositions) {
            adapter.bindView(optional_list_view, position);
        }
        awaitingPush = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast means this fragment only works inside MainActivity; any other host makes
        // onAttach throw ClassCastException.
        this.activity = (MainActivity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView so that events stop reaching a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (pushClient != null) {
            pushClient.disconnect();
        }
    }

    @Subscribe
    public void onEventNotifyFocus(ToggleFlag flag) {
        if (optional_list_view != null) {
            // ToggleFlag.checked decides whether the list can take focus; the null check covers
            // events that arrive before the view is bound.
            optional_list_view.setFocusable(flag.checked);
        }
    }

    @Subscribe
    public void onEventNotifyTradeFragmentOptional(EmptyRecordTwo notify) {
        // An EmptyRecordTwo event triggers a full reload from the database, not a push merge.
        refreshProducts();
    }

    /**
     * Full reload from ProductDao, then redraws every row and sets the list's height for them.
     */
    private void refreshProducts() {
        // Unlike a push refresh, this reload redraws every row and recomputes the height, because
        // the row count may have changed.
        List<Product> stored = productRepository.findAll();
        products.clear();
        products.addAll(stored);
        adapter.setProducts(products);
        adapter.notifyDataSetChanged();
        ListViewUtil.setListViewHeight(optional_list_view);
    }

    /**
     * The first call of onResume is skipped because initView has just loaded the products.
     */
    boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        // On later resumes, the stored list may have changed while the fragment was paused, so it
        // is reloaded before the stream restarts.
        if (!firstResume) {
            refreshProducts();
            if (pushClient != null) {
                // Clears the paused flag before reconnecting, reversing onPause, which sets it and
                // then suspends.
                pushClient.setPaused(false);
                pushClient.reconnect();
            }
        }
        firstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pushClient != null) {
            pushClient.setPaused(true);
            pushClient.suspend();
        }
    }
}
