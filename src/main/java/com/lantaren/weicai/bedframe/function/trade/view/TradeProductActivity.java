/*
 * Shows trading products in four tabbed lists, plus a horizontal grid of saved optional products,
 * and keeps the visible tab's prices live from a push socket. On creation the all-products store
 * is read once. Each row is sorted into one of four type keys by keywords in its description, and
 * each list gets its own adapter and ListView. A socket client subscribes when it opens. Each push
 * message with code "002" and push true patches bid, ask and direction of matching symbols in the
 * current tab's list only, records the changed row indices and hands the list to the UI handler,
 * which rebinds just those rows, saves prices to both stores on a background thread and reopens
 * the gate for the next push.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.adapter.OptionalAdapter2;
import com.lantaren.weicai.bedframe.adapter.ProductListAdapter;
import com.lantaren.weicai.bedframe.database.AllProductDao;
import com.lantaren.weicai.bedframe.database.ProductDao;
import com.lantaren.weicai.bedframe.event.EmptyRecordTwo;
import com.lantaren.weicai.bedframe.event.EmptyTag;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.function.trade.model.entity.AllProduct;
import com.lantaren.weicai.bedframe.function.trade.model.entity.Product;
import com.lantaren.weicai.bedframe.function.trade.model.entity.PushProduct;
import com.lantaren.weicai.bedframe.net.WsCallback;
import com.lantaren.weicai.bedframe.net.WsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeProductActivity extends BaseActivity {

    @BindView(R.id.bottom_arrow_black_iv)
    ImageView bottom_arrow_black_iv;

    @BindView(R.id.optional_rv)
    RecyclerView optional_rv;

    @BindView(R.id.foreign_ll)
    LinearLayout foreign_ll;
    @BindView(R.id.usd_ll)
    LinearLayout usd_ll;
    @BindView(R.id.oil_ll)
    LinearLayout oil_ll;
    @BindView(R.id.cfd_ll)
    LinearLayout cfd_ll;

    @BindView(R.id.foreign_tv)
    TextView foreign_tv;
    @BindView(R.id.usd_tv)
    TextView usd_tv;
    @BindView(R.id.oil_tv)
    TextView oil_tv;
    @BindView(R.id.cfd_tv)
    TextView cfd_tv;

    @BindView(R.id.foreign_v)
    View foreign_v;
    @BindView(R.id.usd_v)
    View usd_v;
    @BindView(R.id.oil_v)
    View oil_v;
    @BindView(R.id.cfd_v)
    View cfd_v;

    @BindView(R.id.foreign_lv)
    ListView foreign_lv;
    @BindView(R.id.usd_lv)
    ListView usd_lv;
    @BindView(R.id.oil_lv)
    ListView oil_lv;
    @BindView(R.id.cfd_lv)
    ListView cfd_lv;


    /**
     * Lists keyed by "foreign", "usd", "oil" and "cfd". The same keys are used when building the
     * lists, when patching them from a push and when opening a detail screen, so each list's order
     * must match its ListView positions.
     */
    private Map<String, ArrayList<Product>> productsByType = new HashMap<>();
    private OptionalAdapter2 optionalAdapter;

    /**
     * Index of the selected tab, one of the TAB_ constants. Besides choosing the visible list, it
     * picks the only list that incoming pushes patch, so the other tabs keep their last prices
     * until they are selected and a push arrives.
     */
    private int currentTab = 0;
    /**
     * Stays true until bindTabListeners has attached all four adapters; while it is true, push
     * updates are ignored.
     */
    private boolean listReady = true;
    /**
     * Row indices patched by the current push message, one list per tab. All eight row lists are
     * cleared at the start of each processed message, and only the current tab's pair gets
     * entries.
     */
    private List<Integer> foreignUpdatedRows = new ArrayList<>();
    private List<Integer> usdUpdatedRows = new ArrayList<>();
    private List<Integer> oilUpdatedRows = new ArrayList<>();
    private List<Integer> cfdUpdatedRows = new ArrayList<>();
    /**
     * Copies of the updated rows, which onProductsLoaded walks on the main thread to rebind only
     * those rows.
     */
    private List<Integer> foreignRefreshRows = new ArrayList<>();
    private List<Integer> usdRefreshRows = new ArrayList<>();
    private List<Integer> oilRefreshRows = new ArrayList<>();
    private List<Integer> cfdRefreshRows = new ArrayList<>();

    private WsManager pushClient;
    private Gson gson;
    /**
     * Reused scratch list that collects every product of the current tab, patched or not, in its
     * original order while a push is merged.
     */
    private ArrayList<Product> updatedProducts;
    /**
     * Lets one push be processed at a time. It is cleared when a message is taken and set again
     * only at the end of onProductsLoaded, so messages arriving in between are dropped rather than
     * queued.
     */
    private boolean updateReady = true;
    /**
     * Makes the first onResume after onCreate do nothing, so the client is resumed and reconnected
     * only after an onPause has suspended it.
     */
    private boolean skipFirstResume = true;

    ProductListAdapter foreignAdapter;
    ProductListAdapter usdAdapter;
    ProductListAdapter oilAdapter;
    ProductListAdapter cfdAdapter;

    public static final int TAB_FOREIGN = 0;
    public static final int TAB_USD = 1;
    public static final int TAB_OIL = 2;
    public static final int TAB_CFD = 3;

    private static final int DEFAULT_TAB = TAB_FOREIGN;
    private static final int SECOND_TAB = 1;
    private ProductDao optionalStore;
    private AllProductDao allProductStore;



    /**
     * Created on the main thread with the no-argument constructor, so messages are handled on the
     * main looper. A message with what 1 carries the patched product list from the socket callback
     * to onProductsLoaded.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    onProductsLoaded((ArrayList<Product>) msg.obj);
                    break;
                }
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_trade_product);
        // Views must be bound before initData, because buildTabProducts attaches adapters to the
        // bound ListViews.
        ButterKnife.bind(this);
        initData();
        setupOptionalList();
    }


    /**
     * Shows the saved optional products in a two-row grid that scrolls horizontally. The grid is
     * read once here and reloaded only on an EmptyTag event.
     */
    private void setupOptionalList() {
        List<Product> products = optionalStore.findAll();
        StaggeredGridLayoutManager layoutManager =new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.HORIZONTAL);
        optional_rv.setLayoutManager(layoutManager);
        optionalAdapter = new OptionalAdapter2(this,products);
        optional_rv.setAdapter(optionalAdapter);

    }

    /**
     * Registers for events and creates the stores that buildTabProducts reads, then builds the
     * lists. gson and the tab lists therefore exist before the client whose callback uses them is
     * created.
     */
    private void initData() {
        // The guard avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        optionalStore = new ProductDao();
        allProductStore = new AllProductDao();
        buildTabProducts();
        gson = new Gson();
        pushClient = new WsManager(this, new WsCallback() {
            @Override
            public void onMessage(String message) {
                // Messages equal to this fixed string are skipped entirely, including the log
                // line.
                if (!"00000000".equals(message)) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        // Only replies with code "002", the code this client subscribes with in
                        // onOpen, are processed. A missing code or push field throws
                        // JSONException, which is caught and only printed.
                        if ("002".equals(jsonObject.getString("code"))) {
                            Boolean pushed = jsonObject.getBoolean("push");
                            if (!pushed) {
                                Gson gson = new Gson();
                            } else {
                                // Applies the push only when the lists are bound and no earlier
                                // update is still waiting for the main thread; otherwise the
                                // message is dropped.
                                if(!listReady && updateReady) {
                                    updateReady = false;
                                    PushProduct pushProduct = gson.fromJson(message, PushProduct.class);
                                    String productType = "";
                                    // Maps currentTab to the same key used in productsByType and
                                    // in each update's type field.
                                    switch (currentTab) {
                                        case TAB_FOREIGN:
                                            productType = "foreign";
                                            break;
                                        case TAB_USD:
                                            productType = "usd";
                                            break;
                                        case TAB_OIL:
                                            productType = "oil";
                                            break;
                                        case TAB_CFD:
                                            productType = "cfd";
                                            break;
                                    }
                                    ArrayList<Product> products = productsByType.get(productType);
                                    if (updatedProducts == null) {
                                        updatedProducts = new ArrayList<>();
                                    }else {
                                        updatedProducts.clear();
                                    }
                                    foreignUpdatedRows.clear();
                                    usdUpdatedRows.clear();
                                    oilUpdatedRows.clear();
                                    cfdUpdatedRows.clear();
                                    foreignRefreshRows.clear();
                                    usdRefreshRows.clear();
                                    oilRefreshRows.clear();
                                    cfdRefreshRows.clear();
                                    List<PushProduct.DataBean> updates = pushProduct.getData();
                                    // For each row, the first update with the same type and symbol
                                    // id sets bid, ask and direction and records the row index.
                                    // Every row is kept in order whether matched or not. Example:
                                    // with list [A, B, C] on the foreign tab and an update of type
                                    // foreign for B's symbol, foreignUpdatedRows ends as [1].
                                    for (int pi = 0; pi < products.size(); pi++) {
                                        Product product = products.get(pi);
                                        for (PushProduct.DataBean update : updates) {
                                            String updateType = update.getType();
                                            // Updates for other types are skipped, so a mixed
                                            // message affects only the current tab.
                                            if(updateType==null||!updateType.equals(productType)) {
                                                continue;
                                            }
                                            String updateSymbolId = update.getSymbolId();
                                            if(updateSymbolId == null || !updateSymbolId.equals(product==null?"-1":product.getSymbolId())) {
                                                continue;
                                            }
                                            product.setBid(update.getBid());
                                            product.setAsk(update.getAsk());
                                            product.setDirection(update.getDirection());
                                            switch (currentTab) {
                                                case TAB_FOREIGN:
                                                    foreignUpdatedRows.add(pi);
                                                    break;
                                                case TAB_USD:
                                                    usdUpdatedRows.add(pi);
                                                    break;
                                                case TAB_OIL:
                                                    oilUpdatedRows.add(pi);
                                                    break;
                                                case TAB_CFD:
                                                    cfdUpdatedRows.add(pi);
                                                    break;
                                            }
                                            // Stops at the first match, so a later duplicate
                                            // update for the same symbol is ignored.
                                            break;
                                        }
                                        updatedProducts.add(product);
                                    }
                                    // Refills the same list instance with the same rows in the
                                    // same order, then puts it back under its key.
                                    products.clear();
                                    products.addAll(updatedProducts);
                                    productsByType.remove(productType);
                                    productsByType.put(productType,products);
                                    // Copies the changed rows into the refresh list that
                                    // onProductsLoaded reads.
                                    switch (currentTab) {
                                        case TAB_FOREIGN:
                                            foreignRefreshRows.addAll(foreignUpdatedRows);
                                            break;
                                        case TAB_USD:
                                            usdRefreshRows.addAll(usdUpdatedRows);
                                            break;
                                        case TAB_OIL:
                                            oilRefreshRows.addAll(oilUpdatedRows);
                                            break;
                                        case TAB_CFD:
                                            cfdRefreshRows.addAll(cfdUpdatedRows);
                                            break;
                                    }
                                    // Hands the list to the main thread; updateReady stays false
                                    // until the message is handled.
                                    Message msg = Message.obtain();
                                    msg.obj = products;
                                    msg.what = 1;
                                    uiHandler.sendMessage(msg);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("json", message);
                }
            }

            @Override
            public void onOpen() {
                // On connect, subscribes with code "002" and an empty data object; replies with
                // that code are the ones onMessage applies.
                JSONObject pushMsg = new JSONObject();
                try {
                    pushMsg.put("code","002");
                    pushMsg.put("data",new JSONObject());
                    pushClient.send(pushMsg.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Converts each stored row into a Product with direction -1 and minimum volume "0.1", then
     * sorts it by description keyword. The checks run in order, so the first keyword found wins,
     * and a row matching none goes to foreign. Each list is stored in the map and given its own
     * adapter before bindTabListeners attaches them.
     */
    private void buildTabProducts() {
        List<AllProduct> allProducts = allProductStore.findAll();
        ArrayList<Product> foreignProducts = new ArrayList<>();
        ArrayList<Product> usdProducts = new ArrayList<>();
        ArrayList<Product> oilProducts = new ArrayList<>();
        ArrayList<Product> cfdProducts = new ArrayList<>();

        for(AllProduct product : allProducts){
            Product po = new Product();
            po.setAsk(product.getAsk());
            po.setBid(product.getBid());
            po.setDescription(product.getDescription());
            po.setDirection(-1);
            po.setMinVolume("0.1");
            po.setSpread(product.getSpread());
            po.setSymbolId(product.getSymbolId());
            po.setSymbolName(product.getSymbolName());
            if (product.getDescription().contains("指数")) {
                po.setType("cfd");
                cfdProducts.add(po);
            } else if (product.getDescription().contains("原油")){
                po.setType("oil");
                oilProducts.add(po);
            } else if (product.getDescription().contains("白银") || product.getDescription().contains("黄金")){
                po.setType("usd");
                usdProducts.add(po);
            }
            else{
                po.setType("foreign");
                foreignProducts.add(po);
            }
        }

        productsByType.put("foreign", foreignProducts);
        foreignAdapter = new ProductListAdapter(this,foreignProducts,R.layout.item_product ,foreign_lv);


        productsByType.put("usd", usdProducts);
        usdAdapter = new ProductListAdapter(this,usdProducts,R.layout.item_product,usd_lv);

        productsByType.put("oil", oilProducts);
        oilAdapter = new ProductListAdapter(this,oilProducts,R.layout.item_product  , oil_lv);

        productsByType.put("cfd", cfdProducts);
        cfdAdapter = new ProductListAdapter(this,cfdProducts,R.layout.item_product,cfd_lv);

        bindTabListeners();
    }

    /**
     * Runs on the main thread. It gives the current tab's adapter the patched list and rebinds
     * only the rows in that tab's refresh list, then saves a copy on a new thread and reopens
     * updateReady. Example: foreignRefreshRows [1] rebinds only row 1 of foreign_lv.
     */
    private void onProductsLoaded(ArrayList<Product> products) {
        // A separate copy is saved, so the background write does not read the list that the next
        // push clears and refills.
        final ArrayList<Product> finalPros = new ArrayList<>();
        finalPros.addAll(products);
        switch (currentTab) {
            case TAB_FOREIGN:
                foreignAdapter.setProducts(products);
                for (Integer row : foreignRefreshRows){
                    foreignAdapter.bindView(foreign_lv,row);

                }
                break;
            case TAB_USD:
                usdAdapter.setProducts(products);
                for (Integer row : usdRefreshRows){
                    usdAdapter.bindView(usd_lv,row);
                }
                break;
            case TAB_OIL:
                oilAdapter.setProducts(products);
                for (Integer row : oilRefreshRows){
                    oilAdapter.bindView(oil_lv,row);
                }
                break;
            case TAB_CFD:
                cfdAdapter.setProducts(products);
                for (Integer row : cfdRefreshRows){
                    cfdAdapter.bindView(cfd_lv,row);
                }
                break;
        }

        new Thread() {
            @Override
            public void run() {
                saveProducts(finalPros);
            }
        }.start();
        // Set once the save thread has started, not after it finishes, so the next push may be
        // merged while the previous prices are still being written.
        updateReady = true;
    }

    /**
     * Writes ask, bid and spread for each symbol into both stores; direction is not saved. Locking
     * on the class object makes saves from overlapping threads run one after another, including
     * saves from other instances.
     */
    private void saveProducts(ArrayList<Product> finalPros) {
        synchronized (TradeProductActivity.class) {
            for(Product product:finalPros){
                allProductStore.updatePrices(product.getSymbolId(), product.getAsk(), product.getBid(), product.getSpread());
                optionalStore.updatePrices(product.getSymbolId(), product.getAsk(), product.getBid(), product.getSpread());
            }

        }
    }





    /**
     * Attaches each adapter to its ListView with a click handler that opens that tab's product.
     * Clearing listReady at the end lets push updates start.
     */
    private void bindTabListeners(){
        foreign_lv.setAdapter(foreignAdapter);
        foreign_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openProductDetail(position, "foreign");
            }
        });
        usd_lv.setAdapter(usdAdapter);
        usd_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openProductDetail(position, "usd");
            }
        });
        oil_lv.setAdapter(oilAdapter);
        oil_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openProductDetail(position, "oil");
            }
        });

        cfd_lv.setAdapter(cfdAdapter);
        cfd_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openProductDetail(position, "cfd");
            }
        });

        listReady = false;
    }

    /**
     * Looks up the clicked row by position in the tab's list, so positions must match list order,
     * and passes it to OpenOrderActivity as a Serializable extra.
     */
    private void openProductDetail(int position,String productsType){
        Product product = productsByType.get(productsType).get(position);
        Intent i = new Intent(this, OpenOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        i.putExtras(bundle);
        startActivity(i);
    }


    /**
     * Leaves with the close animation instead of the default transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.close);
    }

    /**
     * Disconnects the socket and unregisters, then posts EmptyRecordTwo for any other subscribers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pushClient != null) {
            pushClient.disconnect();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().post(new EmptyRecordTwo());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the paused state set in onPause and reconnects the client.
        if(!skipFirstResume && pushClient!=null) {
            pushClient.setPaused(false);
            pushClient.reconnect();
        }
        skipFirstResume = false;
    }

    @Override
    public void onPause(){
        super.onPause();
        if(pushClient!=null) {
            pushClient.setPaused(true);
            pushClient.suspend();
        }
    }


    /**
     * Reloads the optional grid from the store whenever an EmptyTag event is posted.
     */
    @Subscribe
    public void onEventNotifyGVOptional(EmptyTag gvOptional) {
        List<Product> products = optionalStore.findAll();
        optionalAdapter.replaceProducts(products);
        optionalAdapter.notifyDataSetChanged();
    }

    /**
     * Gives the chosen tab light text and a light underline, and the other three dark text; an
     * unknown id changes nothing.
     */
    public void highlightTab(int tabId) {
        int lightTextColor = getResources().getColor(R.color._027eff);
        int darkTextColor = getResources().getColor(R.color._9099a2);
        switch (tabId) {
            case TAB_FOREIGN:
                foreign_tv.setTextColor(lightTextColor);
                foreign_v.setBackgroundColor(lightTextColor);
                usd_tv.setTextColor(darkTextColor);
                // A transparent background hides the underline.
                usd_v.setBackgroundColor(Color.TRANSPARENT);
                oil_tv.setTextColor(darkTextColor);
                oil_v.setBackgroundColor(Color.TRANSPARENT);
                cfd_tv.setTextColor(darkTextColor);
                cfd_v.setBackgroundColor(Color.TRANSPARENT);
                break;
            case TAB_USD:
                usd_tv.setTextColor(lightTextColor);
                usd_v.setBackgroundColor(lightTextColor);
                foreign_tv.setTextColor(darkTextColor);
                foreign_v.setBackgroundColor(Color.TRANSPARENT);
                oil_tv.setTextColor(darkTextColor);
                oil_v.setBackgroundColor(Color.TRANSPARENT);
                cfd_tv.setTextColor(darkTextColor);
                cfd_v.setBackgroundColor(Color.TRANSPARENT);
                break;
            case TAB_OIL:
                oil_tv.setTextColor(lightTextColor);
                oil_v.setBackgroundColor(lightTextColor);
                foreign_tv.setTextColor(darkTextColor);
                foreign_v.setBackgroundColor(Color.TRANSPARENT);
                usd_tv.setTextColor(darkTextColor);
                usd_v.setBackgroundColor(Color.TRANSPARENT);
                cfd_tv.setTextColor(darkTextColor);
                cfd_v.setBackgroundColor(Color.TRANSPARENT);
                break;
            case TAB_CFD:
                cfd_tv.setTextColor(lightTextColor);
                cfd_v.setBackgroundColor(lightTextColor);
                foreign_tv.setTextColor(darkTextColor);
                foreign_v.setBackgroundColor(Color.TRANSPARENT);
                usd_tv.setTextColor(darkTextColor);
                usd_v.setBackgroundColor(Color.TRANSPARENT);
                oil_tv.setTextColor(darkTextColor);
                oil_v.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }

    /**
     * Tab clicks set currentTab, then highlight and show that tab. The back arrow finishes with
     * the close animation and falls into the foreign case, so currentTab becomes TAB_FOREIGN, but
     * the check below skips the tab refresh for it.
     */
    @OnClick({R.id.bottom_arrow_black_iv,
            R.id.foreign_ll,
            R.id.usd_ll,
            R.id.oil_ll,
            R.id.cfd_ll})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.bottom_arrow_black_iv:
                finish();
                overridePendingTransition(0, R.anim.close);
                // falls through
            case R.id.foreign_ll:
                currentTab = TAB_FOREIGN;
                break;
            case R.id.usd_ll:
                currentTab=TAB_USD;
                break;
            case R.id.oil_ll:
                currentTab=TAB_OIL;
                break;
            case R.id.cfd_ll:
                currentTab=TAB_CFD;
                break;
        }
        if (view.getId() != R.id.bottom_arrow_black_iv) {
            highlightTab(currentTab);
            showTabList(currentTab);
        }

    }

    /**
     * Shows only the selected tab's list and removes the other three from the layout; an unknown
     * tab leaves visibility unchanged.
     */
    private void showTabList(int currentTab) {
        switch (currentTab) {
            case TAB_FOREIGN:
                foreign_lv.setVisibility(View.VISIBLE);
                usd_lv.setVisibility(View.GONE);
                oil_lv.setVisibility(View.GONE);
                cfd_lv.setVisibility(View.GONE);
                break;
            case TAB_USD:
                usd_lv.setVisibility(View.VISIBLE);
                foreign_lv.setVisibility(View.GONE);
                oil_lv.setVisibility(View.GONE);
                cfd_lv.setVisibility(View.GONE);
                break;
            case TAB_OIL:
                oil_lv.setVisibility(View.VISIBLE);
                foreign_lv.setVisibility(View.GONE);
                usd_lv.setVisibility(View.GONE);
                cfd_lv.setVisibility(View.GONE);
                break;
            case TAB_CFD:
                cfd_lv.setVisibility(View.VISIBLE);
                foreign_lv.setVisibility(View.GONE);
                usd_lv.setVisibility(View.GONE);
                oil_lv.setVisibility(View.GONE);
                break;
        }

    }


}
