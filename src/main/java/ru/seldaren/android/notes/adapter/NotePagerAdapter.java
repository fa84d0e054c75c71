/*
 * Builds one ViewPager page per entry in noteIds and keeps the edits on those pages when pages are
 * destroyed and recreated. instantiateItem inflates and themes a page, then shows a not-found
 * text, binds a new record held under id 0L in edit mode, or loads the record from NoteDatabase
 * and binds it. destroyItem and saveState store the editor states of pages in edit mode in
 * savedStates, keyed by position, and store image color and attachment paths in savedImageStates
 * when the page differs from its record. instantiateItem reapplies both maps on top of the freshly
 * bound record. The public fields note, isNew, noteType, newNoteLabel and empty are read during
 * instantiateItem, so they need to be set before pages are created.
 */
package ru.seldaren.android.notes.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ru.seldaren.android.notes.NoteActivity;
import ru.seldaren.android.notes.R;
import ru.seldaren.android.notes.view.EditTextView;
import ru.seldaren.android.notes.view.NoteImageView;

import unnamed.BaseRecord;
import unnamed.CryptoUtil;
import unnamed.EncryptedRecord;
import unnamed.FileTypeIcons;
import unnamed.IoUtils;
import unnamed.ItemClickListener;
import unnamed.ItemLongClickListener;
import unnamed.NoteDatabase;
import unnamed.PlainNote;

public final class NotePagerAdapter extends PagerAdapter {
    /**
     * Record given for a new page; when non-null, instantiateItem binds it instead of creating a
     * fresh one, and hasChanges reports every page as changed.
     */
    public BaseRecord note;
    public boolean isNew;
    public String noteType;
    public String newNoteLabel;
    /**
     * When true, every page shows the not-found text, whatever isNew says.
     */
    public boolean empty;
    // Заметки по ID (0L — новая заметка)
    public final HashMap<Long, BaseRecord> notesById = new HashMap<>();
    /**
     * One id per page; getCount returns its length, and getNote looks a record up by the id at a
     * position, so a new-note page is found only if its slot holds 0L.
     */
    public final long[] noteIds;
    public final String storageName;
    public final int theme;
    public final Context context;
    public NoteActivity activity;
    /**
     * Only the page at this position asks for focus after its saved state is restored.
     */
    public final int focusPosition;
    /**
     * Editor states by position, written by saveViewState and read back in instantiateItem;
     * restoreState replaces the whole map.
     */
    public Map<Integer, PageState> savedStates = new HashMap<>();
    /**
     * Image color and attachment paths by position, present only for pages that differed from
     * their record when saved.
     */
    public Map<Integer, PageState> savedImageStates = new HashMap<>();
    /**
     * Holds only live pages: filled in instantiateItem and cleared in destroyItem, so saveAllPages
     * and isInEditMode never touch a detached view.
     */
    public final HashMap<Integer, View> pageViews = new HashMap<>(); // View по позиции

    /**
     * One class serves two maps: savedStates entries fill the three editor states,
     * savedImageStates entries fill imagePaths and imageColor, and the other fields keep their
     * defaults.
     */
    public static final class PageState {
        public Parcelable titleState;
        public Parcelable bodyState;
        public Parcelable footerState;
        public String imagePaths;
        public int imageColor;
    }

