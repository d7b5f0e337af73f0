/*
 * Shows one of three things in the calendar_menu_frame layout: a vertical list of RiLi ClostBean
 * entries, a no-data tip or a network-error panel. Building the view binds these, creates a
 * ClosestPresenterImpl and asks it to load. The presenter gets the attached context, this fragment
 * as its CalendarClosestView and the fragment arguments. Each callback only switches visibility
 * and, when there is data, installs a new RiliClostAdapter.
 */
package com.lantaren.weicai.bedframe.function.calendar.view;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.adapter.RiliClostAdapter;
import com.lantaren.weicai.bedframe.function.calendar.presenter.ClosestPresenter;
import com.lantaren.weicai.bedframe.function.calendar.presenter.ClosestPresenterImpl;
import com.lantaren.weicai.bedframe.function.calendar.model.entity.RiLi;

import java.util.List;

public class VacationFragment extends Fragment implements CalendarClosestView {
    private ClosestPresenter presenter;
    private Context context;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.no_data_tip_rl)
    RelativeLayout no_data_tip_rl;
    @BindView(R.id.net_exception_rl)
    RelativeLayout net_exception_rl;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so initPresenter() always receives a context here.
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
        View root = inflater.inflate(R.layout.calendar_menu_frame, container, false);
        ButterKnife.bind(this, root);

        // The views are bound and the presenter exists before loading starts, so a callback from
        // the presenter finds everything set.
        initPresenter();
        loadData();
        return root;
    }

    private void loadData() {
        presenter.loadData();
    }

    private void initPresenter() {
        presenter = new ClosestPresenterImpl(context, this, getArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showClosest(List<RiLi.DataBeanX.ClostBean> data) {
        // A fresh result first hides any earlier network-error panel. A null or zero-length list
        // shows the no-data tip in place of the list.
        net_exception_rl.setVisibility(View.GONE);

        if ((data == null) || (data.size() == 0)) {
            recycler_view.setVisibility(View.GONE);
            no_data_tip_rl.setVisibility(View.VISIBLE);
        } else {
            no_data_tip_rl.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
            // Each call installs a new layout manager and adapter, replacing whatever list was
            // shown before.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recycler_view.setLayoutManager(layoutManager);

            RiliClostAdapter adapter = new RiliClostAdapter(context, data);
            recycler_view.setAdapter(adapter);
        }
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onLoadComplete() {
        // Switches to the network-error panel and hides the list, leaving the no-data tip
        // unchanged.
        recycler_view.setVisibility(View.GONE);
        net_exception_rl.setVisibility(View.VISIBLE);
    }
}
