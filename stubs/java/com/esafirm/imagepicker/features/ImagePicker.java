// Stand-in for the image picker library (com.esafirm.imagepicker), which is not served.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;

/** The picker's entry: a plain image-pick intent, with no picker screen of its own. */
public class ImagePicker {
    public static Intent createIntent(Activity activity, ImagePickerConfig config) {
        // Ignores the config, which the library's picker honours.
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }
}
