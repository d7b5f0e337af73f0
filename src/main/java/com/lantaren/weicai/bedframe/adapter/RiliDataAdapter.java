/*
 * Shows calendar data entries in a RecyclerView. Each row gets a flag image, a short time text, a
 * five-icon importance row, a title, previous, predicted and published values, and either a
 * colored effect label or an alarm icon. The adapter keeps its own copy of the entries and a map
 * from entry id to subscription state, filled from isIsTip in the constructor and setData and
 * changed by the subscribe callbacks. Tapping the alarm first checks login, then calls
 * CalendarModel subscribe or unsubscribe with the stored session; on success it updates the map
 * and rebinds all rows. Tapping a row opens WvPCActivity for the entry's topic id.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.lantaren.weicai.bedframe.function.calendar.model.CalendarModel;
import com.lantaren.weicai.bedframe.function.calendar.model.entity.RiLi;
import com.lantaren.weicai.bedframe.function.calendar.view.WvPCActivity;
import com.lantaren.weicai.bedframe.function.login.view.LoginActivity;
import com.lantaren.weicai.bedframe.function.login.view.LoginTransferActivity;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.util.ActivityUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RiliDataAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Elements are copied into this adapter-owned list, so later structural changes to the
     * caller's list are not seen until setData is called.
     */
    private List<RiLi.DataBeanX.DataBean> dataList = new ArrayList<>();
    /**
     * The three star drawables are shared by every star ImageView this adapter creates.
     */
    public final Drawable orangeStar;
    public final Drawable redStar;
    public final Drawable grayStar;
    private final Drawable alarmOffIcon;
    private final Drawable alarmOnIcon;
    /**
     * Read as plain integers and passed to LinearLayout.LayoutParams, which takes pixels, so these
     * are pixel sizes with no density scaling.
     */
    private final int iconSize;
    private final int iconMargin;
    /**
     * Keys are the entry id turned into a String; if two entries share an id, the later one's
     * state wins.
     */
    private Map<String, Boolean> tipStates = new HashMap<>();//用于记录是否订阅
    /**
     * The cast holds because every holder comes from onCreateViewHolder below.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    /**
     * Replaces both the list and the subscription map; an empty list leaves both empty. It does
     * not notify the RecyclerView itself.
     */
    public void setData(List<RiLi.DataBeanX.DataBean> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        tipStates.clear();
        for (RiLi.DataBeanX.DataBean riLi : this.dataList) {
            tipStates.put(String.valueOf(riLi.getId()), riLi.isIsTip());
        }
    }


    /**
     * A null list throws at addAll, because ArrayList.addAll needs a collection.
     */
    public RiliDataAdapter(Context context, List<RiLi.DataBeanX.DataBean> dataList) {
        this.context = context;
        this.dataList.clear();
        this.dataList.addAll(dataList);
        inflater = LayoutInflater.from(context);
        orangeStar = context.getResources().getDrawable(R.mipmap.orange_star);
        redStar = context.getResources().getDrawable(R.mipmap.red_star);
        grayStar = context.getResources().getDrawable(R.mipmap.gray_star);
        alarmOffIcon = context.getResources().getDrawable(R.mipmap.alarm_remind);//未订阅
        alarmOnIcon = context.getResources().getDrawable(R.mipmap.alarm_wraned);//已订阅

        for (RiLi.DataBeanX.DataBean riLi : this.dataList) {
            tipStates.put(String.valueOf(riLi.getId()), riLi.isIsTip());
        }

        // Icon size and gap between stars come from integer resources, not dimensions.
        iconSize = context.getResources().getInteger(R.integer._32);
        iconMargin = context.getResources().getInteger(R.integer._10);
    }


    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the row's own layout_* attributes are not applied, since no parent
        // exists to build layout params from.
        View view = inflater.inflate(R.layout.rili_data_item, null);
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void bindViewHolder(final ViewHolder holder, int position) {
        // Held final because both click listeners below capture it.
        final RiLi.DataBeanX.DataBean item = dataList.get(position);
        Log.i("topicID", String.valueOf(item.getTopicID()));
        Glide.with(context).load(item.getImg()).into(holder.national_flag_iv);
        //显示时间
        String dateTime = item.getDateTime();
        // Shows the five characters that follow the last space: for a value whose last space is at
        // index 10, characters 11 to 15 appear. With no space the index is -1 and the first five
        // characters show; fewer than five characters after the space throws
        // StringIndexOutOfBoundsException.
        int spaceIndex = dateTime.lastIndexOf(" ");
        holder.date_time.setText(dateTime.substring(spaceIndex + 1, spaceIndex + 6));
        //显示星级
        holder.star_ll.removeAllViews();
        // Importance is the number of elements in the array, not any value inside it.
        List<?> importants = item.getImportantArr();
        int important = importants.size();
        // One LayoutParams instance is shared by every star in the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        layoutParams.leftMargin = iconMargin;
        // All filled stars take one color: red when importance is above 2, else orange. Example: 3
        // gives three red and two gray stars, 2 gives two orange and three gray. Above 5 no gray
        // star is added and more than five filled stars appear.
        for (int a = 0; a < important; a++) {
            ImageView icon = new ImageView(context);
            if (important > 2)
                icon.setBackground(redStar);
            else
                icon.setBackground(orangeStar);
            icon.setLayoutParams(layoutParams);
            holder.star_ll.addView(icon);
        }
        for (int b = 0; b < 5 - important; b++) {
            ImageView icon = new ImageView(context);
            icon.setBackground(grayStar);
            icon.setLayoutParams(layoutParams);
            holder.star_ll.addView(icon);
        }
        //显示标题
        holder.title.setText(item.getTitle());
        //显示数值
        holder.previous_value_tv.setText(item.getPreviousValueText());
        holder.predict_value_tv.setText(item.getPredictValueText());
        holder.publish_value_tv.setText(item.getPublishValueText());
        item.getOriginalEffectGood();
        String effectText = item.getEffectText();
        // Visibility is reset on every bind so a reused holder does not keep the alarm or label
        // state of its previous row.
        holder.publish_tv.setVisibility(View.VISIBLE);
        holder.alarm_clock_iv.setVisibility(View.GONE);
        holder.publish_tv.setText(effectText);
        // The label is matched by substring in a fixed order of three texts (red, green, yellow
        // backgrounds). Importance 3 or more gives white text on the side_fill drawable; lower
        // gives colored text on the side_line drawable.
        if (effectText.contains("利多")) {
            if (important >= 3) {
                holder.publish_tv.setTextColor(context.getResources().getColor(R.color._ffffff));
                holder.publish_tv.setBackground(context.getResources().getDrawable(R.drawable.side_fill_bg_red_zj));
            } else {
                holder.publish_tv.setTextColor(context.getResources().getColor(R.color._e74c3c));
                holder.publish_tv.setBackground(context.getResources().getDrawable(R.drawable.side_line_bg_red_zj));
            }
        } else if (effectText.contains("利空")) {
            if (important >= 3) {
                holder.publish_tv.setTextColor(context.getResources().getColor(R.color._ffffff));
                holder.publish_tv.setBackground(context.getResources().getDrawable(R.drawable.side_fill_bg_green_zj));
            } else {
                holder.publish_tv.setTextColor(context.getResources().getColor(R.color._24b166));
                holder.publish_tv.setBackground(context.getResources().getDrawable(R.drawable.side_line_bg_green_zj));
            }
        } else if (effectText.contains("影响较小")) {
            if (important >= 3) {
                holder.publish_tv.setTextColor(context.getResources().getColor(R.color._ffffff));
                holder.publish_tv.setBackground(context.getResources().getDrawable(R.drawable.side_fill_bg_yellow_zj));
            } else {
                holder.publish_tv.setTextColor(context.getResources().getColor(R.color._ffa322));
                holder.publish_tv.setBackground(context.getResources().getDrawable(R.drawable.side_line_bg_yellow_zj));
            }
        } else {
            holder.alarm_clock_iv.setVisibility(View.VISIBLE);
            holder.publish_tv.setVisibility(View.GONE);
            // The map holds every id from dataList, so the lookup finds the state set in setData,
            // the constructor or the last successful click.
            if (tipStates.get(String.valueOf(item.getId())))
                holder.alarm_clock_iv.setBackground(alarmOnIcon);
            else
                holder.alarm_clock_iv.setBackground(alarmOffIcon);
            //点击订阅或取消订阅
            holder.alarm_clock_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checkLoginStatus is called right before isLoggedIn and isNetworkReady are
                    // read.
                    WeiCaiApplication.checkLoginStatus();
                    // When not logged in, LoginTransferActivity opens if the network is not ready,
                    // LoginActivity otherwise; no request is sent.
                    if (!WeiCaiApplication.isLoggedIn)
                        if (!WeiCaiApplication.isNetworkReady)
                            ActivityUtils.startActivity(context, LoginTransferActivity.class);
                        else
                            ActivityUtils.startActivity(context, LoginActivity.class);
                    else {
                        int id = item.getId();
                        // The session of the first stored user is sent with the entry id.
                        UserBean userBean = new UserDao().findFirst();
                        // The current map value picks the request: true sends unsubscribe, false
                        // sends subscribe.
                        if (tipStates.get(String.valueOf(item.getId())))//已经订阅，取消订阅
                            CalendarModel.getInstance().unsubscribe(new Subscriber() {
                                @Override
                                public void onNext(Object o) {
                                    handleResult((ResponseStatus) o);
                                }

                                public void handleResult(ResponseStatus responseStatus) {
                                    // Success needs both status "200" and isIsSuccess true; any
                                    // other response goes to showErrorMessage.
                                    if (responseStatus.getStatus().equals("200")) {
                                        if (responseStatus.isIsSuccess()) {
                                            showToast("取消订阅！");
                                            // The map is updated before notifyDataSetChanged so
                                            // every rebound row reads the new state; the icon is
                                            // also set at once on this holder.
                                            tipStates.put(String.valueOf(item.getId()), false);
                                            holder.alarm_clock_iv.setBackground(alarmOffIcon);
                                            notifyDataSetChanged();
                                        } else
                                            showErrorMessage(responseStatus);
                                    } else
                                        showErrorMessage(responseStatus);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onCompleted() {

                                }
                            }, id, userBean.getLoginSession());
                        else//没订阅，开始订阅
                            CalendarModel.getInstance().subscribe(new Subscriber() {
                                @Override
                                public void onNext(Object o) {
                                    handleResult((ResponseStatus) o);
                                }

                                public void handleResult(ResponseStatus responseStatus) {
                                    if (responseStatus.getStatus().equals("200")) {
                                        if (responseStatus.isIsSuccess()) {
                                            showToast("订阅成功！");
                                            // Mirrors the unsubscribe path with the state set to
                                            // true and the subscribed icon.
                                            tipStates.put(String.valueOf(item.getId()), true);
                                            holder.alarm_clock_iv.setBackground(alarmOnIcon);
                                            notifyDataSetChanged();
                                        } else
                                            showErrorMessage(responseStatus);
                                    } else
                                        showErrorMessage(responseStatus);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onCompleted() {

                                }
                            }, id, userBean.getLoginSession());
                    }
                }
            });
        }
        // Set on every row, whichever branch ran above; the topic id, not the entry id, is sent as
        // a String under the key "riliId".
        holder.item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WvPCActivity.class);
                intent.putExtra("riliId", String.valueOf(item.getTopicID()));
                context.startActivity(intent);
            }
        });
    }

    //显示错误信息
    private void showErrorMessage(ResponseStatus responseStatus) {
        // Nothing is shown when the response carries no error message.
        Object errorMessage = responseStatus.getErrorMessage();
        if (errorMessage != null)
            showToast(errorMessage.toString());
    }

    /**
     * Every message from this adapter goes through this one call, shown at the bottom for a short
     * duration.
     */
    public void showToast(String message) {
        ToastUtil.showAtBottom(context, message, Toast.LENGTH_SHORT);
    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * ButterKnife.bind fills these package-visible fields through
     * RiliDataAdapter$ViewHolder_ViewBinding, so each id must exist in rili_data_item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.national_flag_iv)
        ImageView national_flag_iv;
        @BindView(R.id.date_time)
        TextView date_time;
        @BindView(R.id.star_ll)
        LinearLayout star_ll;
        @BindView(R.id.item_ll)
        LinearLayout item_ll;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.previous_value_tv)
        TextView previous_value_tv;
        @BindView(R.id.predict_value_tv)
        TextView predict_value_tv;
        @BindView(R.id.publish_value_tv)
        TextView publish_value_tv;
        @BindView(R.id.alarm_clock_iv)
        ImageView alarm_clock_iv;
        @BindView(R.id.publish_tv)
        TextView publish_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            //butterknife框架应用
            ButterKnife.bind(this, itemView);
        }
    }
}
