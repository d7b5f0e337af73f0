/*
 * Shows the live room chat. On view creation it loads the history once, fills the adapter and
 * scrolls to the newest item, then starts a 5-second poll through the shared LiveRepository that
 * sends the id of the last message seen. Polled messages are buffered in chatList and pushed into
 * the adapter only when a poll arrives while the scroll listener reports the list at its last
 * item. The chat icon opens an input bar for logged-in users, sends go through sendComment, and
 * the poll is cancelled in onDestroyView.
 */
package com.lantaren.weicai.bedframe.function.lecloud.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.adapter.LiveChatAdapter;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.function.base.ResultCallback;
import com.lantaren.weicai.bedframe.function.lecloud.model.LiveRepository;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.StrategyAdvise;
import com.lantaren.weicai.bedframe.function.loading.LoadingSubscriber;
import com.lantaren.weicai.bedframe.function.login.view.LoginActivity;
import com.lantaren.weicai.bedframe.function.login.view.LoginTransferActivity;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.SingleComment;
import com.lantaren.weicai.bedframe.util.ActivityUtils;
import com.lantaren.weicai.bedframe.util.DeviceInfo;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import rx.schedulers.Schedulers;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

//直播间聊天fragment
public class ChatFragment extends Fragment implements View.OnLayoutChangeListener {

    private LinearLayoutManager layoutManager;
    private PagingScrollListener scrollListener;
    private LiveRepository chatRepository;
    private LiveChatAdapter chatAdapter;
    private Context context;
    /**
     * Buffer for polled messages not yet shown; it fills while the user is scrolled up and is
     * emptied by flushChats.
     */
    private ArrayList<StrategyAdvise.DataBean.ChatBean> chatList;
    /**
     * Id of the newest message received; it is copied into the repository's chatId, which the poll
     * reads on every tick.
     */
    private int lastChatId = 0;
    /**
     * The running poll, started after the first history load and stopped in onDestroyView.
     */
    private Subscriber<StrategyAdvise> pollSubscriber;

    @BindView(R.id.chat_recycler_view)
    RecyclerView chat_recycler_view;
    @BindView(R.id.chat_content_et)
    EditText chat_content_et;
    @BindView(R.id.send_tv)
    TextView send_tv;
    @BindView(R.id.chat_iv)
    ImageView chat_iv;
    @BindView(R.id.bottom_ll)
    RelativeLayout bottom_ll;

    /**
     * Set by a one-second timer after the input bar opens; the next layout change of bottom_ll
     * then closes the bar and clears the text. A successful send resets it.
     */
    private boolean pendingScroll = false;
    private boolean atTop = true;
    /**
     * Starts true so the first polled batch is shown at once; after any scroll it is true only if
     * the last item's bottom edge meets the list's bottom edge.
     */
    private boolean atBottom = true;

