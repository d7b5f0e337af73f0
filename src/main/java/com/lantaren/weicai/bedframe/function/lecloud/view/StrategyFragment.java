/*
 * Shows strategy suggestions in a vertical RecyclerView. When the view is created it requests the
 * first list from LiveRepository and builds the adapter from the reply. It stores the first item's
 * id through setChatSid and then starts a poll. Each polled batch updates that id and goes into
 * the suggestions buffer, which is merged into the adapter only when a batch arrives while the
 * list is scrolled to its first item. The scroll listener sets the canAppend flag that controls
 * this, and onDestroyView ends the poll.
 */
package com.lantaren.weicai.bedframe.function.lecloud.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.adapter.LiveStrategyAdapter;
import com.lantaren.weicai.bedframe.function.base.ResultCallback;
import com.lantaren.weicai.bedframe.function.loading.LoadingSubscriber;
import com.lantaren.weicai.bedframe.function.lecloud.model.LiveRepository;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.StrategyAdvise;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class StrategyFragment extends Fragment {

    private Context context;

    @BindView(R.id.strategy_recycler_view)
    RecyclerView strategy_recycler_view;

    private LinearLayoutManager layoutManager;
    /**
     * Paging listener whose load-more hook does nothing; its only visible effect is keeping
     * canAppend up to date.
     */
    private PagingScrollListener scrollListener;

    private LiveStrategyAdapter adapter;

    private LiveRepository strategyModel;

    /**
     * Buffer of polled suggestions not yet shown, emptied after each merge and at each load.
     */
    private ArrayList<StrategyAdvise.DataBean.SuggestionBean> suggestions;

    private int suggestionId;//初始化为第一条投资建议的id
    /**
     * Written by the scroll listener (true only while item 0 is the first visible) and read by the
     * poll callback before merging.
     */
    private boolean canAppend = true;
    /**
     * The running poll, started after the first load and stopped in onDestroyView.
     */
    private Subscriber pollSubscriber;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        View layout = inflater.inflate(R.layout.strategy_frame, container, false);
        ButterKnife.bind(this, layout);
        // The result callback uses strategy_recycler_view, which ButterKnife.bind has filled by
        // this point.
        loadSuggestions();
        setupRecyclerView();
        return layout;
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        strategy_recycler_view.setLayoutManager(layoutManager);
        scrollListener = new PagingScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {

            }
        };
        strategy_recycler_view.setOnScrollListener(scrollListener);
    }

    private void loadSuggestions(){
        // The buffer survives view recreation, and clearing it drops leftovers from an earlier
        // view.
        if (suggestions == null){
            suggestions = new ArrayList<>();
        }else{
            suggestions.clear();
        }

        strategyModel = LiveRepository.getInstance();
        LoadingSubscriber subscriber = new LoadingSubscriber(new ResultCallback<StrategyAdvise>() {
            @Override
            public void onResult(StrategyAdvise strategyAdvise) {
                // The status is compared as a string. A non-"200" status and an unsuccessful reply
                // both show the server's error message, and showError falls back to fixed text
                // when that message is null.
                if (strategyAdvise.getStatus().equals("200")) {
                    if (strategyAdvise.isIsSuccess()) {
                        final List<StrategyAdvise.DataBean.SuggestionBean> suggestionBeans = strategyAdvise.getData().getSuggestion();
                        // For a null or empty list the id keeps its earlier value (0 before any
                        // success), but the adapter is still built and the poll still starts.
                        if (suggestionBeans != null && suggestionBeans.size() > 0){
                            final StrategyAdvise.DataBean.SuggestionBean firstSuggestion = suggestionBeans.get(0);
                            suggestionId = firstSuggestion.getId();
                            strategyModel.setChatSid(suggestionId);
                        }
                        adapter = new LiveStrategyAdapter(context, suggestionBeans);
                        strategy_recycler_view.setAdapter(adapter);
                        // The poll starts only after a successful first load, so a failed load
                        // leaves nothing to unsubscribe.
                        pollSuggestions();
                    } else {
                        showError(strategyAdvise.getErrorMessage());
                    }
                } else {
                    showError(strategyAdvise.getErrorMessage());
                }
            }
        }, context);
        // Requests the initial list, and the LoadingSubscriber delivers the reply to the callback
        // above.
        strategyModel.loadChat(subscriber, 0, 0,"");
    }

    private void pollSuggestions() {
        // Assigning inside the call keeps the subscriber in pollSubscriber so onDestroyView can
        // end it.
        strategyModel.pollChatBySid(pollSubscriber = new Subscriber() {
            @Override
            public void onNext(Object o) {
                // The cast assumes each emission is a StrategyAdvise; anything else throws
                // ClassCastException.
                final StrategyAdvise strategyAdvise = (StrategyAdvise) o;
                appendSuggestions(strategyAdvise);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // The poll ends with the error, so the user is told.
                showError(null);
            }

            // The first element's id is stored through setChatSid, as in the initial load. The
            // batch is then buffered and merged only while the list is at its top.
            public void appendSuggestions(StrategyAdvise strategyAdvise){
                final List<StrategyAdvise.DataBean.SuggestionBean> suggestionBeans = strategyAdvise.getData().getSuggestion();
                if (suggestionBeans != null && suggestionBeans.size() > 0) {
                    final StrategyAdvise.DataBean.SuggestionBean firstSuggestion = suggestionBeans.get(0);
                    suggestionId = firstSuggestion.getId();
                    strategyModel.setChatSid(suggestionId);

                    // When canAppend is false the batch stays buffered. For example, with the list
                    // scrolled to item 3, batches A and B wait; when batch C arrives after a
                    // scroll back to item 0, A, B and C are merged in one update.
                    suggestions.addAll(suggestionBeans);
                    if (canAppend){
                        updateAdapter();
                    }
                }
            }
        }, "");
    }

    /**
     * A null error shows the fixed fallback text; otherwise its toString is shown.
     */
    private void showError(Object error) {
        if (error != null){
            showToast(error.toString());
        }else {
            showToast("网络请求错误！");
        }
    }

    /**
     * The buffer is cleared after merging so the next batch starts empty and the same items are
     * not merged twice.
     */
    private void updateAdapter() {
        adapter.mergeSuggestions(suggestions);
        suggestions.clear();
        adapter.notifyDataSetChanged();
    }

    private void showToast(String content) {
        ToastUtil.showAtBottom(context, content, Toast.LENGTH_SHORT);
    }

    /**
     * Scroll listener that reports each time the last items come into view, at most once per
     * growth of the item count.
     */
    abstract class PagingScrollListener extends RecyclerView.OnScrollListener {
        private LinearLayoutManager layoutManager;

        private int currentPage = 0;
        private int previousTotal = 0;
        private int totalItemCount;
        private int visibleItemCount;
        private int firstVisibleItem;

        /**
         * Starts true, so nothing fires until the item count first grows past previousTotal (0).
         */
        private boolean loading = true;

        public PagingScrollListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            // Scrolling away from the first item pauses merging of polled batches until the list
            // is back at position 0.
            if (firstVisibleItem > 0){
                canAppend = false;
            }else {
                canAppend = true;
            }

            if (loading) {
                // Growth of the item count means the previous load finished, which re-arms the
                // trigger and records the new count.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            // Fires when the remaining items fit in view. For example, with 20 items, 5 visible
            // and item 15 first visible, 20 - 5 = 15 <= 15 requests page 1, and no further page
            // fires until the count exceeds 20.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
                currentPage++;
                onLoadMore(currentPage);
                loading = true;
            }
        }

        public abstract void onLoadMore(int page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pollSubscriber != null) {
            // Ending the poll stops later batches from updating the adapter of a destroyed view.
            pollSubscriber.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
