/*
 * Shows the photos of a list shared with the album screens as swipeable pages, and keeps the
 * "n/total" counter in step with the current page. onCreate picks the list, wires the buttons and
 * the delete dialog, then builds the pager. The dialog reports its yes through the handler, which
 * removes the current entry from that same list, deletes its file and refreshes the pager. The
 * field holds a reference to the list rather than a copy, so the screen that owns the list sees
 * the removals.
 */
package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnovik.multiple.utils.Photo;
import com.galnovik.multiple.view.DeletePhotoDialog;
import com.ixrovik.lw065.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * Full-screen photo viewer over the album's shared photo list, starting at "position": swipe, "n/total",
 * delete the shown photo, back. "from" 2 is PlaybackActivityOther's list, otherwise the album tab's.
 */
public class ImagePagerActivity extends Activity implements View.OnClickListener {
    private ViewPager mPager;
    private TextView txt_imagecount;
    /**
     * The same List object as the chosen static field. The adapter reads its size and paths, and
     * the delete handler removes from it, so the album's list shrinks too.
     */
    private List<Photo> photoList;
    private DeletePhotoDialog mDeletePhotoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagepager);
        if (getIntent().getIntExtra("from", 0) == 2) {
            photoList = PlaybackActivityOther.photoList;
        } else {
            photoList = PlaybackFragment.photoList;
        }
        txt_imagecount = (TextView) findViewById(R.id.txt_imagecount);
        findViewById(R.id.iv_ImagePager_Actionbar_Back).setOnClickListener(this);
        findViewById(R.id.iv_Actionbar_Bottom_Delete).setOnClickListener(this);
        // The handler is a field initialiser that runs when the activity is constructed, so it is
        // already set when the dialog receives it here.
        mDeletePhotoDialog = new DeletePhotoDialog(this, handler, R.style.PopDialog);

        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPager.setAdapter(new ImagePagerAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCount();
            }
        });
        // The counter is set just below, after this call, so it reads the start page. For example,
        // position 3 in a list of 10 gives "4/10".
        mPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        // Sets the counter for the start page directly instead of relying on the page listener.
        showCount();
    }

    private void showCount() {
        // The counter is 1-based: item 0 of 5 shows "1/5".
        txt_imagecount.setText((mPager.getCurrentItem() + 1) + "/" + photoList.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ImagePager_Actionbar_Back:
                finish();
                break;
            case R.id.iv_Actionbar_Bottom_Delete:
                mDeletePhotoDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 16: the delete dialog's yes. The shown photo's file and entry go, the album is told, and the
     * viewer closes when no photo is left.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages with other what values are consumed too, because the callback returns true
            // for every message.
            if (msg.what == 16) {
                // Removing at the current index moves every later photo down one place. Deleting
                // item 2 of 5 leaves 4 photos, and the former item 3 is now at index 2.
                Photo photo = photoList.remove(mPager.getCurrentItem());
                new File(photo.path).delete();
                // Announces the deletion with PlaybackActivityOther's delete action once the list
                // and file have changed.
                sendBroadcast(new Intent(PlaybackActivityOther.ACTION_DELETE_PHOTO));
                // Closing on an empty list avoids a pager with no pages and a counter reading
                // "1/0".
                if (photoList.isEmpty()) {
                    finish();
                } else {
                    // With getItemPosition returning POSITION_NONE, this call rebuilds every page.
                    // The counter is then redrawn for the new total.
                    mPager.getAdapter().notifyDataSetChanged();
                    showCount();
                }
            }
            return true;
        }
    });

    /**
     * Each page is a plain ImageView inflated on demand. The view itself is the key object, so
     * isViewFromObject compares by identity.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = (ImageView) getLayoutInflater().inflate(R.layout.item_imagepager, container, false);
            ImageLoader.getInstance().displayImage("file://" + photoList.get(position).path, image);
            // The page must be added to the container here; destroyItem removes the same view
            // later.
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // Pages are rebuilt after a delete, since every later photo moves one place.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
