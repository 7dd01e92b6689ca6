package com.ixrovik.lw065;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

/**
 * The main screens' layouts hold every id their screens look up, each of the class the code casts it to.
 * A custom view whose class is not built yet (and the map fragment) is inflated as a plain frame that
 * keeps the class name the layout gives, and that name is checked instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenLayoutsTest {

    private final Map<View, String> standIns = new HashMap<>();
    /**
     * Set at the start of the first test; check, parentParams and inflate read resources and
     * inflate layouts with it.
     */
    private Activity activity;
    /**
     * Root of the most recent inflate; check replaces it for every layout, and parentParams
     * searches whatever it last held.
     */
    private ViewGroup root;

    @Test
    public void layoutsHoldEveryLookedUpIdWithItsClass() {
        // A plain Activity rather than an app screen, so only the layouts are under test and
        // inflation uses the class's 800 by 480 landscape qualifiers.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // LW93MainActivity and GooglesMap
        check(R.layout.activity_main,
                "ImageView", ids(R.id.home_star, R.id.iv_hybrid, R.id.iv_lw93main_background,
                        R.id.iv_lw93main_background_left, R.id.iv_lw93main_background_map, R.id.iv_lw93main_battery,
                        R.id.iv_lw93main_battery_bg, R.id.iv_lw93main_fly_down, R.id.iv_lw93main_fly_up,
                        R.id.iv_lw93main_gyrocalibrate, R.id.iv_lw93main_hight_bg1,
                        R.id.iv_lw93main_left_landscape_add, R.id.iv_lw93main_left_landscape_sub,
                        R.id.iv_lw93main_left_landscape_trimball, R.id.iv_lw93main_left_landscape_trimbg,
                        R.id.iv_lw93main_left_rudder, R.id.iv_lw93main_map_click, R.id.iv_lw93main_record_bg,
                        R.id.iv_lw93main_right_landscape_add, R.id.iv_lw93main_right_landscape_sub,
                        R.id.iv_lw93main_right_landscape_trimball, R.id.iv_lw93main_right_landscape_trimbg,
                        R.id.iv_lw93main_right_portrait_add, R.id.iv_lw93main_right_portrait_sub,
                        R.id.iv_lw93main_right_portrait_trimball, R.id.iv_lw93main_right_portrait_trimbg,
                        R.id.iv_lw93main_right_rudder, R.id.iv_lw93main_splitscreen_hd_left,
                        R.id.iv_lw93main_splitscreen_hd_right, R.id.iv_lw93main_top_flightmode,
                        R.id.iv_lw93main_top_limitedhigh, R.id.iv_lw93main_top_playback,
                        R.id.iv_lw93main_top_playback_bottom_right, R.id.iv_lw93main_top_playback_left,
                        R.id.iv_lw93main_top_playback_right, R.id.iv_lw93main_top_sdcard_record_left,
                        R.id.iv_lw93main_top_sdcard_record_right, R.id.iv_lw93main_top_speed_level,
                        R.id.iv_lw93main_top_unlock, R.id.iv_map_location, R.id.iv_map_type_switch, R.id.iv_satellite,
                        R.id.iv_standard, R.id.lw_main_back_btn, R.id.lw_main_plane_view_btn, R.id.main_angle180_btn,
                        R.id.main_circle_btn, R.id.main_connect_bg, R.id.main_follow_btn, R.id.main_hand_btn,
                        R.id.main_mv_btn, R.id.main_setting_btn, R.id.main_switch_btn, R.id.main_take_photo_btn,
                        R.id.main_track_btn, R.id.main_vr_btn, R.id.mian_disturb_txt_bg,
                        R.id.mian_map_type_iv_satellite, R.id.mian_map_type_iv_standard, R.id.top_ele, R.id.top_ele_c,
                        R.id.top_satellite, R.id.top_wifi, R.id.iv_lw93main_move, R.id.iv_map_delete_m,
                        R.id.iv_map_delete_p, R.id.iv_map_delete_selector, R.id.iv_map_start, R.id.iv_waypoint_draw_l,
                        R.id.iv_waypoint_draw_p, R.id.iv_waypoint_draw_selector),
                "com.galnovik.multiple.view.BrightImageView", ids(R.id.iv_lw93main_top_reverse,
                        R.id.iv_lw93main_top_sdcard_capture_left, R.id.iv_lw93main_top_sdcard_capture_right,
                        R.id.iv_lw93main_top_setting_hd),
                "LinearLayout", ids(R.id.layout_left_fm, R.id.layout_lw93main_right_portrait_trim,
                        R.id.layout_right_btn, R.id.linear93_right_visibility, R.id.mian_map_type_lin,
                        R.id.re_standard, R.id.linear_delete, R.id.linear_delete_all, R.id.linear_speed,
                        R.id.linear_stay_time, R.id.linear_surround_cycles, R.id.linear_surround_height,
                        R.id.linear_surround_radius, R.id.linear_surround_speed, R.id.linear_waypoint_title),
                "RelativeLayout", ids(R.id.layout_lw93main_all_ctrl, R.id.layout_lw93main_top_2_btn,
                        R.id.layout_map_waypoint, R.id.main_after_geo, R.id.main_hand_tip_rel, R.id.new_know_btn,
                        R.id.new_know_rel, R.id.re_fly_mode_and_state, R.id.rel_map_google, R.id.rel_surface_bg,
                        R.id.relative_left_btn, R.id.relative_right_btn, R.id.re_map_delete_m, R.id.re_map_delete_p,
                        R.id.re_map_point_params, R.id.re_map_track_params, R.id.re_waypoint_draw_l,
                        R.id.re_waypoint_draw_p),
                "TextView", ids(R.id.lw_main_connect_sta, R.id.main_far_btn, R.id.main_high_btn,
                        R.id.main_plane_parameter_d, R.id.main_plane_parameter_h, R.id.main_plane_parameter_hs,
                        R.id.main_plane_parameter_vs, R.id.mian_disturb_txt, R.id.top_satellite_number,
                        R.id.tv_aileren, R.id.tv_elevator, R.id.tv_fly_mode, R.id.tv_fly_state, R.id.tv_lat_lon,
                        R.id.tv_lat_lon1, R.id.tv_lat_lon2, R.id.tv_lw93main_hight, R.id.tv_lw93main_record_time,
                        R.id.tv_lw93main_record_time_left, R.id.tv_lw93main_record_time_right,
                        R.id.tv_main_device_status, R.id.tv_no_insert, R.id.tv_rudder, R.id.tv_thruder,
                        R.id.tv_map_point_params_cycles, R.id.tv_map_point_params_height,
                        R.id.tv_map_point_params_radius, R.id.tv_map_surround_params_speed,
                        R.id.tv_map_track_params_height, R.id.tv_map_track_params_speed,
                        R.id.tv_map_track_params_stay_time, R.id.tv_map_track_params_title, R.id.tv_waypoint_title),
                "com.galnovik.multiple.view.MySurfaceView", ids(R.id.mSurfaceview, R.id.map_mSurfaceview),
                "com.galnovik.multiple.view.MySurfaceView_old", ids(R.id.mSurfaceview63, R.id.mSurfaceview63_left),
                "com.galnovik.multiple.app.Rudder", ids(R.id.rudder_lw93main),
                "SeekBar", ids(R.id.sb_map_cycles, R.id.sb_map_height, R.id.sb_map_radius, R.id.sb_map_surround_speed,
                        R.id.sb_map_track_height, R.id.sb_map_track_speed, R.id.sb_map_track_stay_time));
        // LWPlayFilterActivity
        check(R.layout.activity_play_filter,
                "ImageView", ids(R.id.cancel_btn, R.id.home_star, R.id.iv_lw93main_left_rudder,
                        R.id.iv_lw93main_right_rudder, R.id.iv_rotate, R.id.le_filter_fb_07_sel,
                        R.id.le_filter_fb_11_sel, R.id.le_filter_fb_13_sel, R.id.le_filter_fb_15_sel,
                        R.id.le_filter_fb_17_sel, R.id.le_filter_fb_23_sel, R.id.le_filter_fb_25_sel,
                        R.id.le_filter_fb_27_sel, R.id.le_filter_fb_29_sel, R.id.le_filter_folder,
                        R.id.le_filter_folder2, R.id.lw_filter_btn, R.id.lw_game_btn, R.id.main_switch_btn,
                        R.id.main_take_photo_btn, R.id.mv_music1, R.id.screen1_sel, R.id.screen2_sel,
                        R.id.screen3_sel, R.id.screen4_sel, R.id.screen6_sel, R.id.screen9_sel),
                "TextView", ids(R.id.filter_aac_end_time, R.id.filter_aac_start_time, R.id.filter_record_time,
                        R.id.mv_music2),
                "SeekBar", ids(R.id.filter_seekbar),
                "RelativeLayout", ids(R.id.le_filter_fb_07_btn, R.id.le_filter_fb_11_btn, R.id.le_filter_fb_13_btn,
                        R.id.le_filter_fb_15_btn, R.id.le_filter_fb_17_btn, R.id.le_filter_fb_23_btn,
                        R.id.le_filter_fb_25_btn, R.id.le_filter_fb_27_btn, R.id.le_filter_fb_29_btn,
                        R.id.screen1_btn, R.id.screen2_btn, R.id.screen3_btn, R.id.screen4_btn, R.id.screen6_btn,
                        R.id.screen9_btn),
                "LinearLayout", ids(R.id.lw_filter_lin),
                "com.galnovik.filter.widget.LWFilterView3", ids(R.id.lw_filter_view),
                "com.galnovik.multiple.view.LWRotateTouchView", ids(R.id.lw_rotate_view),
                "com.galnovik.multiple.app.Rudder", ids(R.id.rudder_lw93main));
        // An id may appear in several layouts, such as home_star or iv_help_page_next, because
        // each check searches only the tree it just inflated.
        check(R.layout.activity_home,
                "LinearLayout", ids(R.id.home_device_btn, R.id.home_help_btn, R.id.home_pic_btn, R.id.tab_widget),
                "ImageView", ids(R.id.home_device_imgv, R.id.home_help_imgv, R.id.home_pic_imgv),
                "TextView", ids(R.id.home_device_txtv, R.id.home_help_txtv, R.id.home_pic_txtv));
        check(R.layout.activity_home_viewpager,
                "androidx.viewpager.widget.ViewPager", ids(R.id.home_viewpager),
                "ImageView", ids(R.id.title_icon),
                "TextView", ids(R.id.plane_name, R.id.version),
                "RelativeLayout", ids(R.id.re_enter_device));
        check(R.layout.home_pager_layout_1,
                "ImageView", ids(R.id.main_plane_img));
        // WebView is the one bare name that load resolves in android.webkit rather than
        // android.widget.
        check(R.layout.activity_webview,
                "ImageView", ids(R.id.home_help_im, R.id.iv_webview_explore),
                "WebView", ids(R.id.webview_explore));
        check(R.layout.activity_pdf_view,
                "com.joanzapata.pdfview.PDFView", ids(R.id.pdf_view),
                "ImageView", ids(R.id.iv_help_page_next, R.id.iv_help_page_prev),
                "RelativeLayout", ids(R.id.relative_flight_record, R.id.relative_help_media, R.id.relative_help_pdf,
                        R.id.relative_search_air));
        check(R.layout.activity_help_viewpage,
                "com.galnovik.multiple.view.ViewPagerFixed", ids(R.id.m_pager),
                "ImageView", ids(R.id.iv_help_page_next, R.id.iv_help_page_prev));
        // ProgressBar, like CheckBox and ListView further down, is a bare name resolved in
        // android.widget.
        check(R.layout.item_help_imagepager,
                "ImageView", ids(R.id.image),
                "ProgressBar", ids(R.id.loading));
        check(R.layout.activity_home_media,
                "ImageView", ids(R.id.iv_home_media_back),
                "RelativeLayout", ids(R.id.relativ_btn_cardgallery, R.id.relativ_gallery));
        check(R.layout.flight_record,
                "ImageView", ids(R.id.iv_delete, R.id.iv_return, R.id.iv_share),
                "ListView", ids(R.id.listview_flight_record),
                "TextView", ids(R.id.tv_all_election));
        check(R.layout.flight_mileage_list_item,
                "CheckBox", ids(R.id.cb_delete_icon),
                "TextView", ids(R.id.tv_duration, R.id.tv_fl_height, R.id.tv_mileage, R.id.tv_time));
        // The header here and each list item checked next both carry horizontalScrollView, and
        // each is checked in its own layout.
        check(R.layout.flight_record_parameter,
                "RelativeLayout", ids(R.id.head),
                "com.galnovik.hlistview.MyHScrollView", ids(R.id.horizontalScrollView),
                "ImageView", ids(R.id.iv_parameter_delete, R.id.iv_parameter_return),
                "ListView", ids(R.id.listView_parameter),
                "TextView", ids(R.id.tv_parameter_title));
        check(R.layout.flight_record_parameter_list_item,
                "com.galnovik.hlistview.MyHScrollView", ids(R.id.horizontalScrollView),
                "TextView", ids(R.id.tv_time, R.id.tv_mode, R.id.tv_state, R.id.tv_bettery, R.id.tv_lifting_speed,
                        R.id.tv_speed, R.id.tv_height, R.id.tv_distance, R.id.tv_elevation, R.id.tv_deflection,
                        R.id.tv_star_number, R.id.tv_accuracy, R.id.tv_latitude, R.id.tv_longitude));
        check(R.layout.flight_record_parameter2,
                "ImageView", ids(R.id.iv_parameter_delete, R.id.iv_parameter_return),
                "ListView", ids(R.id.listView_parameter),
                "TextView", ids(R.id.tv_parameter_title));
        check(R.layout.flight_record_parameter_list_item2,
                "TextView", ids(R.id.flight_item_time, R.id.flight_item_coordinate, R.id.flight_item_gps,
                        R.id.flight_item_distance, R.id.flight_item_speed, R.id.flight_item_ele));
        check(R.layout.activity_playback_fragment,
                "RelativeLayout", ids(R.id.layout_actionbar, R.id.re_text1, R.id.re_text2),
                "LinearLayout", ids(R.id.playback_bottom_btn),
                "ImageView", ids(R.id.sel_btn, R.id.playback_del_btn, R.id.playback_sel_all_btn,
                        R.id.playback_sel_close_btn, R.id.playback_share_btn),
                "TextView", ids(R.id.text1, R.id.text2, R.id.txt_sel_btn),
                "androidx.viewpager.widget.ViewPager", ids(R.id.vPager));

        // The code replaces these views' layout parameters with its parent's kind.
        root = inflate(R.layout.activity_main);
        // Layout params come from the parent's generateLayoutParams at inflation, so a pass means
        // each of these views sits in a parent that makes RelativeLayout params, the kind the code
        // installs.
        parentParams(RelativeLayout.LayoutParams.class, R.id.rel_map_google, R.id.rel_surface_bg,
                R.id.map_mSurfaceview, R.id.iv_lw93main_left_rudder, R.id.iv_lw93main_right_rudder,
                R.id.tv_lw93main_record_time_left, R.id.tv_lw93main_record_time_right,
                R.id.layout_lw93main_top_2_btn, R.id.re_map_track_params, R.id.re_map_point_params);
        // These three trim balls must have parents that produce FrameLayout params.
        parentParams(FrameLayout.LayoutParams.class, R.id.iv_lw93main_left_landscape_trimball,
                R.id.iv_lw93main_right_landscape_trimball, R.id.iv_lw93main_right_portrait_trimball);
        // root is reassigned because parentParams searches only root.
        root = inflate(R.layout.activity_play_filter);
        parentParams(RelativeLayout.LayoutParams.class, R.id.iv_lw93main_left_rudder, R.id.iv_lw93main_right_rudder);
    }

    @Test
    public void codeReadArtIsOfTheKindTheCodeNeeds() {
        // An Activity gives a themed context; this test inflates no layout, so the activity field
        // is left unset.
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        // MoreFragment and HelpViewPageFragment decode these as bitmaps, GooglesMap uses one as a marker.
        for (int id : new int[] {R.drawable.home_help_im, R.drawable.ic_launcher, R.drawable.gaodeaircraft_point}) {
            // decodeResource returns null for a resource it cannot decode as a bitmap, such as an
            // XML drawable, and the resource name becomes the failure message.
            assertNotNull(context.getResources().getResourceName(id),
                    BitmapFactory.decodeResource(context.getResources(), id));
        }
        // The calibration pictures are cast to AnimationDrawable.
        assertTrue(context.getDrawable(R.drawable.geo_x_list) instanceof AnimationDrawable);
        // Only an animation-list drawable inflates to AnimationDrawable; any other kind would fail
        // the code's cast.
        assertTrue(context.getDrawable(R.drawable.geo_y_list) instanceof AnimationDrawable);
    }

    /**
     * classesAndIds alternates a class-name String and an int[] from ids, so it must have an even
     * length; for example ("TextView", ids(a, b)) checks that a and b both exist and are
     * TextViews.
     */
    private void check(int layout, Object... classesAndIds) {
        root = inflate(layout);
        // i steps by two, taking one name-and-ids pair on each pass.
        for (int i = 0; i < classesAndIds.length; i += 2) {
            String name = (String) classesAndIds[i];
            for (int id : (int[]) classesAndIds[i + 1]) {
                View v = root.findViewById(id);
                // Labels failures as layout/id, for example activity_home/home_pic_btn.
                String where = activity.getResources().getResourceEntryName(layout) + "/"
                        + activity.getResources().getResourceEntryName(id);
                // A missing id fails here, before any class check.
                assertNotNull(where, v);
                if (standIns.containsKey(v)) {
                    assertEquals(where, name, standIns.get(v));
                } else {
                    // isInstance accepts subclasses, so a custom view that extends ImageView also
                    // passes as ImageView; the message names the class actually inflated.
                    assertTrue(where + " is " + v.getClass().getName(), load(name).isInstance(v));
                }
            }
        }
    }

    /**
     * kind is a LayoutParams class, and each id is looked up in root, the tree from the latest
     * inflate.
     */
    private void parentParams(Class<?> kind, int... ids) {
        for (int id : ids) {
            View v = root.findViewById(id);
            assertTrue(activity.getResources().getResourceEntryName(id), kind.isInstance(v.getLayoutParams()));
        }
    }

    private ViewGroup inflate(int layout) {
        // The factory goes on a clone because an inflater accepts setFactory2 only once, and this
        // leaves the activity's own inflater unchanged.
        LayoutInflater inflater = LayoutInflater.from(activity).cloneInContext(activity);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                if (name.equals("fragment")) {
                    return standIn(context, attrs,
                            attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name"));
                }
                // Only dotted names that fail to load are replaced; bare framework names and
                // loadable custom classes inflate normally, because returning null hands the tag
                // back to default inflation.
                if (name.contains(".") && load(name) == null) {
                    return standIn(context, attrs, name);
                }
                return null;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // The older Factory signature delegates with a null parent, so both entry points
                // share one rule.
                return onCreateView(null, name, context, attrs);
            }
        });
        // This throwaway parent supplies the root's own layout params, and attachToRoot false
        // keeps the root out of it.
        FrameLayout parent = new FrameLayout(activity);
        // The cast requires the root of every checked layout to be a ViewGroup.
        ViewGroup v = (ViewGroup) inflater.inflate(layout, parent, false);
        // An exact 800 by 480 pass runs each view's measuring and layout code once, matching the
        // landscape qualifiers.
        v.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 800, 480);
        return v;
    }

    private View standIn(Context context, AttributeSet attrs, String name) {
        View v = new FrameLayout(context, attrs);
        standIns.put(v, name);
        return v;
    }

    private static Class<?> load(String name) {
        if (!name.contains(".")) {
            name = (name.equals("WebView") ? "android.webkit." : "android.widget.") + name;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Wraps the ids into one int[], so a whole list is a single element of check's varargs.
     */
    private static int[] ids(int... ids) {
        return ids;
    }
}
