/*
 * Pages through a fixed set of twelve help images in a ViewPagerFixed with previous and next
 * arrows. init binds the pager and the arrows. onActivityCreated initialises Universal Image
 * Loader and builds the display options that the adapter passes to every load. Arrow clicks and
 * swipes both write the shared curPage, and each path recomputes arrow visibility: prev is hidden
 * on the first image and next on the last.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnovik.multiple.view.ViewPagerFixed;
import com.ixrovik.lw065.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class HelpViewPageFragment extends BaseFragment implements
		View.OnClickListener {
	private String Tag = "HelpViewPageFragment";
	private Activity mActivity;
	private ViewPagerFixed mViewPager;
	private SamplePagerAdapter mViewPagerAdapter;
	private ImageView iv_Help_Page_Next, iv_Help_Page_Prev;
	/**
	 * Zero-based pager index shared by the arrow handler and the page listener.
	 */
	private int curPage = 0;
	private int screenWidth, screenHeight;

	/**
	 * Its length sets the page count (12) and the last index (11) that hides the next arrow; every
	 * entry names the same drawable.
	 */
	private int[] images = { R.drawable.home_help_im,
			R.drawable.home_help_im, R.drawable.home_help_im,
			R.drawable.home_help_im, R.drawable.home_help_im,
			R.drawable.home_help_im, R.drawable.home_help_im,
			R.drawable.home_help_im, R.drawable.home_help_im,
			R.drawable.home_help_im, R.drawable.home_help_im,
			R.drawable.home_help_im };

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public static HelpViewPageFragment newInstance() {
		HelpViewPageFragment f = new HelpViewPageFragment();
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_help_viewpage, container,
				false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		DisplayMetrics dm2 = getResources().getDisplayMetrics();
		screenWidth = dm2.widthPixels;
		screenHeight = dm2.heightPixels;

		init(view);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		defaultbmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		// Initialises the shared ImageLoader with default settings before any displayImage call
		// the adapter makes.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));

		// Options for every page: the help drawable is shown for an empty URI or a failed load,
		// the view is cleared before loading, images are cached on disc, scaled exactly, decoded
		// as RGB_565, and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.home_help_im)
				.showImageOnFail(R.drawable.home_help_im).resetViewBeforeLoading()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	private Bitmap defaultbmp;

	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_help_page_next:

				// Example: on index 10 a tap moves to 11, sets the pager and shows prev; since 11
				// is the last index, next is then hidden.
				if (curPage < images.length - 1) {
					curPage++;
					mViewPager.setCurrentItem(curPage);

					if (curPage > 0) {
						iv_Help_Page_Prev.setVisibility(View.VISIBLE);
					}
				}

				if (curPage == images.length - 1) {
					iv_Help_Page_Next.setVisibility(View.GONE);
				}
				Log.e(Tag, "11curPage=" + curPage);

				break;
			case R.id.iv_help_page_prev:

				// Mirrors the next case: stepping back from index 1 reaches 0 and hides prev,
				// while next reappears for any index below 11.
				if (curPage > 0) {
					curPage--;
					mViewPager.setCurrentItem(curPage);
					if (curPage < images.length - 1) {
						iv_Help_Page_Next.setVisibility(View.VISIBLE);
					}
				}

				if (curPage == 0) {
					iv_Help_Page_Prev.setVisibility(View.GONE);
				}
				Log.e(Tag, "22curPage=" + curPage);
				break;
			}
		}
	}

	DisplayImageOptions options;

	private void init(View view) {
		mViewPager = (ViewPagerFixed) view.findViewById(R.id.m_pager);
		mViewPagerAdapter = new SamplePagerAdapter();
		mViewPager.setAdapter(mViewPagerAdapter);
		// Starts at curPage, which is 0 for a new fragment.
		mViewPager.setCurrentItem(curPage);
		mViewPager.setOnPageChangeListener(pageChangeListener);

		iv_Help_Page_Next = (ImageView) view
				.findViewById(R.id.iv_help_page_next);
		iv_Help_Page_Prev = (ImageView) view
				.findViewById(R.id.iv_help_page_prev);
		iv_Help_Page_Next.setOnClickListener(new ClickListener());
		iv_Help_Page_Prev.setOnClickListener(new ClickListener());

	}

	public static Uri getResourceUri(int resourceId) {

		return Uri.parse("drawable://" + resourceId);
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		// Runs on swipes and also after the arrows call setCurrentItem, so visibility is
		// recomputed from the position alone.
		@Override
		public void onPageSelected(int position) {
			curPage = position;
			if (curPage > 0) {
				iv_Help_Page_Prev.setVisibility(View.VISIBLE);
			} else {
				iv_Help_Page_Prev.setVisibility(View.GONE);
			}
			if (curPage == images.length - 1) {
				iv_Help_Page_Next.setVisibility(View.GONE);
			} else {
				iv_Help_Page_Next.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int page) {
		}
	};

	class SamplePagerAdapter extends PagerAdapter {

		/**
		 * Taken from mActivity when the adapter is built in init, which runs after onAttach has
		 * set it.
		 */
		private LayoutInflater inflater = mActivity.getLayoutInflater();

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public View instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.item_help_imagepager,
					view, false);

			final ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			Uri uri;

			uri = getResourceUri(images[position]);

			String path2 = uri.getScheme() + "://" + uri.getAuthority()
					+ uri.getPath();

			Log.i("", "URI:" + path2);
			// Loading is asynchronous; the listener toggles the spinner of this page only.
			imageLoader.displayImage(path2,
					imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					// Maps each failure type to a toast message; a type not listed leaves the
					// message null.
					String message = null;
					switch (failReason.getType()) {
					case IO_ERROR:
						message = "Input/Output error";
						break;
					case DECODING_ERROR:
						message = "Image can't be decoded";
						break;
					case NETWORK_DENIED:
						message = "Downloads are denied";
						break;
					case OUT_OF_MEMORY:
						message = "Out Of Memory error";
						break;
					case UNKNOWN:
						message = "Unknown error";
						break;
					}
					Toast.makeText(mActivity, message, Toast.LENGTH_SHORT)
							.show();

					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
			});

			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added to the pager.
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
			// so the page views are recreated.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their own root view, which instantiateItem returns.
			return view == object;
		}

	}

	private void startIntent(Activity context, Class<?> clazz) {
		// Finishes the host activity before starting the target activity from this fragment.
		mActivity.finish();
		startActivity(new Intent(context, clazz));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public String getFragmentName() {
		return null;
	}
}
