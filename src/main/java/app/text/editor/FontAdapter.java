/*
 * Supplies a horizontal font picker: each row previews a fixed string in one bundled typeface. A
 * tap on a row goes through the view holder's click listener, which checks premium status and the
 * entry's custom flag. An allowed tap moves the single selected flag to that entry, informs
 * OnFontSelectedListener and rebinds every row so the border moves. A blocked tap only informs the
 * listener. The selected flags inside the FontSettings objects are the only selection state, and
 * onBindViewHolder reads them on every bind.
 */
package app.text.editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.crop.model.FontSettings;
import com.dallerex.neon.photoeditor.util.PremiumManager;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the typefaces offered in the text editor, one row per entry. The entry whose selected flag
 * is set gets a border, and custom entries get a badge for users without premium.
 */
public class FontAdapter extends RecyclerView.Adapter {

    /**
     * This list is filled once in the constructor and never replaced. Taps mutate the entries'
     * selected flags in place.
     */
    public List<FontSettings> fonts;
    public OnFontSelectedListener fontSelectedListener;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Premium status is queried at bind time and again at tap time, not cached. A change only
     * shows on rows when they are rebound.
     */
    public PremiumManager premiumManager;


    public FontAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        premiumManager = new PremiumManager(context);
        this.fonts = new ArrayList<>();
        // Twenty-two typefaces are loaded from assets on every construction, and every row
        // previews the same neon_photo string. Only this first entry passes true as the leading
        // flag, so a new adapter always starts with it bordered, whatever typeface the caller is
        // using. Only the last twelve entries pass true as the trailing flag.
        fonts.add(new FontSettings(true,
                Typeface.createFromAsset(context.getAssets(), "poppins_medium.ttf"), context.getString(R.string.neon_photo), false));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "morgan_chalk.ttf"), context.getString(R.string.neon_photo), false));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "believeIt.ttf"), context.getString(R.string.neon_photo), false));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "beyond_wonderland.ttf"), context.getString(R.string.neon_photo), false));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "ariana_violeta.ttf"), context.getString(R.string.neon_photo), false));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "zen_tokyo_zoo_regular.ttf"), context.getString(R.string.neon_photo), false));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "becky_tahlia.ttf"), context.getString(R.string.neon_photo), false));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "gratisan.otf"), context.getString(R.string.neon_photo), false));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "lobster_regular.ttf"), context.getString(R.string.neon_photo), false));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "bebas_neue.ttf"), context.getString(R.string.neon_photo), false));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "unica_one_regular.ttf"), context.getString(R.string.neon_photo), true));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "to_the_point_regular.ttf"), context.getString(R.string.neon_photo), true));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "concert_one_regular.ttf"), context.getString(R.string.neon_photo), true));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "big_shoulders_stencil_text_medium.ttf"), context.getString(R.string.neon_photo), true));
        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "audiowide_regular.ttf"), context.getString(R.string.neon_photo), true));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "bahianita_regular.ttf"), context.getString(R.string.neon_photo), true));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "reggae_one_regular.ttf"), context.getString(R.string.neon_photo), true));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "magical_spring.ttf"), context.getString(R.string.neon_photo), true));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "openmsp.otf"), context.getString(R.string.neon_photo), true));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "shortbaby.ttf"), context.getString(R.string.neon_photo), true));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "pacifico.ttf"), context.getString(R.string.neon_photo), true));

        fonts.add(new FontSettings(false,
                Typeface.createFromAsset(context.getAssets(), "vujahday_script.ttf"), context.getString(R.string.neon_photo), true));


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.listitem_typeface, parent, false);
        // The adapter passes itself, so the holder's adapter argument and FontAdapter.this are the
        // same object.
        return new FontViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FontViewHolder holder = (FontViewHolder) viewHolder;
        FontSettings settings = fonts.get(position);
        holder.fontPreview.setTypeface(settings.getTypeface());
        holder.fontPreview.setText(settings.previewText);
        // Both branches set a background, so a recycled row never keeps the border of the entry it
        // showed before.
        if (settings.selected) {
            holder.borderLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_border_tv));
        } else
            holder.borderLayout.setBackgroundColor(Color.TRANSPARENT);

        // The badge shows only for a custom entry when the user is not premium. It is set in both
        // cases so recycled rows drop a stale badge.
        if (!premiumManager.isPremium() && settings.custom){
            holder.premiumBadge.setVisibility(View.VISIBLE);
        }
        else {
            holder.premiumBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    /**
     * This is an inner class so the click handler can reach the adapter's fonts, listener and
     * premium check directly.
     */
    public class FontViewHolder extends RecyclerView.ViewHolder {

        public TextView fontPreview;
        public RelativeLayout borderLayout;
        public ImageView premiumBadge;

        public FontViewHolder(View itemView, final FontAdapter adapter) {
            super(itemView);
            fontPreview = (TextView) itemView.findViewById(R.id.tvText);
            borderLayout = (RelativeLayout) itemView.findViewById(R.id.rlBoarder);
            premiumBadge = (ImageView) itemView.findViewById(R.id.ivPremium);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a tap does nothing at all, not even a change of
                    // selection.
                    if (fontSelectedListener != null) {
                        // A tap is allowed for premium users, or for entries not marked custom.
                        // The loop clears every flag except the tapped one, so exactly one entry
                        // stays selected.
                        if (premiumManager.isPremium() || !fonts.get(getAdapterPosition()).custom) {

                            for (int i = 0; i < fonts.size(); i++) {
                                if (i == getAdapterPosition()) fonts.get(i).selected = true;
                                else fonts.get(i).selected = false;
                            }
                            fontSelectedListener.onFontSelected(
                                    fonts.get(getAdapterPosition()),
                                    adapter);
                            // The whole list is rebound because two rows change: the old border
                            // goes and the new one appears.
                            FontAdapter.this.notifyDataSetChanged();
                        } else {
                            // A blocked tap leaves the selection as it was but still reaches the
                            // listener, which decides the response. TextPropertyEditor opens the
                            // premium dialog in this case.
                            fontSelectedListener.onFontSelected(
                                    fonts.get(getAdapterPosition()),
                                    adapter);
                        }

                    }
                }
            });

        }
    }

    /**
     * Callback invoked when a font item is tapped.
     */
    public interface OnFontSelectedListener {
        /**
         * This is called for both allowed and blocked taps, so implementations repeat the premium
         * check to tell them apart.
         */
        void onFontSelected(FontSettings fontSettings, FontAdapter adapter);
    }

}
