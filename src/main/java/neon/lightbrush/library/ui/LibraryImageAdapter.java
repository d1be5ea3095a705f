/*
 * Shows the colour choices of one group as image cells, with a badge on some cells that depends on
 * the premium state. A click on an image finds the choice at that cell's current position and
 * passes it to the static callback, which is cast to LibraryAdapter. The callback interface
 * declares no methods, so that cast is how the click reaches onItemClick.
 */
package neon.lightbrush.library.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dallerex.neon.photoeditor.util.PremiumManager;
import app.crop.model.ColorChoice;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

import java.util.ArrayList;

public class LibraryImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so the callback set by the latest setCallback call applies to every instance.
     */
    public static LibraryAdapterCallback callback;
    public Context context;
    public ArrayList<ColorChoice> items;
    public PremiumManager billing;

    public LibraryImageAdapter(Context context, ArrayList<ColorChoice> items) {
        this.context = context;
        this.items = items;
        // Each adapter makes its own PremiumManager, and isPremium is asked again on every bind.
        billing = new PremiumManager(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_libaray_image, parent, false);
        return new ImageViewHolder(view, this);
    }

    public void setCallback(LibraryAdapterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ColorChoice color = items.get(i);
        ImageViewHolder vh = (ImageViewHolder) viewHolder;
        // The cell image is the choice's drawable resource.
        vh.image.setImageDrawable(context.getResources().getDrawable(color.drawableId));
        // premium items show a lock badge until premium is owned
        if (!billing.isPremium() && color.selected) {
            vh.premiumBadge.setVisibility(View.VISIBLE);
        } else {
            vh.premiumBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public interface LibraryAdapterCallback {
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public RelativeLayout premiumBadge;
        public LibraryImageAdapter adapter;

        public ImageViewHolder(View itemView, LibraryImageAdapter adapter) {
            super(itemView);
            this.image = itemView.findViewById(R.id.ivImage);
            premiumBadge = itemView.findViewById(R.id.rlPremium);
            this.adapter = adapter;
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view == image) {
                // The position is read at click time, so it follows the cell's current place in
                // the adapter rather than its place when it was bound.
                int pos = getAdapterPosition();
                ColorChoice color = adapter.items.get(pos);
                ((LibraryAdapter) callback).onItemClick(color, view);
            }
        }
    }
}
