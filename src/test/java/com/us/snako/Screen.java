package com.us.snako;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

/**
 * A phone-sized canvas for the tests that keeps the text drawn on it, with a SurfaceHolder that
 * hands it out, since Robolectric's own holder hands out no canvas.
 */
class Screen extends Canvas {
    final List<String> texts = new CopyOnWriteArrayList<>();
    /** One permit for each frame posted through the holder. */
    final Semaphore posted = new Semaphore(0);

    Screen() {
        super(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        texts.add(text);
        super.drawText(text, x, y, paint);
    }

    SurfaceHolder holder() {
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas")) {
                        return this;
                    }
                    if (method.getName().equals("unlockCanvasAndPost")) {
                        posted.release();
                    }
                    return null;
                });
    }

    /**
     * Puts the apple one step ahead of the head, draws a frame, waits for the thread that
     * genrateFood starts and returns the apple's new spot; then parks the apple in the walls'
     * top-left corner.
     */
    Rect eat(Drawing drawing) throws InterruptedException {
        SnakePart head = drawing.getSnake().Head;
        int step = head.GetRectangle().width();
        int x = head.GetX(), y = head.GetY();
        switch (head.Direction) {
            case Left: x -= step; break;
            case Right: x += step; break;
            case Top: y -= step; break;
            case Bottom: y += step; break;
        }
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        drawing.SnakeFood.SetPoint(x, y);
        drawing.onDraw(this);
        for (Thread started : Thread.getAllStackTraces().keySet()) {
            if (!running.contains(started) && started.getName().startsWith("Thread-")) {
                started.join(5000);
            }
        }
        Rect spot = new Rect(drawing.SnakeFood.GetRectangle());
        drawing.SnakeFood.SetPoint(0, 0);
        return spot;
    }
}
