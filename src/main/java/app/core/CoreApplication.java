/*
 * The application installs multidex before anything else runs. On create, when storage is enabled,
 * it adds each existing storage directory to FileUtil's shared path list, then sets default flags
 * before handing off to the framework. It also keeps a two-entry slot table filled by storeSlot,
 * and on terminate it logs and ensures the app data root folder.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.privenex.common.StoragePaths;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;

import app.config.AppPaths;
import app.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class CoreApplication extends Application {

    /**
     * Fixed size of two, and storeSlot overwrites rather than appends, so only the latest entry
     * per slot survives.
     */
    private Slot[] slots = new Slot[2];


    static {
        new ArrayList<Object[]>();
        new ArrayList<Object[]>();
    }

    public void storeSlot(Object data, long stamp, int prefered) {

        int index = 0;

        // Any non-negative preference picks slot 0 and a negative one slot 1; for example 3 or 0
        // go to slot 0 and -1 to slot 1, and the preference itself is kept in the Slot.
        if(prefered > -1) {
            index = 0;
        }
        else {
            index = 1;
        }

        slots[index] = new Slot(data,stamp, prefered);

    }


    public class Slot {
        public Slot(Object data,long stamp, int index) {
            this.data = data;
            this.stamp = stamp;
            this.index = index;
        }

        public long getStamp() { return stamp; }
        public int getIndex() { return index; }
        public Object getData() { return data;}

        private long stamp;
        private int index;
        private Object data;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes from secondary dex files are loadable
        // by the time onCreate uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        if ( StoragePaths.isStorageEnabled()) {
            FileUtil.init();

            int count = StoragePaths.getCount();
            for (int index = 0; index < count; index++) {

                String path = StoragePaths.getSdCardPath(index);

                File directory = new PLFile(path);

                // Only paths whose directory currently exists are recorded, so missing mount
                // points are left out of the list.
                if ( directory.exists() )// true is mounted
                {
                    FileUtil.sdCardPaths.add(directory.getAbsolutePath());
                }
            }
        }


        new ArrayList<Object[]>();
        new ArrayList<Object[]>();

        B2BConfig.initDefaultFlag();

        super.onCreate();
    }

    @Override
    public void onTerminate() {
        app.log.AppLog.logInfo("PolarisApplication", "onTerminate");

        FileUtil.ensureDirectory(AppPaths.Folders.appDataRoot, false);
        super.onTerminate();
    }

    /**
     * Returns the live array rather than a copy, and either entry may be null until storeSlot
     * fills it.
     */
    public Slot[] getSlots() {
        return slots;
    }
}
