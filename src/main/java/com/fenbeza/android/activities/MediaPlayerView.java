/*
 * Declares the view side of a media player: showing a title and attaching an ExoPlayer instance
 * together with its ControlDispatcher.
 */
package com.fenbeza.android.activities;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.fenbeza.android.activities.base.BaseActivityCallbacks;

public interface MediaPlayerView extends BaseActivityCallbacks {
  void showTitle(String title);
  /**
   * The player and the dispatcher are handed over together in one call.
   */
  void attachPlayer(SimpleExoPlayer player, ControlDispatcher controlDispatcher);
}
