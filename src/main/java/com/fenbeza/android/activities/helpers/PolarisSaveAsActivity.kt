/*
 * Ends as soon as it is created and sets no content view. It returns RESULT_OK with the path read
 * from the "file_path" extra, copied into the "key_new_file" extra of the result intent.
 */
package com.fenbeza.android.activities.helpers

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class PolarisSaveAsActivity : Activity() {

    companion object {
        private var filePathKey = "file_path"

        /**
         * Callers should build the launching intent with this key so that it matches the key
         * onCreate reads.
         */
        fun getFilePathKey() : String {
            return filePathKey
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is absent this is null, and the result still carries RESULT_OK with a null
        // "key_new_file".
        val filePath = intent.getStringExtra(filePathKey)
        var data = Intent()
        data.putExtra("key_new_file", filePath)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

}
