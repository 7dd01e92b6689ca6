/*
 * Builds the album and flight-record adapters in a bare Robolectric activity and checks the rows
 * they inflate. Each adapter gets a one- or two-item list and a GridView as parent. getView is
 * always called with a null convertView, so every row is newly inflated, and its texts are read
 * through the text helper. The photo adapter needs the process-wide ImageLoader initialised first.
 */
package com.galnovik.multiple.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.galnovik.fight.record.db.FlyMileage;
import com.galnovik.multiple.utils.Photo;
import com.galnovik.multiple.utils.Video;
import com.ixrovik.lw065.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Each adapter fills its rows from its list; in delete mode the selection shows. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * Finds the view by resource id and casts it to TextView. An id that names another view type
     * throws ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheirItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridView grid = new GridView(activity);

        Video video = new Video();
        video.path = "/sdcard/DCIM/EpicVideos/a.mp4";
        // Selection is set on the item and delete mode on the adapter before the row is built, so
        // the checkbox in the row's ViewHolder is expected ticked.
        video.setSelectVideo(true);
        VideosAdapter videos = new VideosAdapter(activity, List.of(video), grid);
        videos.setDeleteFlage(true);
        View row = videos.getView(0, null, grid);
        // The row shows only the last path segment: "/sdcard/DCIM/EpicVideos/a.mp4" gives "a.mp4".
        assertEquals("a.mp4", text(row, R.id.tv_Videos_Name_Item));
        assertEquals(true, ((VideosAdapter.ViewHolder) row.getTag()).video_checkbox.isChecked());

        SdcardVideosAdapter sd = new SdcardVideosAdapter(activity, List.of("/card/b.mp4", "/card/c.mp4"), grid);
        assertEquals(2, sd.getCount());
        // Position 1 is the second path, so the name shown is "c.mp4".
        assertEquals("c.mp4", text(sd.getView(1, null, grid), R.id.tv_Videos_Name_Item));

        // ImageLoader is a singleton shared by every test in the process. The isInited check keeps
        // init to the first caller.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        }
        Photo photo = new Photo();
        photo.path = "/sdcard/DCIM/EpicPhotos/p.jpg";
        PhotosAdapter photos = new PhotosAdapter(activity, List.of(photo), grid);
        // Outside delete mode the photo checkbox is GONE. The row is inflated again after
        // setDeleteFlage because a row built earlier would keep the old visibility.
        CheckBox box = (CheckBox) photos.getView(0, null, grid).findViewById(R.id.photo_checkbox);
        assertEquals(View.GONE, box.getVisibility());
        photos.setDeleteFlage(true);
        box = (CheckBox) photos.getView(0, null, grid).findViewById(R.id.photo_checkbox);
        assertEquals(View.VISIBLE, box.getVisibility());

        FlyMileage flight = new FlyMileage();
        flight.setMileageTime("2026-01-02 10:00");
        flight.setDuration("03:20");
        flight.setMileage(120f);
        flight.setHeight(35f);
        FlightRecordListViewAdapter records = new FlightRecordListViewAdapter(activity, List.of(flight));
        row = records.getView(0, null, grid);
        assertEquals("2026-01-02 10:00", text(row, R.id.tv_time));
        assertEquals("03:20", text(row, R.id.tv_duration));
        // The floats are shown with Java's default float text plus "m", so 120f becomes "120.0m"
        // and 35f becomes "35.0m".
        assertEquals("120.0m", text(row, R.id.tv_mileage));
        assertEquals("35.0m", text(row, R.id.tv_fl_height));
    }
}
