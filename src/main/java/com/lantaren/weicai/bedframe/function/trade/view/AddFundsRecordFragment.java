/*
 * Drives the record list from socket messages. The WsManager callbacks never touch views; they
 * post Messages to handler, which shows or dismisses the loading dialog, shows error toasts and
 * fills the RecyclerView. After the first non-empty page, a ScrollLoadListener asks for later
 * pages as the user nears the end of the list. The fields firstPage, hasMore and adapter are
 * shared between the socket callbacks, the handler and the scroll listener.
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
import com.lantaren.weicai.bedframe.adapter.AddFundsRecordAdapter;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.function.trade.model.entity.AddFundsRecord;
import com.lantaren.weicai.bedframe.util.DateUtils;
import com.lantaren.weicai.bedframe.util.DialogUtil;
import com.lantaren.weicai.bedframe.util.ToastUtil;
import com.lantaren.weicai.bedframe.net.WsCallback;
import com.lantaren.weicai.bedframe.net.WsManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows add-funds records for the last six months, received over a socket connection, ten rows per
 * page. Page 1 is requested, with the loading dialog, each time the connection opens while firstPage
 * is still true.
 */
public class AddFundsRecordFragment extends Fragment {

    private Context context;
    private StreamRecordActivity activity;

    private AddFundsRecordAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ScrollLoadListener scrollListener;

    @BindView(R.id.add_reduce_record_rv)
    RecyclerView add_reduce_record_rv;

    @BindView(R.id.no_data_tip_rl)
    RelativeLayout no_data_tip_rl;

    private TradeAccountDao accountDao;
    private WsManager requestHelper;
    private Gson gson;
    /**
     * Set true when the connection opens and false on failure or close. ScrollLoadListener has its
     * own field of the same name, which hides this one inside the listener.
     */
    private boolean loading;
    /**
     * Stays true until the handler processes the first non-empty page, and until then each onOpen
     * shows the dialog and requests page 1 again.
     */
    private boolean firstPage = true;
    /**
     * Used both as the limit sent to the server and as the full-page size: a page with fewer rows
     * marks the end of the data.
     */
    private int pageSize = 10;
    /**
     * Cleared when a page has fewer than pageSize rows. Once false, scrolling only shows a toast.
     */
    private boolean hasMore = true;

    private Dialog loadingDialog;

    // Message.what 常量
    private static final int MSG_TOAST = 3;
    private static final int MSG_DATA_LOADED = 6;
    private static final int MSG_SHOW_LOADING = 5;

