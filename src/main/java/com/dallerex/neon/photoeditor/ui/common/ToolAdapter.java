/*
 * Builds the editor's tool list once, in the constructor, from the LocaleInfo kinds. It binds each
 * entry to a row layout that shows an icon and a label. Each row's click listener reads the entry
 * at the holder's current position and hands it to the listener, so the list and the rows stay in
 * the same order. The premium state is read only in the constructor, so a later change to it shows
 * only in a new adapter.
 */
package com.dallerex.neon.photoeditor.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.crop.language.LocaleInfo;
import app.crop.model.LocaleEntry;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.util.PremiumManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's tool strip: one row (icon and label) for each tool kind, and a "Premium" row for
 * users without premium. A tap hands the row's entry to the listener.
 */
public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ViewHolder> {
    /** The name of the premium entry, which the editor matches. */
    public static final String PREMIUM = "Premium";
    /** Labels and icons by tool kind, in LocaleInfo's order. */
    public static final int[] LABELS = {R.string.label_brush, R.string.label_text, R.string.tool_eraser,
            R.string.label_filter, R.string.label_emoji, R.string.label_sticker, R.string.label_typography,
            R.string.label_frame, R.string.label_line, R.string.tool_premium};
    /**
     * onBindViewHolder indexes both arrays by entry.index, so they must keep LocaleInfo's order
     * and length, ten entries each. A new kind needs a label and an icon at its ordinal.
     */
    public static final int[] ICONS = {R.drawable.tool_brush, R.drawable.tool_text, R.drawable.tool_eraser,
            R.drawable.tool_filter, R.drawable.tool_emoji, R.drawable.tool_sticker, R.drawable.tool_typography,
            R.drawable.tool_frame, R.drawable.tool_line, R.drawable.tool_premium};

    public final List<LocaleEntry> tools = new ArrayList<>();
    public final ToolListener listener;

    public interface ToolListener {
        void onToolSelected(LocaleEntry entry);
    }

    public ToolAdapter(Context context, ToolListener listener) {
        this.listener = listener;
        // Example: a premium user gets nine rows, BRUSH through LINE; anyone else gets ten, with
        // the premium row last.
        boolean premium = new PremiumManager(context).isPremium();
        for (LocaleInfo kind : LocaleInfo.values()) {
            if (kind != LocaleInfo.PREMIUM) {
                tools.add(new LocaleEntry(context.getString(LABELS[kind.ordinal()]), kind.ordinal(), kind));
            } else if (!premium) {
                // This entry's name is the fixed PREMIUM string rather than a translated label, so
                // the editor can match it by name. The row still shows the tool_premium label
                // taken from LABELS.
                tools.add(new LocaleEntry(PREMIUM, kind.ordinal(), kind));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editing_tools, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LocaleEntry entry = tools.get(position);
        holder.icon.setImageResource(ICONS[entry.index]);
        holder.label.setText(LABELS[entry.index]);
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    /**
     * An inner class, so each holder can reach the adapter's tools and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgToolIcon);
            label = itemView.findViewById(R.id.txtTool);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped, not when it was bound, so the
                    // entry matches the row as it stands at that moment.
                    listener.onToolSelected(tools.get(getAdapterPosition()));
                }
            });
        }
    }
}
