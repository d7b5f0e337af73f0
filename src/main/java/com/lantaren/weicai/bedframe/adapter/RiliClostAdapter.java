/*
 * Shows a list of entries as RecyclerView rows, each with an image loaded from the entry's image
 * address and two text lines from its name and details. The adapter holds the caller's list by
 * reference, so changes the caller makes appear once the adapter is told to redraw. Apart from
 * getItemCount, onBindViewHolder is the only code that reads the list.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.function.calendar.model.entity.RiLi;

import java.util.List;

public class RiliClostAdapter extends RecyclerView.Adapter<RiliClostAdapter.ViewHolder> {


    private final List<RiLi.DataBeanX.ClostBean> vocations;
    private final LayoutInflater inflater;
    public final Drawable orangeStar;
    public final Drawable redStar;
    public final Drawable grayStar;
    private final Context context;

    public RiliClostAdapter(Context context, List<RiLi.DataBeanX.ClostBean> vocations) {
        this.context = context;
        this.vocations = vocations;
        inflater = LayoutInflater.from(context);
        orangeStar = context.getResources().getDrawable(R.mipmap.orange_star);
        redStar = context.getResources().getDrawable(R.mipmap.red_star);
        grayStar = context.getResources().getDrawable(R.mipmap.gray_star);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rili_vocation_item, null);
        return new ViewHolder(view);
    }

    /**
     * The annotation only tells lint the method needs API 21; it does not stop older devices from
     * calling it.
     */
    @RequiresApi(api = 21)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RiLi.DataBeanX.ClostBean vocation = vocations.get(position);
        // Glide ties the request to the context's lifecycle, and DiskCacheStrategy.SOURCE caches
        // the downloaded source data on disk for reuse. Loading into a recycled ImageView also
        // replaces any request that view still had pending.
        Glide.with(context).load(vocation.getImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.national_flag_iv);
        holder.vocation_name_tv.setText(vocation.getName());
        holder.title.setText(vocation.getDetails());

    }


    @Override
    public int getItemCount() {
        return vocations.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.national_flag_iv)
        ImageView national_flag_iv;
        @BindView(R.id.vocation_name_tv)
        TextView vocation_name_tv;
        @BindView(R.id.title)
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
