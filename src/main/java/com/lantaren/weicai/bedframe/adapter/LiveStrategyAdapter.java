/*
 * Lists strategy suggestions in a RecyclerView, each row showing the host's avatar and name, an
 * operator name joined with a creation time, and the content text. mergeSuggestions puts the given
 * suggestions in front of those already held; it does not notify the RecyclerView, so the caller
 * must do so.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.StrategyAdvise;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveStrategyAdapter extends RecyclerView.Adapter<LiveStrategyAdapter.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private List<StrategyAdvise.DataBean.SuggestionBean> suggestionList = new ArrayList<>();


    public LiveStrategyAdapter(Context context, List<StrategyAdvise.DataBean.SuggestionBean> suggestionList) {

        this.context = context;
        inflater = LayoutInflater.from(context);

        // Null becomes an empty list; otherwise the elements are copied into the adapter's own
        // list.
        this.suggestionList.addAll(null == suggestionList ? new ArrayList<StrategyAdvise.DataBean.SuggestionBean>() : suggestionList);


    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.live_strategy_item, null);
        return new ViewHolder(convertView);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final StrategyAdvise.DataBean.SuggestionBean suggestion = suggestionList.get(position);

        Glide.with(context).load(suggestion.getHeadImg()).into(holder.user_avatar_iv);
        holder.user_nick_name_tv.setText(suggestion.getHostName());

        // The two values are concatenated with no separator, so a name "A" and a time "B" display
        // as "AB".
        holder.oprate_name_time_tv.setText(suggestion.getOpteraName() + suggestion.getCreateOn());

        holder.content_tv.setText(suggestion.getContent());

    }

    /**
     * Prepends the given items: they come first and the current ones follow. For a held list [A,
     * B] and an argument [C], the result is [C, A, B]. The argument itself is modified and ends
     * with the same contents, so it must be non-null and mutable.
     */
    public void mergeSuggestions(List<StrategyAdvise.DataBean.SuggestionBean> suggestions) {
        suggestions.addAll(suggestionList);
        // Clearing only after the old items were copied into the argument keeps them; swapping
        // these two steps would lose them.
        suggestionList.clear();
        suggestionList.addAll(suggestions);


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
        return suggestionList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.oprate_name_time_tv)
        TextView oprate_name_time_tv;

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
