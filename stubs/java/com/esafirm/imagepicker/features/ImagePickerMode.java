// Stand-in for the image picker library (com.esafirm.imagepicker), which is not served.
package com.esafirm.imagepicker.features;

public enum ImagePickerMode {
    /**
     * Only SINGLE here; the library also has MULTIPLE.
     */
    SINGLE
}
