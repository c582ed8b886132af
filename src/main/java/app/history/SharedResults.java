package app.history;

import android.graphics.Bitmap;

/**
 * What one screen hands to the next: ImageScane shows the bitmap, and the drawer's Share item
 * shares the subject and the text.
 */
public class SharedResults {
    public static Bitmap sharedBitmap;
    public static String sharedSubject;
    public static String sharedText;
}
