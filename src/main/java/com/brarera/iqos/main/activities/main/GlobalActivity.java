package com.brarera.iqos.main.activities.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brarera.iqos.helpers.config.ConfigProvider;
import com.brarera.iqos.tiles.NotFoundTileView;
import com.brarera.iqos.tiles.TileView;
import com.brarera.store.PMIAPPM05508.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home screen, which the holder notification opens too: the app bar and, in home_list, one
 * tile for each entry of the HOME section's ITEMS. An entry's "type" names its TileView class in
 * com.brarera.iqos.tiles; a type with no such class shows NotFoundTileView.
 */
public class GlobalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global);
        final RecyclerView homeList = findViewById(R.id.home_list);
        final List<TileView> tiles = new ArrayList<>();
        final Map<String, Object> home = ConfigProvider.getInstance().getSection("HOME");
        if (home != null && home.get("ITEMS") instanceof List) {
            for (Object item : (List<?>) home.get("ITEMS")) {
                final Object type = item instanceof Map ? ((Map<?, ?>) item).get("type") : null;
                tiles.add(createTile(String.valueOf(type), homeList, savedInstanceState));
            }
        }
        homeList.setAdapter(new TileAdapter(tiles));
    }

    private TileView createTile(String type, ViewGroup parent, Bundle bundle) {
        try {
            final Class<? extends TileView> tileClass = Class.forName(TileView.class.getPackage().getName() + "." + type).asSubclass(TileView.class);
            return tileClass.getConstructor(Activity.class, ViewGroup.class, Bundle.class).newInstance(this, parent, bundle);
        } catch (Exception e) {
            return new NotFoundTileView(this, parent, bundle);
        }
    }

    /**
     * One view type per tile, so each tile's view is made once and never rebound.
     */
    private static final class TileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<TileView> tiles;

        TileAdapter(List<TileView> tiles) {
            this.tiles = tiles;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(tiles.get(viewType).getView()) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return tiles.size();
        }
    }
}