    /**
     * Only Enter on key down sends and consumes the event; key up and other keys fall through to
     * the EditText.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                sendChat();
                handled = true;
            }
            return handled;
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used later for the adapter, toasts, the database and system services.
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_frame, container, false);
        // Binding must come first, because both calls below use the bound views.
        ButterKnife.bind(this, view);
        //获取上一个聊天内容的id
        loadChatHistory();
        // Runs after the history request starts but before its result is handled, since results
        // are delivered through the main thread's queue; the result callback needs the
        // layoutManager created here.
        setupViews();
        return view;
    }


    private void setupViews() {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        chat_recycler_view.setLayoutManager(layoutManager);
        // onLoadMore is empty, so this listener serves only to keep atTop and atBottom up to date.
        scrollListener = new PagingScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
            }
        };
        chat_recycler_view.setOnScrollListener(scrollListener);

        chat_content_et.setOnKeyListener(keyListener);

        // Send starts disabled; the watcher below enables it once the trimmed text is non-empty.
        send_tv.setClickable(false);
        chat_content_et.setMaxLines(5);//设置EditText的显示最大行数
        chat_content_et.setFocusableInTouchMode(true);
        chat_content_et.requestFocus();//获得焦点
        //设置EditText文本为空时不能发送消息
        chat_content_et.addTextChangedListener(new TextWatcher() {

            //编辑框内容改变之前执行
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //编辑框内容正在改变的时候执行
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            //编辑框内容改变之后的时候执行
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, matching the trim check in sendChat.
                if (!chat_content_et.getText().toString().trim().equals("")) {
                    send_tv.setBackground(getResources().getDrawable(R.drawable.fill_bg_blue_yj));
                    send_tv.setTextColor(getResources().getColor(R.color._ffffff));
                    send_tv.setClickable(true);
                } else {
                    send_tv.setBackground(getResources().getDrawable(R.drawable.fill_bg_gray_yj));
                    send_tv.setTextColor(getResources().getColor(R.color._c7c7c7));
                    send_tv.setClickable(false);
                }
            }
        });
        // The fragment reacts to bottom_ll layout changes in onLayoutChange.
        bottom_ll.addOnLayoutChangeListener(this);
    }

    //首次加载聊天历史数据
    private void loadChatHistory() {
        // chatList holds only polled messages; clearing it drops a buffer left from an earlier
        // view of this fragment.
        if (chatList == null) {
            chatList = new ArrayList<>();
        } else {    //初始化,老数据清掉
            chatList.clear();
        }

        chatRepository = LiveRepository.getInstance();
        chatRepository.loadChat(new LoadingSubscriber<StrategyAdvise>(new ResultCallback<StrategyAdvise>() {
            @Override
            public void onResult(StrategyAdvise advise) {
                // Both the status string "200" and the success flag must hold; otherwise the
                // server's error message, or the generic text when it is null, is shown.
                if (advise.getStatus().equals("200")) {
                    if (advise.isIsSuccess()) {
                        List<StrategyAdvise.DataBean.ChatBean> chat = advise.getData().getChat();
                        chatAdapter = new LiveChatAdapter(context, chat);
                        chat_recycler_view.setAdapter(chatAdapter);
                        // With an empty history, lastChatId and the repository's chatId keep their
                        // previous values, so the poll starts from those.
                        if (chat != null && chat.size() > 0) {
                            StrategyAdvise.DataBean.ChatBean lastItem = chat.get(chat.size() - 1);
                            lastChatId = lastItem.getId();
                            chatRepository.setChatId(lastChatId);
                        }
                        // Jumps to the newest item and stacks from the end so the list stays
                        // anchored at its bottom.
                        layoutManager.scrollToPositionWithOffset(chatAdapter.getChatList().size() - 1, 0);
                        layoutManager.setStackFromEnd(true);
                        // Polling starts only after a successful history load; on any error no
                        // poll runs.
                        pollNewChats();
                    } else {
                        showError(advise.getErrorMessage());
                    }
                } else {
                    showError(advise.getErrorMessage());
                }
            }
        }, context), 0, 0, "");
    }

    //持续增量加载
    private void pollNewChats() {
        // The subscriber is stored so onDestroyView can cancel the poll; an empty string is sent
        // as signKey.
        chatRepository.pollChatById(pollSubscriber = new Subscriber<StrategyAdvise>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The poll ends with the error, so the user is told.
                showError(null);
            }

            @Override
            public void onNext(StrategyAdvise strategyAdvise) {
                handleNewChats(strategyAdvise);
            }

            private void handleNewChats(StrategyAdvise advise) {
                // Example: a batch with ids 41, 42, 43 sets lastChatId and the repository's chatId
                // to 43, so the next tick sends id 43.
                List<StrategyAdvise.DataBean.ChatBean> chat = advise.getData().getChat();
                if (chat != null && chat.size() > 0) {
                    StrategyAdvise.DataBean.ChatBean lastItem = chat.get(chat.size() - 1);
                    lastChatId = lastItem.getId();
                    chatRepository.setChatId(lastChatId);

                    //新数据先存入临时chatList,在底部则刷新
                    chatList.addAll(chat);
                    // When the user is scrolled up, the batch stays in chatList and is shown
                    // together with later batches once a poll arrives while at the bottom.
                    if (atBottom) {
                        flushChats();
                    }
                }
            }
        }, "");
    }

    /**
     * Moves everything buffered into the adapter, then empties the buffer so the same messages are
     * not added twice, and scrolls to the new last item.
     */
    private void flushChats() {
        chatAdapter.addAll(chatList);
        chatList.clear();
        chatAdapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(chatAdapter.getChatList().size() - 1, 0);
        layoutManager.setStackFromEnd(true);
    }

