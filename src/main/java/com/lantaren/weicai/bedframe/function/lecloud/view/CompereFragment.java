/*
 * Shows the list of current hosts loaded from LiveRepository, or a no-data tip when there are
 * none, or a network-exception panel when offline. onAttach stores the context that every later
 * step uses. onCreateView binds the views, starts the load and then sets a vertical layout
 * manager. The result comes back through a ResultCallback wrapped in a LoadingSubscriber. The
 * callback picks the list, the empty tip or an error toast from the status, the success flag and
 * the host list.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.adapter.LiveCompereAdapter;
import com.lantaren.weicai.bedframe.function.base.ResultCallback;
import com.lantaren.weicai.bedframe.function.loading.LoadingSubscriber;
import com.lantaren.weicai.bedframe.function.lecloud.model.LiveRepository;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.BaseData;
import com.lantaren.weicai.bedframe.util.NetworkUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import java.util.List;

public class CompereFragment extends Fragment {

    @BindView(R.id.compere_recycler_view)
    RecyclerView compere_recycler_view;
    @BindView(R.id.no_data_tip_rl)
    RelativeLayout no_data_tip_rl;
    @BindView(R.id.net_exception_rl)
    RelativeLayout net_exception_rl;

    /**
     * Set in onAttach and used for the network check, the adapter, the layout manager and toasts,
     * so none of these may run before the fragment is attached.
     */
    private Context context;
    private LiveCompereAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.compere_frame, container, false);
        // The fields must be bound before loadCompereList and setupLayoutManager read them;
        // otherwise those calls would hit null views.
        ButterKnife.bind(this, view);

        loadCompereList();

        setupLayoutManager();

        return view;
    }

    private void setupLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        compere_recycler_view.setLayoutManager(linearLayoutManager);
    }

    private void loadCompereList() {

        // With no network, only the exception panel is made visible and no request is sent; the
        // list and the no-data tip keep their current visibility.
        if (NetworkUtils.isNetworkAvailable(context)) {
            net_exception_rl.setVisibility(View.GONE);
            LiveRepository liveRepository = LiveRepository.getInstance();
            liveRepository.loadBaseData(new LoadingSubscriber(new ResultCallback<BaseData>() {
                @Override
                public void onResult(BaseData baseData) {
                    // Data is shown only when the status string is exactly "200" and isIsSuccess
                    // is true; either failure goes to showError with the server's error message.
                    if (baseData.getStatus().equals("200")) {
                        if (baseData.isIsSuccess()) {
                            List<BaseData.DataBean.CurrentHostBean> currentHostBeans = baseData.getData().getCurrentHost();
                            // A null list and an empty list are treated the same, so a host list
                            // of size 0 shows the empty tip and hides the RecyclerView.
                            if (currentHostBeans != null && baseData.getData().getCurrentHost().size() > 0) {
                                no_data_tip_rl.setVisibility(View.GONE);
                                compere_recycler_view.setVisibility(View.VISIBLE);
                                // Each successful load builds a fresh adapter from the new list
                                // instead of updating the old one.
                                adapter = new LiveCompereAdapter(context, currentHostBeans);
                                compere_recycler_view.setAdapter(adapter);
                            } else {
                                // no current host: show the empty-data tip instead of the list
                                no_data_tip_rl.setVisibility(View.VISIBLE);
                                compere_recycler_view.setVisibility(View.GONE);
                            }

                        } else {
                            showError(baseData.getErrorMessage());
                        }
                    } else {
                        showError(baseData.getErrorMessage());
                    }

                }
            }, context));
        } else {
            net_exception_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * msg is taken as Object and shown with toString; when it is null, a fixed fallback message is
     * shown instead.
     */
    private void showError(Object msg) {
        if (msg != null) {
            showToast(msg.toString());
        } else {
            showToast("网络请求错误！");
        }
    }

    private void showToast(String msg) {
        // Every message goes through the same helper, shown at the bottom of the screen for the
        // short duration.
        ToastUtil.showAtBottom(context, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
