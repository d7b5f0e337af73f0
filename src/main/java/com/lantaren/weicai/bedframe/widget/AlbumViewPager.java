/*
 * Pages through album bitmaps and suspends its own swiping while an image inside a page is being
 * moved. Each MatrixImageView reports the start and end of a move through OnMovingListener, which
 * toggles touchLocked. onInterceptTouchEvent reads that flag, so during a move the gestures go to
 * the image rather than the pager. The inner adapter inflates one page per bitmap along with its
 * file path, and angleToDirection turns a compass angle into a Chinese direction label.
 */
package com.lantaren.weicai.bedframe.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册浏览用的 ViewPager，图片移动时不拦截触摸事件
 * 
 */
public class AlbumViewPager extends ViewPager implements MatrixImageView.OnMovingListener {
	public static final String  TAG = "AlbumViewPager";
	private MatrixImageView imageView;
	private TextView angleView;
	TextView  timeView, pathView, sizeView, measurementView;
	private LinearLayout infoLayout;
	/**
	 * True between startDrag and stopDrag.
	 */
	private boolean touchLocked = false;

	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While locked, returns false without calling super, so touch events reach the child
		// image.
		return !touchLocked && super.onInterceptTouchEvent(ev);
	}

	/**
	 * ViewPager Adapter, 用于加载照片
	 * 
	 */
	public class AlbumPagerAdapter extends PagerAdapter {

		/**
		 * The two lists are indexed in parallel; getCount uses bitmaps, so paths needs at least as
		 * many entries.
		 */
		private ArrayList<Bitmap> bitmaps;
		private ArrayList<String> paths;

		public AlbumPagerAdapter(ArrayList<Bitmap> bitmaps, ArrayList<String> paths) {
			this.bitmaps = bitmaps;
			this.paths = paths;
		}

		@Override
		public int getCount() {
			return bitmaps.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View child = View.inflate(getContext(), R.layout.item_album_pager, null);
			container.addView(child);
			// These fields are overwritten for every page that is built, so they point to the most
			// recently instantiated page, which is not necessarily the visible one.
			infoLayout = (LinearLayout) child.findViewById(R.id.ll_image_info);
			timeView = (TextView) child.findViewById(R.id.tv_photo_time);
			angleView = (TextView) child.findViewById(R.id.tv_photo_angle);
			pathView = (TextView) child.findViewById(R.id.tv_image_path);
			sizeView = (TextView) child.findViewById(R.id.tv_image_size);
			measurementView = (TextView) child.findViewById(R.id.tv_image_measurement);
			String path = paths.get(position);
			File file = new File(path);
			if (file.exists()) {
				infoLayout.setVisibility(View.INVISIBLE);
			} else {
				infoLayout.setVisibility(View.INVISIBLE);
			}
			pathView.setText(path);

			imageView = (MatrixImageView) child.findViewById(R.id.image);
			imageView.setOnMovingListener(AlbumViewPager.this);
			imageView.setImageBitmap(bitmaps.get(position));
			// Paths containing the text 签字 get a white background behind the image.
			if (path.contains("签字")) {
				imageView.setBackgroundColor(Color.WHITE);
			}
			return child;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead of
			// reusing any.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// Each page object is the inflated view itself, as returned by instantiateItem.
			return view == object;
		}

	}
	
	@Override
	public void startDrag() {
		touchLocked = true;
	}

	
	@Override
	public void stopDrag() {
		touchLocked = false;
	}

	/**
	 * Exactly 90, 180, 270 and 360 give due east, south, west and north. Other angles name the
	 * nearer axis first, then the offset. Example: 300 lies between 270 and 315, so it gives 西偏北
	 * with 300-270 = 30, printed as a float like 30.0; 330 gives 北偏西 with 30. Angle 0 and any
	 * value outside 0–360 return an empty string.
	 */
	public String angleToDirection(float angle) {
		String direction = "";
		if (angle == 360) {
			direction = "正北";
		} else if (angle == 270) {
			direction = "正西";
		} else if (angle == 180) {
			direction = "正南";
		} else if (angle == 90) {
			direction = "正东";
		} else if (angle > 270 && angle < 360) {
			if (angle < 315) {
				direction = "西偏北" + (angle - 270) + "度";
			} else {
				direction = "北偏西" + (360 - angle) + "度";
			}
		} else if (angle > 180 && angle < 270) {
			if (angle < 225) {
				direction = "南偏西" + (angle - 180) + "度";
			} else {
				direction = "西偏南" + (270 - angle) + "度";
			}
		} else if (angle > 90 && angle < 180) {
			if (angle < 135) {
				direction = "东偏南" + (angle - 90) + "度";
			} else {
				direction = "南偏东" + (180 - angle) + "度";
			}

		} else if (angle > 0 && angle < 90) {
			if (angle < 45) {
				direction = "北偏东" + angle + "度";
			} else {
				direction = "东偏北" + (90 - angle) + "度";
			}
		}

		return direction;
	}

}
