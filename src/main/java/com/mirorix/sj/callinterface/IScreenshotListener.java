/*
 * Supplies a Bitmap whenever createScreenshot is called.
 */
package com.mirorix.sj.callinterface;

import android.graphics.Bitmap;

public interface IScreenshotListener {
    Bitmap createScreenshot();
}
