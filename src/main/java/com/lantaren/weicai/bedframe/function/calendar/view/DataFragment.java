/*
 * Shows the calendar's data list. A DatePresenterImpl built from the fragment's arguments loads
 * entries and calls back through the CalendarDataView methods, which switch between the list, a
 * no-data tip and a network-error layout. Each delivered list is kept in riliDataList. A
 * StringList posted on EventBus by the filter popup re-filters that list by importance, publish
 * status and area before the result goes to the adapter. EventBus registration happens when the
 * view is created and is removed in onDestroy.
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
import com.lantaren.weicai.bedframe.adapter.RiliDataAdapter;
import com.lantaren.weicai.bedframe.event.StringList;
import com.lantaren.weicai.bedframe.function.calendar.model.entity.RiLi;
import com.lantaren.weicai.bedframe.function.calendar.presenter.DatePresenter;
import com.lantaren.weicai.bedframe.function.calendar.presenter.DatePresenterImpl;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.util.AreaCodeUtils;
import com.lantaren.weicai.bedframe.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DataFragment extends Fragment implements CalendarDataView {

    private Context context;
    private MainActivity mainActivity;
    private DatePresenter presenter;
    @BindView(R.id.net_exception_rl)
    RelativeLayout net_exception_rl;
    @BindView(R.id.no_data_tip_rl)
    RelativeLayout no_data_tip_rl;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private RiliDataAdapter adapter;
    /**
     * The list last delivered to showData. Filtering always runs over this list, not over what the
     * adapter currently shows.
     */
    private List<RiLi.DataBeanX.DataBean> riliDataList = new ArrayList<>();

    public DataFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        mainActivity = (MainActivity) context;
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
        View view = inflater.inflate(R.layout.calendar_menu_frame, container, false);
        ButterKnife.bind(this, view);

        // The guard keeps a second onCreateView from registering twice, which EventBus would
        // reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The presenter must exist before loadData; it gets the parent's arguments, whose "mark"
        // is "load" after a tab tap, or "refresh" with a marker after a refresh event.
        initPresenter();
        loadData();
        return view;
    }

    private void loadData() {
        presenter.loadData();
    }

    private void initPresenter() {
        presenter = new DatePresenterImpl(context, this, this.getArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void showMessage(String error) {

    }

    @Override
    public void showData(List<RiLi.DataBeanX.DataBean> dataList) {
        // Any delivery hides the error layout; a null or empty list shows the no-data tip and
        // leaves the previous adapter in place.
        net_exception_rl.setVisibility(View.GONE);
        riliDataList.clear();
        if (dataList != null && dataList.size() != 0) {
            no_data_tip_rl.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
            riliDataList.addAll(dataList);
            LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recycler_view.setLayoutManager(lm);
            // The adapter gets this delivery's list, and riliDataList keeps a copy for filtering.
            adapter = new RiliDataAdapter(context, dataList);
            recycler_view.setAdapter(adapter);
        } else {
            recycler_view.setVisibility(View.GONE);
            no_data_tip_rl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadComplete() {
        // Shows the network-error layout in place of the list.
        recycler_view.setVisibility(View.GONE);
        net_exception_rl.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onEventFilterRiliData(StringList stringList) {

        // Each stored entry passes the importance test here, then filterBean's publish test, then
        // the area test in addIfAreaMatches; only entries passing all three reach filterList.
        List<RiLi.DataBeanX.DataBean> filterList = new ArrayList<>();
        for (RiLi.DataBeanX.DataBean dataBean : riliDataList) {

            if (stringList.selected) {// 重要度
                // With the switch on, only importance 3 and above survives: an entry with 2 is
                // dropped, and one with 3 goes on to the publish check.
                if (dataBean.getImportant() >= 3) {
                    filterBean(stringList, filterList, dataBean);
                }

            } else {//全部
                filterBean(stringList, filterList, dataBean);

            }
        }

        // An empty result swaps the list for the no-data tip, and a later non-empty result brings
        // the list back.
        if (filterList != null && filterList.size() != 0) {
            no_data_tip_rl.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);

        } else {
            recycler_view.setVisibility(View.GONE);
            no_data_tip_rl.setVisibility(View.VISIBLE);
        }
        // adapter is created only in showData with a non-empty list; before that there is no row to
        // show.
        if (adapter != null) {
            adapter.setData(filterList);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Title "全部" lets every entry through; "已发布" keeps entries whose original-effect value is
     * present, rejecting null, empty and the literal text "null"; any other title keeps entries
     * whose publish value text StringUtils.isEmpty reports as empty.
     */
    private void filterBean(StringList stringList, List<RiLi.DataBeanX.DataBean> filterList, RiLi.DataBeanX.DataBean dataBean) {
        if (stringList.title.equals("全部")) {//发布状态
            addIfAreaMatches(stringList, filterList, dataBean);

        } else if (stringList.title.equals("已发布")) {// 已发布
            String originValue = dataBean.getOriginalEffectGood();
            if (originValue != null && !originValue.equals("") && !originValue.equals("null")) {
                addIfAreaMatches(stringList, filterList, dataBean);
            }

        } else {// 未发布
            String publishValueText = dataBean.getPublishValueText();
            if (StringUtils.isEmpty(publishValueText)) {
                addIfAreaMatches(stringList, filterList, dataBean);
            }
        }
    }


    //区域
    private void addIfAreaMatches(StringList stringList, List<RiLi.DataBeanX.DataBean> filterList, RiLi.DataBeanX.DataBean dataBean) {
        List<String> itemList = stringList.items;
        // Exactly one item equal to "quanbu" means no area restriction; otherwise the area names
        // are mapped to codes by AreaCodeUtils, and the entry's own area code must be among them,
        // so a two-item list containing "quanbu" still goes through the mapping.
        if (itemList.size() == 1 && itemList.get(0).equals("quanbu")) {
            filterList.add(dataBean);

        } else {
            List<String> filterAreaCodeList = AreaCodeUtils.toAreaCodes(itemList);
            if (filterAreaCodeList.contains(dataBean.getAreaCode())) {
                filterList.add(dataBean);
            }
        }
    }
}
