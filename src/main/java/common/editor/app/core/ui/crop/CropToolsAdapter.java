/*
 * Builds a fixed list of crop tools once in the constructor and shows each as a text row in a
 * RecyclerView; a tap passes the tapped tool back through CropToolListener. Six fixed-ratio crop
 * modes come first with ids 0 to 5, then nine presets with ids 10 to 18 that all use
 * CropMode.CUSTOM, so a listener has to tell presets apart by id. Rows keep no selection state;
 * the adapter only reports taps.
 */
package common.editor.app.core.ui.crop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.isseiaoki.simplecropview.CropImageView.CropMode;

import java.util.ArrayList;
import java.util.List;

import app.crop.model.EditOptions;

/**
 * The crop screen's tool strip: the crop modes, then the preset ratios (CUSTOM, indexes 10 to 18,
 * whose ratios ImageCropActivity.onToolSelected sets). A tap hands the tool to the listener.
 */
public class CropToolsAdapter extends RecyclerView.Adapter<CropToolsAdapter.ViewHolder> {

    public interface CropToolListener {
        void onToolSelected(EditOptions editOptions);
    }

    public CropToolListener listener;
    public List<EditOptions> tools = new ArrayList<>();

    public CropToolsAdapter(Context context, CropToolListener listener) {
        this.listener = listener;
        int[] modeLabels = {R.string.crop_tool_fit, R.string.crop_tool_square, R.string.crop_tool_4_3,
                R.string.crop_tool_3_4, R.string.crop_tool_16_9, R.string.crop_tool_9_16};
        CropMode[] modes = {CropMode.FIT_IMAGE, CropMode.SQUARE, CropMode.RATIO_4_3, CropMode.RATIO_3_4,
                CropMode.RATIO_16_9, CropMode.RATIO_9_16};
        for (int i = 0; i < modes.length; i++) {
            // Ids follow the array index, 0 to 5, so modeLabels and modes must keep the same
            // length and order; every row uses text size 14.
            tools.add(new EditOptions(i, context.getString(modeLabels[i]), 14, true, modes[i]));
        }
        int[] presetLabels = {R.string.crop_tool_feed, R.string.crop_tool_post, R.string.crop_tool_story,
                R.string.crop_tool_link, R.string.crop_tool_header, R.string.crop_tool_video,
                R.string.crop_tool_banner, R.string.crop_tool_cover, R.string.crop_tool_pin};
        for (int i = 0; i < presetLabels.length; i++) {
            // Ids start at 10 so they never collide with the mode ids; with nine labels they run
            // from 10 to 18, for example the fourth label at index 3 gets id 13.
            tools.add(new EditOptions(10 + i, context.getString(presetLabels[i]), 14, true, CropMode.CUSTOM));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crop_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EditOptions tool = tools.get(position);
        holder.label.setText(tool.label);
        // The one-argument setTextSize takes scaled pixels, so the size follows the user's font
        // scale.
        holder.label.setTextSize(tool.size);
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    /**
     * Inner rather than static, so each holder reads the listener and tools of its own adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tvCropToolLabel);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so replacing it redirects later
                    // taps.
                    listener.onToolSelected(tools.get(getAdapterPosition()));
                }
            });
        }
    }
}
