/*
 * Lists hosts in a RecyclerView, one row per entry of an internal copy of the given list, each row
 * showing a Glide-loaded avatar, the nickname and the introduction rendered from HTML.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.BaseData;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveCompereAdapter extends RecyclerView.Adapter<LiveCompereAdapter.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private List<BaseData.DataBean.CurrentHostBean> hostList = new ArrayList<>();


    public LiveCompereAdapter(Context context, List<BaseData.DataBean.CurrentHostBean> hostList) {

        this.context = context;
        inflater = LayoutInflater.from(context);

        // A null list gives an empty adapter; otherwise the elements are copied, so later changes
        // to the caller's list are not shown.
        this.hostList.addAll(null == hostList ? new ArrayList<BaseData.DataBean.CurrentHostBean>() : hostList);


    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.live_compere_item, null);
        return new ViewHolder(convertView);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final BaseData.DataBean.CurrentHostBean host = hostList.get(position);

        // Glide loads the avatar asynchronously, so the picture may appear after the row is
        // already on screen.
        Glide.with(context).load(host.getHeadImg()).into(holder.user_avatar_iv);
        holder.user_nick_name_tv.setText(host.getNickName());

        // Html.fromHtml is called without an image getter, so markup such as bold text is styled
        // but img sources are not fetched.
        holder.content_tv.setText(Html.fromHtml(host.getIntroduction()));

    }

    private void showToast(String msg) {
        ToastUtil.showAtBottom(context, msg, Toast.LENGTH_SHORT);
    }

    private void showError(ResponseStatus response) {
        Object error = response.getErrorMessage();

        if (error != null)
            showToast(error.toString());
    }

    @Override
    public int getItemCount() {
        // The count follows the copied list; no method here changes it after construction.
        return hostList.size();
    }


    /**
     * Fields are filled by ButterKnife.bind through the generated binding class, so each must keep
     * the id named in its annotation.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_nick_name_tv)
        TextView user_nick_name_tv;

        @BindView(R.id.user_avatar_iv)
        ImageView user_avatar_iv;

        @BindView(R.id.content_tv)
        TextView content_tv;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
