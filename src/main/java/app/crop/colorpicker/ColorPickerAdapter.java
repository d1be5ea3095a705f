/*
 * Shows a fixed palette of colour swatches in a RecyclerView and keeps one of them marked as
 * selected. The constructor builds the palette from colour resources. Each row inflates a layout
 * and paints its swatch as a radial gradient inside a ring. Tapping a row updates every swatch's
 * selected flag, reports the tapped swatch to the listener and redraws all rows. The items list is
 * the state shared between binding and clicks, and the ring colour set in onBindViewHolder is what
 * shows the selection.
 */
package app.crop.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.crop.model.ColorSwatch;

import androidx.core.content.ContextCompat;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter {

    /**
     * Receives the ColorSwatch the user tapped; the adapter calls it after the selected flags are
     * updated.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(ColorSwatch color);
    }
    public List<ColorSwatch> items;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Set directly by the owner; while it is null, taps change neither the selection nor the
     * display.
     */
    public OnColorSelectedListener listener;

    /**
     * Builds 25 swatches in a fixed order, with only the first marked selected and every position
     * set to -1, so the first colour shows as selected before any tap.
     */
    public ColorPickerAdapter(Context context) {
        List<ColorSwatch> colors = new ArrayList<>();

        colors.add(new ColorSwatch(true, -1, ContextCompat.getColor(context, R.color.pink330_color_picker)));
        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.pink345_color_picker)));

        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.red15_color_picker)));
        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.red30_color_picker)));
        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.red45_color_picker)));

        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.yellow60_color_picker)));
        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.yellow75_color_picker)));

        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.green90_color_picker)));
        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.green105_color_picker)));
        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.green120_color_picker)));
        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.green135_color_picker)));
        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.green150_color_picker)));

        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.blue165_color_picker)));
        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.blue180_color_picker)));
        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.blue195_color_picker)));
        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.blue210_color_picker)));
        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.blue225_color_picker)));
        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.blue240_color_picker)));
        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.blue255_color_picker)));
        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.blue270_color_picker)));

        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.pink285_color_picker)));
        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.pink300_color_picker)));
        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.pink315_color_picker)));

        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.white_color_picker)));
        colors.add(new ColorSwatch(false, -1, ContextCompat.getColor(context, R.color.black_color_picker)));

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = colors;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public View colorView;

        public ColorViewHolder(View itemView) {

            super(itemView);
            colorView = itemView.findViewById(R.id.color_picker_view);

            // The click handler reads getAdapterPosition at tap time, so it follows the row's
            // current position even after the holder has been rebound to another item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Walks all items so that exactly one swatch ends up selected: tapping the
                        // third row sets index 2 true and every other index false.
                        for (int i = 0; i < items.size(); i++) {
                            if (i == getAdapterPosition()) {
                                items.get(i).selected = true;
                            } else {
                                items.get(i).selected = false;
                            }
                        }
                        getAdapter().listener.onColorSelected(getAdapter().items.get(getAdapterPosition()));
                        // Rebinding all rows repaints both the old and the new selection rings;
                        // without it the ring colours would stay as they were.
                        ColorPickerAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Returns the enclosing adapter, the same instance whose listener and items the click
         * handler uses.
         */
        final ColorPickerAdapter getAdapter() {
            return ColorPickerAdapter.this;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.color_picker_item_list, parent, false);
        return new ColorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        ColorSwatch color = items.get(position);
        // Selected swatches get a ring in the blue210 palette colour, and the others get a white
        // ring.
        if (color.selected) {
            setSwatchBackground(colorViewHolder.colorView, items.get(position).color, ContextCompat.getColor(context, R.color.blue210_color_picker));
        } else {
            setSwatchBackground(colorViewHolder.colorView, items.get(position).color, Color.WHITE);
        }
    }

    /**
     * Makes the view visible and replaces its background with two layers: a transparent oval with
     * a 5-pixel stroke in borderColor, and on top of it an oval radial gradient that fades from
     * color at the centre to fully transparent at 80 pixels.
     */
    public final void setSwatchBackground(View colorView, int color, int borderColor) {
        colorView.setVisibility(View.VISIBLE);

            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                    new int[]{color, 0});
            gradient.setShape(GradientDrawable.OVAL);
            gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            gradient.setGradientRadius(80);

            GradientDrawable ring = new GradientDrawable();
            ring.setShape(GradientDrawable.OVAL);
            ring.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            ring.setColor(Color.TRANSPARENT);
            ring.setStroke(5, borderColor);

            // LayerDrawable draws the first layer first, so the ring lies beneath the gradient.
            Drawable[] layers = {ring, gradient};

            LayerDrawable layerDrawable = new LayerDrawable(layers);



            colorView.setBackground(layerDrawable);


    }
}
