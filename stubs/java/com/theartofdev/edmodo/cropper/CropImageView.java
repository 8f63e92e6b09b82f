// Stand-in for Android-Image-Cropper's CropImageView (not served): the app only names its
// guideline setting when it starts the cropper.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines { ON_TOUCH }
}
