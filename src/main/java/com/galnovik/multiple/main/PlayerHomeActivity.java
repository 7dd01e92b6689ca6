package com.galnovik.multiple.main;

/**
 * The help screen's video player: the same screen as the album's, on the same "video_name" extra.
 */
public class PlayerHomeActivity extends PlayerActivity3 {
}
