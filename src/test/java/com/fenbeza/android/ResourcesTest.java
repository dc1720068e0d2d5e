package com.fenbeza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import android.util.AttributeSet;
import android.widget.EditText;
import android.text.InputFilter;

import com.fenbeza.android.databinding.TutorialBindingImpl;
import com.fenbeza.android.widgets.LimitedEditView;
import com.privenex.office.docview.theme.RectangleControlSet;
import com.privenex.office.docview.theme.SheetSet;
import com.privenex.office.docview.theme.TextSelectionSet;
import com.privenex.office.docview.theme.ThemeKey;
import com.privenex.office.docview.theme.ThemeManager;
import com.privenex.office.docview.theme.TouchScaleSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The app's resources as the code reads them: pinned view ids and the layouts it inflates. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private static Context themed() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    /** Code holds ViewIds numbers (switch labels, saved state): R.id must give the same numbers. */
    @Test
    public void viewIdsKeepTheirNumbers() throws Exception {
        int checked = 0;
        for (Field f : ViewIds.class.getFields()) {
            assertEquals(f.getName(), f.getInt(null), R.id.class.getField(f.getName()).getInt(null));
            checked++;
        }
        assertTrue(checked > 3000);
    }

    /** Every layout in src/main/res inflates, so no layout names a view class that cannot load. */
    @Test
    public void everyLayoutInflates() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(themed());
        List<String> failed = new ArrayList<>();
        String[] names = new File("src/main/res/layout").list();
        for (String file : names) {
            String name = file.substring(0, file.length() - 4);
            // a layout that declares a <fragment>, or the engine's view (made with its activity), inflates only in its activity
            // (TextEditorTest: text_activity_layout; SlideEditorTest: main_slide_view; WordEditorTest: main_word)
            String xml = new String(java.nio.file.Files.readAllBytes(new File("src/main/res/layout", file).toPath()));
            // CommonPanelColor too: it reads the recent colours through its context cast to an Activity (WordEditorTest: panel_edit_font)
            if (xml.contains("<fragment") || xml.contains("docview.EvBaseView") || xml.contains("kit.CommonPanelColor")) continue;
            try {
                View root = inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(themed()), false);
                assertNotNull(root);
            } catch (Throwable e) {
                failed.add(name + ": " + e);
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }

    /** Every image of the edit overlay's theme sets decodes to a bitmap (for an XML shape BitmapFactory gives null, which the overlay would draw). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editOverlayThemeImagesDecode() {
        List<ThemeKey> keys = new ArrayList<>(List.of(TouchScaleSet.TABLE_THEME.values()));
        keys.addAll(List.of(RectangleControlSet.RECTANGLE_CONTROL_THEME.values()));
        keys.addAll(List.of(SheetSet.SHEET_THEME.values()));
        keys.addAll(List.of(TextSelectionSet.TEXT_SELECTION_THEME.values()));
        keys.remove(TextSelectionSet.TEXT_SELECTION_THEME.NONE); // stands for no image
        ThemeManager themes = new ThemeManager();
        for (ThemeKey key : keys) assertNotNull(key.toString(), themes.getBitmap(RuntimeEnvironment.getApplication().getResources(), key));
    }

    /** A bound layout carries the root tag and ids its binding class maps into its fields. */
    @Test
    public void tutorialBindingFindsItsViews() throws Exception {
        View root = LayoutInflater.from(themed()).inflate(R.layout.ac_tutorial, null, false);
        assertEquals("layout/ac_tutorial_0", root.getTag());
        TutorialBindingImpl binding = new TutorialBindingImpl(null, root);
        assertNotNull(binding.closeButton);
        assertNotNull(binding.tutorialContainer);
        assertNotNull(binding.indicatorSwitcher);
        assertEquals(root, binding.getRoot());
    }

    /** LimitedEditView reads its styleable by index: 0 allowExceed, 1 hint, 2 max length. */
    @Test
    public void limitedEditViewReadsItsAttributesByIndex() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lev_hint, "Folder name")
                .addAttribute(R.attr.lev_maxLength, "5")
                .build();
        LimitedEditView view = new LimitedEditView(themed(), attrs);
        EditText edit = view.getEditText();
        assertEquals("Folder name", edit.getHint().toString());
        InputFilter[] filters = edit.getFilters();
        assertEquals(1, filters.length);
        assertEquals(5, ((InputFilter.LengthFilter) filters[0]).getMax());
    }
}
