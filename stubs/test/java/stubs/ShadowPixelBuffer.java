// Stand-in for the GPU behind GPUImage's off-screen PixelBuffer (a device and a renderer, which
// this host lacks): a Robolectric shadow that skips EGL and hands back a bitmap of the buffer's
// size. GPUImage's own code around it stays real.
package stubs;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.PixelBuffer;

@Implements(PixelBuffer.class)
public class ShadowPixelBuffer {
    private int width, height;

    @Implementation
    protected void __constructor__(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
    }

    @Implementation
    protected Bitmap getBitmap() {
        // Always blank, unlike the real PixelBuffer, which returns the rendered frame.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Implementation
    protected void destroy() {
    }
}
