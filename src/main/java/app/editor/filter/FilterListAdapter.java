/*
 * Feeds a RecyclerView with one row per entry of a fixed list that pairs an asset image path with
 * a FilterType. Each bind loads that asset as the row's thumbnail and labels the row with the enum
 * name. Each row click reports the row's type to the FilterSelectionListener, and the CUSTOM entry
 * goes to its own callback.
 */
package app.editor.filter;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallerex.neon.photoeditor.ui.photoeditor.FilterType;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for loading filters into a RecyclerView.
 */
public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterViewHolder> {
    public FilterSelectionListener listener;
    /**
     * List order is both display order and adapter position; the constructor fills it once, and
     * nothing in this class changes it afterwards.
     */
    public List<Pair<String, FilterType>> filters = new ArrayList<>();

    /**
     * Paths are relative to the app's assets folder and must name files there, since
     * onBindViewHolder opens them with AssetManager.open.
     */
    public FilterListAdapter(FilterSelectionListener listener) {
        this.listener = listener;
        filters.add(new Pair<>("filters/original.jpeg", FilterType.NONE));
        filters.add(new Pair<>("filters/custom.png", FilterType.CUSTOM));
        filters.add(new Pair<>("filters/auto_fix.jpeg", FilterType.AUTO_FIX));
        filters.add(new Pair<>("filters/brightness.jpeg", FilterType.BRIGHTNESS));
        filters.add(new Pair<>("filters/contrast.jpeg", FilterType.CONTRAST));
        filters.add(new Pair<>("filters/documentary.jpeg", FilterType.DOCUMENTARY));
        filters.add(new Pair<>("filters/dual_tone.jpeg", FilterType.DUE_TONE));
        filters.add(new Pair<>("filters/fill_light.jpeg", FilterType.FILL_LIGHT));
        filters.add(new Pair<>("filters/fish_eye.jpeg", FilterType.FISH_EYE));
        filters.add(new Pair<>("filters/grain.jpeg", FilterType.GRAIN));
        filters.add(new Pair<>("filters/gray_scale.jpeg", FilterType.GRAY_SCALE));
        filters.add(new Pair<>("filters/lomish.jpeg", FilterType.LOMISH));
        filters.add(new Pair<>("filters/negative.jpeg", FilterType.NEGATIVE));
        filters.add(new Pair<>("filters/posterize.jpeg", FilterType.POSTERIZE));
        filters.add(new Pair<>("filters/saturate.jpeg", FilterType.SATURATE));
        filters.add(new Pair<>("filters/sepia.jpeg", FilterType.SEPIA));
        filters.add(new Pair<>("filters/sharpen.jpeg", FilterType.SHARPEN));
        filters.add(new Pair<>("filters/temprature.jpeg", FilterType.TEMPERATURE));
        filters.add(new Pair<>("filters/tint.jpeg", FilterType.TINT));
        filters.add(new Pair<>("filters/vignette.jpeg", FilterType.VIGNETTE));
        filters.add(new Pair<>("filters/cross_process.jpeg", FilterType.CROSS_PROCESS));
        filters.add(new Pair<>("filters/b_n_w.jpeg", FilterType.BLACK_WHITE));
        filters.add(new Pair<>("filters/flip_horizental.jpeg", FilterType.FLIP_HORIZONTAL));
        filters.add(new Pair<>("filters/flip_vertical.jpeg", FilterType.FLIP_VERTICAL));
        filters.add(new Pair<>("filters/rotate.jpeg", FilterType.ROTATE));
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView attaches row views
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_view, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        Pair<String, FilterType> filterPair = filters.get(position);
        Bitmap bitmap = null;
        // The thumbnail is decoded from assets on every bind, with no caching, so scrolling back
        // to a row decodes its image again.
        AssetManager am = holder.itemView.getContext().getAssets();
        InputStream is;
        try {
            is = am.open(filterPair.first);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If opening fails, the exception is printed and bitmap stays null; BitmapFactory also
        // returns null for data it cannot decode, and either way setImageBitmap(null) leaves the
        // row without a thumbnail.
        holder.thumbnail.setImageBitmap(bitmap);
        // The label comes from the enum constant with underscores turned to spaces, so
        // FLIP_HORIZONTAL shows as FLIP HORIZONTAL.
        holder.nameView.setText(filterPair.second.name().replace("_", " "));
    }

    /**
     * Inner rather than static, so its click handler can read the adapter's filters list and
     * listener.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.imgFilterView);
            this.nameView = itemView.findViewById(R.id.txtFilterName);

            // One listener is set per holder when it is created; it reads the holder's position at
            // click time, so it stays correct after the holder is rebound to another row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the CUSTOM type goes to onCustomFilterSelected; every other type goes
                    // to onFilterSelected.
                    if (filters.get(getAdapterPosition()).second != FilterType.CUSTOM)
                        listener.onFilterSelected(filters.get(getAdapterPosition()).second);
                    else
                        listener.onCustomFilterSelected(filters.get(getAdapterPosition()).second);
                }
            });
        }
    }
}
