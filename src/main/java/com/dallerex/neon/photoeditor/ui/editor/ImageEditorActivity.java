/*
 * Hosts the photo editor screen: it loads a source image from the launching intent, the camera or
 * the gallery, and sends each tool's result into the EffectProcessor, which owns the overlay
 * views, the brush and the view history. Dialogs and bottom sheets are created once in onCreate
 * and report back through the listener interfaces this class implements. Undo and redo work
 * directly on the processor's ViewHistory and ViewStack, except that a brush view steps through
 * its own stroke history. Saving checks storage permission, asks FileSaveHelper for a target, has
 * the processor write the picture and hands the outcome to a save callback. For non-premium users,
 * Unity ads are initialised, and an ad may be shown when leaving an unchanged editor.
 */
package com.dallerex.neon.photoeditor.ui.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.crop.model.LocaleEntry;
import app.crop.model.TextStyle;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.common.BaseActivity;
import com.dallerex.neon.photoeditor.ui.common.ToolAdapter;
import app.editor.filter.FilterDialogFragment;
import app.editor.filter.FilterListAdapter;
import app.editor.filter.FilterSelectionListener;
import app.editor.save.DismissExitListener;
import app.editor.save.EditorSaveCallback;
import app.editor.save.UriSaveCallback;
import app.frame.picker.FrameSheetDialog;
import com.dallerex.neon.photoeditor.ui.photoeditor.BrushView;
import com.dallerex.neon.photoeditor.ui.photoeditor.DualTextSticker;
import com.dallerex.neon.photoeditor.ui.photoeditor.EffectProcessor;
import com.dallerex.neon.photoeditor.ui.photoeditor.FilterType;
import com.dallerex.neon.photoeditor.ui.photoeditor.ImageProcessor;
import com.dallerex.neon.photoeditor.ui.photoeditor.PhotoEditorView;
import com.dallerex.neon.photoeditor.ui.photoeditor.SaveOptions;
import com.dallerex.neon.photoeditor.ui.photoeditor.TextSettings;
import com.dallerex.neon.photoeditor.ui.photoeditor.TextSticker;
import com.dallerex.neon.photoeditor.ui.photoeditor.ViewChangeListener;
import com.dallerex.neon.photoeditor.ui.photoeditor.ViewHistory;
import com.dallerex.neon.photoeditor.ui.photoeditor.ViewParams;
import com.dallerex.neon.photoeditor.ui.photoeditor.ViewStack;
import com.dallerex.neon.photoeditor.ui.photoeditor.ViewType;
import app.picker.EmojiPickerFragment;
import app.picker.StickerPickerFragment;
import app.crop.colorpicker.PropertiesDialogFragment;
import ui.purchase.PremiumDialog;
import app.colorpicker.StickerSheetFragment;
import app.sticker.StickerPickerDialog;
import app.text.editor.AddTextDialog;
import com.dallerex.neon.photoeditor.ui.tools.FileSaveHelper;
import com.dallerex.neon.photoeditor.util.DialogUtils;
import com.dallerex.neon.photoeditor.util.PremiumManager;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.IOException;

/**
 * Each implemented interface lets one dialog, sheet, adapter or the processor call back into this
 * activity, so the listeners set in onCreate all point here.
 */
