/*
 * Shows calendar events in a RecyclerView, one row per event, with a flag image, city, time or a
 * fixed placeholder text, a five-icon importance row and the event content as title. The adapter
 * keeps the caller's list object itself, so that list's contents decide what each bind shows. Rows
 * have no click handling and the alarm clock icon stays hidden in every case.
 */
package com.lantaren.weicai.bedframe.adapter;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.function.calendar.model.entity.RiLi;

import java.util.List;

public class RiliEventAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, not copied; changes to it appear after the
     * RecyclerView is notified.
     */
    private final List<RiLi.DataBeanX.EventBean> events;
    public final Drawable orangeStar;
    public final Drawable redStar;
    public final Drawable grayStar;
    /**
     * Integer resources used as pixel width, height and left margin of each star.
     */
    private final int iconSize;
    private final int iconMargin;

    /**
     * The cast holds because onCreateViewHolder only returns this adapter's ViewHolder.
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

    public RiliEventAdapter(Context context, List<RiLi.DataBeanX.EventBean> events) {
        this.context = context;
        this.events = events;
        inflater = LayoutInflater.from(context);
        orangeStar = context.getResources().getDrawable(R.mipmap.orange_star);
        redStar = context.getResources().getDrawable(R.mipmap.red_star);
        grayStar = context.getResources().getDrawable(R.mipmap.gray_star);
        iconSize = context.getResources().getInteger(R.integer._32);
        iconMargin = context.getResources().getInteger(R.integer._10);
    }


    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // A null root means the row's layout_* attributes are not applied.
        View view = inflater.inflate(R.layout.rili_event_item, null);
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void bindViewHolder(ViewHolder holder, int position) {
        RiLi.DataBeanX.EventBean event = events.get(position);
        // DiskCacheStrategy.SOURCE makes Glide cache the original downloaded image data on disk.
        Glide.with(context).load(event.getImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.national_flag_iv);
        holder.city_tv.setText(event.getCity());
        String time = event.getTime();
        //显示时间
        if (time.equals("待定")) {
            holder.date_time.setVisibility(View.GONE);
            holder.alarm_time_iv.setVisibility(View.GONE);
            // Both branches set every view's visibility, so a reused holder never keeps the
            // previous row's layout.
            holder.alarm_clock_iv.setVisibility(View.GONE);
            holder.publish_tv.setVisibility(View.VISIBLE);
            holder.publish_tv.setText(time);
        } else {
            holder.publish_tv.setVisibility(View.GONE);
            holder.date_time.setVisibility(View.VISIBLE);
            holder.alarm_time_iv.setVisibility(View.VISIBLE);
            holder.alarm_clock_iv.setVisibility(View.GONE);
            holder.date_time.setText(time);
        }
        //显示星级
        holder.star_ll.removeAllViews();
        // Importance comes straight from the integer field. Above 2 every filled star is red, else
        // orange, and gray ones fill up to five: 4 gives four red and one gray. Values above 5 add
        // no gray star.
        int important = event.getImportant();
        // One LayoutParams object is shared by all stars in the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        layoutParams.leftMargin = iconMargin;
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
        holder.title.setText(event.getContent());
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Fields are filled by ButterKnife.bind through RiliEventAdapter$ViewHolder_ViewBinding, so
     * every id must exist in rili_event_item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.national_flag_iv)
        ImageView national_flag_iv;
        @BindView(R.id.city_tv)
        TextView city_tv;
        @BindView(R.id.date_time)
        TextView date_time;
        @BindView(R.id.alarm_time_iv)
        ImageView alarm_time_iv;
        @BindView(R.id.star_ll)
        LinearLayout star_ll;
        @BindView(R.id.title)
        TextView title;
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
