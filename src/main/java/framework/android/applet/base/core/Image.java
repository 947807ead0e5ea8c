/*
 * Holds one Android Bitmap. It is decoded from a resource id or an assets file through the running
 * applet, or wrapped directly by the package-private constructor used for scaled copies and tiles.
 */
package framework.android.applet.base.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Image {
    private Bitmap bitmap;

    /**
     * Decodes an image of res/raw.
     */
    public Image(int rawResId) {
        // GameContext must already hold an applet when this runs.
        this(BitmapFactory.decodeResource(GameContext.getApplet().getResources(), rawResId));
    }

    /**
     * Decodes an image of assets/.
     */
    public Image(String assetName) {
        this(decodeAsset(assetName));
    }

    Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private static Bitmap decodeAsset(String assetName) {
        try (InputStream in = GameContext.getApplet().getContext().getAssets().open(assetName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception naming the file;
            // try-with-resources closes the stream either way.
            throw new IllegalArgumentException("no asset " + assetName, e);
        }
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public Image scale(int width, int height) {
        // Returns a new filtered copy and leaves this image's bitmap in place.
        return new Image(Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    public void recycle() {
        // A recycled bitmap can no longer be drawn, measured into tiles or scaled.
        bitmap.recycle();
    }
}
