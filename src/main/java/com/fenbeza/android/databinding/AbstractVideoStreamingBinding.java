/*
 * Base for a video streaming screen that stores final references to the full-screen button, the
 * player control view and the player view, each passed in once by a subclass constructor after the
 * data binding base is initialised.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

public abstract class AbstractVideoStreamingBinding extends ViewDataBinding {

    public final ImageView fullScreenButton;
    public final PlayerControlView playerControlView;
    public final PlayerView playerView;

    protected AbstractVideoStreamingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView fullScreenButton
        , PlayerControlView playerControlView
        , PlayerView playerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fullScreenButton = fullScreenButton;
        this.playerControlView = playerControlView;
        this.playerView = playerView;
    }

}
