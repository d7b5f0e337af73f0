/*
 * Feeds a RecyclerView with Telegram.DataBean items, choosing one of three row layouts from each
 * item's template number: 3, 4, or anything else. The adapter keeps the list passed to its
 * constructor and edits it in place. replaceData, prependData and appendData change that list and
 * then run filterItems, which drops items with a "<a" in their content unless their template is 4.
 * onBindViewHolder sets a red or blue time marker and text colour from isIsRed and renders text
 * that looks like HTML. It also builds a five-star importance row and an effect badge for template
 * 3, and a tappable image for template 4. Every bind posts a DescriptionText event built from the
 * item's date string.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.dialog.ImageZoomDialogFragment;
import com.lantaren.weicai.bedframe.event.DescriptionText;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.Telegram;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TelegramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Drawables are loaded once in the constructor and then used as backgrounds by every row this
     * adapter binds.
     */
    private final Context context;
    public final Drawable orangeStar;
    public final Drawable redStar;
    public final Drawable grayStar;
    public final Drawable timeRed;
    public final Drawable timeBlue;

    /**
     * This is the caller's own list object, not a copy, so each filter or data change here also
     * changes the caller's list.
     */
    private List<Telegram.DataBean> dataList;
    private final LayoutInflater inflater;
    /**
     * View-type constants returned by getItemViewType. The values 3 and 4 equal the template
     * numbers they represent.
     */
    public static final int VIEW_TYPE_3 = 3;
    public static final int VIEW_TYPE_4 = 4;
    public static final int VIEW_TYPE_OTHER = -1;

    /**
     * Scratch value written by getItemViewType on each call. It is not read anywhere else.
     */
    private int viewType;

    /**
     * The list is cleared before datas is copied in, so passing the adapter's own list leaves it
     * empty. The result is datas with link items filtered out.
     */
    public void replaceData(List<Telegram.DataBean> datas) {
        dataList.clear();
        dataList.addAll(datas);
        filterItems(dataList);
    }

    /**
     * The caller's list is filtered in place here, so link items are removed from it before the
     * first bind.
     */
    public TelegramAdapter(List<Telegram.DataBean> dataList, Context context) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        this.orangeStar = context.getResources().getDrawable(R.mipmap.orange_star);
        this.redStar = context.getResources().getDrawable(R.mipmap.red_star);
        this.grayStar = context.getResources().getDrawable(R.mipmap.gray_star);
        this.timeRed = context.getResources().getDrawable(R.mipmap.time_pix_red);
        this.timeBlue = context.getResources().getDrawable(R.mipmap.time_pix_blue);
        filterItems(this.dataList);
    }

    // Drops items whose content contains a link, except for template 4 items
    private void filterItems(List<Telegram.DataBean> dataList) {
        // Surviving items are collected into a new list and then copied back, so dataList is never
        // modified while it is being iterated. Example with contents [null, "x<a y" (template 3),
        // "x<a y" (template 4), "plain"]: items 1, 3 and 4 stay and only item 2 is removed.
        List<Telegram.DataBean> filterList = new ArrayList<>();
        for (Telegram.DataBean dataBean : dataList) {
            if (dataBean.getContent() != null) {
                if (dataBean.getTemplate() == 4) {
                    filterList.add(dataBean);
                } else {
                    // This is a plain substring test on the content's string form, so any text
                    // containing "<a" removes the item, whether or not it is a link tag.
                    if (!dataBean.getContent().toString().contains("<a")) {
                        filterList.add(dataBean);
                    }
                }
            } else {
                // Items with null content are kept whatever their template.
                filterList.add(dataBean);
            }

        }
        dataList.clear();
        dataList.addAll(filterList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType. Anything other than 3 or 4, including -1, gets the
        // generic layout.
        if (viewType == VIEW_TYPE_3) {
            View view = inflater.inflate(R.layout.telegram_item_3, parent, false);
            return new ViewHolder3(view);
        } else if (viewType == VIEW_TYPE_4) {
            View view = inflater.inflate(R.layout.telegram_item_4, parent, false);
            return new ViewHolder4(view);
        } else {
            View view = inflater.inflate(R.layout.telegram_item_other, parent, false);
            return new ViewHolderOther(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding runs for every row that scrolls into view, so the event below is posted again on
        // each rebind.
        final Telegram.DataBean item = dataList.get(position);
        String dateTime = item.getDateTime();
        DescriptionText descriptionText = new DescriptionText();
        // Takes the characters at indexes 4 to 7, so dateTime must hold at least 8 characters. For
        // "abcdefghij" the description is "efgh".
        descriptionText.description = dateTime.substring(4, 8);
        EventBus.getDefault().post(descriptionText);
        Telegram.DataBean.EcBean ec = item.getEc();
        // The branch is chosen by the holder's class, which onCreateViewHolder picked from the
        // item's template. ec is read only in this branch.
        if (holder instanceof ViewHolder3) {
            ViewHolder3 holder3 = (ViewHolder3) holder;
            if (item.isIsRed()) {
                holder3.time_img.setBackground(timeRed);
                String title = ec.getTitle();
                // The title is treated as HTML only if it has a "<" plus a closing or self-closing
                // tag. "<p" becomes "<span", so fromHtml adds no paragraph breaks for those
                // elements, and "<br />" is replaced before parsing. The parsed result is read
                // back with toString, which drops any styling.
                if (title.contains("<") && (title.contains("</") || title.contains("/>"))) {
                    holder3.title.setText(Html.fromHtml(title.replace("<p", "<span").replace("</p", "</span").replace("<br />", "\n\r")));
                    title = holder3.title.getText().toString();
                }
                // The text is set again as a plain string, either the original title or the
                // rendered one, so the row never keeps HTML spans.
                holder3.title.setText(title);
                holder3.title.setTextColor(context.getResources().getColor(R.color._e74c3c));
            } else {
                holder3.time_img.setBackground(timeBlue);
                String title = ec.getTitle();
                if (title.contains("<") && (title.contains("</") || title.contains("/>"))) {
                    holder3.title.setText(Html.fromHtml(title.replace("<p", "<span").replace("</p", "</span").replace("<br />", "\n\r")));
                    title = holder3.title.getText().toString();
                }
                holder3.title.setText(title);
                holder3.title.setTextColor(context.getResources().getColor(R.color._343c4c));
            }


            holder3.time_tv.setText(item.getTime());
            // Glide loads the image from ec.getImg() into the flag view.
            com.bumptech.glide.Glide.with(context).load(ec.getImg()).into(holder3.national_flag_iv);
            holder3.previous_value_tv.setText(ec.getPreviousValueText());
            holder3.predict_value_tv.setText(ec.getPredictValueText());
            holder3.publish_value_tv.setText(ec.getPublishValueText());

            // A recycled holder still holds the previous item's stars, so the row is emptied
            // before it is rebuilt.
            holder3.star_ll.removeAllViews();
            // important is the count of coloured stars, and the gray loop fills the row up to
            // five. Example: 3 gives three red stars then two gray, 2 gives two orange then three
            // gray, and values above 5 add no gray stars.
            int important = ec.getImportant();
            //设置星星
            int starWidth = context.getResources().getInteger(R.integer._32);
            int margin = context.getResources().getInteger(R.integer._10);
            for (int i = 0; i < important; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starWidth, starWidth);
                params.leftMargin = margin;
                ImageView imageView = new ImageView(context);
                if (important > 2) {
                    imageView.setBackground(redStar);
                } else {
                    imageView.setBackground(orangeStar);
                }
                // The first coloured star sits flush at the left. Each later star gets the margin.
                if (i == 0) {
                    params.leftMargin = 0;
                } else {
                    params.leftMargin = margin;
                }
                imageView.setLayoutParams(params);
                holder3.star_ll.addView(imageView);
            }

            for (int k = 0; k < 5 - important; k++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starWidth, starWidth);
                params.leftMargin = margin;
                ImageView imageView = new ImageView(context);
                imageView.setBackground(grayStar);
                // Gray stars always get the margin except the first star of the row. That star is
                // gray only when important is 0.
                if (important == 0) {
                    if (k == 0) params.leftMargin = 0;
                    else params.leftMargin = margin;
                } else {
                    params.leftMargin = margin;
                }
                imageView.setLayoutParams(params);
                holder3.star_ll.addView(imageView);
            }
            String effectText = ec.getEffectText();
            holder3.publish_tv.setText(effectText);
            // The badge colour comes from the text: "利多" gives red, "利空" gives green, and anything
            // else gives yellow. Text containing both strings takes red because that test runs
            // first. An importance of 3 or more gives a filled background with white text, while
            // lower values give an outlined background with coloured text.
            if (effectText.contains("利多")) {
                if (important >= 3) {
                    holder3.publish_tv.setTextColor(context.getResources().getColor(R.color._ffffff));
                    holder3.publish_tv.setBackground(context.getResources().getDrawable(R.drawable.side_fill_bg_red_zj));
                } else {
                    holder3.publish_tv.setTextColor(context.getResources().getColor(R.color._e74c3c));
                    holder3.publish_tv.setBackground(context.getResources().getDrawable(R.drawable.side_line_bg_red_zj));
                }
            } else if (effectText.contains("利空")) {
                if (important >= 3) {
                    holder3.publish_tv.setTextColor(context.getResources().getColor(R.color._ffffff));
                    holder3.publish_tv.setBackground(context.getResources().getDrawable(R.drawable.side_fill_bg_green_zj));
                } else {
                    holder3.publish_tv.setTextColor(context.getResources().getColor(R.color._24b166));
                    holder3.publish_tv.setBackground(context.getResources().getDrawable(R.drawable.side_line_bg_green_zj));
                }
            } else {
                if (important >= 3) {
                    holder3.publish_tv.setTextColor(context.getResources().getColor(R.color._ffffff));
                    holder3.publish_tv.setBackground(context.getResources().getDrawable(R.drawable.side_fill_bg_yellow_zj));
                } else {
                    holder3.publish_tv.setTextColor(context.getResources().getColor(R.color._ffa322));
                    holder3.publish_tv.setBackground(context.getResources().getDrawable(R.drawable.side_line_bg_yellow_zj));
                }
            }
        } else if (holder instanceof ViewHolder4) {
            ViewHolder4 holder4 = (ViewHolder4) holder;
            if (item.isIsRed()) {
                holder4.time_img.setBackground(timeRed);
                // Content is converted with toString and goes through the same HTML test and tag
                // rewriting as the template-3 title.
                String content = item.getContent().toString();
                if (content.contains("<") && (content.contains("</") || content.contains("/>"))) {
                    holder4.content.setText(Html.fromHtml(content.replace("<p", "<span").replace("</p", "</span").replace("<br />", "\n\r")));
                    content = holder4.content.getText().toString();
                }
                holder4.content.setText(content);
                holder4.content.setTextColor(context.getResources().getColor(R.color._e74c3c));
            } else {
                holder4.time_img.setBackground(timeBlue);
                String content = item.getContent().toString();
                if (content.contains("<") && (content.contains("</") || content.contains("/>"))) {
                    holder4.content.setText(Html.fromHtml(content.replace("<p", "<span").replace("</p", "</span").replace("<br />", "\n\r")));
                    content = holder4.content.getText().toString();
                }
                holder4.content.setText(content);
                holder4.content.setTextColor(context.getResources().getColor(R.color._343c4c));
            }

            holder4.time_tv.setText(item.getTime());
            holder4.title.setText(item.getTitle());
            // With a URL the image is shown and a tap opens it zoomed. Without one the view is set
            // GONE explicitly, because a recycled holder may still show an earlier item's image.
            if (item.getImageUrl() != null) {
                holder4.img.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(context).load(item.getImageUrl().toString()).into(holder4.img);
                holder4.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageZoomDialogFragment fragment = new ImageZoomDialogFragment();
                        Bundle bundle = new Bundle();
                        // The dialog receives the URL under the key "imgUrl".
                        bundle.putString("imgUrl", item.getImageUrl().toString());
                        fragment.setArguments(bundle);
                        // context is cast to MainActivity, so the adapter must be built with that
                        // activity, or a tap throws ClassCastException.
                        fragment.show(((MainActivity) context).getSupportFragmentManager(), "imgZoomFragment");

                    }
                });
            } else {
                holder4.img.setVisibility(View.GONE);
            }

        } else {
            // Handles every template other than 3 and 4.
            ViewHolderOther holderOther = (ViewHolderOther) holder;
            if (item.isIsRed()) {
                holderOther.time_img.setBackground(timeRed);
                // In the red branch "<br />" is replaced before the HTML test; in the blue branch
                // it is replaced inside it. A red item whose only tag is "<br />" therefore skips
                // Html.fromHtml and keeps the raw break characters, while a blue one is parsed.
                String content = item.getContent().toString().replace("<br />", "\n\r");
                if (content.contains("<") && (content.contains("</") || content.contains("/>"))) {
                    holderOther.content.setText(Html.fromHtml(content.replace("<p", "<span").replace("</p", "</span")));
                    content = holderOther.content.getText().toString();
                }
                holderOther.content.setText(content);
                holderOther.content.setTextColor(context.getResources().getColor(R.color._e74c3c));
            } else {
                holderOther.time_img.setBackground(timeBlue);
                String content = item.getContent().toString();
                if (content.contains("<") && (content.contains("</") || content.contains("/>"))) {
                    holderOther.content.setText(Html.fromHtml(content.replace("<p", "<span").replace("</p", "</span").replace("<br />", "\n\r")));
                    content = holderOther.content.getText().toString();
                }
                holderOther.content.setText(content);
                holderOther.content.setTextColor(context.getResources().getColor(R.color._343c4c));
            }

            holderOther.time_tv.setText(item.getTime());
        }

    }

    @Override
    public int getItemCount() {
        // Counts the list after filtering, since filtering removes items from this same list.
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder and onBindViewHolder depend on this mapping: templates 3 and 4 get
        // their own types, and every other template maps to -1.
        Telegram.DataBean data = dataList.get(position);
        if (data.getTemplate() == 3) {
            viewType = VIEW_TYPE_3;
        } else if (data.getTemplate() == 4) {
            viewType = VIEW_TYPE_4;
        } else {
            viewType = VIEW_TYPE_OTHER;
        }
        return viewType;
    }

    /**
     * Row holder for template 3. ButterKnife.bind fills its fields through the matching
     * ViewBinding class, so every bound id must exist in telegram_item_3.
     */
    class ViewHolder3 extends RecyclerView.ViewHolder {
        @BindView(R.id.time_tv)
        TextView time_tv;
        @BindView(R.id.time_img)
        ImageView time_img;
        @BindView(R.id.national_flag_iv)
        ImageView national_flag_iv;
        @BindView(R.id.star_ll)
        LinearLayout star_ll;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.previous_value_tv)
        TextView previous_value_tv;
        @BindView(R.id.predict_value_tv)
        TextView predict_value_tv;
        @BindView(R.id.publish_value_tv)
        TextView publish_value_tv;
        @BindView(R.id.publish_tv)
        TextView publish_tv;

        public ViewHolder3(View itemView) {
            super(itemView);
            // Binding in the constructor makes the fields usable before onBindViewHolder runs. The
            // returned Unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This appends the current rows to rows itself, so the caller's list is modified. The result
     * is new rows first, then old rows, then filtered.
     */
    public void prependData(List<Telegram.DataBean> rows) {
        // rows must be a mutable list, because the current items are appended to it here.
        rows.addAll(dataList);
        dataList.clear();
        dataList.addAll(rows);
        filterItems(dataList);
    }

    /**
     * The whole list is filtered again, not just the new rows. Older rows already passed the
     * filter, so only new link items are removed.
     */
    public void appendData(List<Telegram.DataBean> rows) {
        dataList.addAll(rows);
        filterItems(dataList);
    }

    /**
     * Row holder for template 4, inflated from telegram_item_4.
     */
    class ViewHolder4 extends RecyclerView.ViewHolder {
        @BindView(R.id.time_img)
        ImageView time_img;
        @BindView(R.id.time_tv)
        TextView time_tv;
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        TextView content;

        public ViewHolder4(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row holder for any template other than 3 and 4, inflated from telegram_item_other.
     */
    class ViewHolderOther extends RecyclerView.ViewHolder {
        @BindView(R.id.time_img)
        ImageView time_img;
        @BindView(R.id.time_tv)
        TextView time_tv;
        @BindView(R.id.content)
        TextView content;
        TextView label;
        public ViewHolderOther(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
