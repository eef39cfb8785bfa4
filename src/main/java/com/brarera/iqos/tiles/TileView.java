/*
 * Base of home tiles that GlobalActivity builds by reflection through the public three-argument
 * constructor, so a subclass lacking it shows as NotFoundTileView. The view is created lazily and
 * cached.
 */
package com.brarera.iqos.tiles;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the home screen's tiles. getView makes the tile's view once: createView, then onCreate.
 */
public abstract class TileView {

    protected final Activity activity;
    protected final ViewGroup parent;
    private View view;

    protected TileView(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
    }

    /**
     * The bundle exists for the reflective constructor lookup and is not kept.
     */
    public TileView(Activity activity, ViewGroup parent, Bundle bundle) {
        this(activity, parent);
    }

    public View getView() {
        if (view == null) {
            view = createView();
            // view is assigned before onCreate runs, so getView called inside onCreate returns it
            // instead of building it again.
            onCreate();
        }
        return view;
    }

    protected abstract View createView();

    protected abstract void onCreate();

    protected abstract String getSectionName();

    public abstract String getSectionId();

    public abstract void setRefreshCallback(Runnable runnable);
}
