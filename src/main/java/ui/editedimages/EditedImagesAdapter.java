/*
 * Shows a list of image file paths in a RecyclerView, loading each one through Universal Image
 * Loader by its file URI. Each row's holder sends taps on the image, share and delete views to a
 * single listener, passing the path at the holder's current adapter position. The listener is
 * static, so setting it through any adapter instance replaces it for every instance. Clicks call
 * it without a null check, so setListener must run before rows can be tapped.
 */
package ui.editedimages;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

import java.io.File;
import java.util.ArrayList;

import com.dallerex.neon.photoeditor.util.ImageOptions;

public class EditedImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<String> paths;
    /**
     * Static and shared by all instances; the holders' onClick reads it directly, not through the
     * adapter.
     */
    public static EditedImagesAdapter.OnImageActionListener listener;

    public EditedImagesAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_edited_image, parent, false);
        return new ImageViewHolder(view, this);
    }

    /**
     * Looks up the path live from the list, so a holder always gets the entry now at its position
     * rather than the one it was bound with.
     */
    public String getPath(int index) {
        return paths.get(index);
    }

    public void setListener(EditedImagesAdapter.OnImageActionListener listener) {
        EditedImagesAdapter.listener = listener;
    }

    public interface OnImageActionListener {
        void onImageClick(String path, View v);

        void onShare(String path, View v);

        void onDelete(String path, View v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Uri filePath = Uri.fromFile(new File(paths.get(position)));
        ImageLoader.getInstance().displayImage(filePath.toString(), ((EditedImagesAdapter.ImageViewHolder) holder).imageView, ImageOptions.displayOptions);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView, deleteButton, shareButton;
        public EditedImagesAdapter adapter;

        /**
         * The holder registers itself as the click listener of all three views, and onClick tells
         * them apart by identity.
         */
        public ImageViewHolder(View view, EditedImagesAdapter adapter) {
            super(view);
            imageView = view.findViewById(R.id.ivImage);
            shareButton = view.findViewById(R.id.ivShare);
            deleteButton = view.findViewById(R.id.ivDelete);
            this.adapter = adapter;

            shareButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The checks compare view references, so each tap matches exactly one branch.
            if (v == imageView) {
                listener.onImageClick(adapter.getPath(getAdapterPosition()), v);
            }
            if (v == shareButton) {
                listener.onShare(adapter.getPath(getAdapterPosition()), v);
            }
            if (v == deleteButton) {
                listener.onDelete(adapter.getPath(getAdapterPosition()), v);
            }
        }
    }
}
