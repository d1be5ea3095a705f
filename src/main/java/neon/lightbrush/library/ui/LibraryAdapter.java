/*
 * Lists groups of colour choices, each row showing the group title above a nested three-column
 * grid of that group's choices. Every bind builds a new LibraryImageAdapter for the row and
 * registers this adapter as its callback. A tap in any grid therefore comes back through
 * onItemClick and is forwarded to the static OnItemClickListener.
 */
package neon.lightbrush.library.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crop.model.ColorChoice;
import app.crop.model.ColorGroup;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

import java.util.ArrayList;

public class LibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LibraryImageAdapter.LibraryAdapterCallback {
    /**
     * Static, so the most recent setListener call on any instance decides who receives item
     * clicks.
     */
    public static OnItemClickListener listener;
    public Context context;
    public ArrayList<ColorGroup> groups;
    /**
     * Holds only the inner adapter created by the latest bind.
     */
    public LibraryImageAdapter imageAdapter;

    public LibraryAdapter(Context context, ArrayList<ColorGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_libaray, parent, false);
        return new GroupViewHolder(view);
    }

    /**
     * Called from the inner grid's view holder, and passes the tapped choice on to the listener.
     */
    public void onItemClick(ColorChoice color, View view) {
        listener.onItemClick(color);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ColorGroup group = groups.get(i);
        // Only groups with at least one choice get an inner adapter and a title.
        if (group.colorChoices.size() > 0) {
            imageAdapter = new LibraryImageAdapter(context, group.colorChoices);
            // The callback field in LibraryImageAdapter is static, so this makes this outer
            // adapter the receiver for every inner grid.
            imageAdapter.setCallback(this);
            GroupViewHolder vh = (GroupViewHolder) viewHolder;
            vh.list.setAdapter(imageAdapter);
            vh.title.setText(group.title);
        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(ColorChoice color);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public RecyclerView list;
        public RecyclerView.LayoutManager layoutManager;

        public GroupViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            list = itemView.findViewById(R.id.rvList);
            int column = 3;
            layoutManager = new GridLayoutManager(context, column);
            list.setLayoutManager(layoutManager);
            // Turns off nested scrolling so the inner grid does not scroll on its own inside the
            // outer list.
            list.setNestedScrollingEnabled(false);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
