/*
 * Placeholder tile that inflates the tile_type_not_valid layout and reports SECTION_NOT_FOUND as
 * both its section name and ID.
 */
package com.brarera.iqos.tiles;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.store.PMIAPPM05508.R;

public final class NotFoundTileView extends TileView {

    protected NotFoundTileView(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    public NotFoundTileView(Activity activity, ViewGroup parent, Bundle bundle) {
        super(activity, parent, bundle);
    }

    @Override
    protected View createView() {
        return activity.getLayoutInflater().inflate(R.layout.tile_type_not_valid, parent, false);
    }

    /**
     * Nothing to bind; the inflated layout is shown as it is.
     */
    @Override
    protected void onCreate() {

    }

    @Override
    protected String getSectionName() {
        return "SECTION_NOT_FOUND";
    }

    @Override
    public String getSectionId() {
        return "SECTION_NOT_FOUND";
    }

    /**
     * Ignores the callback, so refresh requests never reach this tile.
     */
    @Override
    public void setRefreshCallback(Runnable runnable) {

    }


}