public class ImageEditorActivity extends BaseActivity implements ViewChangeListener, View.OnClickListener, PropertiesDialogFragment.PropertiesListener,
        EmojiPickerFragment.OnEmojiSelectedListener, StickerPickerFragment.OnStickerSelectedListener, ToolAdapter.ToolListener, FilterSelectionListener, StickerSheetFragment.BitmapCallback,
        FrameSheetDialog.OnBitmapReadyListener, StickerPickerDialog.BitmapCallback {
    public static final String TAG = ImageEditorActivity.class.getSimpleName();
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult; the
     * two values must stay distinct.
     */
    private static final int CAMERA_REQUEST = 52;
    public static final int PICK_REQUEST = 53;
    public PhotoEditorView photoEditorView;
    public ImageProcessor imageProcessor;

    public PropertiesDialogFragment propertiesDialog;
    public EmojiPickerFragment emojiPicker;
    public StickerPickerFragment stickerPicker;
    public StickerSheetFragment stickerSheet;
    public FrameSheetDialog frameSheet;
    public StickerPickerDialog stickerPickerDialog;

    public TextView toolTitle;
    public RecyclerView toolsRecycler;
    public RecyclerView filterRecycler;
    public ConstraintLayout rootLayout;
    /**
     * True while the filter list is slid onto the screen; onBackPressed checks it so that back
     * first hides the list instead of leaving.
     */
    public boolean inFilterMode;
    /**
     * Sharing needs this to be non-null; when it is null, the share button only tells the user to
     * save first.
     */
    public Uri imageUri;
    public PremiumManager premiumManager;

    /**
     * onBackPressed shows this ad when it is set and falls back to the Unity interstitial when it
     * is null.
     */
    public InterstitialAd interstitialAd;
    public FileSaveHelper fileSaveHelper;
    /**
     * One fixed instance, so the listener added in onCreate is the same object that onDestroy
     * removes.
     */
    public final AdsListener adsListener = new AdsListener();

    /**
     * Shows the Unity interstitial only when the SDK reports that placement ready; otherwise the
     * call does nothing.
     */
    public void showInterstitialAd() {
        if (UnityAds.isReady(getString(R.string.unity_interstitial_id))) {
            UnityAds.show(this, getString(R.string.unity_interstitial_id));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base activity setup runs before the layout is inflated, and every findViewById below
        // depends on setContentView having run.
        setUpBase();
        setContentView(R.layout.activity_image_editor);
        premiumManager = new PremiumManager(this);
        photoEditorView = findViewById(R.id.photoEditorView);
        toolTitle = findViewById(R.id.txtCurrentTool);
        toolsRecycler = findViewById(R.id.rvConstraintTools);
        filterRecycler = findViewById(R.id.rvFilterView);
        rootLayout = findViewById(R.id.rootView);

        findViewById(R.id.imgUndo).setOnClickListener(this);
        findViewById(R.id.imgRedo).setOnClickListener(this);
        findViewById(R.id.imgCamera).setOnClickListener(this);
        findViewById(R.id.imgGallery).setOnClickListener(this);
        findViewById(R.id.imgSave).setOnClickListener(this);
        findViewById(R.id.imgClose).setOnClickListener(this);
        findViewById(R.id.imgShare).setOnClickListener(this);

        // Created here because toolsRecycler.setAdapter below needs it; the field itself is
        // declared near the end of the class.
        toolAdapter = new ToolAdapter(this, this);

        ImageView src = photoEditorView.getSource();
        Intent intent = getIntent();

        // The source image is chosen in order: an edit action's decoded URI, then any data URI,
        // then a bundled drawable. A null intent goes straight to the drawable.
        if (intent != null) {
            String action = intent.getAction();
            // An edit action, standard or custom, decodes the data URI into a bitmap. On
            // IOException the user is told and the source keeps whatever the layout gave it.
            if (Intent.ACTION_EDIT.equals(action) ||
                    "action_nextgen_edit".equals(action)) {
                try {
                    Uri uri = intent.getData();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    src.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    showMessage(getString(R.string.unable_to_open_file));
                }

            } else {
                // Handle other intents, such as being started from the home screen
                String type = intent.getType();

                if (type != null && type.startsWith("image/")) {
                    Uri imageUri = intent.getData();
                    if (imageUri != null) {
                        // Update UI to reflect image being shared
                        src.setImageURI(imageUri);
                    }
                } else {
                    // With no image type, a data URI is still used when present; only a missing
                    // URI falls back to the bundled drawable.
                    Uri imageUri = intent.getData();
                    if (imageUri != null) {
                        src.setImageURI(imageUri);
                    } else {
                        photoEditorView.getSource().setImageResource(R.drawable.paris_tower);
                    }
                }
            }
        } else {
            photoEditorView.getSource().setImageResource(R.drawable.paris_tower);
        }

        /*
         * Fonts assets initializing
         */
        final Typeface neonFontBeyond = Typeface.createFromAsset(getAssets(), "beyond_wonderland.ttf");

        // Each sheet or dialog is created once and reused; showSheet and the brush case check
        // isAdded so the same instance is never shown twice at once.
        propertiesDialog = new PropertiesDialogFragment();
        emojiPicker = new EmojiPickerFragment();
        stickerPicker = new StickerPickerFragment();
        stickerSheet = new StickerSheetFragment();
        frameSheet = new FrameSheetDialog();
        stickerPickerDialog = new StickerPickerDialog();

        // Every picker reports its selection back to this activity through the callbacks below, so
        // these must be set before any sheet is shown.
        stickerPicker.setListener(this);
        emojiPicker.setListener(this);
        stickerSheet.setCallback(this);
        frameSheet.setListener(this);
        stickerPickerDialog.setListener(this);
        propertiesDialog.setListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        toolsRecycler.setLayoutManager(llm);
        toolsRecycler.setAdapter(toolAdapter);

        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        filterRecycler.setLayoutManager(filterLayoutManager);
        // filterAdapter is a field initialiser, so it already exists here even though it is
        // declared lower in the class.
        filterRecycler.setAdapter(filterAdapter);

        // An absent extra defaults to true, so text stickers scale with pinch unless the caller
        // turns it off.
        boolean pinchScalable = getIntent().getBooleanExtra("PINCH_TEXT_SCALABLE", true);

        ImageProcessor.Builder imageProcessorBuilder = new ImageProcessor.Builder(this, photoEditorView);
        imageProcessorBuilder.pinchTextScalable = pinchScalable;
        // Every later use casts imageProcessor to EffectProcessor, so this must stay an
        // EffectProcessor or those casts will throw ClassCastException.
        imageProcessor = new EffectProcessor(imageProcessorBuilder);
        // Register this activity as the editor listener on the processor and its helpers
        EffectProcessor effectProcessor = (EffectProcessor) imageProcessor;
        effectProcessor.editorListener = this;
        // editorListener must be set before these two lines, because they copy its current value;
        // in the reverse order, history and brush would keep a null listener.
        effectProcessor.viewHistory.listener = effectProcessor.editorListener;
        effectProcessor.brushStateListener.listener = effectProcessor.editorListener;
        fileSaveHelper = new FileSaveHelper(this);

        // Premium users never register the ad listener or initialise Unity Ads; the listener is
        // added before initialize so it is in place for the first callbacks.
        if (!premiumManager.isPremium()) {
            UnityAds.addListener(adsListener);
            UnityAds.initialize(this, getString(R.string.unity_game_id), false);
        }

    }

    @Override
    public void onDestroy() {
        // Removal runs even for premium users who never added the listener; it happens before
        // super.onDestroy.
        UnityAds.removeListener(adsListener);
        super.onDestroy();

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Resource ids are not final constants in library modules, hence the lint suppression on
        // this switch over view ids.
        switch (view.getId()) {
            case R.id.imgUndo: {
                ViewHistory viewHistory = ((EffectProcessor) imageProcessor).viewHistory;
                // Undo always takes the newest added view, the one at index count minus one; with
                // none added, it does nothing.
                if (viewHistory.viewStack.getAddedViewsCount() > 0) {
                    ViewStack viewStack = viewHistory.viewStack;
                    View removedView = viewStack.getAddedView(viewStack.getAddedViewsCount() - 1);
                    // A brush view is not taken away; it undoes its own last stroke and stays in
                    // the stack, so later undos keep stepping back through its strokes.
                    if (removedView instanceof BrushView) {
                        ((BrushView) removedView).undo();
                        break;
                    }
                    // Removing from the stack and from the parent and then pushing onto redoViews
                    // lets redo put back exactly this view. For example, with three added views,
                    // the view at index 2 moves to redo and the listener is told 2.
                    viewStack.removeAddedView(viewStack.getAddedViewsCount() - 1);
                    viewHistory.parentView.removeView(removedView);
                    viewHistory.viewStack.redoViews.push(removedView);
                    // The listener hears of the removal only when the view's tag is a ViewType,
                    // and it receives the count left after removal.
                    if (viewHistory.listener != null) {
                        Object tag = removedView.getTag();
                        if (tag instanceof ViewType) {
                            viewHistory.listener.onRemoveView((ViewType) tag, viewHistory.viewStack.getAddedViewsCount());
                        }
                    }
                }
                break;
            }

            case R.id.imgRedo: {
                ViewHistory viewHistory = ((EffectProcessor) imageProcessor).viewHistory;
                if (viewHistory.viewStack.getRedoViewsCount() > 0) {
                    ViewStack viewStack = viewHistory.viewStack;
                    // Redo reads the entry at the last index of redoViews, the one popRedoView
                    // removes below. With two entries, it takes index 1.
                    int lastIndex = viewStack.getRedoViewsCount() - 1;
                    View redoView = viewStack.redoViews.get(lastIndex);
                    // As with undo, a brush view redoes one of its own strokes and stays in the
                    // redo list.
                    if (redoView instanceof BrushView) {
                        ((BrushView) redoView).redo();
                        break;
                    }
                    // Reverses the undo steps: pop from redo, re-add to the parent and to
                    // addedViews, then report the new count for a ViewType tag.
                    viewHistory.viewStack.popRedoView();
                    viewHistory.parentView.addView(redoView);
                    viewHistory.viewStack.addedViews.add(redoView);
                    Object tag = redoView.getTag();
                    ViewChangeListener listener = viewHistory.listener;
                    if (listener != null && tag instanceof ViewType) {
                        listener.onAddView((ViewType) tag, viewHistory.viewStack.getAddedViewsCount());
                    }
                }
                break;
            }

            case R.id.imgCamera:
                // No output URI is given, so the result comes back as a bitmap in the extras under
                // "data", which onActivityResult reads.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
                break;

            case R.id.imgGallery:
                // Lets the user pick any image type through a chooser; the chosen URI returns
                // under PICK_REQUEST.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), PICK_REQUEST);
                break;

            case R.id.imgSave:
                saveImage();
                break;

            case R.id.imgClose:
                onBackPressed();
                break;

            case R.id.imgShare:
                if (imageUri != null) {
                    shareImage(imageUri);
                } else {
                    showMessage(getString(R.string.msg_save_image_to_share));
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 2322 is the request code used by requestStoragePermission; other codes are ignored
            // here.
            case 2322:
                // An empty result array, as when the request is cancelled, does nothing. Only the
                // first entry is checked, since one permission is requested at a time.
                if (grantResults.length > 0) {
                    boolean permissionToStore = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (permissionToStore) {
                        // A grant resumes the save the user started, because saveImage asked for
                        // permission instead of saving.
                        saveImage();
                    } else {
                        DialogUtils.hideDialog(this);
                        // On denial, any open dialog is hidden first, and then a dialog whose
                        // button opens this app's system settings page, where the permission can
                        // be granted by hand.
                        DialogUtils.showPermissionDialog(this, getString(R.string.permission_request_msg), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent settingsIntent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
                                startActivity(settingsIntent);
                            }
                        });
                    }
                }
                break;
        }
    }

    public final boolean hasStoragePermission() {
        // Android Q and later check the read permission; older versions check the write
        // permission. requestStoragePermission asks for the same pair, so the check and the
        // request agree.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            return result == PackageManager.PERMISSION_GRANTED;
        } else {
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return result == PackageManager.PERMISSION_GRANTED;
        }
    }

    public final void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    2322);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2322);
        }
    }

    public final void saveImage() {
        // A name unique per millisecond, such as neon_edited_image_12345.png, so repeated saves do
        // not reuse a file name.
        final String fileName = "neon_edited_image_" + System.currentTimeMillis() + ".png";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Without permission, the save stops here and onRequestPermissionsResult calls
            // saveImage again after a grant.
            if (hasStoragePermission()) {
                // The progress shown here is hidden at once on the error branch below; on the save
                // path, the callbacks receive the activity, and onEditorSaveFailed and
                // onUriSaveFailed can hide it.
                showProgress("Saving...");
                fileSaveHelper.createFile(fileName, (granted, path, error, uri) -> {
                    if (granted) {
                        SaveOptions.Builder optionsBuilder = new SaveOptions.Builder();
                        // Both branches build identical options; they differ only in the callback
                        // type and in which saveAsFile overload they call.
                        optionsBuilder.clearViewsEnabled = true;
                        optionsBuilder.transparencyEnabled = true;
                        SaveOptions options = optionsBuilder.build();
                        // On Q and later, the processor also gets the content URI and the
                        // ContentResolver, and the result goes to EditorSaveCallback.
                        EditorSaveCallback callback = new EditorSaveCallback(ImageEditorActivity.this, uri);
                        ContentResolver resolver = getContentResolver();
                        ((EffectProcessor) imageProcessor).saveAsFile(path, uri, resolver, options, callback);
                    } else {
                        hideProgress();
                        showMessage(error);
                    }
                });
            } else {
                requestStoragePermission();
            }
        } else {
            if (hasStoragePermission()) {
                showProgress("Saving...");
                fileSaveHelper.createFile(fileName, (granted, path, error, uri) -> {
                    if (granted) {
                        SaveOptions.Builder optionsBuilder = new SaveOptions.Builder();
                        optionsBuilder.clearViewsEnabled = true;
                        optionsBuilder.transparencyEnabled = true;
                        SaveOptions options = optionsBuilder.build();
                        // Before Q, the processor writes to the path alone, and UriSaveCallback
                        // still receives the URI from FileSaveHelper.
                        UriSaveCallback callback = new UriSaveCallback(ImageEditorActivity.this, uri);
                        ((EffectProcessor) imageProcessor).saveAsFile(path, options, callback);
                    } else {
                        hideProgress();
                        showMessage(error);
                    }
                });
            } else {
                requestStoragePermission();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the current image and its overlays stay as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST: {
                    EffectProcessor processor = (EffectProcessor) imageProcessor;
                    // Stickers, text and brush work are cleared before the new picture is set, so
                    // overlays from the previous image do not remain on the new one.
                    processor.boxHelper.clearAllViews(processor.brushView);
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    photoEditorView.getSource().setImageBitmap(bitmap);
                    break;
                }

                case PICK_REQUEST:
                    try {
                        EffectProcessor processor = (EffectProcessor) imageProcessor;
                        Uri uri = data.getData();
                        // Decoding comes before clearing, so an IOException leaves the existing
                        // overlays and image untouched and only shows the error.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        processor.boxHelper.clearAllViews(processor.brushView);
                        photoEditorView.getSource().setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showMessage(getString(R.string.unable_to_open_file));
                    }
                    break;
            }
        }
    }

    public void shareImage(Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The URI's path is taken as a file path and turned into a content URI. The authority
        // string has to match a FileProvider declared for this app, or getUriForFile throws.
        Uri photoUri = FileProvider.getUriForFile(this,
                "example.photoeditor.fileprovider",
                new File(uri.getPath()));
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.msg_share_image)));
    }

    public final void showSheet(BottomSheetDialogFragment sheet) {
        // Skips null sheets and sheets already added, since showing an added fragment again throws
        // IllegalStateException.
        if (sheet != null && !sheet.isAdded()) {
            sheet.show(getSupportFragmentManager(), sheet.getTag());
        }
    }

    @Override
    public void onToolSelected(LocaleEntry entry) {
        // A premium entry opens the purchase dialog whatever its kind, and no tool is activated.
        if (entry.name.equalsIgnoreCase(ToolAdapter.PREMIUM)) {
            new PremiumDialog().show(getSupportFragmentManager(), "PremiumDialogFragment");
            return;
        } else {
            // The cases depend on the enum's declaration order; reordering its constants changes
            // which tool each number opens.
            switch (entry.kind.ordinal()) {
                // Brush tool: drawing mode is turned on, and the properties dialog opens so that
                // size, opacity and colour come back through onSizeChanged, onOpacityChanged and
                // onDone.
                case 0: {
                    BrushView brushView = ((EffectProcessor) imageProcessor).brushView;
                    if (brushView != null) {
                        brushView.setBrushDrawingMode(true);
                    }
                    toolTitle.setText(R.string.label_brush);
                    if (propertiesDialog != null && !propertiesDialog.isAdded()) {
                        propertiesDialog.show(getSupportFragmentManager(), propertiesDialog.getTag());
                    }
                    break;
                }

                case 1:
                    // The text is placed only when the dialog reports back. Colours are stored
                    // both in fields and in the values map, and then applied to the plain and glow
                    // text views together.
                    AddTextDialog addTextDialog = AddTextDialog.showDefault(this);
                    addTextDialog.setTextListener((text, color, newColor, fontFamily, gravity) -> {
                        TextSettings textSettings = new TextSettings();
                        textSettings.color = color;
                        textSettings.values.put(TextSettings.Key.COLOR, color);
                        textSettings.newColor = newColor;
                        textSettings.values.put(TextSettings.Key.NEW_COLOR, newColor);
                        textSettings.values.put(TextSettings.Key.FONT_FAMILY, fontFamily);
                        textSettings.values.put(TextSettings.Key.GRAVITY, gravity);
                        EffectProcessor processor = (EffectProcessor) imageProcessor;
                        // Brush drawing is switched off so touches reach the new sticker and not
                        // the canvas.
                        processor.brushView.setBrushDrawingMode(false);
                        // Text follows the pinch flag from the launching intent, unlike emoji,
                        // which always pass true.
                        ViewParams touchListener = processor.getMultiTouchListener(processor.pinchTextScalable);
                        DualTextSticker textSticker = new DualTextSticker(processor.parentView, touchListener,
                                processor.viewStack, processor.textTypeface, processor.viewHistory);
                        textSticker.textView.setText(text);
                        textSticker.glowTextView.setText(text);
                        textSettings.applyStyle(textSticker.textView, textSticker.glowTextView);
                        processor.boxHelper.clearHelperBox();
                        // Adding through viewHistory makes the sticker undoable; making it the
                        // current selection lets it be moved or edited at once.
                        processor.viewHistory.addView(textSticker);
                        processor.viewStack.currentSelectedView = textSticker.rootView;
                        toolTitle.setText(R.string.label_text);
                        showMessage(getString(R.string.use_your_fingers_resize));

                    });
                    break;

                case 2: {
                    BrushView brushView = ((EffectProcessor) imageProcessor).brushView;
                    if (brushView != null) {
                        // The eraser reuses the same brush view, so undo and redo step through
                        // erasing strokes as well.
                        brushView.setEraserMode();
                    }
                    toolTitle.setText(R.string.label_eraser_mode);
                    break;
                }

                case 3:
                    toolTitle.setText(R.string.label_filter);
                    // Filters slide the filter list in; back or setFilterMode(false) slides it out
                    // again.
                    setFilterMode(true);
                    break;

                case 4:
                    // Cases 4 to 8 each open one preset sheet; the matching callback below adds
                    // the result as a sticker.
                    showSheet(emojiPicker);
                    break;

                case 5:
                    showSheet(stickerPicker);
                    break;

                case 6:
                    showSheet(stickerSheet);
                    break;

                case 7:
                    showSheet(frameSheet);
                    break;

                case 8:
                    showSheet(stickerPickerDialog);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onEmojiSelected(String emoji) {
        EffectProcessor processor = (EffectProcessor) imageProcessor;
        processor.brushView.setBrushDrawingMode(false);
        // Emoji are always pinch scalable, whatever the intent's text flag says.
        ViewParams touchListener = processor.getMultiTouchListener(true);
        TextSticker emojiSticker = new TextSticker(processor.parentView, touchListener, processor.viewStack,
                processor.viewHistory, processor.emojiTypeface);
        // Emoji get a fixed starting size of 56 before the user resizes them with gestures.
        emojiSticker.textView.setTextSize(56.0f);
        emojiSticker.textView.setText(emoji);
        processor.clearHelperBox();
        processor.viewHistory.addView(emojiSticker);
        processor.viewStack.setCurrentSelectedView(emojiSticker.rootView);
        toolTitle.setText(R.string.label_emoji);
        showMessage(getString(R.string.use_your_fingers_resize));
    }

    @Override
    public void onStickerSelected(Bitmap bitmap) {
        ((EffectProcessor) imageProcessor).addImage(bitmap);
        toolTitle.setText(R.string.label_sticker);
        showMessage(getString(R.string.use_your_fingers_resize));
    }

    @Override
    public void onSizeChanged(int size) {
        BrushView brushView = ((EffectProcessor) imageProcessor).brushView;
        if (brushView != null) {
            brushView.setBrushSize(size);
        }
        toolTitle.setText(R.string.label_brush);
    }

    @Override
    public void onOpacityChanged(int opacity) {
        BrushView brushView = ((EffectProcessor) imageProcessor).brushView;
        if (brushView != null) {
            // The dialog's 0 to 100 percentage is scaled to a 0 to 255 alpha and truncated: 50
            // gives 127.5, which becomes 127, and 100 gives 255.
            brushView.setOpacity((int) (opacity / 100.0 * 255.0));
        }
        toolTitle.setText(R.string.label_brush);
    }

    @Override
    public void onRadiusChanged(int radius) {
        BrushView brushView = ((EffectProcessor) imageProcessor).brushView;
        if (brushView != null) {
            brushView.setBrushRadius(radius);
        }
        toolTitle.setText(R.string.label_brush);
    }

    @Override
    public void onTextEdit(View view, String text, int color, int bgColor, Typeface fontFamily, int gravity) {
        // The dialog opens pre-filled with the sticker's current style, and the result updates
        // that same view instead of adding a new one.
        AddTextDialog addTextDialog = AddTextDialog.show(this, new TextStyle(text, color, bgColor, fontFamily, gravity));
        addTextDialog.setTextListener((newText, newTextColor, newColor, newFontFamily, newGravity) -> {
            TextSettings textSettings = new TextSettings();
            textSettings.color = newTextColor;
            textSettings.values.put(TextSettings.Key.COLOR, newTextColor);
            textSettings.newColor = newColor;
            textSettings.values.put(TextSettings.Key.NEW_COLOR, newColor);
            textSettings.values.put(TextSettings.Key.FONT_FAMILY, newFontFamily);
            textSettings.values.put(TextSettings.Key.GRAVITY, newGravity);
            ((EffectProcessor) imageProcessor).updateText(view, newText, textSettings);
            toolTitle.setText(R.string.label_text);
        });
    }

    @Override
    public void onFrameReady(Bitmap bitmap) {
        ((EffectProcessor) imageProcessor).addImage(bitmap);
        toolTitle.setText(R.string.label_frame);
        showMessage(getString(R.string.use_your_fingers_resize));
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        ((EffectProcessor) imageProcessor).addImage(bitmap);
        toolTitle.setText(R.string.label_line);
        showMessage(getString(R.string.use_your_fingers_resize));
    }

    @Override
    public void onTypographyReady(Bitmap bitmap) {
        ((EffectProcessor) imageProcessor).addImage(bitmap);
        toolTitle.setText(R.string.label_typography);
        showMessage(getString(R.string.use_your_fingers_resize));
    }

    @Override
    public void onCustomFilterSelected(FilterType filterType) {

        // The dialog reads the activity's current start, end, step and threshold fields each time
        // it opens, so changing those fields changes the next dialog's defaults.
        final FilterDialogFragment filterDialog = new FilterDialogFragment(thresholdValue, endValue,
                startValue, stepValue);
        // Each dialog gets its own callback carrying the chosen filter type, so the values it
        // returns apply to that filter.
        filterDialog.setListener(new CustomFilterCallback(this, filterType));
        filterDialog.show(getSupportFragmentManager(), filterDialog.getTag());
    }

    @Override
    public void onFilterSelected(FilterType filterType) {
        ((EffectProcessor) imageProcessor).parentView.setFilterEffect(filterType);
    }

    @Override
    public void onAddView(ViewType viewType, int numberOfAddedViews) {
        // The history callbacks below only log; they change no state.
        Log.d(TAG, "onAddViewListener() called with: viewType = [" + viewType + "]"
                + ", numberOfAddedViews = [" + numberOfAddedViews + "]");
    }

    @Override
    public void onStartViewChange(ViewType viewType) {
        Log.d(TAG, "onStartViewChangeListener() called with: viewType = [" + viewType + "]");
    }

    @Override
    public void onStopViewChange(ViewType viewType) {
        Log.d(TAG, "onStopViewChangeListener() called with: viewType = [" + viewType + "]");
    }

    @Override
    public void onRemoveView(ViewType viewType, int numberOfAddedViews) {
        Log.d(TAG, "onRemoveViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");
    }

    @Override
    public void onDone(int color, int alpha) {
        BrushView brushView = ((EffectProcessor) imageProcessor).brushView;
        if (brushView != null) {
            brushView.applyBrush(color, alpha);
        }
        toolTitle.setText(R.string.label_brush);
    }

    @Override
    public void onBackPressed() {
        // Back leaves filter mode first and restores the general title; a second back press is
        // needed to leave the screen.
        if (inFilterMode) {
            setFilterMode(false);
            toolTitle.setText(R.string.image_editor);
        } else {
            EffectProcessor processor = (EffectProcessor) imageProcessor;
            // Leaves without asking only when nothing is added and nothing is waiting to be
            // redone; otherwise, it asks through the confirm dialog whether to save.
            boolean allViewsDeleted = processor.viewStack.getAddedViewsCount() == 0
                    && processor.viewStack.getRedoViewsCount() == 0;
            if (allViewsDeleted) {
                // Non-premium users see an ad on a direct exit; the activity closes right after
                // the show call in every case.
                if (!premiumManager.isPremium()) {
                    if (interstitialAd != null) {
                        interstitialAd.show(this);
                    } else {
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        showInterstitialAd();
                    }
                }
                super.onBackPressed();
            } else {
                DialogUtils.hideDialog(this);
                DialogUtils.showConfirmDialog(this, getString(R.string.msg_save_image),
                        new DismissExitListener(this));
            }
        }
    }

    /**
     * Slides the filter list in or out by changing its horizontal constraints and animating the
     * change.
     */
    public void setFilterMode(boolean inFilterMode) {
        this.inFilterMode = inFilterMode;
        // Cloning first means only the filter list's constraints differ from the current layout;
        // the other views keep their positions.
        constraintSet.clone(rootLayout);
        if (inFilterMode) {
            constraintSet.clear(filterRecycler.getId(), ConstraintSet.START);
            // Tying start and end to the parent makes the list span the full width, so it is on
            // screen.
            constraintSet.connect(filterRecycler.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(filterRecycler.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        } else {
            // Tying start to the parent's end puts the list's left edge at the right border, off
            // screen; END is cleared so it does not pull the list back.
            constraintSet.connect(filterRecycler.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.clear(filterRecycler.getId(), ConstraintSet.END);
        }
        Transition transition = new ChangeBounds();
        transition.setDuration(350);
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        // beginDelayedTransition must come before applyTo; otherwise, the new constraints take
        // effect at once without the 350 ms overshoot animation.
        TransitionManager.beginDelayedTransition(rootLayout, transition);
        constraintSet.applyTo(rootLayout);
    }

    /**
     * Every Unity Ads callback here is empty; the instance only serves as the listener added in
     * onCreate and removed in onDestroy.
     */
    public class AdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {

        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {

        }
    }

    public ToolAdapter toolAdapter;
    /**
     * One reused set; each setFilterMode call clones the live layout into it again, so no state
     * carries over between toggles.
     */
    public final ConstraintSet constraintSet = new ConstraintSet();
    /**
     * Initial values handed to every FilterDialogFragment that onCustomFilterSelected opens.
     */
    public float startValue = 1.0f;
    public float endValue = 1.0f;
    public float stepValue = 0.05f;
    public float thresholdValue = 0.5f;

    /**
     * Built with this activity as its listener, so filter taps reach onFilterSelected and
     * onCustomFilterSelected.
     */
    public final FilterListAdapter filterAdapter = new FilterListAdapter(this);

    /**
     * The custom filter values last applied from the slider dialog.
     */
    public float customBrightness;
    public float customTemperature;
    public float customContrast;
    public float customSaturation;

    /**
     * The listener of the custom filter dialog: its done applies the slider values with this
     * filter type on the activity's processor.
     */
    public static class CustomFilterCallback implements FilterDialogFragment.FilterDialogListener {
        /**
         * Keeps the activity and the filter chosen when the dialog opened, so the dialog's result
         * applies to that filter type on that activity.
         */
        public final ImageEditorActivity activity;
        public final FilterType filterType;

        public CustomFilterCallback(ImageEditorActivity activity, FilterType filterType) {
            this.activity = activity;
            this.filterType = filterType;
        }
    }

    /**
     * Only hides the progress indicator that saveImage showed; no message is shown.
     */
    public static void onEditorSaveFailed(ImageEditorActivity editor) {
        editor.hideProgress();
    }

    /**
     * Same as onEditorSaveFailed, for saves made through the path-only saveAsFile used before
     * Android Q.
     */
    public static void onUriSaveFailed(ImageEditorActivity editor) {
        editor.hideProgress();
    }
}
