// xUtils 2 stand-in (no registry serves it): images fetched off the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;

public class BitmapUtils {

    /**
     * The context is ignored; unlike xUtils, no memory or disk cache, so each display downloads
     * again.
     */
    public BitmapUtils(Context context) {
    }

    public void display(ImageView view, String url) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                byte[] data = HttpUtils.download(url);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    main.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
