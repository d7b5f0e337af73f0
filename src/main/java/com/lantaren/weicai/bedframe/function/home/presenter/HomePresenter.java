/*
 * Home-screen presenter that holds the context and HomeView passed to its constructor and declares
 * no methods of its own.
 */
package com.lantaren.weicai.bedframe.function.home.presenter;

import android.content.Context;

import com.lantaren.weicai.bedframe.function.home.view.HomeView;

public class HomePresenter implements HomeContract {

    private final Context context;
    private final HomeView view;

    public HomePresenter(Context context,HomeView view){
        this.context = context;
        this.view = view;
    }



}
