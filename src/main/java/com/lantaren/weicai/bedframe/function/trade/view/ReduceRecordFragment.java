/*
 * Shows a paged list of reduce records fetched over a WsManager socket client for the first stored
 * trade account. When the socket opens before any records have arrived, it asks for page 1, and
 * the replies come back through onMessage. onMessage parses each reply and posts it to the
 * handler, which changes the views on the handler's thread. The first non-empty page creates the
 * adapter and the LoadMoreListener, and later pages are appended as scrolling asks for higher page
 * numbers while hasMore holds. The lifecycle methods pause and suspend the client in onPause,
 * reconnect it in onResume and disconnect it in onDestroy.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.adapter.ReduceFundsRecordAdapter;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.function.trade.model.entity.ReduceRecord;
import com.lantaren.weicai.bedframe.net.WsCallback;
import com.lantaren.weicai.bedframe.net.WsManager;
import com.lantaren.weicai.bedframe.util.DateUtils;
import com.lantaren.weicai.bedframe.util.DialogUtil;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 减少记录
 */
public class ReduceRecordFragment extends Fragment{

    /**
     * Set in onAttach, which runs before onCreateView, so it is non-null when initComponents
     * builds the layout manager, the client and the dialog.
     */
    private Context context;
    private LoadMoreListener loadMoreListener;
    /**
     * Stays true until the first non-empty page arrives, so a reconnect after that point neither
     * shows the dialog nor asks for page 1 again; an empty first reply leaves it true.
     */
    private boolean firstPage = true;
    private LinearLayoutManager layoutManager;
    private ReduceFundsRecordAdapter adapter;
    private TradeAccountDao accountDao;
    private WsManager requestClient;
    private Dialog loadingDialog;
    private boolean requesting;
    private Gson gson;
    /**
     * Sent as the request limit and also used as the threshold for a short, final page.
     */
    private int pageSize = 10;
    /**
     * Once cleared, nothing in this class sets it back to true.
     */
    private boolean hasMore = true;
    private StreamRecordActivity streamActivity;
    private boolean atTop;
    @BindView(R.id.add_reduce_record_rv)
    RecyclerView add_reduce_record_rv;
    @BindView(R.id.no_data_tip_rl)
    RelativeLayout no_data_tip_rl;

    private boolean firstResume = true;
    private boolean destroyed = false;