    /**
     * Lets onResume tell the first resume, right after creation, from later returns to the
     * fragment.
     */
    private boolean firstResume = true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_add_funds_reduce_record,null,false);
        // Views must be bound before initData so that handler finds add_reduce_record_rv and
        // no_data_tip_rl set when messages arrive.
        ButterKnife.bind(this,view);

        initData();
        initListeners();

        return view;
    }

    private void initListeners() {
    }


    /**
     * Builds the helpers and the socket callbacks. Page 1 is not sent from here; onOpen sends it
     * when the connection opens.
     */
    private void initData() {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        accountDao = new TradeAccountDao();
        gson = new Gson();
        requestHelper = new WsManager(context, new WsCallback() {
            @Override
            public void onMessage(String msg) {
                // A message equal to this string is skipped entirely: it is neither parsed nor
                // logged.
                if (!"00000000".equals(msg)) {
                    try {
                        JSONObject jo = new JSONObject(msg);
                        // getBoolean throws when success is missing or not a boolean. The catch
                        // prints the trace, no Message is posted, and the raw text is still logged
                        // below.
                        boolean hasSucceed = jo.getBoolean("success");

                        if(hasSucceed){
                            // 加载历史记录回来就显示页面
                            String code = jo.getString("code");

                            // Only replies carrying the same code that requestRecords sends are
                            // parsed by Gson into AddFundsRecord; other successful codes are
                            // ignored.
                            if("052".equals(code)){
                                AddFundsRecord funds = gson.fromJson(msg, AddFundsRecord.class);
                                Message message = Message.obtain();
                                message.what = MSG_DATA_LOADED;
                                message.obj = funds;
                                handler.sendMessage(message);
                            }

                        }else {
                            // getString throws if the reply has no message field, and then no
                            // toast is posted.
                            Message message = Message.obtain();
                            message.what = MSG_TOAST;
                            message.obj = jo.getString("message");
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("json", msg);
                }
            }

            @Override
            public void onOpen() {
                // 只有发送请求时才显示加载画面，回复会关闭它
                if (firstPage) {
                    Message message = Message.obtain();
                    message.what = MSG_SHOW_LOADING;
                    handler.sendMessage(message);
                }

                // Set before the request is sent, and cleared again by onFailure or onClose.
                loading = true;

                if (firstPage) {
                    // 打开连接就发送加载交易记录请求
                    requestRecords(1);
                }
            }

            @Override
            public void onFailure(String msg) {
                loading = false;
            }

            @Override
            public void onClose() {
                loading = false;
            }
        });
    }


    /**
     * Sends {"code":"052","data":{userId, tradeId, startTime, endTime, page, limit}} over the
     * socket. The date range runs from six months ago to now.
     */
    private void requestRecords(int currentPage) {
        JSONObject json;

        try {
            json = new JSONObject();
            json.put("code", "052");

            JSONObject jo = new JSONObject();
            // The first stored trade account decides whose records are requested.
            TradeAccountBean tradeAccountBean = accountDao.findFirst();

            jo.put("userId", tradeAccountBean.getUserId());
            jo.put("tradeId", tradeAccountBean.getTradeId());

            SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd");
            Calendar start = Calendar.getInstance();
            start.setTime(new Date());
            // Calendar.add clamps the day, so counting back from the 31st lands on the last day of
            // a shorter month.
            start.add(Calendar.MONTH,-6);
            String startTime = format.format(start.getTime());
            jo.put("startTime", startTime);

            // endTime is the current time, formatted by DateUtils.formatDate rather than by the
            // local SimpleDateFormat.
            jo.put("endTime", DateUtils.formatDate(System.currentTimeMillis()));
            // page and limit go out as strings, for example "2" and "10".
            jo.put("page",String.valueOf(currentPage));
            jo.put("limit",String.valueOf(pageSize));

            json.put("data", jo);

            requestHelper.send(json.toString());
        } catch (JSONException e) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reconnects only while firstResume is false. Because this method then sets it to false, the
     * first call skips reconnecting and every later call reconnects.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!firstResume){
            if(requestHelper != null){
                requestHelper.setPaused(false);
                requestHelper.reconnect();
            }
        }

        firstResume =false;

    }

    /**
     * Pauses and suspends the connection, which the next onResume call resumes.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(requestHelper != null){
            requestHelper.setPaused(true);
            requestHelper.suspend();
        }
    }

    @Override
    public void onDestroy() {
        // Setting destroyed stops a queued MSG_SHOW_LOADING from creating or showing the dialog
        // after the fragment is gone.
        super.onDestroy();

        if(requestHelper != null){
            requestHelper.disconnect();
        }

        destroyed = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity must be a StreamRecordActivity, or this cast throws ClassCastException
        // on attach.
        activity = (StreamRecordActivity) context;
    }

    private boolean destroyed = false;

    /**
     * The no-argument Handler uses the Looper of the thread that constructs the fragment, normally
     * the main thread, so handleMessage can touch views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_DATA_LOADED:
                    // Every reply dismisses the dialog, including an empty page, so the dialog
                    // shown for a later page request also closes.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    AddFundsRecord funds = (AddFundsRecord) msg.obj;
                    // The row list sits at data.dataList in the parsed reply.
                    List<AddFundsRecord.DataBean.DataListBean> dataList = funds.getData().getDataList();

                    // A null or empty list stops here, leaving hasMore, firstPage and the adapter
                    // unchanged. It shows the no-data tip only while no records are listed.
                    if (dataList == null || dataList.size() == 0) {
                        if (adapter == null) {
                            no_data_tip_rl.setVisibility(View.VISIBLE);
                            add_reduce_record_rv.setVisibility(View.GONE);
                        }
                        return;
                    } else {
                        no_data_tip_rl.setVisibility(View.GONE);
                        add_reduce_record_rv.setVisibility(View.VISIBLE);
                    }

                    // With pageSize 10, a page of 7 rows sets hasMore false, but a full final page
                    // of 10 keeps it true. The next scroll then requests a page that comes back
                    // empty and returns early above.
                    if (dataList.size() < pageSize) {
                        hasMore = false;
                    }

                    // The listener is built only once, on the first non-empty page. Clearing
                    // firstPage stops later onOpen calls from re-sending page 1 after a reconnect.
                    if (firstPage) {
                        scrollListener = new ScrollLoadListener(layoutManager) {
                            @Override
                            public void onLoadMore(int currentPage) {
                                if (!hasMore) {
                                    showToast("\u6ca1\u6709\u66f4\u591a\u4e86\uff01");
                                    return;
                                }

                                // The dialog exists only if MSG_SHOW_LOADING has already created
                                // it; otherwise the request goes out without one.
                                if (loadingDialog != null && !loadingDialog.isShowing()) {
                                    loadingDialog.show();
                                }

                                // The listener's page counter starts at 1 and is incremented
                                // before this call, so the first scroll request asks for page 2.
                                requestRecords(currentPage);
                            }
                        };

                        firstPage = false;
                    }

                    // On the first page, the layout manager, scroll listener and adapter are
                    // attached together; later pages go through the else branch.
                    if (adapter == null) {
                        add_reduce_record_rv.setLayoutManager(layoutManager);
                        add_reduce_record_rv.setOnScrollListener(scrollListener);
                        adapter = new AddFundsRecordAdapter(context,dataList);
                        add_reduce_record_rv.setAdapter(adapter);
                    } else {
                        // Appends the new rows, and notifyDataSetChanged redraws the whole list.
                        adapter.addItems(funds.getData().getDataList());
                        adapter.notifyDataSetChanged();
                    }

                    break;
                case MSG_SHOW_LOADING:
                    if (!destroyed) {
                        // The dialog is created once and reused by every later show.
                        if (loadingDialog == null) {
                            loadingDialog = DialogUtil.createLoadingDialog(context, "\u52a0\u8f7d\u4e2d...", true);

                            if (!loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }
                        }else {
                            if (!loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }
                        }
                    }
                    break;
                case MSG_TOAST:
                    // msg.obj holds the server's message string from onMessage.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    showToast(msg.obj.toString());
                    break;
            }
        }
    };

    public void showToast(String message) {
        ToastUtil.showAtBottom(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Written by the scroll listener: true when the first visible position is 0 or less, which
     * includes -1 when no row is visible.
     */
    private boolean isAtTop;

    /**
     * A non-static inner class, so it can write the fragment's isAtTop. It counts pages itself and
     * calls onLoadMore when the last rows come into view.
     */
    abstract class ScrollLoadListener extends RecyclerView.OnScrollListener {

        /**
         * The item count recorded after the last page arrived; a request counts as complete once
         * the count grows past it.
         */
        private int previousTotal = 0;
        /**
         * Starts true, so the first scroll only records the current count. For example, with 10
         * rows, 10 > 0 sets loading false and previousTotal to 10.
         */
        private boolean loading = true;

        private int totalItemCount;
        private int visibleItemCount;
        private int firstVisibleItem;

        /**
         * Starts at 1 because page 1 is already loaded when the listener is created.
         */
        private int currentPage = 1;

        private LinearLayoutManager layoutManager;

        public ScrollLoadListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        public abstract void onLoadMore(int currentPage);

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            if (firstVisibleItem > 0) {
                 isAtTop = false;
            }else {
                isAtTop = true;
            }

            // After a request, loading stays true until totalItemCount passes the previous high
            // mark. This blocks repeat requests from the same scroll position.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }

            // For example, with first 3, 8 children and 10 items: 10 - 8 = 2 <= 3, so the next page
            // is requested.
            if (!loading && (totalItemCount - visibleItemCount) <= firstVisibleItem) {
                currentPage++;
                onLoadMore(currentPage);
                // If the requested page adds no rows, totalItemCount never passes previousTotal,
                // so loading stays true and this listener sends no further requests.
                loading = true;
            }
        }
    }
}
