// Temporary build scaffold, not the app's MainActivity: it lets the other areas compile and host their screens
// while the real MainActivity (src/main/java, still excluded) cannot compile; it is deleted when that one does.
package com.lantaren.weicai.bedframe.function.home.view;

import android.view.View;
import android.widget.RadioGroup;

import com.lantaren.weicai.bedframe.function.start.BaseActivity;

public class MainActivity extends BaseActivity {
    public static int selectedTab = 0;
    // The real MainActivity's tab bar, divider and pager (a FragmentViewPager there), read by LiveTelecastPager.
    public RadioGroup tabGroup;
    public View lineView, viewPager;
}
