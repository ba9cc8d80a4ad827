/*
 * Runs a snake game on a SurfaceView. Each onDraw builds the scene on first use, then draws grass,
 * walls, food and snake, advances the snake one step and prints the score; once Gameover is set it
 * shows the game-over text instead and calls setRunning(false) on its SurfaceThread. Snake.Move
 * reports eaten food through genrateFood, which moves the food, raises score and speed and saves a
 * new high score. A touch after game over clears the state and starts a fresh thread.
 */
package com.us.snako;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

public class Drawing extends SurfaceView implements SurfaceHolder.Callback, FoodListener {

    Context context;
    public Rectangle SnakeFood;
    float width_percent, height_percent;
    public Rectangle top, bottom, left, right;
    /**
     * Canvas from the latest onDraw; genrateFood reads its size, so food can only be placed after
     * a frame has been drawn.
     */
    public Canvas c;
    boolean Gameover = false;
    Paint Bpaint = new Paint();
    Rectangle Back;
    Snake snake;
    SurfaceThread thread;
    /**
     * False until Init builds the scene; a restart clears it so the next frame rebuilds everything
     * and resets the score.
     */
    boolean init = false;
    /** True from surfaceCreated to surfaceDestroyed. */
    boolean created = false;
    public int HighScore = 0, score = 0;
    /**
     * Handed to the static SurfaceThread.time; starts at 150 and falls by 30 every 15 points, e.g.
     * 120 at score 15 and 90 at score 30.
     */
    int speed = 150;

    public Drawing(Context cont) {
        super(cont);
        context = cont;
        getHolder().addCallback(this);
        thread = new SurfaceThread(getHolder(), this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        boolean Result = false;
        // Touches act only on the game-over screen. A Java Thread cannot be started twice, so a
        // fresh SurfaceThread is made before surfaceCreated starts it; the old one is stopped, as it
        // may not have drawn that screen yet.
        if (Gameover) {
            Gameover = false;
            init = false;
            thread.setRunning(false);
            thread = new SurfaceThread(getHolder(), this);
            surfaceCreated(getHolder());
            Result = true;
        }
        return Result;
    }

    public Snake getSnake() {
        return snake;
    }

    /**
     * Lays out every object as a share of the canvas, with width_percent and height_percent being
     * 1% of each side. On a 1080x1920 canvas they are 10.8 and 19.2, giving a 76x76 head at (216,
     * 288) and a 43x76 apple at (540, 960). The top wall is 6% tall, so the score baseline at 4%
     * height falls inside it.
     */
    private void Init(Canvas canvas) {
        score = 0;
        speed = 150;
        SurfaceThread.time = speed;
        width_percent = (canvas.getWidth() * 0.01f);
        height_percent = (canvas.getHeight() * 0.01f);
        Back = new Rectangle(0, 0, canvas.getWidth(), canvas.getHeight());
        Back.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.grass));
        left = new Rectangle(0, 0, (int) (2 * width_percent), canvas.getHeight());
        left.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vertical));
        right = new Rectangle(canvas.getWidth() - (int) (2 * width_percent), 0, (int) (2 * width_percent),
                canvas.getHeight());
        right.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vertical));
        top = new Rectangle(0, 0, canvas.getWidth(), (int) (6 * height_percent));
        top.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.horizontal));
        bottom = new Rectangle(0, canvas.getHeight() - (int) (2 * height_percent), canvas.getWidth(), (int) (2 * height_percent));
        bottom.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.horizontal));
        SnakeFood = new Rectangle((int) (50 * width_percent), (int) (50 * height_percent), (int) (4 * width_percent),
                (int) (4 * height_percent));
        SnakeFood.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.apple));
        snake = new Snake((int) (20 * width_percent), (int) (15 * height_percent), (int) (4 * height_percent),
                (int) (4 * height_percent), context, Directions.Right);
        snake.Setbounds(left, right, top, bottom);
        init = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        c = canvas;
        if (!Gameover) {
            if (!init) {
                Init(canvas);
            }
            Back.DrawBitmap(canvas);
            top.DrawBitmap(canvas);
            bottom.DrawBitmap(canvas);
            left.DrawBitmap(canvas);
            right.DrawBitmap(canvas);
            SnakeFood.DrawBitmap(canvas);
            snake.Move(this);
            snake.DrawSnake(canvas);
            Bpaint.setColor(Color.WHITE);
            Bpaint.setTypeface(Typeface.DEFAULT_BOLD);
            Bpaint.setTextSize(5 * width_percent);
            canvas.drawText("Score = " + score + " HighScore : " + HighScore, 9 * width_percent, 4 * height_percent,
                    Bpaint);
        } else {
            // Reuses the white bold Bpaint: the normal branch sets it on every earlier frame,
            // including the one whose Move ended the game.
            Bpaint.setTextSize(10 * width_percent);
            canvas.drawText("Game over", 25 * width_percent, 45 * height_percent, Bpaint);
            canvas.drawText("Tap to Restart", 17 * width_percent, 55 * height_percent, Bpaint);
            canvas.drawText("High Score : " + HighScore, 20 * width_percent, 65 * height_percent, Bpaint);
            thread.setRunning(false);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        created = true;
        thread.setRunning(true);
        SurfaceThread.time = speed;
        // Thread.start throws if this thread has already been started, which is why the restart
        // and resume paths make a new SurfaceThread first.
        thread.start();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        created = false;
        thread.setRunning(false);
    }

    /**
     * Runs on its own thread, apart from the draw loop. x = nextInt(width - (int)(2.5*widthSet)) +
     * widthSet, with widthSet 7% of width: on a 1080-wide canvas widthSet is 75 and the bound 893,
     * so x runs 75..967; y is chosen the same way from the height.
     */
    public void genrateFood() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                int widthSet = (int) (width_percent * 7);
                int heightSet = (int) (height_percent * 7);
                SnakeFood.SetPoint(new Random().nextInt(c.getWidth() - (int) (widthSet * 2.5)) + widthSet,
                        new Random().nextInt(c.getHeight() - (int) (heightSet * 2.5)) + heightSet);
                score++;
                // The high score is stored as decimal text under "score", the form MainActivity
                // parses at start-up.
                if (score > HighScore) {
                    HighScore = score;
                    MainActivity.editor.putString("score", "" + score);
                    MainActivity.editor.commit();
                }
                // every 15 points the game gets faster
                if (score % 15 == 0) {
                    speed -= 30;
                    SurfaceThread.time = speed;
                }
            }
        }).start();

    }

}
