/*
 * Shows a help screen with four tiles: a paged PDF manual loaded from assets, a help video played
 * by PlayerHomeActivity, a flight record screen, and navigation to the stored aircraft position in
 * an installed map app. onViewCreated binds the views, starts loading the PDF and copies the video
 * assets to external storage. The PDFView then reports the current page and page count through
 * onPageChanged, and the arrow handlers read those values. Tapping the PDF tile hides the menu and
 * sets Applications.isClickHelp, which showHelp checks before it restores the menu. mResourceUrl
 * is static and set on view creation, so the video tile depends on that having run.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.galnovik.multiple.app.Applications;
import com.galnovik.multiple.utils.ApplicationUtils;
import com.galnovik.multiple.utils.FileHelper;
import com.galnovik.multiple.utils.ParamsConfig;
import com.ixrovik.lw065.R;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class HelpPDFViewActivity extends BaseFragment implements
		OnPageChangeListener {
	private String TAG = "HelpPDFViewActivity";
	private Activity mActivity;

	private RelativeLayout relative_help_pdf, relative_help_media,
			 relative_flight_record,relative_search_air;
	private int screenWidth, screenHeight;
	PDFView pdfView;
	private ImageView iv_Help_Page_Next, iv_Help_Page_Prev;
	/**
	 * One-based page number copied from onPageChanged; the next arrow compares it against
	 * mPageCount.
	 */
	private int curPage = 1;
	/**
	 * Stays 0 until the PDFView reports a page, so before loading finishes the next arrow never
	 * advances and the PDF tile does not show it.
	 */
	private int mPageCount = 0;
	/**
	 * Asset file name that loadingPDF_en hands to display.
	 */
	String pdfName = "udgps_cn_1.pdf";
	/**
	 * Default page passed to the PDF builder; display resets it to 1 when asked to open at the
	 * first page.
	 */
	Integer pageNumber = 1;
	
	public static final String HELP_EN = "udgps_cn_1.pdf";
	
	// 帮助视频文件名
	private String VideoFileName = "";
	// 地图导航的目的地名称
	private String mAreaName = "飞机位置";
	// 从assets复制出的资源存放路径
	public static String mResourceUrl;
	public final static String ACTION_help_styp = "com.action.send.ACTION_help_styp";
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the context for intents, ParamsConfig reads and asset copying; it is set before
		// onViewCreated runs.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_pdf_view, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		DisplayMetrics dm2 = getResources().getDisplayMetrics();
		screenWidth = dm2.widthPixels;
		screenHeight = dm2.heightPixels;

		initView(view);
		loadingPDF_en();

		// 检测资源文件是否安装
		mResourceUrl = ApplicationUtils.getSDCardPath() + "/PSSR/";
		// A stored flag that reads as false is treated as a fresh install: the old resource folder
		// is deleted and the flag is written as true, so later views keep the folder.
		final  boolean isNewInstall = Boolean.valueOf(ParamsConfig
				.readCopyAssetsFlip(mActivity.getApplicationContext()));
		if (!isNewInstall) {
			FileHelper.RecursionDeleteFile(new File(mResourceUrl));
			ParamsConfig.writeCopyAssetsFlip(
					mActivity.getApplicationContext(), true);
			Log.i("aaa", "   重新安装APP,重新安装");
		}
		// Makes sure the folder exists before the assets under video are copied into it; the copy
		// runs each time the view is created.
		FileHelper.FolderExists(mResourceUrl);
		
		FileHelper.copyFolderFromAssets(mActivity, "video",
				mResourceUrl);
		// File name appended to mResourceUrl when the video tile is tapped.
		VideoFileName = "udgps_mp4_zh.mp4";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Handles the arrows and the four tiles, switching between the menu state (tiles visible, PDF
	 * hidden) and the reading state (tiles gone, PDF shown).
	 */
	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_help_page_next:
				// Example: with mPageCount 5 and curPage 4, a tap moves to 5, hides the next arrow
				// and jumps to page 5; on page 5 nothing advances, but jumpTo is still called.
				if (curPage < mPageCount) {
					curPage++;
					if (curPage > 1) {
						iv_Help_Page_Prev.setVisibility(View.VISIBLE);
					}
				}
				if (curPage == mPageCount) {
					iv_Help_Page_Next.setVisibility(View.GONE);
				}

				pdfView.jumpTo(curPage);
				break;
			case R.id.iv_help_page_prev:
				// The prev arrow returns to the menu instead of turning back a page: both arrows
				// go, the tiles come back and the PDFView becomes invisible while keeping its
				// current page.
				iv_Help_Page_Prev.setVisibility(View.GONE);
				iv_Help_Page_Next.setVisibility(View.GONE);
				relative_help_pdf.setVisibility(View.VISIBLE);
				relative_help_media.setVisibility(View.VISIBLE);
				relative_flight_record.setVisibility(View.VISIBLE);
				relative_search_air.setVisibility(View.VISIBLE);
				pdfView.setVisibility(View.INVISIBLE);

				break;
			case R.id.relative_help_pdf:
				// Marks the manual as open so that showHelp leaves this state alone.
				Applications.isClickHelp = true;
				relative_help_pdf.setVisibility(View.GONE);
				relative_help_media.setVisibility(View.GONE);
				relative_flight_record.setVisibility(View.GONE);
				relative_search_air.setVisibility(View.GONE);
				pdfView.setVisibility(View.VISIBLE);
				// The prev arrow (used as "back to menu") is shown on entry, the next arrow
				// while a page follows.
				iv_Help_Page_Prev.setVisibility(View.VISIBLE);
				if (curPage < mPageCount) {
					iv_Help_Page_Next.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.relative_help_media:

				// Path into the copied assets folder, passed as the video_name extra.
				String uri = mResourceUrl + VideoFileName;

				Intent intent1 = new Intent(mActivity,
						PlayerHomeActivity.class);
				Log.e(TAG, "uri====" + uri);
				intent1.putExtra("video_name", uri);
				startActivity(intent1);
				break;
			case R.id.relative_search_air:
				jumpMap();
				break;
			case R.id.relative_flight_record:
				Intent intent_flight_record = new Intent(mActivity,
						FlightRecordActivity.class);
				startActivity(intent_flight_record);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Each clickable view gets its own ClickListener; they hold no state, so all instances behave
	 * the same.
	 */
	private void initView(View view) {
		pdfView = (PDFView) view.findViewById(R.id.pdf_view);
		iv_Help_Page_Next = (ImageView) view
				.findViewById(R.id.iv_help_page_next);
		iv_Help_Page_Prev = (ImageView) view
				.findViewById(R.id.iv_help_page_prev);
		iv_Help_Page_Next.setOnClickListener(new ClickListener());
		iv_Help_Page_Prev.setOnClickListener(new ClickListener());

		relative_help_pdf = (RelativeLayout) view
				.findViewById(R.id.relative_help_pdf);
		relative_help_media = (RelativeLayout) view
				.findViewById(R.id.relative_help_media);
		relative_help_pdf.setOnClickListener(new ClickListener());
		relative_help_media.setOnClickListener(new ClickListener());
		relative_flight_record = (RelativeLayout) view
				.findViewById(R.id.relative_flight_record);
		relative_flight_record.setOnClickListener(new ClickListener());
		relative_search_air = (RelativeLayout) view
				.findViewById(R.id.relative_search_air);
		relative_search_air.setOnClickListener(new ClickListener());
	}

	public void loadingPDF_en() {
		display(pdfName, true);
	}

	/**
	 * With jumpToFirstPage false, pageNumber keeps its last value. Registering this fragment as
	 * the page listener is what fills curPage and mPageCount.
	 */
	private void display(String assetFileName, boolean jumpToFirstPage) {
		if (jumpToFirstPage)
			pageNumber = 1;

		pdfView.fromAsset(assetFileName).defaultPage(pageNumber)
				.onPageChange(this).swipeVertical(false).load();
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		// Overwrites the arrow state with what the PDFView reports, including after each jumpTo.
		this.curPage = page;
		this.mPageCount = pageCount;
		Log.e(TAG, "page===" + page + "  pageCount=" + pageCount);

	}

	@Override
	public String getFragmentName() {
		return null;
	}

	/**
	 * Restores the menu state unless the PDF tile was tapped; the views are bound in initView, so
	 * this is only usable after onViewCreated.
	 */
	public void showHelp(){
		if(!Applications.isClickHelp) {
			relative_help_pdf.setVisibility(View.VISIBLE);
			relative_help_media.setVisibility(View.VISIBLE);
			relative_flight_record.setVisibility(View.VISIBLE);
			relative_search_air.setVisibility(View.VISIBLE);
			pdfView.setVisibility(View.GONE);
			iv_Help_Page_Next.setVisibility(View.GONE);
			iv_Help_Page_Prev.setVisibility(View.GONE);
		}
	}

	/**
	 * 检测指定App是否安装
	 */
	private boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有以安装的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		// Collects every installed package name and checks membership; a null package list gives
		// false.
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		// 判断pName是否存在packageName
		return pName.contains(packageName);
	}

	// 调用地图
	private void jumpMap() {
		// Map apps are tried in a fixed order and only the first one found is launched; if none is
		// installed the tap does nothing. Each request targets the latitude and longitude stored
		// by ParamsConfig.
		if (isAvilible(mActivity, "com.baidu.BaiduMap")) {
			Intent intent = null;
			try {
				intent = Intent
						.getIntent("intent://map/direction?destination=latlng:"
								+ ParamsConfig.readAirLatitude(mActivity)
								+ ","
								+ ParamsConfig.readAirLongitude(mActivity)
								+ "|name:"
								+ mAreaName
								+ "&mode=driving&region=北京&src=新疆和田#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				mActivity.startActivity(intent);

			} catch (URISyntaxException e) {
				// A malformed intent URI is only logged, so nothing opens.
				Log.e("intent", e.getMessage());
			}

		} else if (isAvilible(mActivity, "com.autonavi.minimap")) {
			Intent intent = null;
			try {
				String lat = ParamsConfig.readAirLatitude(mActivity) + "";
				String lon = ParamsConfig.readAirLongitude(mActivity) + "";
				String myCity = "新疆和田";
				String des = mAreaName;
				intent = Intent
						.getIntent("androidamap://navi?sourceApplication="
								+ myCity + "&poiname=" + des + "&lat=" + lat
								+ "&lon=" + lon + "&dev=0");
				mActivity.startActivity(intent);

			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else if (isAvilible(mActivity, "com.google.android.apps.maps")) {
			// A plain ACTION_VIEW intent with its package pinned, so the navigation URI goes to
			// that app and no other.
			Uri mUri = Uri.parse("google.navigation:q="
					+ ParamsConfig.readAirLatitude(mActivity) + ","
					+ ParamsConfig.readAirLongitude(mActivity));
			Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
			mIntent.setPackage("com.google.android.apps.maps");
			mActivity.startActivity(mIntent);
		}
	}
}
