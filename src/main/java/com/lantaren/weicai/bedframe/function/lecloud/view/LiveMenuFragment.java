/*
 * Builds a four-tab menu for chat, compere, strategy and ranking list, where each tab has a label
 * and an underline view, and keeps the area below it filled with the selected tab's fragment. The
 * first global layout places a ChatFragment in live_menu_tab_frame. After that, each tab click
 * recolours all four labels and underlines and replaces that frame with a new fragment for the
 * clicked tab. Every transaction goes through the host activity's support fragment manager, which
 * onAttach captures, so onAttach must run before any layout or click.
 */
package com.lantaren.weicai.bedframe.function.lecloud.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;

public class LiveMenuFragment extends Fragment {

    /**
     * Host context saved in onAttach and later used to resolve the tab colours in onClick.
     */
    private Context context;
    /**
     * Fragment manager of the host activity, not this fragment's child manager, so the tab
     * fragments are managed at activity level.
     */
    private FragmentManager fragmentManager;

    @BindView(R.id.chat_tv) TextView chat_tv;
    @BindView(R.id.compere_tv)TextView compere_tv;
    @BindView(R.id.strategy_tv)TextView strategy_tv;
    @BindView(R.id.ranking_list_tv)TextView ranking_list_tv;

    @BindView(R.id.chat_v)View chat_v;
    @BindView(R.id.compere_v)View compere_v;
    @BindView(R.id.strategy_v)View strategy_v;
    @BindView(R.id.ranking_list_v)View ranking_list_v;

    /**
     * Set to false after the ChatFragment is installed, so the layout listener does this only
     * once.
     */
    private boolean firstLoad = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException unless the host is a MainActivity.
        this.fragmentManager = ((MainActivity)context).getSupportFragmentManager();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.live_menu_frame, container, false);
        // Fills the @BindView fields and wires the @OnClick handler from the inflated layout, so
        // it must run before anything touches those fields.
        ButterKnife.bind(this, layout);
        initViews();
        return layout;
    }

    private void initViews() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A global layout listener runs on every layout pass and is never removed here, so without
        // firstLoad each pass would replace the frame with another ChatFragment.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLoad){
                    final ChatFragment chatFragment = new ChatFragment();
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.live_menu_tab_frame, chatFragment)
                            .commit();
                    firstLoad = false;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private static final int TAB_CHAT = 0;
    private static final int TAB_COMPERE = 1;
    private static final int TAB_STRATEGY = 2;
    private static final int TAB_RANKING_LIST = 3;

    /**
     * Single handler for all four tab containers. Each case marks its own label and underline with
     * the enabled colour, gives the other three labels the disabled colour and transparent
     * underlines, then picks the fragment to show.
     */
    @OnClick({R.id.chat_ll, R.id.compere_ll, R.id.strategy_ll, R.id.ranking_list_ll})
    public void onClick(View view) {
        Fragment newFragment = null;
        // Both colours are resolved from resources again on each click through the context stored
        // in onAttach.
        final int enabledClr = context.getResources().getColor(R.color._027eff);
        final int disabledClr = context.getResources().getColor(R.color._9099a2);

        switch (view.getId()) {
            case R.id.chat_ll: {
                chat_tv.setTextColor(enabledClr);
                chat_v.setBackgroundColor(enabledClr);

                compere_tv.setTextColor(disabledClr);
                // A fully transparent color hides the underline.
                compere_v.setBackgroundColor(Color.TRANSPARENT);

                strategy_tv.setTextColor(disabledClr);
                strategy_v.setBackgroundColor(Color.TRANSPARENT);

                ranking_list_tv.setTextColor(disabledClr);
                ranking_list_v.setBackgroundColor(Color.TRANSPARENT);

                // A new instance is built on every click, so clicking the tab that is already
                // selected still replaces its fragment with a fresh one.
                newFragment = new ChatFragment();
                break;
            }
            case R.id.compere_ll: {
                compere_tv.setTextColor(enabledClr);
                compere_v.setBackgroundColor(enabledClr);

                chat_tv.setTextColor(disabledClr);
                chat_v.setBackgroundColor(Color.TRANSPARENT);

                strategy_tv.setTextColor(disabledClr);
                strategy_v.setBackgroundColor(Color.TRANSPARENT);

                ranking_list_tv.setTextColor(disabledClr);
                ranking_list_v.setBackgroundColor(Color.TRANSPARENT);

                newFragment = new CompereFragment();
                break;
            }
            case R.id.strategy_ll: {
                strategy_tv.setTextColor(enabledClr);
                strategy_v.setBackgroundColor(enabledClr);

                chat_tv.setTextColor(disabledClr);
                chat_v.setBackgroundColor(Color.TRANSPARENT);

                compere_tv.setTextColor(disabledClr);
                compere_v.setBackgroundColor(Color.TRANSPARENT);

                ranking_list_tv.setTextColor(disabledClr);
                ranking_list_v.setBackgroundColor(Color.TRANSPARENT);

                newFragment = new StrategyFragment();
                break;
            }
            case R.id.ranking_list_ll: {
                ranking_list_tv.setTextColor(enabledClr);
                ranking_list_v.setBackgroundColor(enabledClr);

                chat_tv.setTextColor(disabledClr);
                chat_v.setBackgroundColor(Color.TRANSPARENT);

                compere_tv.setTextColor(disabledClr);
                compere_v.setBackgroundColor(Color.TRANSPARENT);

                strategy_tv.setTextColor(disabledClr);
                strategy_v.setBackgroundColor(Color.TRANSPARENT);

                newFragment = new RankingListFragment();
                break;
            }

        }
        // newFragment stays null only for an id outside the four cases, and then the frame is left
        // as it is.
        if (newFragment != null){
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.live_menu_tab_frame, newFragment)
                    .commit();
        }
    }

}
