/*
 * Loads the closest section of the calendar for the currently selected date and hands it to its
 * view. loadData reads the login session of the first stored user and checks the network. It then
 * asks the shared CalendarModel for calendar data with type "3", while a LoadingSubscriber shows a
 * dialog and passes the parsed RiLi to a callback that picks out the clost list.
 */
package com.lantaren.weicai.bedframe.function.calendar.presenter;

import android.content.Context;
import android.os.Bundle;

import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.function.base.ResultCallback;
import com.lantaren.weicai.bedframe.function.calendar.model.CalendarModel;
import com.lantaren.weicai.bedframe.function.calendar.model.entity.RiLi;
import com.lantaren.weicai.bedframe.function.calendar.view.CalendarClosestView;
import com.lantaren.weicai.bedframe.function.calendar.view.HCalendarFragment;
import com.lantaren.weicai.bedframe.function.loading.LoadingSubscriber;
import com.lantaren.weicai.bedframe.util.NetworkUtils;

import java.util.List;

public class ClosestPresenterImpl implements ClosestPresenter {

    private final Context context;

    private final CalendarClosestView view;

    private final CalendarModel model;

    private String mark = "";

    private Bundle arguments;

    /**
     * arguments must not be null, since its mark entry is read at once.
     */
    public ClosestPresenterImpl(Context context, CalendarClosestView view, Bundle arguments){
        this.context = context;
        this.view = view;
        this.model = CalendarModel.getInstance();
        this.arguments = arguments;
        mark = arguments.getString("mark");
    }

    @Override
    public void loadData() {
        UserDao userDao = new UserDao();
        UserBean userBean = userDao.findFirst();
        // Stays empty when no user is stored, and the request is still sent.
        String sign = "";
        if(userBean!=null){
            sign = userBean.getLoginSession();
        }
        // Offline, no request is made and the view is told at once that loading is over.
        if (NetworkUtils.isNetworkAvailable(context)){
            // HCalendarFragment.selectedDate is read when loadData runs, so a later date change
            // needs another loadData call.
            model.loadDate(new LoadingSubscriber<RiLi>(new ResultCallback<RiLi>() {
                @Override
                public void onResult(RiLi data) {
                    if (data != null){
                        List<RiLi.DataBeanX.ClostBean> closest = data.getData().getClost();
                        view.showClosest(closest);
                    }
                }
            }, context), HCalendarFragment.selectedDate, "3", sign);
        } else {
            view.onLoadComplete();
        }
    }

}
