package com.us.snako;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * The game loop: each turn draws one frame through Drawing.onDraw, which also steps the game, then
 * waits time milliseconds.
 */
public class SurfaceThread extends Thread {
    /**
     * Milliseconds between frames; Drawing sets it to its speed.
     */
    public static int time = 150;
    private final SurfaceHolder holder;
    private final Drawing drawing;
    private volatile boolean running = false;

    public SurfaceThread(final SurfaceHolder surfaceHolder, final Drawing d) {
        holder = surfaceHolder;
        drawing = d;
    }

    public void setRunning(final boolean run) {
        running = run;
    }

    @Override
    public void run() {
        while (running) {
            // A holder whose surface is gone hands out no canvas, so that turn draws nothing.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    drawing.onDraw(canvas);
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            try {
                sleep(time);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
