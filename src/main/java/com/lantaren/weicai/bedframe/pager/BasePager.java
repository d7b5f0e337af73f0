/*
 * Base for pages hosted inside an Activity. The constructor stores the context, its Activity cast,
 * the shared preferences file and the activity stack, then builds the page view once through
 * createView, and getView returns that view.
 */
package com.lantaren.weicai.bedframe.pager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.util.ActivityStack;

public abstract class BasePager {
    public Context context;
    public Activity activity;
    public ActivityStack activityStack;
    public SharedPreferences sharedPreferences;
    private WeiCaiApplication app;
    private View view;

    public BasePager(Context context) {
        this.context = context;
        // The context must be an Activity, or this cast throws.
        activity = (Activity) context;
        sharedPreferences = context.getSharedPreferences("app_sp_config", Context.MODE_PRIVATE);
        activityStack = ActivityStack.getInstance();
        // createView runs inside this constructor, before any subclass field initializers.
        // Subclass fields assigned in createView must therefore have no initializers, or those
        // initializers overwrite them afterwards.
        view = createView();
    }

    public View getView() {
        return view;
    }

    public abstract View createView();

    public abstract void loadData();

    /**
     * Returns null until setApplication is called.
     */
    public WeiCaiApplication getApp() {
        return app;
    }

    public void setApplication(WeiCaiApplication app) {
        this.app = app;
    }

}
