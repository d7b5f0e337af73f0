/*
 * Shows a scrolling feed of Telegram items and grows it at both ends. createView binds views,
 * registers for EventBus events and installs an EndlessScrollListener. When the network is up,
 * loadData fetches the first list, records the newest and oldest ids in firstId and lastId, fills
 * or creates the adapter and then starts polling. Polled items collect in dataList and are
 * prepended at once while the list is at the top. Otherwise they wait there, and a tip shows for
 * three seconds; a tap on the tip or on back_top_iv prepends them. Scrolling near the end calls
 * loadMore, which continues from lastId. atTop is shared by the scroll listener, the click handler
 * and the polling callback.
 */
package com.lantaren.weicai.bedframe.pager;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.adapter.TelegramAdapter;
import com.lantaren.weicai.bedframe.event.DescriptionText;
import com.lantaren.weicai.bedframe.function.base.ResultCallback;
import com.lantaren.weicai.bedframe.function.loading.LoadingSubscriber;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.function.telegram.model.TelegramRepository;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.Telegram;
import com.lantaren.weicai.bedframe.util.DateUtils;
import com.lantaren.weicai.bedframe.util.NetworkUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TelegramPager extends BasePager {
    private TelegramAdapter adapter = null;
    private TelegramRepository telegramModel;
    /**
     * firstId holds the newest item's id, updated by loadData and the polling callback. lastId
     * holds the oldest, updated by loadData and loadMore.
     */
    private int firstId = 1234, lastId = 1234;
    /**
     * refreshTask and refreshTimer are static, so one pair is shared by every TelegramPager in the
     * process; cancelTimers releases them.
     */
    private static TimerTask refreshTask;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.current_date_tv)
    TextView current_date_tv;
    @BindView(R.id.back_top_iv)
    ImageView back_top_iv;
    @BindView(R.id.refresh_tip_finish_ll)
    LinearLayout refresh_tip_finish_ll;
    @BindView(R.id.net_exception_rl)
    RelativeLayout net_exception_rl;
    private static int refreshPeriod = 1000;
    private static int delay = 0;
    private static Timer refreshTimer = new Timer();
    /**
     * atTop is true while no item past position 0 is first visible; it decides whether polled
     * items are prepended at once or held in dataList.
     */
    private boolean atTop = true;
    private EndlessScrollListener scrollListener;
    private LinearLayoutManager layoutManager;
    /**
     * Buffers polled items not yet shown; it stays null until loadData creates it.
     */
    private List<Telegram.DataBean> dataList;

    public TelegramPager(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.telegram_pager, null);
        // Binding must come before the recyclerview calls below, because the bound fields are null
        // until then.
        ButterKnife.bind(this, view);
        // EventBus.register throws if this object is already registered, so the check keeps a
        // repeated registration from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // The listener is an inner class so that it can read and write this pager's atTop and
        // back_top_iv.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                loadMore();
            }
        };
        recyclerview.setOnScrollListener(scrollListener);
        telegramModel = TelegramRepository.getInstance();
        return view;
    }

    /**
     * All three ids are wired to this method by TelegramPager_ViewBinding; rl_top has no field
     * here.
     */
    @OnClick({R.id.rl_top, R.id.back_top_iv, R.id.refresh_tip_finish_ll})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_top:
                Intent intent = new Intent();
                // The target Activity is named by a string, so renaming that class breaks this
                // only at run time.
                intent.setClassName(context, "com.lantaren.weicai.bedframe.function.telegram.view.FMActivity");
                // overridePendingTransition only takes effect when called right after
                // startActivity, and the cast below requires the context to be MainActivity.
                context.startActivity(intent);
                ((MainActivity) context).overridePendingTransition(R.anim.open, R.anim.close);//第一个参数是Activity的进入动画，第二个Activity的退出动画
                break;
            // The tip and the back-to-top button both flush held items, jump to position 0 and
            // mark the list as at the top; back_top_iv also hides itself.
            case R.id.refresh_tip_finish_ll:
                clearData();
                layoutManager.scrollToPositionWithOffset(0, 0);
                layoutManager.setStackFromEnd(true);
                atTop = true;
                break;
            case R.id.back_top_iv:
                clearData();
                layoutManager.scrollToPositionWithOffset(0, 0);
                layoutManager.setStackFromEnd(true);
                atTop = true;
                back_top_iv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Prepends the held items to the adapter, then empties dataList so the same items are not
     * prepended twice. loadData must already have created dataList, and its first result must have
     * created adapter, or a NullPointerException follows.
     */
    private void clearData() {
        adapter.prependData(dataList);
        dataList.clear();
        adapter.notifyDataSetChanged();
        refresh_tip_finish_ll.setVisibility(View.GONE);
    }

    /**
     * Passes lastId and 30 to loadNewsPage. On a non-empty result lastId moves to the last item's
     * id, so the next call passes the new value. A null or empty result keeps lastId and shows a
     * toast at the bottom, and the result is still handed to appendData.
     */
    final void loadMore() {
        telegramModel.loadNewsPage(new LoadingSubscriber(new ResultCallback<Telegram>() {
            @Override
            public void onResult(Telegram t) {
                List<Telegram.DataBean> data = t.getData();
                if (data != null && data.size() > 0) {
                    Telegram.DataBean dataBean = data.get(data.size() - 1);
                    lastId = dataBean.getId();
                } else {
                    ToastUtil.showAtBottom(context, "没有更多！", Toast.LENGTH_SHORT);
                }
                adapter.appendData(data);
                adapter.notifyDataSetChanged();
            }
        }, context), lastId, 30);
    }

    /**
     * Subscribes to startPolling; each emitted Telegram goes through handleTelegram, while
     * completion and errors are ignored.
     */
    private void loadNewer() {
        telegramModel.startPolling(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                handleTelegram((Telegram) o);
            }

            public void handleTelegram(Telegram telegram) {
                List<Telegram.DataBean> data = telegram.getData();
                // A null or empty batch changes nothing.
                if (data != null && data.size() > 0) {
                    // The batch's first item becomes firstId and is handed to setCurrentId, as
                    // loadData does for the initial list.
                    Telegram.DataBean dataBean = data.get(0);
                    firstId = dataBean.getId();
                    telegramModel.setCurrentId(firstId);
                    // Items enter dataList before the atTop check so that clearData can prepend
                    // them right away. Otherwise they stay buffered across batches until a tap
                    // flushes them.
                    dataList.addAll(data);
                    if (atTop) {
                        clearData();
                    } else {
                        refresh_tip_finish_ll.setVisibility(View.VISIBLE);
                        // Observable.timer emits once after three seconds, and observeOn moves the
                        // hide onto the main thread, where view changes must run.
                        rx.Observable.timer(3L, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
                            @Override
                            public void call(Object aLong) {
                                hideRefreshTip((Long) aLong);
                            }

                            public void hideRefreshTip(Long aLong) {
                                refresh_tip_finish_ll.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        // A reload discards any held items and keeps the same list object.
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
        }
        current_date_tv.setText(DateUtils.formatDate(System.currentTimeMillis()));
        // setOnScrollListener keeps a single listener, so this re-installs the same
        // scrollListener.
        recyclerview.setOnScrollListener(scrollListener);
        // Without a network only the error layout is shown and nothing is requested, so adapter
        // and the ids stay as they were.
        if (NetworkUtils.isNetworkAvailable(context)) {
            recyclerview.setVisibility(View.VISIBLE);
            net_exception_rl.setVisibility(View.GONE);
            telegramModel.loadNewsList(new LoadingSubscriber(new ResultCallback<Telegram>() {
                @Override
                public void onResult(Telegram t) {
                    List<Telegram.DataBean> data = t.getData();
                    // Ids change only for a non-empty list; an empty one keeps the previous
                    // values.
                    if (data != null && data.size() > 0) {
                        Telegram.DataBean first = data.get(0);
                        Telegram.DataBean last = data.get(data.size() - 1);
                        firstId = first.getId();
                        telegramModel.setCurrentId(firstId);
                        lastId = last.getId();
                    }
                    // The adapter is created once, from the first result. Later results go through
                    // replaceData.
                    if (adapter == null) {
                        adapter = new TelegramAdapter(data, context);
                        recyclerview.setAdapter(adapter);
                    } else {
                        adapter.replaceData(data);
                        adapter.notifyDataSetChanged();
                    }
                    // Polling starts only after the first list has set firstId; each result calls
                    // loadNewer again and adds another startPolling subscription.
                    loadNewer();
                }
            }, context));
        } else {
            net_exception_rl.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEventNotifyTelegramDate(DescriptionText descriptionText) {
        // description must have at least four characters. The first two and the next two are
        // joined with a dash, so 1234 becomes 12-34.
        current_date_tv.setText(descriptionText.description.substring(0, 2) + "-" + descriptionText.description.substring(2, 4));

    }

    /**
     * Cancels and drops the shared task and timer. The timer is created only by its static
     * initializer, so it stays null for the rest of the process, and a repeated call does nothing.
     */
    public static void cancelTimers() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * 自定义RecyclerView滑到底部无限加载监听，抽象方法实现滑动加载数据
     */
    abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
        private int visibleItemCount;// 屏幕可视界面item数量
        private int totalItemCount;
        private int firstVisibleItem;
        private int currentPage = 0;// 当前页数
        private int previousTotal = 0;
        /**
         * Starts true, so no load fires until totalItemCount first exceeds previousTotal.
         */
        private boolean loading = true;// 是否正在等待新页面加载
        private LinearLayoutManager layoutManager;// 线性布局管理器

        public EndlessScrollListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        /**
         * 滑动事件重写
         */
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            visibleItemCount = view.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            // An empty list reports -1 (RecyclerView.NO_POSITION), which also counts as the top.
            if (firstVisibleItem > 0) {
                atTop = false;
                back_top_iv.setVisibility(View.VISIBLE);
            } else {
                atTop = true;
                back_top_iv.setVisibility(View.GONE);
            }
            // 判断新页面是否加载结束
            if (loading) {
                // A page counts as finished only when totalItemCount grows past the value
                // recorded for the last load.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    // If a load adds nothing, the count never passes previousTotal and loading
                    // stays true. No further load fires until items arrive another way, such as
                    // clearData prepending polled ones.
                    previousTotal = totalItemCount;
                }
            }
            // 判断是否在页面滑到最后一个item，且不在加载新页面
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
                // Reached when totalItemCount - visibleItemCount <= firstVisibleItem, for example
                // 27 - 8 = 19 <= 20. Setting loading blocks another call until the gate above
                // opens again.
                currentPage++;
                onLoadMore(currentPage);
                loading = true;
            }
        }

        /**
         * 由子类实现加载新数据
         *
         * @param currentPage 当前页数
         */
        public abstract void onLoadMore(int currentPage);
    }
}
