/*
 * Backs a RecyclerView list of calendar reminders. Each row shows a flag image loaded with Glide,
 * a time and a month-day cut from the item's dateTime string, a five-star importance bar, the
 * title, and either a reminded label or an alarm icon, depending on whether that time has passed.
 * Deletion starts from the row's delete button or the alarm icon and passes through a confirmation
 * dialog and a login check. It then calls CalendarModel.unsubscribe with the stored user's
 * session. A successful response removes the item from the adapter's own list, posts a FlagHolder
 * event saying whether any reminders remain, and redraws the whole list.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.event.FlagHolder;
import com.lantaren.weicai.bedframe.function.calendar.model.CalendarModel;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.SubscribeRiliData;
import com.lantaren.weicai.bedframe.function.login.view.LoginActivity;
import com.lantaren.weicai.bedframe.function.login.view.LoginTransferActivity;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.util.ActivityUtils;
import com.lantaren.weicai.bedframe.util.DateUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CalendarRemindAdapter extends RecyclerView.Adapter<CalendarRemindAdapter.ViewHolder> {

    private final Context context;
    /**
     * The constructor, setData and removeItem all clear and refill this same list rather than
     * replacing it. A list obtained from getData therefore keeps tracking the adapter's contents.
     */
    private List<SubscribeRiliData.DataBean> items = new ArrayList<>();
    private final LayoutInflater inflater;
    public final Drawable orangeStarIcon;
    public final Drawable redStarIcon;
    public final Drawable grayStarIcon;
    private final Drawable alarmRemindIcon;
    private final Drawable alarmWarnedIcon;

    /**
     * Copies the elements of data into the existing list, so later changes to the caller's list do
     * not reach the adapter. The RecyclerView is not notified here.
     */
    public void setData(List<SubscribeRiliData.DataBean> data) {
        this.items.clear();
        this.items.addAll(data);
    }

    public CalendarRemindAdapter(Context ctx, List<SubscribeRiliData.DataBean> data) {
        context = ctx;
        this.items.clear();
        this.items.addAll(data);
        inflater = LayoutInflater.from(ctx);
        orangeStarIcon = context.getResources().getDrawable(R.mipmap.orange_star);
        redStarIcon = context.getResources().getDrawable(R.mipmap.red_star);
        grayStarIcon = context.getResources().getDrawable(R.mipmap.gray_star);
        alarmRemindIcon = context.getResources().getDrawable(R.mipmap.alarm_remind);
        alarmWarnedIcon = context.getResources().getDrawable(R.mipmap.alarm_wraned);
    }

    public List<SubscribeRiliData.DataBean> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CalendarRemindAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.calendar_remind_item, null);
        return new CalendarRemindAdapter.ViewHolder(view);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(CalendarRemindAdapter.ViewHolder holder, int position) {
        final SubscribeRiliData.DataBean item = items.get(position);
        Glide.with(context).load(item.getImg()).into(holder.national_flag_iv);
        String dt = item.getDateTime();
        // For a dateTime shaped yyyy-MM-dd HH:mm:ss, sp1 is the index of the space, which gives
        // HH:mm. If there is no space, lastIndexOf returns -1 and the first five characters are
        // used. The string must have five characters after each cut point, or substring throws.
        int sp1 = dt.lastIndexOf(" ");
        // five characters after the last space (time of day)
        holder.date_time.setText(dt.substring(sp1 + 1, sp1 + 6));
        // The first '-' follows the year, so the shape above yields MM-dd.
        int sp2 = dt.indexOf("-");
        // five characters after the first '-' (month and day)
        holder.date_tv.setText(dt.substring(sp2 + 1, sp2 + 6));
        // Holders are recycled, so the previous binding's stars are removed first. Without this,
        // each rebind would append another full bar.
        holder.star_ll.removeAllViews();
        // The size of the importance list sets how many stars are lit, and a count above two turns
        // every lit star red. For example, a count of 3 gives three red stars then two gray, and a
        // count of 2 gives two orange then three gray.
        int importantCount = item.getImportantArr().size();
        // Star size and left margin come from integer resources and act as pixel values in one
        // LayoutParams object shared by every star.
        int starwidth = context.getResources().getInteger(R.integer._32);
        int margin_left = context.getResources().getInteger(R.integer._10);
        LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(starwidth, starwidth);
        starParams.leftMargin = margin_left;
        for (int i = 0; i < importantCount; i++) {
            ImageView starIv = new ImageView(context);
            if (importantCount > 2) {
                starIv.setBackground(redStarIcon);
            } else {
                starIv.setBackground(orangeStarIcon);
            }
            starIv.setLayoutParams(starParams);
            holder.star_ll.addView(starIv);
        }
        // Pads the bar to five stars. When the count is five or more, 5 - importantCount is zero
        // or negative and no gray star is added.
        for (int j = 0; j < 5 - importantCount; j++) {
            ImageView starIv = new ImageView(context);
            starIv.setBackground(grayStarIcon);
            starIv.setLayoutParams(starParams);
            holder.star_ll.addView(starIv);
        }

        holder.title.setText(item.getTitle());
        String state = item.getEffectText();
        // A reminder whose time has passed or is now (DateUtils.parseToMillis of the same dateTime)
        // shows the text label and hides the alarm. A future one shows the alarm icon, which also
        // offers deletion.
        long curr = System.currentTimeMillis();
        long dateTime = DateUtils.parseToMillis(item.getDateTime());
        if (curr >= dateTime) {
            holder.publish_tv.setVisibility(View.VISIBLE);
            holder.alarm_clock_ll.setVisibility(View.GONE);
            // The label reads as "reminded".
            holder.publish_tv.setText("已提醒");
        } else {
            holder.alarm_clock_ll.setVisibility(View.VISIBLE);
            holder.publish_tv.setVisibility(View.GONE);
            holder.alarm_clock_iv.setBackground(alarmWarnedIcon);
            // Only future reminders get a handler on the alarm icon. Both it and item_delete open
            // the same confirmation before any request is made.
            holder.alarm_clock_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog("确定要删除提醒吗？", item);
                }
            });
        }
        holder.item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog("确定要删除提醒吗？", item);
            }
        });
    }

    private void deleteRemind(final SubscribeRiliData.DataBean item) {
        // checkLoginStatus is called before the static flags are read. A logged-out user is sent
        // to LoginTransferActivity when isNetworkReady is false, otherwise to LoginActivity, and
        // no request is sent.
        WeiCaiApplication.checkLoginStatus();
        if (!WeiCaiApplication.isLoggedIn) {
            if (!WeiCaiApplication.isNetworkReady) {
                ActivityUtils.startActivity(context, LoginTransferActivity.class);
            } else {
                ActivityUtils.startActivity(context, LoginActivity.class);
            }
        } else {
            // The request carries the reminder id and the login session of the first user stored
            // through UserDao.
            UserDao dao = new UserDao();
            UserBean currUser = dao.findFirst();
            CalendarModel.getInstance().unsubscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    // Each emitted value is cast to ResponseStatus. onError and onCompleted do
                    // nothing, so a failed request leaves the list and screen unchanged.
                    ResponseStatus status = (ResponseStatus) o;
                    handleResponse(status);
                }

                public void handleResponse(ResponseStatus status) {
                    // Removal happens only when the status string is "200" and isSuccess is true.
                    // Any other combination shows the server's error message, if there is one.
                    if (status.getStatus().equals("200")) {
                        if (status.isIsSuccess()) {
                            showToast("删除成功！");
                            removeItem(item);
                        } else {
                            showError(status);
                        }
                    } else {
                        showError(status);
                    }
                }
            }, item.getId(), currUser.getLoginSession());
        }
    }

    /**
     * Keeps every item whose id differs from dataBean's, so every row sharing that id is removed.
     * For example, ids [3, 5, 3] minus id 3 leave [5]. The list is refilled in place, a FlagHolder
     * is posted with enabled false only when nothing remains, and the whole list is redrawn.
     */
    public void removeItem(SubscribeRiliData.DataBean dataBean) {
        List<SubscribeRiliData.DataBean> data = new ArrayList<>();
        for (SubscribeRiliData.DataBean item : items) {
            if (item.getId() != dataBean.getId()) {
                data.add(item);
            }
        }
        items.clear();
        items.addAll(data);
        FlagHolder holder = new FlagHolder();
        if (items.size() == 0) {
            holder.enabled = false;
        } else {
            holder.enabled = true;
        }
        EventBus.getDefault().post(holder);
        notifyDataSetChanged();
    }

    /**
     * A null error message shows no toast at all.
     */
    private void showError(ResponseStatus status) {
        Object errorInfo = status.getErrorMessage();
        if (errorInfo != null) {
            showToast(errorInfo.toString());
        }
    }

    public void showToast(String message) {
        ToastUtil.showAtBottom(context, message, Toast.LENGTH_SHORT);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.national_flag_iv)
        ImageView national_flag_iv;
        @BindView(R.id.date_time)
        TextView date_time;
        @BindView(R.id.star_ll)
        LinearLayout star_ll;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.date_tv)
        TextView date_tv;
        @BindView(R.id.item_delete)
        TextView item_delete;
        @BindView(R.id.alarm_clock_iv)
        ImageView alarm_clock_iv;
        @BindView(R.id.publish_tv)
        TextView publish_tv;
        @BindView(R.id.alarm_clock_ll)
        LinearLayout alarm_clock_ll;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Builds a new dialog on each call from the tip_dialog layout, showing the given message.
     * Cancel only dismisses it. Confirm dismisses it first and then calls deleteRemind, so the
     * login check or the request runs after the dialog is gone.
     */
    private void showConfirmDialog(String message, final SubscribeRiliData.DataBean item) {
        final Dialog dialog = new Dialog(context, R.style.dialogStyle);
        View inflate = View.inflate(context, R.layout.tip_dialog, null);
        TextView tip_content = (TextView) inflate.findViewById(R.id.tip_content);
        tip_content.setText(message);
        TextView cancel_tv = (TextView) inflate.findViewById(R.id.cancel_tv);
        TextView confirm_tv = (TextView) inflate.findViewById(R.id.confirm_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteRemind(item);
            }
        });
        // Full width, with height fitted to the content.
        dialog.addContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }
}
