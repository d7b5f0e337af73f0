/*
 * Hosts the calendar screen's tab bar and swaps a child fragment for the data, event or vacation
 * tab into calendar_menu_frame, tracking the current tab in tabType. Tab taps build the child with
 * mark "load". A SerializableMarker arriving on EventBus rebuilds the current tab with mark
 * "refresh" and that marker. One button opens a date picker fragment in pop_calendar_frame, and
 * another opens a right-hand filter PopupWindow whose choices (importance switch, publish status,
 * areas) are posted as a StringList for the child lists to filter on. The filter controls exist
 * only after showFilterPopup has run, so resetFilter and sendFilterEvent depend on it being called
 * first.
 */
package com.lantaren.weicai.bedframe.function.calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.adapter.FilterGridAdapter;
import com.lantaren.weicai.bedframe.dialog.CalendarFragment;
import com.lantaren.weicai.bedframe.event.SerializableMarker;
import com.lantaren.weicai.bedframe.event.StringList;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 抽离日历菜单的按钮
 */

public class CalendarParentFragment extends Fragment {

    /**
     * Host activity, cast in onAttach; its window is dimmed while the filter popup is open.
     */
    private MainActivity mainActivity;
    private Context context;
    /**
     * The child fragment manager, so the tab content and the date picker live inside this fragment
     * rather than in the activity.
     */
    private FragmentManager fragmentManager;

    /**
     * tabType starts at TAB_DATA because initFragments always shows DataFragment first.
     */
    private static final int TAB_DATA = 1;
    private static final int TAB_EVENT = 2;
    private static final int TAB_VACATION = 3;
    private int tabType = TAB_DATA;
    /**
     * Date picker shown by the calendar button; kept so a later tab switch can remove it.
     */
    private CalendarFragment popCalendarFragment;
    @BindView(R.id.data_tv)
    TextView data_tv;
    @BindView(R.id.event_tv)
    TextView event_tv;
    @BindView(R.id.vacation_tv)
    TextView vacation_tv;

    @BindView(R.id.data_v)
    View data_v;
    @BindView(R.id.event_v)
    View event_v;
    @BindView(R.id.vacation_v)
    View vacation_v;
    //筛选用到的变量=====
    private boolean importantOnly = false;
    /**
     * Publish-status label sent as the event title; DataFragment compares it by exact text against
     * "全部" and "已发布", and any other value counts as unpublished.
     */
    private String publishFilter = "全部";
    private SwitchButton switchButton;
    private Button publishAllButton, publishHaveButton, publishNoButton;
    /**
     * Nulled after each explicit dismiss, so the isShowing guards in the touch listener and
     * sendFilterEvent skip a second dismiss.
     */
    private PopupWindow popupWindow;
    private FilterGridAdapter filterAdapter;
    private GridView areaGridView;
    /**
     * onCityItemSelected looks up the tapped position in chineseAreaNames, so that array's order
     * must match the grid's rows.
     */
    private String[] chineseAreaNames;
    private String[] englishAreaNames;

    private boolean enabled = true;

