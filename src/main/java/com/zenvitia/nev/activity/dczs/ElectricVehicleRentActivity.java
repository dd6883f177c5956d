/*
 * Builds a storefront home screen from five server lists: banners, categories, discounted goods,
 * goods and an ad picture. onCreate injects the views and calls getData, which starts one
 * RequestGetThread per list, each with mHandler and its own message code. Each reply comes back to
 * mHandler. Its switch picks the matching set...Data method, which parses the resultObj array with
 * JsonUtils and then adds item views to that list's container. The banner reply also builds a
 * ViewPager with dot indicators and starts bannerThread, which posts page numbers to
 * bannerHandler; touches pause it and onDestroy interrupts it. Tapping an item only logs its index
 * and id.
 */
package com.zenvitia.nev.activity.dczs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitia.nev.R;
import com.zenvitia.nev.adapter.IndeximageVpAdapter;
import com.zenvitia.nev.thread.RequestGetThread;
import com.zenvitia.nev.util.ImageLoaderUtil;
import com.zenvitia.nev.util.JsonUtils;
import com.zenvitia.nev.util.LogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ElectricVehicleRentActivity extends Activity {
	private static final String TAG = "ElectricVehicleRentActivity";

	/**
	 * Codes passed to RequestGetThread and read back as msg.what in mHandler; mHandler's switch
	 * has no case for SUCESS_CODE_MSG_NUM, so a reply with that code falls to default.
	 */
	private static final int SUCESS_CODE_CATEGORY = 1000;
	private static final int SUCESS_CODE_PREFGOODS = 2000;
	private static final int SUCESS_CODE_GOODS = 3000;
	private static final int SUCESS_CODE_AD = 4000;
	private static final int SUCESS_CODE_MSG_NUM = 5000;

	Dialog loaddialog;

	private LayoutInflater mInflater;

	@ViewInject(R.id.ll_banner_index_group)
	private LinearLayout llBannerIndexGroup;
	@ViewInject(R.id.vp_banner_pics)
	private ViewPager vpBannerPic;
	@ViewInject(R.id.ll_category_layout)
	private LinearLayout categoryLayout;
	@ViewInject(R.id.ll_pref_goods_layout)
	private LinearLayout prefGoodsLayout;
	@ViewInject(R.id.grid_goods)
	private GridLayout goodsLayout;
	@ViewInject(R.id.iv_ad_firstpage)
	private ImageView ivAdImage;
	@ViewInject(R.id.tv_location)
	private TextView tvLocation;

	@ViewInject(R.id.rl_msg_btn)
	private RelativeLayout rlMsg;


	/**
	 * Each list holds one map per JSON object from a reply's resultObj array and stays null until
	 * that reply arrives; click listeners look their map up again at click time.
	 */
	private List<Map<String, Object>> bannerData;
	private List<Map<String, Object>> categoryData;
	private List<Map<String, Object>> prefGoodsData;
	private List<Map<String, Object>> goodsData;
	private List<Map<String, Object>> adsData;

	private ImageView[] bannerIndexImageViews;// 小圆点view
	private List<View> bannerViewList;// 需要展示的view
	/**
	 * Written by the ViewPager touch listener on the UI thread and read by bannerThread, hence
	 * volatile; it is false while a finger is down or moving, so auto-scroll does not fight a
	 * drag.
	 */
	private volatile boolean isContinue = true;
	/**
	 * Created with no looper argument on the UI thread, so bannerThread's messages run there;
	 * msg.what carries the page index to show, not a message type.
	 */
	private final Handler bannerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			vpBannerPic.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};
	/**
	 * The page the auto-scroll will post next; bannerThread increments it and onPageSelected
	 * resets it from the UI thread, so it is shared across threads and kept atomic.
	 */
	private AtomicInteger autoScrollPage;
	/** 自动轮播线程，界面销毁时中断 */
	private Thread bannerThread;

	/**
	 * Dispatches request replies by msg.what, the code passed to each RequestGetThread; the banner
	 * uses the literal 10389 instead of a named constant, so it must match the code given in
	 * getBanner.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCESS_CODE_CATEGORY:
				// Each branch casts msg.obj to String, so it relies on RequestGetThread delivering
				// the response body as a String.
				setCategoryData((String) msg.obj);
				break;
			case SUCESS_CODE_PREFGOODS:
				setPrefGoodsData((String) msg.obj);
				break;
			case SUCESS_CODE_GOODS:
				setGoodsData((String) msg.obj);
				break;
			case 10389:
				setBannerData((String) msg.obj);
				break;
			case SUCESS_CODE_AD:
				setAdImage((String) msg.obj);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electric_vehicle_rent);

		mInflater = LayoutInflater.from(this);
		// Must follow setContentView so the @ViewInject fields can be found in the inflated
		// layout, and must precede the rlMsg listener below, which would otherwise be set on a
		// null field.
		ViewUtils.inject(this);

		rlMsg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				LogUtil.d("ElectricVehicleRentActivity", "1onClick~ onClick~ msg_btn onClick");
			}
		});
		// All five requests start at once and may answer in any order; each reply touches only its
		// own list and container.
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// bannerThread is created only when banner data arrives, so it can still be null if the
		// activity closes first.
		if (bannerThread != null) {
			bannerThread.interrupt();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void getData() {
		getBanner();
		getCategory();
		getPrefGoods();
		getGoods();
		getAdImage();
	}

	// 初始化分类目录
	private void initCategoryView() {
		// Appends one inflated row per category to categoryLayout without clearing it first, so
		// views added by an earlier reply stay in place.
		for (int i = 0; i < categoryData.size(); i++) {
			// Passing the parent with attachToRoot false gives the row layout params from
			// categoryLayout; addView at the end of the loop does the attaching.
			View view = mInflater.inflate(R.layout.item_category_firstpage,
					categoryLayout, false);
			ImageView img = (ImageView) view
					.findViewById(R.id.iv_item_image_category_firstpage);
			ImageLoaderUtil
					.loadimg((String) categoryData.get(i).get("typePic"), img,
							0);
			TextView txt = (TextView) view
					.findViewById(R.id.tv_item_text_category_firstpage);
			txt.setText((String) categoryData.get(i).get("typeName"));
			// The loop variable is copied to a final local so each listener captures its own
			// position.
			final int index = i;
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.d("ElectricVehicleRentActivity", "Category index: "
							+ index);
					LogUtil.d("ElectricVehicleRentActivity", "Type ID : "
							+ (String) categoryData.get(index).get("tid"));
				}
			});
			categoryLayout.addView(view);
		}
	}

	// 初始化优惠商品
	private void initPrefGoodsView() {
		for (int i = 0; i < prefGoodsData.size(); i++) {
			View view = mInflater.inflate(R.layout.item_pref_goods_firstpage,
					prefGoodsLayout, false);
			ImageView img = (ImageView) view
					.findViewById(R.id.iv_item_image_pref_goods_firstpage);
			ImageLoaderUtil.loadimg(
					(String) prefGoodsData.get(i).get("picUrl"), img, 0);

			TextView nameTxt = (TextView) view
					.findViewById(R.id.tv_item_pref_goods_name_firstpage);
			nameTxt.setText((String) prefGoodsData.get(i).get("goodsName"));
			TextView descTxt = (TextView) view
					.findViewById(R.id.tv_item_pref_goods_desc_firstpage);
			descTxt.setText((String) prefGoodsData.get(i).get("prefDesc"));
			TextView originalPriceTxt = (TextView) view
					.findViewById(R.id.tv_item_goods_original_price_firstpage);
			// The original-price text gets the salePrice field, while the next text gets the
			// discounted prefPrice.
			originalPriceTxt.setText((String) prefGoodsData.get(i).get(
					"salePrice"));
			TextView prefPrice = (TextView) view
					.findViewById(R.id.tv_item_goods_pref_price_firstpage);
			prefPrice.setText((String) prefGoodsData.get(i).get("prefPrice"));
			final int index = i;
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.d("ElectricVehicleRentActivity",
							"prefGoods index: " + index);
					LogUtil.d("ElectricVehicleRentActivity", "gid ID : "
							+ (String) prefGoodsData.get(index).get("gid"));
				}
			});
			prefGoodsLayout.addView(view);
		}
	}

	// 初始化商品
	private void initGoodsView() {
		// Same pattern as the category rows, but into a GridLayout, which places each added child
		// in its next free cell.
		for (int i = 0; i < goodsData.size(); i++) {
			View view = mInflater.inflate(R.layout.item_goods_firstpage,
					goodsLayout, false);
			ImageView img = (ImageView) view
					.findViewById(R.id.iv_item_image_goods_firstpage);
			ImageLoaderUtil.loadimg((String) goodsData.get(i).get("picUrl"),
					img, 0);
			TextView nameTxt = (TextView) view
					.findViewById(R.id.tv_item_goods_name_firstpage);
			nameTxt.setText((String) goodsData.get(i).get("goodsName"));
			TextView descTxt = (TextView) view
					.findViewById(R.id.tv_item_goods_desc_firstpage);
			descTxt.setText((String) goodsData.get(i).get("goodsDesc"));
			TextView priceTxt = (TextView) view
					.findViewById(R.id.tv_item_goods_sale_firstpage);
			priceTxt.setText((String) goodsData.get(i).get("salePrice"));
			final int index = i;
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.d("ElectricVehicleRentActivity",
							"GoodsView index: " + index);
					LogUtil.d("ElectricVehicleRentActivity", "gid ID : "
							+ (String) goodsData.get(index).get("gid"));
				}
			});

			goodsLayout.addView(view);
		}
	}

	/**
	 * Shows only the first ad entry; an empty list shows none.
	 */
	private void initAdImageView() {
		if (!adsData.isEmpty()) {
			ImageLoaderUtil.loadimg((String) adsData.get(0).get("urlPic"), ivAdImage, 0);
		}
	}

	/**
	 * Builds one full-size page and one dot per banner entry, in the same order, so dot i belongs
	 * to page position i modulo the banner count.
	 */
	private void initBannerViewPager() {
		bannerViewList = new ArrayList<View>();
		bannerIndexImageViews = new ImageView[bannerData.size()];
		for (int i = 0; i < bannerData.size(); i++) {
			ImageView ivBanner = new ImageView(this);
			ivBanner.setScaleType(ScaleType.FIT_XY);
			ImageLoaderUtil.loadimg(
					(String) bannerData.get(i).get("picUrl"), ivBanner, R.drawable.sy_banner);

			final int index = i;
			ivBanner.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.d("ElectricVehicleRentActivity", "onClick index = "
							+ index);
				}
			});
			bannerViewList.add(ivBanner);

			ImageView imageView = new ImageView(this);
			// LayoutParams sizes and margins are raw pixels, so the dots stay 20 by 20 pixels
			// whatever the screen density.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20,
					20);
			params.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(params);
			imageView.setPadding(5, 5, 5, 5);
			bannerIndexImageViews[i] = imageView;
			// Only the first dot starts highlighted because the starting item set below is a
			// multiple of the banner count.
			if (i == 0) {
				bannerIndexImageViews[i]
						.setBackgroundResource(R.drawable.sy_banneryuan2);
			} else {
				bannerIndexImageViews[i]
						.setBackgroundResource(R.drawable.sy_banneryuan1);
			}

			llBannerIndexGroup.addView(bannerIndexImageViews[i]);
		}
		IndeximageVpAdapter vpadapter = new IndeximageVpAdapter(this,
				bannerViewList);

		vpBannerPic.setAdapter(vpadapter);

		vpBannerPic.setOnPageChangeListener(new myPageChange());// 监听页卡切换
		// 从靠后的位置开始，使两个方向都能循环滑动
		vpBannerPic.setCurrentItem(bannerIndexImageViews.length * 100);

		// Starts the auto-scroll at the same page as the ViewPager; for example, with 3 banners
		// both are 300, and 300 % 3 = 0 is the first banner and dot.
		autoScrollPage = new AtomicInteger(bannerIndexImageViews.length * 100);

		// Returning false leaves the event unconsumed, so the ViewPager still handles the swipe
		// itself.
		vpBannerPic.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;

				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				// Any other action, such as a cancel, also resumes auto-scroll, so an interrupted
				// gesture cannot leave it paused.
				default:
					isContinue = true;
					break;
				}

				return false;
			}
		});

		// Sends the current page every 2 seconds and advances it while isContinue is set; when it
		// is cleared the loop spins without sleeping. onDestroy interrupts the thread, which ends it.
		bannerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					if (isContinue) {
						// Posts the current value before advancing, so the first message shows the
						// starting page and each later one shows the next.
						bannerHandler.sendEmptyMessage(autoScrollPage.get());
						advanceAutoScrollPage();
					}
				}
			}
		});
		bannerThread.start();
	}

	/**
	 * Runs on bannerThread. Because the increment comes before the 2000 ms sleep, a value that
	 * onPageSelected sets during the wait is what the loop posts next.
	 */
	private void advanceAutoScrollPage() {
		autoScrollPage.incrementAndGet();

		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			// 保留中断标记，让轮播线程结束
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Maps a ViewPager position to a dot by taking it modulo the page count; for example, position
	 * 302 with 3 banners lights dot 2, and every other dot gets the unselected drawable.
	 */
	private void setImageBackground(int selectItems) {

		for (int i = 0; i < bannerIndexImageViews.length; i++) {
			if (i == selectItems % bannerViewList.size()) {
				bannerIndexImageViews[i]
						.setBackgroundResource(R.drawable.sy_banneryuan2);
			} else {
				bannerIndexImageViews[i]
						.setBackgroundResource(R.drawable.sy_banneryuan1);
			}
		}
	}

	/**
	 * Of the listener callbacks, only onPageSelected does any work: it syncs the dots and the
	 * auto-scroll counter.
	 */
	private class myPageChange implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			setImageBackground(position);
			// 手动滑动后，自动轮播从所选页的下一页继续
			if (autoScrollPage != null) {
				autoScrollPage.set(position + 1);
			}

		}

	}

	private void getBanner() {
		String url = "http://203.0.113.10:81/index.php?m=index&a=banner";
		RequestGetThread request = new RequestGetThread(this, mHandler, url,
				loaddialog, 10389);
		request.excute();
	}

	private void setBannerData(String result) {
		// The empty list is replaced at once, so bannerData ends up as whatever getobjresulist
		// returns for the resultObj key.
		bannerData = new ArrayList<Map<String, Object>>();
		bannerData = JsonUtils.getobjresulist(result, "resultObj");
		// Runs on the UI thread through mHandler, which the view building and the ViewPager setup
		// need.
		initBannerViewPager();
	}

	private void getCategory() {
		String url = "http://203.0.113.10:81/index.php?m=index&a=goodsType";
		RequestGetThread request = new RequestGetThread(this, mHandler, url,
				loaddialog, SUCESS_CODE_CATEGORY);
		request.excute();
	}

	private void setCategoryData(String result) {
		categoryData = new ArrayList<Map<String, Object>>();
		categoryData = JsonUtils.getobjresulist(result, "resultObj");
		initCategoryView();
	}

	private void getPrefGoods() {
		String url = "http://203.0.113.10:81/index.php?m=index&a=prefGoods";
		RequestGetThread request = new RequestGetThread(this, mHandler, url,
				loaddialog, SUCESS_CODE_PREFGOODS);
		request.excute();
	}

	private void setPrefGoodsData(String result) {
		prefGoodsData = new ArrayList<Map<String, Object>>();
		prefGoodsData = JsonUtils.getobjresulist(result, "resultObj");
		initPrefGoodsView();
	}

	private void getGoods() {
		String url = "http://203.0.113.10:81/index.php?m=index&a=goodsList";
		RequestGetThread request = new RequestGetThread(this, mHandler, url,
				loaddialog, SUCESS_CODE_GOODS);
		request.excute();
	}

	private void setGoodsData(String result) {
		goodsData = new ArrayList<Map<String, Object>>();
		goodsData = JsonUtils.getobjresulist(result, "resultObj");
		initGoodsView();
	}

	private void getAdImage() {
		String url = "http://203.0.113.10:81/index.php?m=index&a=adPic";
		RequestGetThread request = new RequestGetThread(this, mHandler, url,
				loaddialog, SUCESS_CODE_AD);
		request.excute();
	}

	private void setAdImage(String result) {
		adsData = new ArrayList<Map<String, Object>>();
		adsData = JsonUtils.getobjresulist(result, "resultObj");
		initAdImageView();

	}
	
	private void getMsgNum(String uid){
		String url = "http://203.0.113.10:81/index.php?m=index&a=messageRemind";
        RequestGetThread request = new RequestGetThread(this,mHandler,url,loaddialog,SUCESS_CODE_GOODS);
        request.excute();
	}
	private void setMsg(String result){
		
	}
}
