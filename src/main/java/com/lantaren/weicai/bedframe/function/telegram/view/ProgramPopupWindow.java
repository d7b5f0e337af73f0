/*
 * Builds a popup listing programs for a Program.DataBean. The constructor inflates pop_fm_program,
 * attaches a PopProgramAdapter to the list and titles it with today's date. It sizes the window to
 * full width and half the screen height. A touch released above pop_layout's top, or a tap on the
 * tip row, dismisses it.
 */
package com.lantaren.weicai.bedframe.function.telegram.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.adapter.PopProgramAdapter;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.Program;
import com.lantaren.weicai.bedframe.util.DateUtils;
import com.lantaren.weicai.bedframe.util.DeviceInfo;

/**
 * 节目单弹出窗口
 */
public class ProgramPopupWindow extends PopupWindow implements View.OnClickListener {

  private final Program.DataBean programData;
  private final Context context;
  private final LinearLayoutManager layoutManager;
  TextView titleView;
  RelativeLayout tipLayout;
  private RecyclerView recyclerView;

  public ProgramPopupWindow(final Context mContext, Program.DataBean programData) {
    super(mContext);
    this.context = mContext;
    this.programData = programData;
    //获取LayoutInflater实例
    LayoutInflater inflater = (LayoutInflater)
        this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    //调用inflate方法加载布局
    final View contentView = inflater.inflate(R.layout.pop_fm_program, null);
    titleView = (TextView) contentView.findViewById(R.id.program_tv);
    recyclerView = (RecyclerView) contentView.findViewById(R.id.anchor_recycler_view);
    //设置recycler view的布局
    layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    tipLayout = (RelativeLayout) contentView.findViewById(R.id.program_tip_rl);
    tipLayout.setOnClickListener(this);
    //设置PopupWindow显示的内容
    setContentView(contentView);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置PopupWindow的宽
    // Half the screen height, truncated to an int; a 1920-pixel screen gives 960.
    setHeight((int) (DeviceInfo.getScreenHeight(context) * 0.5));//设置PopupWindow的高
    setAnimationStyle(R.style.Animation);//设置PopupWindow显示和隐藏时的动画
    // A translucent black backdrop. Together with the outside-touchable and focusable flags below,
    // it lets a touch outside the window or the back key dismiss the popup.
    setBackgroundDrawable(new ColorDrawable(0x60000000));//设置PopupWindow的背景
    this.setOutsideTouchable(true);//设置PopupWindow以外部分可点击
    this.setFocusable(true);//设置PopupWindow里的内容可以获取到焦点
    //设置PopupWindow的内容的Touch事件
    contentView.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        //获取弹出布局的顶部位置
        int height = contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        //当触摸位置不在PopupWindow内时，隐藏该PopupWindow
        if (event.getAction() == MotionEvent.ACTION_UP) {
          if (y < height) {
            dismiss();
          }
        }
        // Returning true consumes every touch on the content view, including the down and move
        // events that come before the checked ACTION_UP.
        return true;
      }
    });

    //设置适配器
    recyclerView.setAdapter(new PopProgramAdapter(mContext, this.programData));
    //设置Title
    titleView.setText("节目单" + DateUtils.formatDate(System.currentTimeMillis()));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.program_tip_rl:
        dismiss();
        break;
    }
  }

  /**
   * Both overrides only delegate to PopupWindow.
   */
  @Override
  public void dismiss() {
    super.dismiss();
  }

  @Override
  public void showAtLocation(View parentView, int gravity, int x, int y) {
    super.showAtLocation(parentView, gravity, x, y);
  }
}
