/*
 * Shows a bottom sheet with a five-column grid of emoji built from a string-array resource, and
 * reports the tapped emoji to a listener before closing. setupDialog inflates the sheet, hooks the
 * hide callback and attaches an EmojiAdapter, whose list comes from getEmojis when the adapter is
 * constructed. A selection reaches the caller only if setListener was called before the tap; the
 * sheet dismisses either way.
 */
package app.picker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

import java.util.ArrayList;

public class EmojiPickerFragment extends BottomSheetDialogFragment {

    /**
     * Converts each resource entry to a displayable string by parsing the text after the first two
     * characters as base 16 and turning that code point into UTF-16 chars. An entry such as 0x263A
     * becomes the single char U+263A, while a code point above 0xFFFF yields a surrogate pair.
     */
    public static ArrayList<String> getEmojis(Context context) {
        ArrayList<String> emojiData = new ArrayList<>();
        String[] emojis = context.getResources().getStringArray(R.array.photo_editor_emoji);

        for (String emoji : emojis) {
            // An entry whose hex part fails to parse stays empty but is still added, keeping each
            // list index aligned with the resource array index.
            String emojiText = "";
            try {
                // skips the two-character prefix and reads the rest as a hex code point
                emojiText = new String(Character.toChars(Integer.parseInt(emoji.substring(2), 16)));
            } catch (NumberFormatException ignored) {
            }

            emojiData.add(emojiText);
        }

        return emojiData;
    }

    public OnEmojiSelectedListener listener;

    /**
     * Calls dismiss() once the sheet reaches STATE_HIDDEN; slide progress is ignored.
     */
    public BottomSheetBehavior.BottomSheetCallback behaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        final View view = View.inflate(getContext(), R.layout.fragment_emoji, null);

        dialog.setContentView(view);

        // The inflated view's parent is the bottom sheet container inside the dialog's
        // CoordinatorLayout, so its layout params hold the BottomSheetBehavior; this lookup works
        // only after setContentView has attached the view.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();

        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(behaviorCallback);
        }

        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        RecyclerView rvEmoji = view.findViewById(R.id.rvEmoji);
        rvEmoji.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        EmojiAdapter emojiAdapter = new EmojiAdapter();
        rvEmoji.setAdapter(emojiAdapter);
    }

    public void setListener(OnEmojiSelectedListener onEmojiSelectedListener) {
        listener = onEmojiSelectedListener;
    }

    public class EmojiAdapter extends RecyclerView.Adapter {
        /**
         * Filled once when the adapter is created, which happens in setupDialog, so getActivity
         * must already return the hosting activity at that point.
         */
        public ArrayList<String> emojis = getEmojis(getActivity());

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_emoji, parent, false);
            return new EmojiViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String emoji = emojis.get(position);
            ((EmojiViewHolder) holder).emojiView.setText(emoji);
        }

        @Override
        public int getItemCount() {
            return emojis.size();
        }

        public class EmojiViewHolder extends RecyclerView.ViewHolder {
            public TextView emojiView;

            public EmojiViewHolder(View itemView) {
                super(itemView);

                emojiView = itemView.findViewById(R.id.txtEmoji);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is optional; dismiss() runs whether or not one is set.
                        if (listener != null)
                            listener.onEmojiSelected(emojis.get(getAdapterPosition()));
                        dismiss();
                    }
                });
            }
        }
    }

    /**
     * Receives the decoded emoji text produced by getEmojis, not the raw resource entry.
     */
    public interface OnEmojiSelectedListener {
        void onEmojiSelected(String emojiUnicode);
    }
}
