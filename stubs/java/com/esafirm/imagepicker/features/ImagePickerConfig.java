// Stand-in for the image picker library (com.esafirm.imagepicker), which is not served.
package com.esafirm.imagepicker.features;

/** The picker's settings that the app sets. */
public class ImagePickerConfig {
    public ImagePickerMode mode;
    public int theme;
    public ReturnMode returnMode;
}