    /**
     * Expects every child to be a LinearLayout whose first child is a NoteImageView, the row shape
     * addImage builds; a path and a URI are each followed by ';', so rows for /a.jpg and /b.png
     * give "/a.jpg;/b.png;".
     */
    public static String collectImagePaths(LinearLayout imagesContainer) {
        final StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < imagesContainer.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) imagesContainer.getChildAt(i);
            NoteImageView img = (NoteImageView) layout.getChildAt(0);
            String filePath = img.getImageFilePath();
            if (filePath != null) builder.append(filePath).append(";");
            Uri fileUri = img.getImageFileUri();
            if (fileUri != null) builder.append(fileUri).append(";");
        }
        final String path = builder.toString();
        // An empty container maps to null, matching the null check in loadImages and letting
        // hasChanges treat it as equal to a record with no attachments.
        return "".equals(path) ? null : path;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
        // Any other Parcelable is ignored and the current maps stay in place.
        if (state instanceof NoteSaveState) {
            savedStates = ((NoteSaveState) state).savedStates;
            savedImageStates = ((NoteSaveState) state).savedImageStates;
        }
    }

    @Override
    public final Parcelable saveState() {
        // Live pages are saved first, so their current edits are in the maps handed back.
        saveAllPages();
        final NoteSaveState state = new NoteSaveState(Parcel.obtain());
        state.savedStates = this.savedStates;
        state.savedImageStates = this.savedImageStates;
        return state;
    }

    @Override
    public final boolean isViewFromObject(View v, Object object) {
        // instantiateItem returns the page view itself as the key object, so the key and the view
        // are the same object.
        return v.equals(object);
    }

    public NotePagerAdapter(Context context, long[] noteIds, int position, String storageName, int theme) {
        this.context = context;
        this.noteIds = noteIds;
        this.focusPosition = position;
        this.storageName = storageName;
        this.theme = theme;
    }

    @Override
    public final int getCount() {
        return noteIds.length;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with attachToRoot false because the view is added to the container only at the
        // end of this method.
        View view = LayoutInflater.from(context).inflate(R.layout.pager_note, container, false);

        final ScrollView noteScroll = view.findViewById(R.id.scroll_view);
        final LinearLayout noteLayout = view.findViewById(R.id.layout_notification);
        final TextView noteDateCreatedLabel = view.findViewById(R.id.note_date);
        final TextView noteDateChangedLabel = view.findViewById(R.id.group_name);
        noteDateCreatedLabel.append("\uFEFF");
        noteDateChangedLabel.append("\uFEFF");
        EditTextView noteTitle = view.findViewById(R.id.note_name);
        EditTextView noteBody = view.findViewById(R.id.note_theme);
        EditTextView noteFooter = view.findViewById(R.id.note_edit_text);
        final TextView attachmentsLabel = view.findViewById(R.id.storage_key_was_reset);
        NoteImageView noteImage = view.findViewById(R.id.image);
        LinearLayout imagesContainer = view.findViewById(R.id.image_layout);

        // === Тема ===
        noteScroll.setBackgroundColor(context.getResources().getColor(CryptoUtil.getThemeResource(20, theme)));
        noteLayout.setBackgroundColor(context.getResources().getColor(CryptoUtil.getThemeResource(19, theme)));
        CryptoUtil.applyTextColor(16, theme, context.getResources(), noteDateCreatedLabel);
        CryptoUtil.applyTextColor(16, theme, context.getResources(), noteDateChangedLabel);
        noteTitle.setTextColor(context.getResources().getColor(CryptoUtil.getThemeResource(16, theme)));
        noteTitle.setUnderlineColorRow(context.getResources().getColor(CryptoUtil.getThemeResource(31, theme)));
        noteBody.setTextColor(context.getResources().getColor(CryptoUtil.getThemeResource(16, theme)));
        noteBody.setUnderlineColorRow(context.getResources().getColor(CryptoUtil.getThemeResource(31, theme)));
        noteFooter.setBackgroundColor(context.getResources().getColor(CryptoUtil.getThemeResource(20, theme)));
        noteFooter.setTextColor(context.getResources().getColor(CryptoUtil.getThemeResource(16, theme)));
        noteFooter.setUnderlineColorRow(context.getResources().getColor(CryptoUtil.getThemeResource(31, theme)));
        CryptoUtil.applyTextColor(18, theme, context.getResources(), attachmentsLabel);

        // The branches are checked in this order, so empty overrides isNew, and a database load
        // happens only when neither flag is set.
        if (empty) {
            noteFooter.setText(R.string.note_not_found);
            attachmentsLabel.setVisibility(View.GONE);
        } else if (isNew) {
            BaseRecord note = this.note;
            // A record supplied through this.note is reused as is; otherwise noteType picks the
            // type ("protected_notes" gives EncryptedRecord, anything else PlainNote), and
            // noteType must be non-null here.
            if (note == null) {
                // Создаём новую заметку по типу
                if (noteType.equals("protected_notes")) {
                    note = new EncryptedRecord();
                } else {
                    note = new PlainNote();
                }
                note.setLabel(newNoteLabel);
            }
            notesById.put(0L, note); // 0L — временный ID для новой заметки
            bindNote(position, noteDateCreatedLabel, noteDateChangedLabel, noteTitle, noteBody,
                     noteFooter, attachmentsLabel, noteImage, imagesContainer, note);
            // New pages open in edit mode with the footer focused, so saveViewState will capture
            // them.
            noteTitle.setEditMode(true);
            noteBody.setEditMode(true);
            noteFooter.setEditMode(true);
            noteFooter.requestFocus();
        } else {
            // A connection is opened for each page and closed before binding, since the loaded
            // record is kept in memory.
            NoteDatabase database = new NoteDatabase(context);
            database.open();

            long noteId = noteIds[position];
            BaseRecord note = database.loadNote(storageName, noteId);
            database.close();

            // Loaded records are cached under their own id so getNote, and through it hasChanges,
            // can find them later.
            if (note != null) {
                notesById.put(note.id, note);
                bindNote(position, noteDateCreatedLabel, noteDateChangedLabel,
                         noteTitle, noteBody, noteFooter, attachmentsLabel, noteImage, imagesContainer, note);
            } else {
                noteFooter.setText(R.string.note_not_found);
                attachmentsLabel.setVisibility(View.GONE);
            }
        }

        // === Восстановление состояния ===
        if (savedStates.containsKey(position)) {
            noteTitle = view.findViewById(R.id.note_name);
            noteBody = view.findViewById(R.id.note_theme);
            noteFooter = view.findViewById(R.id.note_edit_text);

            // Applied after binding so edits saved before the page was destroyed replace the text
            // loaded from the record.
            PageState pageState = savedStates.get(position);
            noteTitle.onRestoreInstanceState(pageState.titleState);
            noteBody.onRestoreInstanceState(pageState.bodyState);
            noteFooter.onRestoreInstanceState(pageState.footerState);

            // Without a saved image entry, the images bound from the record stay as they are.
            if (savedImageStates.containsKey(position)) {
                noteImage = view.findViewById(R.id.image);
                imagesContainer = view.findViewById(R.id.image_layout);
                pageState = savedImageStates.get(position);
                noteImage.setColor(pageState.imageColor);
                loadImages(pageState.imagePaths, imagesContainer, position);
            }

            // Restored pages go straight into edit mode, matching saveViewState, which stores only
            // pages in edit mode.
            noteTitle.setEditMode(true);
            noteBody.setEditMode(true);
            noteFooter.setEditMode(true);
            // Only focusPosition takes focus, so recreating neighbouring pages does not move the
            // cursor to them.
            if (position == focusPosition) noteFooter.requestFocus();
        }

        container.addView(view);
        // Registered by position for saveAllPages, getPageView and isInEditMode.
        pageViews.put(position, view);
        return view;
    }

    public final void saveViewState(int position, View view) {
        EditTextView title = view.findViewById(R.id.note_name);
        EditTextView body = view.findViewById(R.id.note_theme);
        EditTextView footer = view.findViewById(R.id.note_edit_text);

        // The non-short-circuit & gives the same result as &&; if any editor is out of edit mode
        // nothing is stored, and an earlier entry for this position is left unchanged.
        if (!(title.editMode & body.editMode & footer.editMode)) return;

        final PageState pageState = new PageState();

        pageState.titleState = title.onSaveInstanceState();
        pageState.bodyState = body.onSaveInstanceState();
        pageState.footerState = footer.onSaveInstanceState();
        savedStates.put(position, pageState);

        // Image state is stored only when the page differs from the record at this position, or
        // always when this.note is set, since hasChanges then returns true.
        if (hasChanges(view, getNote(position))) {
            NoteImageView imageView = view.findViewById(R.id.image);
            LinearLayout container = view.findViewById(R.id.image_layout);
            PageState imageState = new PageState();
            imageState.imageColor = imageView.getColor();
            imageState.imagePaths = collectImagePaths(container);
            savedImageStates.put(position, imageState);
        }
    }

    /**
     * Reads font size, style and face from the "notesDataStorage" preferences, with defaults 16,
     * Typeface.NORMAL and "Sans-Serif", then fills the three editors and the image list from the
     * record.
     */
    public final void bindNote(int position, TextView dateCreatedLabel, TextView dateChangedLabel,
                               EditTextView title, EditTextView body, EditTextView footer,
                               TextView attachmentsLabel, NoteImageView noteImage,
                               LinearLayout imagesContainer, BaseRecord note) {
        float fontSize = context.getSharedPreferences("notesDataStorage", Context.MODE_PRIVATE)
                .getFloat("font_size", 16.0F);
        int fontStyle = context.getSharedPreferences("notesDataStorage", Context.MODE_PRIVATE)
                .getInt("font_style", Typeface.NORMAL);
        Typeface typeface = Typeface.create(context.getSharedPreferences("notesDataStorage", Context.MODE_PRIVATE)
                .getString("font_face", "Sans-Serif"), fontStyle);

        // Each editor gets its gesture detector before the text is set, so a double tap on a
        // page in view mode enters edit mode.
        title.initGestureDetector();
        body.initGestureDetector();
        footer.initGestureDetector();
        title.setText(note.getName());
        body.setText(note.getLabel());
        footer.setText(note.getText());
        noteImage.setColor(note.color);
        // loadImages clears the container first, so binding again does not duplicate rows.
        loadImages(note.getAttachments(), imagesContainer, position);
        // The attachments label is visible only while images are present.
        attachmentsLabel.setVisibility(imagesContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        // Both date labels share the editors' font and size; the attachments label keeps its own.
        TextView[] views = {dateCreatedLabel, dateChangedLabel, title, body, footer};
        for (TextView textView : views) {
            textView.setTextSize(fontSize);
            textView.setTypeface(typeface);
        }
    }

    /**
     * String.split drops trailing empty strings, so "/a.jpg;/b.png;" yields two rows, and null
     * leaves the container empty.
     */
    public final void loadImages(String path, LinearLayout container, int position) {
        container.removeAllViews();
        if (path == null) return;
        for (String uri : path.split(";")) {
            addImage(uri, container, position);
        }
    }

    /**
     * Decodes each image twice: a bounds-only pass to pick a sample size, then a sampled decode.
     * If decoding fails, a file-type icon of MAX_IMAGE_SIZE dp square is shown instead.
     */
    public final void addImage(String uri, LinearLayout container, final int position) {
        final int padding = CryptoUtil.dpToPx(context, 5f);
        NoteImageView image = new NoteImageView(context);
        image.setImageFilePath(uri);

        final int MAX_IMAGE_SIZE = 150;
        int scale = 1;

        File file = new File(uri);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis, null, boundsOptions);

            // The scale works out to the longer side divided by MAX_IMAGE_SIZE: for 3000x2000,
            // aspect is 1.5, h2w is 150/1.5 = 100 and scale = round(2000/100) = 20.
            float imageWidth = boundsOptions.outWidth;
            float imageHeight = boundsOptions.outHeight;
            float aspectWH = imageWidth / imageHeight;

            // Коэффициент уменьшения: большая сторона превью около MAX_IMAGE_SIZE
            if (imageWidth > imageHeight) {
                float h2w = MAX_IMAGE_SIZE / aspectWH;
                scale = Math.round(imageHeight / h2w);
            } else {
                float w2h = MAX_IMAGE_SIZE * aspectWH;
                scale = Math.round(imageWidth / w2h);
            }
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fis);
        }

        Bitmap thumbnail = null;
        try {
            fis = new FileInputStream(file);
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPurgeable = true;
            decodeOptions.inInputShareable = true;
            // Rounding gives 0 for images whose longer side is under 75 px, for example 60x50
            // gives round(0.4) = 0, so the value is raised to 1.
            decodeOptions.inSampleSize = Math.max(scale, 1);
            thumbnail = BitmapFactory.decodeStream(fis, null, decodeOptions);
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fis);
        }

        int width, height;
        // The thumbnail's pixel width and height are passed through dpToPx as the view size.
        if (thumbnail != null) {
            width = CryptoUtil.dpToPx(context, thumbnail.getWidth());
            height = CryptoUtil.dpToPx(context, thumbnail.getHeight());
            image.setImageBitmap(thumbnail);
        } else {
            String mimeType = FileTypeIcons.getMimeType(file);
            Drawable icon = FileTypeIcons.getIcon(context, mimeType);
            width = CryptoUtil.dpToPx(context, MAX_IMAGE_SIZE);
            height = CryptoUtil.dpToPx(context, MAX_IMAGE_SIZE);
            image.setImageDrawable(icon);
        }

        image.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        image.setPadding(padding, padding, padding, padding);
        ShapeDrawable imageBorder = new ShapeDrawable();
        // Eight radii give x and y for each of the four corners; STROKE draws only a gray outline
        // as the border.
        imageBorder.setShape(new RoundRectShape(new float[]{10, 10, 10, 10, 10, 10, 10, 10}, null, null));
        imageBorder.getPaint().setColor(Color.GRAY);
        imageBorder.getPaint().setStyle(Paint.Style.STROKE);
        image.setBackgroundDrawable(imageBorder);

        final LinearLayout info = new LinearLayout(context);
        info.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        info.setPadding(0, padding, 0, padding);
        // Wide images stack the caption below them and others place it beside them; the caption
        // uses a space or a line break by the same test.
        info.setOrientation(width > height ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

        final TextView textView = new TextView(context);
        String text = context.getString(R.string.note_image_link);
        // When the file is missing, the caption is replaced entirely by the not-available text and
        // no path is shown.
        if (file.exists()) {
            text += (width > height ? " " : "\n") + uri;
        } else {
            text = context.getString(R.string.note_image_not_available);
        }
        textView.setTextColor(context.getResources().getColor(CryptoUtil.getThemeResource(18, theme)));
        textView.setText(text);
        textView.setPadding(padding, 0, 0, 0);

        info.addView(image);
        info.addView(textView);

        // Click and long-click handlers sit on the whole row rather than on the image alone.
        info.setOnClickListener(new ItemClickListener(this, file, 1));

        info.setOnLongClickListener(new ItemLongClickListener(this, image, position, 0));

        container.addView(info);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object view) {
        View v = (View) view;
        // Edit state is captured before the view is detached, so it can be restored in instantiateItem().
        saveViewState(position, v);
        container.removeView(v);
        // Dropped from pageViews so later saveAllPages calls skip this detached view.
        pageViews.remove(position);
    }

    // ViewPager позиции → long ID
    public final BaseRecord getNote(int position) {
        // Returns null when no record has been loaded or bound yet for the id at this position.
        final long id = noteIds[position];
        return notesById.get(id);
    }

    public final View getPageView(int position) {
        return pageViews.get(position);
    }

    // Проверка: открыта ли страница в позиции в режиме редактирования
    public final boolean isInEditMode(int position) {
        // Pages not currently instantiated count as not in edit mode.
        View page = pageViews.get(position);
        if (page == null) return false;
        EditTextView title = page.findViewById(R.id.note_name);
        EditTextView body = page.findViewById(R.id.note_theme);
        EditTextView footer = page.findViewById(R.id.note_edit_text);
        return (title.editMode && body.editMode && footer.editMode);
    }

    /**
     * Проверка, были ли изменения в заметке
     *
     * @param view - страница заметки
     * @param note - заметка для сравнения
     * @return флаг изменения заметки
     */
    public final boolean hasChanges(View view, BaseRecord note) {
        // With a supplied record, the page counts as changed without comparing anything. Otherwise
        // the name, label and text of the record must be non-null, because equals is called on
        // them.
        if (this.note != null) return true;

        AppCompatEditText title = view.findViewById(R.id.note_name);
        AppCompatEditText body = view.findViewById(R.id.note_theme);
        AppCompatEditText footer = view.findViewById(R.id.note_edit_text);
        NoteImageView noteImage = view.findViewById(R.id.image);
        LinearLayout imagesContainer = view.findViewById(R.id.image_layout);

        final boolean titleChanged = !note.getName().equals(title.getText().toString());
        final boolean footerChanged = !note.getText().equals(footer.getText().toString());
        final boolean bodyChanged = !note.getLabel().equals(body.getText().toString());
        final boolean colorChanged = note.color != noteImage.getColor();
        String oldImagePath = note.getAttachments();
        String newImagePath = collectImagePaths(imagesContainer);
        // Null on both sides means no change; a record holding "/a.jpg;" matches a container with
        // that single row, because collectImagePaths rebuilds the same string.
        final boolean imagesChanged = (oldImagePath == null && newImagePath != null) ||
                (oldImagePath != null && newImagePath == null) ||
                (oldImagePath != null && !oldImagePath.equals(newImagePath));

        return titleChanged || footerChanged || bodyChanged || colorChanged || imagesChanged;
    }

    /**
     * Carries both maps as plain fields alongside the base saved state.
     */
    public static class NoteSaveState extends View.BaseSavedState {
        public Map<Integer, PageState> savedStates;
        public Map<Integer, PageState> savedImageStates;

        public NoteSaveState(Parcel in) {
            super(in);
        }
    }

    /**
     * Stores every live page through saveViewState, which itself filters out pages not in edit
     * mode.
     */
    public final void saveAllPages() {
        for (Integer position : pageViews.keySet()) {
            View view = pageViews.get(position);
            saveViewState(position, view);
        }
    }
}
