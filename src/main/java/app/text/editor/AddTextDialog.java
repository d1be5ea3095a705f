/*
 * Shows a full-screen dialog where the user types text and picks left, center or right alignment.
 * The text colour, background colour and typeface arrive in a TextStyle argument and pass through
 * unchanged. Tapping Done builds a new TextStyle from the input and opens TextPropertyEditor, with
 * this dialog as its listener. When the editor reports back through onTextEdited, the result goes
 * to the OnTextAddedListener and this dialog closes. Callers should set that listener on the
 * fragment returned by show before the user finishes editing.
 */
package app.text.editor;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.crop.model.TextStyle;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

public class AddTextDialog extends DialogFragment
        implements TextPropertyEditor.TextEditListener, View.OnClickListener{

    public static final String TAG = AddTextDialog.class.getSimpleName();

    public InputMethodManager inputMethodManager;

    public OnTextAddedListener textListener ;
    public ImageView doneButton;
    public ImageView closeButton;
    public  ImageView alignLeftButton,alignCenterButton ,alignRightButton;

    public EditText inputEditText;

    /**
     * These are copied from the incoming TextStyle in onViewCreated and passed on when Done is
     * tapped; nothing in this dialog changes them. They stay 0 and null when the arguments carry
     * no TextStyle.
     */
    public int textColor;
    public int backgroundColor;
    public Typeface typeface;

    /**
     * Callback on text added
     */
    public interface OnTextAddedListener {
        void onTextEdited(String text, int textColor,int backgroundColor, Typeface typeface, int gravity);
    }

    public void setTextListener(OnTextAddedListener textListener) {
        this.textListener= textListener;
    }


    /**
     * Show dialog with the provided text style
     */
    public static AddTextDialog show(AppCompatActivity activity, TextStyle textStyle) {
        Bundle args = new Bundle();
        // onViewCreated reads the style back under "extra_input_text", and TextPropertyEditor uses
        // the same key, so both dialogs accept a TextStyle the same way.
        args.putSerializable("extra_input_text", textStyle);
        AddTextDialog fragment = new AddTextDialog();
        fragment.setArguments(args);
        // The fragment returned here has no view yet. Its views and arguments are read later in
        // onViewCreated.
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    /**
     * Show a simple add text dialog with pink centered text
     */
    public static AddTextDialog showDefault(AppCompatActivity activity) {
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "poppins_medium.ttf");
        // The default style is the localized placeholder text in the picker's pink, with a white
        // background, the bundled Poppins Medium face and centered gravity.
        TextStyle style = new TextStyle(activity.getString(R.string.type_here), ContextCompat.getColor(activity, R.color.pink330_color_picker), Color.WHITE, typeface, Gravity.CENTER);
        return show(activity,style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_text_dialog,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        alignLeftButton = view.findViewById(R.id.ivLeft);
        alignCenterButton = view.findViewById(R.id.ivCenter);
        alignRightButton = view.findViewById(R.id.ivRight);
        doneButton = view.findViewById(R.id.ivDone);
        closeButton = view.findViewById(R.id.ivClose);
        inputEditText = view.findViewById(R.id.add_text_edit_text);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);



        closeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        alignLeftButton.setOnClickListener(this);
        alignCenterButton.setOnClickListener(this);
        alignRightButton.setOnClickListener(this);
        // getArguments() is read without a null check, which holds when the dialog is created
        // through show. A null TextStyle leaves the field empty and the style fields at their
        // defaults.
        TextStyle textStyle=(TextStyle) getArguments().getSerializable("extra_input_text");
        if (textStyle != null) {
            inputEditText.setText(textStyle.text);
            textColor = textStyle.textColor;
            backgroundColor = textStyle.backgroundColor;
            typeface = textStyle.typeface;
            inputEditText.setGravity(textStyle.gravity);
        }


        // Forces the soft keyboard up and focuses the field so typing can start at once. Done and
        // Close hide the keyboard again using the tapped button's window token.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        inputEditText.setFocusable(true);
        inputEditText.requestFocus();
        inputEditText.setCursorVisible(true);
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // This runs on every start, after the dialog window exists. It stretches the window to
            // full screen and clears the default window background, so only the layout's own
            // drawing shows.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }


    /**
     * callback on text is created
     * @param text input text
     * @param textColor color of text

     */
    @Override
    public void onTextEdited(final String text, final int textColor,int backgroundColor,Typeface typeface,int gravity) {
        // Empty text is dropped without a callback, but dismiss() still runs. The backgroundColor
        // arriving here from TextPropertyEditor is its glow-derived lightColor, not the original
        // background.
        if (!TextUtils.isEmpty(text) && textListener != null) {
            Log.e("color",backgroundColor+" "+textColor);
            textListener.onTextEdited(text, textColor,backgroundColor, typeface, gravity);
        }
        // The dismiss runs even when the text was empty and nothing was reported, so a Done in the
        // editor always closes this dialog too.
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == doneButton) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Takes a snapshot of the current input: the typed text, the stored colours and
            // typeface, and the EditText's live gravity, so earlier alignment taps reach the
            // editor. TextPropertyEditor reads back only the text, textColor, typeface and
            // gravity.
            TextStyle textStyle=new TextStyle(inputEditText.getText().toString(), textColor,backgroundColor,typeface,inputEditText.getGravity());
            TextPropertyEditor fragment = new TextPropertyEditor();
            Bundle args = new Bundle();
            args.putSerializable("extra_input_text", textStyle);
            fragment.setArguments(args);
            // This dialog stays open under the editor. Only the editor's Done path calls
            // onTextEdited and closes both dialogs; its Back button closes the editor alone and
            // returns here with the input intact.
            fragment.setEditListener(this);
            fragment.show(getFragmentManager(), "TextPropertyEditorFragment");
        }

        if (v == closeButton) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            this.dismiss();
        }
        if (v == alignLeftButton) {
            // Each alignment tap tints the chosen icon pink and the other two white. It then sets
            // the gravity that the next Done snapshot will carry.
            alignLeftButton.setColorFilter(getResources().getColor(R.color.pink330_color_picker));
            alignCenterButton.setColorFilter(getResources().getColor(R.color.white));
            alignRightButton.setColorFilter(getResources().getColor(R.color.white));
            inputEditText.setGravity(Gravity.LEFT);
        }
        if (v == alignCenterButton) {
            alignLeftButton.setColorFilter(getResources().getColor(R.color.white));
            alignCenterButton.setColorFilter(getResources().getColor(R.color.pink330_color_picker));
            alignRightButton.setColorFilter(getResources().getColor(R.color.white));
            inputEditText.setGravity(Gravity.CENTER);
        }
        if (v == alignRightButton) {
            alignLeftButton.setColorFilter(getResources().getColor(R.color.white));
            alignCenterButton.setColorFilter(getResources().getColor(R.color.white));
            alignRightButton.setColorFilter(getResources().getColor(R.color.pink330_color_picker));
            inputEditText.setGravity(Gravity.RIGHT);
        }

    }


}
