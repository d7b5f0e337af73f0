/*
 * Full-screen photo preview dialog: it reads a list of file paths and a start position from its
 * arguments, decodes every file into a Bitmap up front, and hands the bitmaps with their paths to
 * an AlbumPagerAdapter on an AlbumViewPager. A counter of the form current/total is written when
 * the pager is built and again by pageListener on each page change. The back button dismisses the
 * dialog.
 */
package com.lantaren.weicai.bedframe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.util.BitmapUtils;
import com.lantaren.weicai.bedframe.util.DeviceInfo;
import com.lantaren.weicai.bedframe.util.DialogUtils;
import com.lantaren.weicai.bedframe.widget.AlbumViewPager;

import java.io.File;
import java.util.ArrayList;

/**
 * 照片预览
 */

public class PhotoPreviewDialogFragment extends DialogFragment implements View.OnClickListener {
    private ImageView backButton;
    private TextView countText;


    private AlbumViewPager pager;

    private ArrayList<String> imagePaths;// 地址
    /**
     * Zero-based page index from the position argument; it defaults to 0 when the key is absent.
     */
    private int position;//当前位置

    private Context context;

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (pager.getAdapter() != null) {
                // Positions are zero-based, so the first of three pages reads 1/3 and the last
                // reads 3/3.
                String text = (position + 1) + "/" + pager.getAdapter().getCount();
                countText.setText(text);
            } else {
                countText.setText("0/0");
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(context, R.style.dialogStyle);
        View dialogview = View.inflate(context, R.layout.pic_look_frame, null);

        Bundle args = getArguments();
        // The Bundle and its picList list must be present, or this line or the size() check below
        // throws NullPointerException.
        imagePaths = args.getStringArrayList("picList");
        position = args.getInt("position", 0);

        pager = (AlbumViewPager) dialogview.findViewById(R.id.albumviewpager);

        backButton = (ImageView) dialogview.findViewById(R.id.header_bar_photo_back);
        countText = (TextView) dialogview.findViewById(R.id.header_bar_photo_count);

        backButton.setOnClickListener(this);
        countText.setOnClickListener(this);

        pager.setOnPageChangeListener(pageListener);


        if (imagePaths.size() > 0) {
            ArrayList<Bitmap> listBitmap = new ArrayList<Bitmap>();
            // Size limit passed to BitmapUtils.decodeBitmap for each file, read from an integer
            // resource.
            int maxLength = getResources().getInteger(R.integer.i1080);
            for (String path : imagePaths) {
                File file = new File(path);

                Bitmap bitmap;
                // Missing files get the stub image instead of being skipped, so listBitmap keeps
                // one entry per path and page indexes line up with imagePaths.
                if (file != null && file.exists()) {
                    bitmap = BitmapUtils.decodeBitmap(path, maxLength);
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_stub);
                }
                listBitmap.add(bitmap);
            }
            // AlbumPagerAdapter is an inner class of AlbumViewPager, so it is created through this
            // pager instance.
            pager.setAdapter(pager.new AlbumPagerAdapter(listBitmap, imagePaths));

            pager.setCurrentItem(position);

            if (position == 0) {
                // The counter is written here directly; with position 2 and five paths it reads
                // 3/5.
                countText.setText((position + 1) + "/" + imagePaths.size());
            } else {
                countText.setText((position + 1) + "/" + imagePaths.size());
            }
        } else {
            // An empty list leaves the pager without an adapter and shows 0/0.
            countText.setText("0/0");
        }

        dialog.setContentView(dialogview);

        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * 设置Dialog大小
     */
    @Override
    public void onStart() {
        super.onStart();
        DialogUtils.setDialogSize(getDialog(), DeviceInfo.getScreenWidth(context), DeviceInfo.getScreenHeight(context));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_bar_photo_back:
                dismiss();
                break;
            case R.id.header_bar_photo_count:
                break;
        }
    }
}
