/*
 * Shows a live view page inside the MainActivity pager and resizes it when a Counter event arrives
 * on the default EventBus. A count of zero shows the activity's line view and tab group and gives
 * the live container a fixed height. Any other count hides both and lets the container match its
 * parent.
 */
package com.lantaren.weicai.bedframe.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.event.Counter;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveTelecastPager extends BasePager {

	@BindView(R.id.le_cloud_live_rl)
	RelativeLayout le_cloud_live_rl;

	private MainActivity activity;

	public LiveTelecastPager(Context context) {
		super(context);
		// The context must be a MainActivity, because the event handler reaches into its lineView,
		// tabGroup and viewPager.
		activity = (MainActivity) context;
	}

	@Override
	public View createView() {
		View view = View.inflate(context, R.layout.live_telecast_pager, null);
		ButterKnife.bind(this,view);
		return view;
	}

	@Override
	public void loadData() {
		// This check keeps repeated loadData calls from registering the same subscriber twice,
		// which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Subscribe
	public void onEventOritationChange(Counter counter){
		if(counter.count==0){
			// These resource integers are used directly as pixel values for the container height
			// and the pager's bottom margin.
			int cloudLandHeight = context.getResources().getInteger(R.integer.i600);
			int bottomMargin = context.getResources().getInteger(R.integer.i151);
			activity.lineView.setVisibility(View.VISIBLE);
			activity.tabGroup.setVisibility(View.VISIBLE);
			// The cast assumes the viewPager sits in a RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.viewPager.getLayoutParams();
			layoutParams.bottomMargin = bottomMargin;
			activity.viewPager.setLayoutParams(layoutParams);

			RelativeLayout.LayoutParams cloudLiveRootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					cloudLandHeight);
			le_cloud_live_rl.setLayoutParams(cloudLiveRootParams);
		}else{

			activity.lineView.setVisibility(View.GONE);
			activity.tabGroup.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.viewPager.getLayoutParams();
			// A zero margin lets the pager reach the bottom while the tab group is hidden.
			layoutParams.bottomMargin = 0;
			activity.viewPager.setLayoutParams(layoutParams);
			RelativeLayout.LayoutParams cloudLiveRootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			le_cloud_live_rl.setLayoutParams(cloudLiveRootParams);
		}
	}


}