    public CalendarParentFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException if this fragment is attached to any activity other
        // than MainActivity.
        mainActivity = (MainActivity) context;
        fragmentManager = getChildFragmentManager();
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
        View view = inflater.inflate(R.layout.calendar_parent_frame, container, false);
        ButterKnife.bind(this, view);
        // Registering here rather than in onCreate means a recreated view runs registerEventBus
        // again, which is why it checks isRegistered first.
        registerEventBus();
        initFragments(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void registerEventBus() {
        // EventBus throws if the same subscriber is registered twice, so this check keeps repeated
        // onCreateView calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /*** 初始化Fragment*/
    private void initFragments(View view) {
        // Always starts on the data tab to match the initial tabType; it gets mark "refresh" with
        // a newly constructed SerializableMarker, the same argument shape a refresh event
        // produces.
        Fragment fragment = new DataFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("mark", "refresh");
        SerializableMarker  serializableMarker = new SerializableMarker();
        mBundle.putSerializable("refreshRiliList", serializableMarker);
        fragment.setArguments(mBundle);
        fragmentManager.beginTransaction().replace(R.id.calendar_menu_frame, fragment).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Rebuilds the currently selected tab from scratch, handing it the posted marker under
     * "refreshRiliList" with mark "refresh"; tabType only ever holds the three tab constants, and
     * the null check covers any other value.
     */
    @Subscribe
    public void onEventRefreshRiliList(SerializableMarker serializableMarker) {
        Fragment fragment = null;
        Bundle mBundle = new Bundle();
        mBundle.putString("mark", "refresh");
        mBundle.putSerializable("refreshRiliList", serializableMarker);
        switch (tabType) {
            case TAB_DATA:
                fragment = new DataFragment(); // 数据
                break;
            case TAB_EVENT:
                fragment = new EventFragment();  /// 事件
                break;
            case TAB_VACATION:
                fragment = new VacationFragment();  ///休假
                break;
        }
        if (fragment != null) {
            fragment.setArguments(mBundle);
            fragmentManager.beginTransaction().replace(R.id.calendar_menu_frame, fragment).commit();
        }
    }

    @OnClick({R.id.data_ll, R.id.event_ll, R.id.vacation_ll, R.id.calendar_rl,R.id.primary_degree_rl})
    public void onClick(View view) {
        Fragment fragment = null;
        // The selected tab uses the dark colour for its label and underline; the other two get the
        // grey label and a transparent underline.
        int checkColor = context.getResources().getColor(R.color._333333);
        int unCheckColor = context.getResources().getColor(R.color._9099a2);
        Bundle mBundle = new Bundle();
        // Tab taps ask the new child to load rather than refresh, and carry no marker.
        mBundle.putString("mark", "load");
        switch (view.getId()) {
            case R.id.data_ll:

                data_tv.setTextColor(checkColor);
                data_v.setBackgroundColor(checkColor);

                event_tv.setTextColor(unCheckColor);
                event_v.setBackgroundColor(Color.TRANSPARENT);

                vacation_tv.setTextColor(unCheckColor);
                vacation_v.setBackgroundColor(Color.TRANSPARENT);

                fragment = new DataFragment(); // 数据
                tabType = TAB_DATA;
                break;
            case R.id.event_ll:
                event_tv.setTextColor(checkColor);
                event_v.setBackgroundColor(checkColor);

                data_tv.setTextColor(unCheckColor);
                data_v.setBackgroundColor(Color.TRANSPARENT);

                vacation_tv.setTextColor(unCheckColor);
                vacation_v.setBackgroundColor(Color.TRANSPARENT);

                fragment = new EventFragment();  /// 事件
                tabType = TAB_EVENT;
                break;
            case R.id.vacation_ll:
                vacation_tv.setTextColor(checkColor);
                vacation_v.setBackgroundColor(checkColor);

                event_tv.setTextColor(unCheckColor);
                event_v.setBackgroundColor(Color.TRANSPARENT);

                data_tv.setTextColor(unCheckColor);
                data_v.setBackgroundColor(Color.TRANSPARENT);

                fragment = new VacationFragment();  ///休假
                tabType = TAB_VACATION;
                break;
            case R.id.calendar_rl:
                // A new date picker is created on every tap and replaces whatever sits in
                // pop_calendar_frame; fragment stays null, so the tab content is untouched.
                popCalendarFragment = new CalendarFragment();
                fragmentManager.beginTransaction().replace(R.id.pop_calendar_frame, popCalendarFragment, "mPopCalendarFragment").commit();
                break;
            case R.id.primary_degree_rl:
                // Also leaves fragment null, so opening the filter keeps the current tab.
                showFilterPopup();
                break;
            default:
                break;
        }

        if (fragment != null) {
            // 关闭日历弹窗
            if (popCalendarFragment != null) {
                // Switching tabs closes the date picker first, in its own transaction before the
                // tab replacement.
                fragmentManager.beginTransaction().remove(popCalendarFragment).commit();
            }
            fragment.setArguments(mBundle);
            // Replacing discards the previous tab fragment, so each switch starts from a new child
            // instance.
            fragmentManager.beginTransaction().replace(R.id.calendar_menu_frame, fragment).commit();
        }
    }


    /*** 设置屏幕透明度**/
    public void setWindowAlpha(float alpha) {
        // alpha applies to the activity window; FLAG_DIM_BEHIND is added for any value other than
        // exactly 1f and cleared only for 1f, which is the value every restore path passes.
        WindowManager.LayoutParams lp = mainActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mainActivity.getWindow().setAttributes(lp);
    }

    /**
     * 过滤数据
     **/
    private void showFilterPopup() {
        setWindowAlpha(0.5f); // 设置变暗

        // Both arrays are reloaded on each open, replacing the ones an earlier popup used.
        chineseAreaNames = context.getResources().getStringArray(R.array.GJDQ_CH);
        englishAreaNames = context.getResources().getStringArray(R.array.GJDQ_EN);

        // Each open starts the publish status at "全部".
        publishFilter = "全部";

        View contentView = View.inflate(context, R.layout.filter_popup_window, null);
        // Reset clears the controls first and then posts, so the event carries the default filter:
        // important off, "全部", and areas re-selected through selectAll.
        contentView.findViewById(R.id.reset_tv).setOnClickListener(new View.OnClickListener() { //重置
            @Override
            public void onClick(View v) {
                resetFilter();
                sendFilterEvent();
            }
        });
        // Finish posts the current choices before clearing, so the reset only affects the
        // controls, not what was sent.
        contentView.findViewById(R.id.finish_tv).setOnClickListener(new View.OnClickListener() { //完成
            @Override
            public void onClick(View v) {
                sendFilterEvent();
                resetFilter();
            }
        });
        publishAllButton = (Button) contentView.findViewById(R.id.publish_status_all_btn);
        publishHaveButton = (Button) contentView.findViewById(R.id.publish_status_have_btn);
        publishNoButton = (Button) contentView.findViewById(R.id.publish_status_no_btn);

        // Each of the three publish buttons sets publishFilter and highlights itself blue with
        // white text while greying the other two; resetFilter repeats the "全部" look.
        publishAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishFilter = "全部";

                publishAllButton.setBackground(context.getResources().getDrawable(R.drawable.side_line_bg_blue_yj));
                publishAllButton.setTextColor(context.getResources().getColor(R.color._ffffff));

                publishHaveButton.setBackground(context.getResources().getDrawable(R.drawable.side_line_bg_white_yj));
                publishHaveButton.setTextColor(context.getResources().getColor(R.color._444f55));

                publishNoButton.setBackground(context.getResources().getDrawable(R.drawable.side_line_bg_white_yj));
                publishNoButton.setTextColor(context.getResources().getColor(R.color._444f55));

            }
        });

        publishHaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishFilter = "已发布";

                publishHaveButton.setBackground(context.getResources().getDrawable(R.drawable.side_line_bg_blue_yj));
                publishHaveButton.setTextColor(context.getResources().getColor(R.color._ffffff));

                publishAllButton.setBackground(context.getResources().getDrawable(R.drawable.side_line_bg_white_yj));
                publishAllButton.setTextColor(context.getResources().getColor(R.color._444f55));

                publishNoButton.setBackground(context.getResources().getDrawable(R.drawable.side_line_bg_white_yj));
                publishNoButton.setTextColor(context.getResources().getColor(R.color._444f55));

            }
        });

        publishNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishFilter = "未发布";

                publishNoButton.setBackground(context.getResources().getDrawable(R.drawable.side_line_bg_blue_yj));
                publishNoButton.setTextColor(context.getResources().getColor(R.color._ffffff));

                publishAllButton.setBackground(context.getResources().getDrawable(R.drawable.side_line_bg_white_yj));
                publishAllButton.setTextColor(context.getResources().getColor(R.color._444f55));

                publishHaveButton.setBackground(context.getResources().getDrawable(R.drawable.side_line_bg_white_yj));
                publishHaveButton.setTextColor(context.getResources().getColor(R.color._444f55));
            }
        });

        // 创建出来PopupWindow
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.popWindowAnimation);
        // 设置触摸外部可以关闭PopupWindow
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Anchored to the right edge with content width and MATCH_PARENT height, shifted down by
        // 25 dp converted to pixels.
        popupWindow.showAtLocation(contentView, Gravity.RIGHT, 0, (int) getPopupYOffset(context));

        // A touch on the popup's own background that no child consumes dismisses it and resets the
        // controls without posting; returning false leaves the touch unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    setWindowAlpha(1f);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                resetFilter();
                return false;
            }
        });

        // Covers dismissals by outside touch or back, which don't pass through the explicit paths,
        // so the window is undimmed either way.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

        switchButton = (SwitchButton) contentView.findViewById(R.id.switchButton);
        // The listener is attached after this call, so forcing the switch off here does not change
        // importantOnly; it is cleared by hand to match the switch.
        switchButton.setChecked(false);
        importantOnly = false;
        // From here on the switch is the only writer of importantOnly, apart from the manual clear
        // above.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                importantOnly = isChecked;
            }
        });


        // The adapter receives both name arrays and this fragment; its getSelectedItems list is
        // what sendFilterEvent posts as the area items.
        filterAdapter = new FilterGridAdapter(englishAreaNames, chineseAreaNames, context, CalendarParentFragment.this);
        areaGridView = (GridView) contentView.findViewById(R.id.grid);
        areaGridView.setAdapter(filterAdapter);
        areaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> aTableView, View aView, int aPos, long id) {

            }

        });
    }


    /*** 发送事件**/
    private void sendFilterEvent() {
        // Closing the popup and restoring full brightness comes before posting, so subscribers run
        // with the window already undimmed.
        if (popupWindow != null && popupWindow.isShowing()) {
            setWindowAlpha(1f);
            popupWindow.dismiss();
            popupWindow = null;
        }
        // Requires filterAdapter from showFilterPopup; DataFragment treats a list holding only
        // "quanbu" as no area filter.
        List<String> mSelectedAreaList = filterAdapter.getSelectedItems();

        StringList stringList = new StringList();
        // selected carries the importance switch and title the publish label.
        stringList.selected = importantOnly;
        stringList.title = publishFilter;
        stringList.items.addAll(mSelectedAreaList);

        EventBus.getDefault().post(stringList);

    }

    /*** 获得展示的偏移位置**/
    private double getPopupYOffset(Context context) {
        float densityScale = context.getResources().getDisplayMetrics().density;
        // Converts 25 dp to pixels, rounding up: at density 2.75 that is 68.75, giving 69.
        return Math.ceil(25.0f * densityScale);
    }

    /*** 每个选择项监听**/
    public void onCityItemSelected(int position) {
        // Tapping the "全部" entry selects every area; any other tap toggles only that one area.
        if (chineseAreaNames[position].equals("全部")) {//全部
            filterAdapter.selectAll(chineseAreaNames);
        } else {
            filterAdapter.toggleItem(position);
            // If the toggle leaves nothing selected, the all flag is turned on; for example,
            // deselecting the last chosen area sets it true, while any remaining selection sets it
            // false.
            if (filterAdapter.getSelectedCount() == 0) {
                filterAdapter.setAllSelected(true);
            } else {
                filterAdapter.setAllSelected(false);
            }
        }
        // One refresh after either branch redraws the grid's highlight states.
        filterAdapter.notifyDataSetChanged();
    }

    /*** 重置筛选条件**/
    public void resetFilter() {
        // Needs showFilterPopup to have created these views and the adapter; the listener is
        // attached by then, so unchecking also clears importantOnly.
        switchButton.setChecked(false);
        publishFilter = "全部";

        publishAllButton.setBackground(context.getResources().getDrawable(R.drawable.side_line_bg_blue_yj));
        publishAllButton.setTextColor(context.getResources().getColor(R.color._ffffff));

        publishHaveButton.setBackground(context.getResources().getDrawable(R.drawable.side_line_bg_white_yj));
        publishHaveButton.setTextColor(context.getResources().getColor(R.color._444f55));

        publishNoButton.setBackground(context.getResources().getDrawable(R.drawable.side_line_bg_white_yj));
        publishNoButton.setTextColor(context.getResources().getColor(R.color._444f55));

        // Area selection goes back through selectAll, the same call the "全部" entry triggers.
        filterAdapter.selectAll(chineseAreaNames);
        filterAdapter.notifyDataSetChanged();
    }
}
