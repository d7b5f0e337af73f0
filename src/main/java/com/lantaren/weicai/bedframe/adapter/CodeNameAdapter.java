/*
 * Lists CodeName entries in a RecyclerView as one text row each. Tapping a row posts an
 * AddressInfo event on the default EventBus carrying the entry's code, its name and the sourceTag
 * given to the constructor. It then finishes the hosting activity.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.event.AddressInfo;
import com.lantaren.weicai.bedframe.function.trade.model.entity.CodeName;
import com.lantaren.weicai.bedframe.function.trade.view.BankProvinceCityActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CodeNameAdapter
  extends RecyclerView.Adapter<CodeNameAdapter.ViewHolder>
{
  private final Context context;
  private final LayoutInflater inflater;
  private ArrayList<CodeName> items = new ArrayList<>();
  /**
   * Copied unchanged into the district field of each posted AddressInfo.
   */
  private final String sourceTag;
  
  public CodeNameAdapter(Context context, ArrayList<CodeName> list, String sourceTag)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.items.addAll(list);
    this.sourceTag = sourceTag;
  }
  
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return new ViewHolder(this.inflater.inflate(R.layout.item_code_name, null));
  }
  
  /**
   * Replaces the contents in place. The RecyclerView is not notified here.
   */
  public void setData(ArrayList<CodeName> list)
  {
    this.items.clear();
    this.items.addAll(list);
  }
  
  @Override
  public void onBindViewHolder(ViewHolder holder, int position)
  {
    final CodeName codeName = this.items.get(position);
    holder.content_tv.setText(codeName.getName());
    holder.content_ll.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Field mapping: province gets the code, city gets the name, and district gets sourceTag.
        AddressInfo info = new AddressInfo();
        info.province = codeName.getCode();
        info.city = codeName.getName();
        info.district = CodeNameAdapter.this.sourceTag;
        // The event is posted before the activity finishes. The context must be a
        // BankProvinceCityActivity, because the cast that follows throws ClassCastException
        // otherwise.
        EventBus.getDefault().post(info);
        ((BankProvinceCityActivity)CodeNameAdapter.this.context).finish();
      }
    });
  }
  
  @Override
  public int getItemCount()
  {
    return this.items.size();
  }

  class ViewHolder
    extends RecyclerView.ViewHolder
  {
    @BindView(R.id.content_ll)
    RelativeLayout content_ll;
    @BindView(R.id.content_tv)
    TextView content_tv;
    
    public ViewHolder(View itemView)
    {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
