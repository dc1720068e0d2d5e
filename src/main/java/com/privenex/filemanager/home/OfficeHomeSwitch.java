/*
 * Routes one home action to another screen without a UI of its own. onCreate reads "key_list_type"
 * from the launch extras and starts, for a result, a file tree, favorites, document-type or
 * template list, or a new document. onActivityResult then chains to another list or to the editor
 * launcher, or finishes. List screens come from classes loaded by name in the protected
 * create*Intent hooks, which subclasses override. HomeActivity.sLastPath is shared state: it is
 * sent to list screens and read back by reflection after any of them returns.
 */
package com.privenex.filemanager.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.config.FileUtils.FeatureFlags;
import app.util.ClassLoaderUtil;
import app.util.DisplayUtil;
import app.util.FileUtil;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.TrackedActivity;

import java.lang.reflect.Field;

public class OfficeHomeSwitch extends TrackedActivity {

    /**
     * Set when a list returns list type 1 and is passed on as the storage path of the next file
     * tree.
     */
    protected String selectedFilePath = null;

    /**
     * Opens the file tree at the storage path given in the launch extras; its result arrives under
     * request code 4106.
     */
    private void openStorageFolder(Bundle extras) {
        String fileName = extras.getString("key_storage_path");
        Intent intent = createFileTreeIntent();
        intent.putExtra("key_storage_type", 1);
        intent.putExtra("key_storage_path", fileName);
        intent.putExtra("current_path", HomeActivity.sLastPath);
        intent.putExtra("from_home", true);
        startActivityForResult(intent, 4106);
    }

    private void openContentType(Bundle extras) {
        int contentType = extras.getInt("key_content_type");
        String mDefaultPath = extras.getString("key_current_file");

        // Types 4 to 6 first go through the template picker; any other type creates a blank
        // document straight away.
        switch (contentType) {
            //템플릿
            case 4:
            case 5:
            case 6: {
                Intent templateIntent = new Intent(this, TemplateListActivity.class);
                templateIntent.putExtra("key_content_type", contentType);
                templateIntent.putExtra("key_current_file", mDefaultPath);
                startActivityForResult(templateIntent, 4156);
            }break;
            // Null template and name make openNewDocument create a blank document with a generated
            // file name.
            default: {
                openNewDocument(contentType, mDefaultPath, null, null);
            }break;
        }
    }

    private void openFavoriteList() {
        Intent intent = createFavoriteIntent();
        intent.putExtra("current_path",  HomeActivity.sLastPath);
        intent.putExtra("from_home", true);

        startActivityForResult(intent, 4110);
    }

    private void openDocumentTypeList() {
        Intent intent = createDocumentTypeIntent();
        intent.putExtra("current_path",  HomeActivity.sLastPath);
        intent.putExtra("from_home", true);

        startActivityForResult(intent, 4108);
    }

    /**
     * Each hook returns null when ClassLoaderUtil.forName yields no class.
     */
    protected Intent createFavoriteIntent() {
        Class<?> launcherClass = ClassLoaderUtil.forName("com.privenex.filemanager.FmFavoriteFileListActivity");
        Intent intent = null;
        if (launcherClass != null) {
            intent = new Intent(this, launcherClass);
        }
        return intent;
    }

    protected Intent createFileTreeIntent() {
        Class<?> launcherClass = ClassLoaderUtil.forName("com.privenex.filemanager.FmFileTreeListActivity");
        Intent intent = null;
        if (launcherClass != null) {
            intent = new Intent(this, launcherClass);
        }
        return intent;
    }

    protected Intent createDocumentTypeIntent() {
        Class<?> launcherClass = ClassLoaderUtil.forName("com.privenex.filemanager.formtype.FmDocumentTypeFileListActivity");
        Intent intent = null;
        if (launcherClass != null) {
            intent = new Intent(this, launcherClass);
        }
        return intent;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 4156:
                // A canceled pick or missing data breaks out of the switch and reaches finish.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String templatePath = data.getStringExtra("key_template_file");
                    String folderPath = data.getStringExtra("key_current_folder");
                    String newName = data.getStringExtra("key_content_name");
                    int newFileType = data.getIntExtra("key_content_type", -1);
                    // Returns here instead of finishing, because openNewDocument either starts the
                    // launcher or finishes by itself.
                    openNewDocument(newFileType, folderPath, templatePath, newName);
                    return;
                }
                break;