    @OnClick({R.id.send_tv, R.id.chat_iv})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.send_tv:
                sendChat();
                break;
            case R.id.chat_iv:
                // Login state is refreshed before the check; a logged-out user goes to the
                // transfer screen when the network flag is false and to the login screen
                // otherwise.
                WeiCaiApplication.checkLoginStatus();
                if (!WeiCaiApplication.isLoggedIn) {
                    if (!WeiCaiApplication.isNetworkReady) {
                        ActivityUtils.startActivity(context, LoginTransferActivity.class);
                    } else {
                        ActivityUtils.startActivity(context, LoginActivity.class);
                    }
                } else {
                    // Only opens the bar when it is hidden; a tap while it shows does nothing.
                    if (bottom_ll.getVisibility() == View.GONE) {
                        bottom_ll.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chat_iv.getLayoutParams();
                        // Lifts the icon above the opened bar; sendChat and onLayoutChange put the
                        // margin back to 0.
                        params.bottomMargin = getResources().getInteger(R.integer.i120);
                        chat_iv.setLayoutParams(params);
                        chat_content_et.setFocusable(true);
                        chat_content_et.setText("");
                        chat_content_et.setSelection(0);
                        //自动弹出键盘
                        showSoftKeyboard(context);
                        //键盘弹出一秒后才响应布局变化
                        rx.Observable.timer(1000L, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.newThread())
                                .subscribe(new rx.functions.Action1<Long>() {
                                    @Override
                                    public void call(Long l) {
                                        // Runs on a new thread one second after the tap; from then
                                        // on the next layout change of bottom_ll closes the bar,
                                        // so layout passes while the keyboard opens are ignored.
                                        pendingScroll = true;
                                    }
                                });
                    }
                }
                break;
        }
    }

    private void showSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so the keyboard opens only if it was hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void sendChat() {
        // Both Enter and the send button land here; trimmed empty text only shows a toast.
        String content = chat_content_et.getText().toString().trim();
        if (!content.equals("")) {
            DeviceInfo.hideKeyboard(context, getView());
            // The bar is closed and the icon lowered before the request, without waiting for the
            // reply.
            bottom_ll.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chat_iv.getLayoutParams();
            params.bottomMargin = 0;
            chat_iv.setLayoutParams(params);

            UserDao userDao = new UserDao();
            // userBean must not be null, because its login session is read for the request header.
            final UserBean userBean = userDao.findFirst();
            LiveRepository.getInstance().sendComment(new LoadingSubscriber<SingleComment>(new ResultCallback<SingleComment>() {
                @Override
                public void onResult(SingleComment comment) {
                    if (comment.getStatus().equals("200")) {
                        if (comment.isIsSuccess()) {
                            showToast("发送成功！");
                            chat_content_et.setText("");
                            // Clearing pendingScroll here stops a later layout change from closing
                            // the bar again after a send.
                            pendingScroll = false;
                            layoutManager.scrollToPositionWithOffset(chatAdapter.getChatList().size() - 1, 0);
                            layoutManager.setStackFromEnd(true);
                        } else {
                            showError(comment.getErrorMessage());
                        }
                    } else {
                        showError(comment.getErrorMessage());
                    }
                }
            }, context), content, userBean.getLoginSession());
        } else {
            showToast("发送内容不能为空！");
         }
    }

    /**
     * Accepts any object and shows its toString; null falls back to the generic network error
     * text.
     */
    private void showError(Object errorMessage) {
        if (errorMessage != null) {
            showToast(errorMessage.toString());
        } else {
            showToast("网络请求错误！");
        }
    }

    private void showToast(String message) {
        ToastUtil.showAtBottom(context, message, Toast.LENGTH_SHORT);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the chat poll is cancelled here; loads and sends run through their own subscribers.
        if (pollSubscriber != null) {
            pollSubscriber.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tracks scroll position for the fragment's atTop and atBottom flags, and calls onLoadMore
     * with an increasing page number when the end of the list is within the visible window.
     */
    abstract class PagingScrollListener extends RecyclerView.OnScrollListener {

        private int visibleItemCount;
        private int totalItemCount;
        private int firstVisibleItem;
        private int page = 0;
        private int previousTotal = 0;
        /**
         * Starts true, so no load-more fires until the item count has passed
         * previousTotal once.
         */
        private boolean loading = true;
        private LinearLayoutManager layoutManager;

        public PagingScrollListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        public abstract void onLoadMore(int page);

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            visibleItemCount = view.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            //是否在顶部
            if (firstVisibleItem > 0) {
                atTop = false;
            } else {
                atTop = true;
            }
            //判断是否正在加载
            if (loading && (totalItemCount > previousTotal)) {
                // Example: previousTotal 0 and totalItemCount 7 give loading false and
                // previousTotal 7. Then with 8 children and first position 0, 7 - 8 <= 0 triggers
                // page 1.
                loading = false;
                previousTotal = totalItemCount;
            }

            // Reset before each check, so atBottom ends true only when this scroll left the last
            // item flush with the list bottom.
            atBottom = false;
            //判断是否滑动到底部
            if (!loading && (totalItemCount - visibleItemCount <= firstVisibleItem)) {
                page++;     //这里页数加1
                onLoadMore(page);
                loading = true;
            }

            int lastChildBottom, listBottom;
            View lastChild = view.getLayoutManager().getChildAt(view.getLayoutManager().getChildCount() - 1);
            if (lastChild != null) {
                lastChildBottom = lastChild.getBottom();
                listBottom = view.getBottom() - view.getPaddingBottom();

                //返回某子项的位置
                int lastChildPosition = view.getLayoutManager().getPosition(lastChild);
                //判断是否到了最后一项,最后一个完全可见的才是底部
                if (lastChildBottom == listBottom && lastChildPosition == view.getLayoutManager().getItemCount() - 1) {

                    atBottom = true;
                }
            }
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Any layout change of bottom_ll reaches here, but the body runs once per opening because
        // pendingScroll is cleared below.
        if (pendingScroll) {
            bottom_ll.setVisibility(View.GONE);
            // The margin reset waits 100 ms and runs on the main thread, where view changes must
            // happen.
            rx.Observable.timer(100L, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<Long>() {
                        @Override
                        public void call(Long l) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chat_iv.getLayoutParams();
                            params.bottomMargin = 0;
                            chat_iv.setLayoutParams(params);
                        }
                    });
            chat_content_et.setText("");
            pendingScroll = false;
        }
    }
}
