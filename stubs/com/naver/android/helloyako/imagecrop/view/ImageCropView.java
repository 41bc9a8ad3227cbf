/*
 * Stand-in for the ImageCropView of the helloyako image crop library, which no registry here
 * serves: a plain ImageView with a fixed frame. It has no zoom or pan, so the frame is always the
 * largest centred area of the set aspect ratio, and that area of the shown bitmap is the crop.
 */
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageCropView extends ImageView {
    private int aspectX = 1;
    private int aspectY = 1;

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageFilePath(String path) {
        setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    /** No scale gesture or animation runs in this stand-in. */
    public boolean isChangingScale() {
        return false;
    }

    public Bitmap getCroppedImage() {
        Bitmap shown = ((BitmapDrawable) getDrawable()).getBitmap();
        int width = shown.getWidth();
        int height = Math.min(shown.getHeight(), width * aspectY / aspectX);
        width = height * aspectX / aspectY;
        return Bitmap.createBitmap(shown, (shown.getWidth() - width) / 2,
                (shown.getHeight() - height) / 2, width, height);
    }
}