            case 4106:
            case 4107:
            case 4108:
            case 4109:
            case 4110:
            case 4111:
                // After any list returns, the last path is read back from that class's static
                // field; for a static field, Field.get ignores its object argument, so passing the
                // class is enough.
                Class<?> targetClass = ClassLoaderUtil.forName("com.privenex.filemanager.FmFileTreeListActivity");
                try {
                    Field field = targetClass.getDeclaredField("m_szStaticSavedCurrentPath");
                    field.setAccessible(true);
                    HomeActivity.sLastPath = (String) field.get(targetClass);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // Result 4096 asks to go to another list by "key_list_type": 5 for favorites, 4
                // for document type, 1 for a file tree at "key_file_path"; any other type falls
                // through to finish.
                if (resultCode == 4096) {
                    int listType = data.getIntExtra("key_list_type", -1);
                    switch (listType) {
                        case 5: {
                            openFavoriteList();
                        }return;
                        case 4: {
                            openDocumentTypeList();
                        }return;
                        case 1: {
                            selectedFilePath = data.getStringExtra("key_file_path");
                            Intent intent = createFileTreeIntent();
                            intent.putExtra("key_storage_type", 1);
                            intent.putExtra("key_storage_path", selectedFilePath);
                            startActivityForResult(intent, 4106);
                        }return;
                    }
                }
                else if (resultCode == 4097) {
                    String fileName = data.getStringExtra("key_storage_path");
                    String filePath = data.getStringExtra("key_storage_file");
                    if(fileName != null && fileName.length() != 0) {
                        Intent intent = createFileTreeIntent();
                        intent.putExtra("key_storage_type", 1);
                        intent.putExtra("key_storage_path", fileName);
                        intent.putExtra("key_storage_file", filePath);
                        startActivityForResult(intent, 4106);
                    }
                    return;
                }

                break;
            default:
                break;

        }

        // Reached for unknown request codes, including the launcher's 4116, for canceled template
        // picks and for unhandled list types.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window setup runs only while saving is disabled.
        if(FeatureFlags.isSaveDisabled()) {
            DisplayUtil.setupWindow( this );
        }

        // After a recreation the routing is skipped, so screens are started only on a fresh
        // launch.
        if (savedInstanceState != null) {
            return;
        }

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // Without extras, nothing is started and the activity is not finished.
        if (extras == null) {
            return;
        }

        // 6 routes to content creation, 1 to a storage folder, 5 to favorites and 4 to document
        // types; other values start nothing.
        int mListType = extras.getInt("key_list_type", -1);

        switch (mListType) {
            case 6: {
                openContentType(extras);
            }break;
            case 1: {
                openStorageFolder(extras);
            }break;

            case 5: {
                openFavoriteList();
            }break;
            case 4: {
                openDocumentTypeList();
            }
        }
    }

    /**
     * Checks the inputs in order and finishes on the first failure; otherwise it starts the editor
     * launcher under request code 4116.
     */
    private void openNewDocument(int contentType, String folderPath, String templatePath, String newTemplateName) {

        // A negative type, such as the -1 default when a template result lacks "key_content_type",
        // ends here.
        if ( contentType < 0 ) {
            finish();
            return;
        }

        // Zero available space at the target folder shows a toast and stops.
        long memory = FileUtil.getAvailableSpace( folderPath );
        if ( memory == 0) {
            Toast.makeText(this, StringRes.fm_err_insufficient_memory, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The default name is still checked even when a template name is given, so a null or empty
        // default always stops creation.
        String defaultName =  FileUtil.getDefaultFileName( contentType, true);
        if(defaultName == null || defaultName.length() == 0) {
            finish();
            return;
        }

        Class<?> launcherClass = ClassLoaderUtil.forName("com.privenex.polarisoffice6.OfficeLauncherActivity");
        Intent newIntent = new Intent(this, launcherClass);

        newIntent.putExtra("key_content_type", contentType);
        // A null name or "Blank" gets a generated file name in the target folder; any other
        // template name is used as given.
        if ( newTemplateName == null || newTemplateName.equals("Blank") ) // 기본 템플릿은 NewFile로 만듬
            newIntent.putExtra("key_new_file", FileUtil.makeNewFileName(this, defaultName, folderPath));
        else
            newIntent.putExtra("key_new_file", newTemplateName);

        // A non-empty template path sends INTCMD 2 together with the path; otherwise INTCMD 1
        // requests an empty document.
        if (templatePath != null && templatePath.length() != 0) {

            newIntent.putExtra("INTCMD", 2); // 템플릿
            newIntent.putExtra("key_template_file", templatePath);


        } else {

            newIntent.putExtra("INTCMD", 1); // 빈 문서
        }

        startActivityForResult(newIntent, 4116);
    }
}
