/*
 * Supplies a list adapter of fixed colour swatches, each drawn as a soft round dot inside a thin
 * ring, where tapping one makes it the single selected swatch and reports it to a listener. The
 * constructor builds the palette once from colour resources. onCreateViewHolder inflates the item
 * layout, and onBindViewHolder paints each item through setSwatchBackground, choosing the ring
 * colour from the swatch's selected flag. The click handler in ColorViewHolder rewrites that flag
 * on every swatch, calls the listener, then rebinds the whole list so the rings redraw. The
 * listener field is set from outside, and while it is null taps change nothing.
 */
package app.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

import app.crop.model.ColorSwatch;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter {

    /**
     * Palette in display order. The selected flags on these objects are the only selection state,
     * and clicks change them in place.
     */
    public List<ColorSwatch> items;
    public LayoutInflater inflater;
    public Context context;

    /**
     * Receives the tapped swatch. It is checked before any selection change, so while it is null
     * the list is display-only.
     */
    public OnColorSelectedListener listener;

    public ColorPickerAdapter(Context context) {

        // Builds 25 swatches, with only the first marked selected, so the list opens with exactly
        // one highlighted ring. Every swatch passes -1 as its second argument.
        List<ColorSwatch> items = new ArrayList<>();
        items.add(new ColorSwatch(true, -1, ContextCompat.getColor(context, R.color.pink330_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.pink345_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.red15_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.red30_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.red45_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.yellow60_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.yellow75_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.green90_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.green105_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.green120_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.green135_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.green150_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.blue165_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.blue180_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.blue195_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.blue210_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.blue225_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.blue240_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.blue255_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.blue270_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.pink285_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.pink300_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.pink315_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.white_color_picker)));
        items.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.black_color_picker)));
        this.context = context;
        // The inflater is kept so onCreateViewHolder does not look it up for every new item view.
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        ColorSwatch swatch = items.get(position);
        // A selected swatch gets the blue210 resource colour as its ring. For example, the first
        // swatch shows it on first display until another swatch is tapped.
        if (swatch.selected) {
            setSwatchBackground(colorViewHolder.colorView, swatch.color, ContextCompat.getColor(context, R.color.blue210_color_picker));
        } else {
            // Unselected swatches get a white ring.
            setSwatchBackground(colorViewHolder.colorView, swatch.color, Color.WHITE);
        }
    }

    /**
     * Builds a two-layer background for the view: a transparent oval with a 5 px ring in
     * strokeColor, and a radial fade of color above it. Visibility is forced to VISIBLE because
     * recycled item views are reused here.
     */
    public final void setSwatchBackground(View view, int color, int strokeColor) {

        view.setVisibility(View.VISIBLE);

        // The colour fades to 0, which is fully transparent, from the centre outwards over an 80
        // px radius. The swatch therefore looks like a soft dot rather than a flat disc.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{color, 0});
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gradientDrawable.setGradientRadius(80);

        GradientDrawable strokeDrawable = new GradientDrawable();
        strokeDrawable.setShape(GradientDrawable.OVAL);
        strokeDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        // The fill is transparent so that only the outline of this layer shows.
        strokeDrawable.setColor(Color.TRANSPARENT);
        strokeDrawable.setStroke(5, strokeColor);

        // LayerDrawable paints index 0 first, so the ring lies under the gradient dot.
        Drawable[] layers = {strokeDrawable, gradientDrawable};

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        view.setBackground(layerDrawable);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the item view itself while still applying the
        // parent's layout params.
        View v = inflater.inflate(R.layout.color_picker_item_list, parent, false);
        return new ColorViewHolder(v);
    }

    public interface OnColorSelectedListener {
        void onColorSelected(ColorSwatch swatch);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public View colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            // This child view, not the whole item, is the one setSwatchBackground paints.
            colorView = itemView.findViewById(R.id.color_picker_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Mark only the clicked swatch as selected
                        for (int i = 0; i < items.size(); i++) {
                            // The position is read at click time, not captured when the holder is
                            // built, because holders are recycled across positions.
                            if (i == ColorViewHolder.this.getAdapterPosition()) {
                                items.get(i).selected = true;
                            } else items.get(i).selected = false;
                        }
                        // The swatch passed on already has its selected flag set to true.
                        listener.onColorSelected(items.get(ColorViewHolder.this.getAdapterPosition()));
                        // A full rebind is needed because the previously selected swatch, wherever
                        // it sits, must lose its blue ring.
                        ColorPickerAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
