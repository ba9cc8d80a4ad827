package com.us.snako;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: MainActivity launched as Android launches it, and the game loop set going the way the
 * surface does.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A SurfaceHolder stand-in that hands out a canvas on a phone-sized bitmap and releases one
     * permit of posted for each frame posted; Robolectric's own holder hands out no canvas.
     */
    static SurfaceHolder phoneHolder(final Semaphore posted) {
        final Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas")) {
                        return canvas;
                    }
                    if (method.getName().equals("unlockCanvasAndPost")) {
                        posted.release();
                    }
                    return null;
                });
    }

    @Test
    public void launchStartsTheGameLoopAndTheSnakeMovesByItself() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Drawing drawing = activity.drawing;
        Semaphore posted = new Semaphore(0);
        SurfaceHolder holder = phoneHolder(posted);
        drawing.thread = new SurfaceThread(holder, drawing);
        drawing.surfaceCreated(holder);
        try {
            assertTrue(posted.tryAcquire(1, 5, TimeUnit.SECONDS));
            int firstX = drawing.getSnake().Head.GetX();
            assertTrue(posted.tryAcquire(2, 5, TimeUnit.SECONDS));
            assertTrue(drawing.getSnake().Head.GetX() > firstX);
        } finally {
            drawing.thread.setRunning(false);
            drawing.thread.join(5000);
        }
    }
}
