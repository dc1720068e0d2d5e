package com.privenex.document.text;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.SdkSession;
import com.privenex.sdk.SecureFileStream;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A .txt file opened the way OfficeLauncher routes it (behind the licence check): the editor shows
 * its text through the engine's memory-file calls, takes an edit in its edit view, and the save
 * writes the edited text back to the file.
 */
@RunWith(RobolectricTestRunner.class)
public class TextEditorTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void plainFilesAgain() {
        SdkSession.getInstance().getConfig().secureFile = null;
    }

    @Test
    public void openEditSave() throws Exception {
        File txt = tmp.newFile("note.txt");
        Files.write(txt.toPath(), "hello office".getBytes(StandardCharsets.UTF_8));
        SdkConfig config = SdkSession.getInstance().getConfig();
        config.secureFile = new SecureFileStream(); // the host's secure-file mode: text goes through the engine's MFile calls
        SdkSession.getInstance().setConfig(config);

        Intent intent = officeIntent(TextActivity.class, txt);
        TextActivity screen = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        EditCtrl edit = screen.findViewById(IdRes.edtTextEdit);
        for (int i = 0; i < 50 && edit.getText().length() == 0; i++) { // the file opens on EditCtrl's load thread
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("hello office", edit.getText().toString());

        edit.getText().append(" edited");
        screen.findViewById(IdRes.tvFormatIcon).performClick(); // the file menu, and its Save item
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(IdRes.actionbar_file_listview);
        int save = 0;
        while (!screen.getString(StringRes.dm_save).equals(menu.getItemAtPosition(save))) save++;
        menu.performItemClick(null, save, save);
        for (int i = 0; i < 50 && !new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8).endsWith("edited"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("hello office edited", new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));
    }

    /** The intent OfficeLauncher.openDocument sends to the editor activity of a file's extension (INTCMD -1: open a file). */
    public static Intent officeIntent(Class<?> editor, File file) {
        return new Intent(RuntimeEnvironment.getApplication(), editor)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("INTCMD", -1).putExtra("key_filename", file.getPath()).putExtra("key_new_file", (String) null)
                .putExtra("key_auto_save_test", 0)
                .putExtra("key_sync_current_file", (String) null).putExtra("key_sync_file_path", (String) null)
                .putExtra("key_sync_target_id", (String) null).putExtra("key_sync_file_id", (String) null)
                .putExtra("key_sync_storage_id", (String) null).putExtra("key_contentsrc", (String) null)
                .putExtra("key_sync_service_type", 1).putExtra("key_sync_updatetime", 0L).putExtra("key_sync_size", 0L);
    }
}