    private static final int MSG_DATA_LOADED = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_SHOW_LOADING = 5;
    private static final int MSG_DISMISS_DIALOG = 6;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * view updates from onMessage run there and not on the client's callback thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DATA_LOADED: {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // msg.obj is the ReduceRecord that onMessage parsed from a reply with code
                    // "051".
                    ReduceRecord changeFundsDetail = (ReduceRecord) msg.obj;
                    final List<ReduceRecord.DataBean.DataListBean> dataList = changeFundsDetail.getData().getDataList();
                    if (dataList != null && dataList.size() != 0) {
                        no_data_tip_rl.setVisibility(View.GONE);
                        add_reduce_record_rv.setVisibility(View.VISIBLE);
                        // For example, a page of 7 records against a pageSize of 10 marks the end,
                        // and later load-more scrolls only show the toast.
                        if (dataList.size() < pageSize) {
                            hasMore = false;
                        }
                        // 只在第一次收到数据时创建加载更多的监听
                        if (firstPage) {
                            // The anonymous listener reads the fields hasMore and loadingDialog
                            // when it fires, so it sees their current values and not the values
                            // from when it was created.
                            loadMoreListener = new LoadMoreListener(layoutManager) {
                                @Override
                                public void onLoadMore(int page) {
                                    if (!hasMore) {
                                        showToast("没有更多了！");
                                    } else {
                                        // loadingDialog stays null until a MSG_SHOW_LOADING
                                        // message has been handled, so the null check skips the
                                        // dialog in that case.
                                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                                            loadingDialog.show();
                                        }
                                        requestPage(page);
                                    }
                                }
                            };
                            firstPage = false;
                        }
                        // A null adapter means this is the first non-empty page, so the layout
                        // manager and scroll listener are attached only here, and loadMoreListener
                        // was created just above in the same message.
                        if (adapter == null) {
                            add_reduce_record_rv.setLayoutManager(layoutManager);
                            add_reduce_record_rv.setOnScrollListener(loadMoreListener);
                            adapter = new ReduceFundsRecordAdapter(context, dataList);
                            add_reduce_record_rv.setAdapter(adapter);
                        } else {
                            // Later pages are appended to the existing adapter rather than
                            // replacing its records.
                            adapter.addRecords(changeFundsDetail.getData().getDataList());
                            adapter.notifyDataSetChanged();
                        }
                    } else if (adapter == null) {
                        // 已有记录时保留列表，只在没有任何记录时显示提示
                        no_data_tip_rl.setVisibility(View.VISIBLE);
                        add_reduce_record_rv.setVisibility(View.GONE);
                    }
                    break;
                }
                case MSG_ERROR: {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // msg.obj holds the server's "message" string from a reply whose success flag
                    // is false.
                    showToast(msg.obj.toString());
                    break;
                }
                case MSG_SHOW_LOADING: {
                    // destroyed is set once onDestroy() runs, so no dialog is shown after that.
                    if (!destroyed) {
                            // The dialog is built on first use and then reused for every later
                            // load.
                            if (loadingDialog == null) {
                                loadingDialog = DialogUtil.createLoadingDialog(context, "加载中...", true);
                                if (!loadingDialog.isShowing()) {
                                    loadingDialog.show();
                                }
                            } else {
                                if (!loadingDialog.isShowing()) {
                                    loadingDialog.show();
                                }
                        }
                    }

                    break;
                }
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root and attach set to false leaves the fragment manager to add
        // the view to the container.
        View view = inflater.inflate(R.layout.frame_add_funds_reduce_record,null,false);
        ButterKnife.bind(this,view);
        initComponents();
        setupViews();
        return view;
    }

    private void setupViews() {

    }

    private void initComponents() {
        // The same layout manager is shared by the RecyclerView and the LoadMoreListener, which
        // reads item positions from it.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        accountDao = new TradeAccountDao();
        gson = new Gson();
        requestClient = new WsManager(context, new WsCallback() {
            @Override
            public void onMessage(String text) {
                // A reply equal to the literal "00000000" is neither parsed nor logged.
                if (!"00000000".equals(text)) {
                    try {
                        JSONObject jsonObject = new JSONObject(text);
                        // A missing "success" or "code" key throws JSONException, which is caught
                        // below, so that reply is dropped without a message to the handler.
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            String code = jsonObject.getString("code");
                            // Only successful replies carrying the same code that requestPage
                            // sends are shown; other successful codes are ignored.
                            if ("051".equals(code)) {
                                ReduceRecord changeFundsDetail = gson.fromJson(text, ReduceRecord.class);
                                Message msg = Message.obtain();
                                msg.what = MSG_DATA_LOADED;
                                msg.obj = changeFundsDetail;
                                handler.sendMessage(msg);
                            }
                        } else {
                            Message msg = Message.obtain();
                            msg.what = MSG_ERROR;
                            msg.obj = jsonObject.getString("message");
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("json", text);
                }
            }

            @Override
            public void onOpen() {
                // 只有发送请求时才显示加载画面，回复会关闭它
                if (firstPage) {
                    Message msg = Message.obtain();
                    msg.what = MSG_SHOW_LOADING;
                    handler.sendMessage(msg);
                }
                requesting = true;
                if (firstPage) {
                    requestPage(1);
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
            }

            @Override
            public void onClose() {
                requesting = false;
            }
        });
    }

    /**
     * Builds one request for a single page and sends it on the open client; the date window runs
     * from six months before today up to now.
     */
    private void requestPage(int page) {
        JSONObject request = new JSONObject();
        try {
            request.put("code", "051");
            JSONObject data = new JSONObject();
            // userId and tradeId come from the first account that TradeAccountDao returns.
            TradeAccountBean account = accountDao.findFirst();
            data.put("userId", account.getUserId());
            data.put("tradeId", account.getTradeId());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // Calendar.add clamps the day, so day 31 moved back six months becomes the last day of
            // a shorter month.
            calendar.add(Calendar.MONTH, -6);
            data.put("startTime", format.format(calendar.getTime()));
            data.put("endTime", DateUtils.formatDate(System.currentTimeMillis()));
            // page and limit are sent as strings, not as JSON numbers.
            data.put("page", String.valueOf(page));
            data.put("limit", String.valueOf(pageSize));
            request.put("data", data);
            requestClient.send(request.toString());
        } catch (JSONException e) {
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 加载更多的监听
     */
    abstract class LoadMoreListener extends RecyclerView.OnScrollListener{
        private LinearLayoutManager layoutManager;
        private int totalItemCount;
        private int firstVisible;
        /**
         * Item count seen when the last load finished; the list has to grow past it before another
         * page can be asked for.
         */
        private int previousTotal = 0;
        private int childCount;
        //当前页
        private int page = 1;
        /**
         * Starts in the loading state at page 1 because page 1 is already requested when the
         * socket opens. It leaves that state only once totalItemCount passes previousTotal.
         */
        private boolean loading = true;
        public LoadMoreListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // childCount is the number of item views currently attached, which is about the number
            // of rows on screen.
            childCount = recyclerView.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisible = layoutManager.findFirstVisibleItemPosition();
            // findFirstVisibleItemPosition returns 0 at the top and -1 for an empty list, and both
            // set atTop to true.
            if (firstVisible > 0) {
                atTop = false;
            } else {
                atTop = true;
            }
            // 条目数超过上一次记录时，结束加载状态
            if (loading && totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount; //更新上一次的条目数
            }
            // Fires when totalItemCount minus childCount is at most firstVisible. For example,
            // childCount 6, firstVisible 14 and totalItemCount 19 give 13 <= 14, so page 2 is
            // requested. loading then blocks repeats until the list grows past previousTotal.
            if (!loading && (totalItemCount) - childCount <= firstVisible) {
                // Once hasMore is false, onLoadMore only shows the toast, and loading stays true
                // because no new items arrive to raise totalItemCount past previousTotal.
                page++;
                onLoadMore(page);
                loading = true;
            }
        }

        public abstract void onLoadMore(int page);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing on the first call. On later calls it unpauses and reconnects the client
        // that onPause() paused and suspended.
        if (!firstResume) {
            if (requestClient != null) {
                requestClient.setPaused(false);
                requestClient.reconnect();
            }
        }
        firstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, which clears the pause flag and reconnects on every resume after
        // the first.
        if (requestClient != null) {
            requestClient.setPaused(true);
            requestClient.suspend();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestClient != null) {
            // After this, the destroyed flag stops any late MSG_SHOW_LOADING message from showing
            // the dialog.
            requestClient.disconnect();
        }
        destroyed = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity must be a StreamRecordActivity, or this cast throws
        // ClassCastException.
        streamActivity = (StreamRecordActivity) context;
    }

    public void showToast(String text) {
        // Uses the context saved in onAttach to show a short toast at the bottom of the screen.
        ToastUtil.showAtBottom(context, text, Toast.LENGTH_SHORT);
    }
}
