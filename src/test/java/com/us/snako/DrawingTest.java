/*
 * Each test launches MainActivity, draws one frame, then steps the game by calling onDraw directly
 * on a shared Screen and checks the snake, score, apple, preferences and text drawn. Screen.eat
 * sets up most eating: it puts the apple in front of the head, draws, and waits for the apple to
 * be placed anew. The game-over and restart tests instead run a real SurfaceThread on the Screen's
 * holder or send a touch, and check which thread is alive afterwards.
 */
package com.us.snako;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Moving, collisions, eating, game over and restart, through the Drawing that MainActivity makes
 * its screen, one frame at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawingTest {
    private Drawing drawing;
    /**
     * JUnit makes a new test instance for each test method, so each test starts with an empty
     * texts list and no posted permits.
     */
    private final Screen screen = new Screen();

    @Before
    public void launchAndDrawAFrame() {
        // The tests expect no loop to be running after setup, so frames happen only when a test
        // draws them.
        drawing = Robolectric.buildActivity(MainActivity.class).setup().get().drawing;
        // The first frame makes the snake, so getSnake returns one only after this line.
        drawing.onDraw(screen);
    }

    /**
     * Null here means the key was never written in this test's preferences.
     */
    private String savedHighScore() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE)
                .getString("score", null);
    }

    /**
     * Returns whether the view consumed the press; the tests expect true only on the game-over
     * screen.
     */
    private boolean touch() {
        return drawing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 900, 0));
    }

    @Test
    public void eatingGrowsScoresMovesTheAppleSavesTheHighScoreAndSpeedsUpAt15() throws Exception {
        Snake snake = drawing.getSnake();
        Rect head = new Rect(snake.Head.GetRectangle());
        // At 14, one apple makes the score 15, the point at which speed drops from 150 to 120.
        drawing.score = 14;
        Rect apple = screen.eat(drawing);

        // The snake starts with two parts, so one apple makes three.
        assertEquals(3, snake.parts.size());
        assertEquals(head, snake.parts.get(1).GetRectangle());
        assertEquals(15, drawing.score);
        // The apple was placed one step right of the head, the starting heading, so a different
        // left edge shows it moved.
        assertNotEquals(head.left + head.width(), apple.left);
        // The new spot must lie inside the inner edges of all four walls.
        assertTrue(apple.left >= drawing.left.GetRight() && apple.right <= drawing.right.GetX());
        assertTrue(apple.top >= drawing.top.GetBottom() && apple.bottom <= drawing.bottom.GetY());
        assertEquals(15, drawing.HighScore);
        assertEquals("15", savedHighScore());
        assertEquals(120, drawing.speed);
        assertEquals(120, SurfaceThread.time);
    }

    @Test
    public void aScoreUnderTheHighScoreNeitherSavesNorSpeedsUp() throws Exception {
        // A score of 1 stays below 5, so nothing is saved and the speed stays at 150.
        drawing.HighScore = 5;
        screen.eat(drawing);
        assertEquals(1, drawing.score);
        assertEquals(5, drawing.HighScore);
        assertEquals(null, savedHighScore());
        assertEquals(150, drawing.speed);
    }

    @Test
    public void hittingAWallShowsGameOverOnTheNextFrameAndStopsTheLoop() throws Exception {
        drawing.HighScore = 3;
        // A thread on the Screen's holder gets a real canvas, so frames are drawn and posted.
        drawing.thread = new SurfaceThread(screen.holder(), drawing);
        drawing.surfaceCreated(screen.holder());
        // Waiting for one posted frame means the loop is running before the snake is steered.
        assertTrue(screen.posted.tryAcquire(1, 5, TimeUnit.SECONDS));
        // Heading up, the snake keeps going until it reaches the top wall; the loop must then end
        // by itself within the join's five seconds.
        drawing.getSnake().setDirection(Directions.Top);
        drawing.thread.join(5000);
        assertFalse(drawing.thread.isAlive());
        assertTrue(drawing.Gameover);
        assertTrue(screen.texts.contains("Game over"));
        assertTrue(screen.texts.contains("Tap to Restart"));
        assertTrue(screen.texts.contains("High Score : 3"));
    }

    @Test
    public void aTouchOnTheGameOverScreenStartsANewGameWithANewLoop() throws Exception {
        // Puts the game in the state of a sped-up game that has ended.
        Snake old = drawing.getSnake();
        drawing.score = 20;
        drawing.speed = 120;
        SurfaceThread.time = 120;
        drawing.Gameover = true;
        assertTrue(touch());
        try {
            // Restarting starts a new loop at once, without a new surfaceCreated.
            assertTrue(drawing.thread.isAlive());
            assertFalse(drawing.Gameover);
            // This frame makes the new snake, and the score and speed are back at their starting
            // values.
            drawing.onDraw(screen);
            assertEquals(0, drawing.score);
            assertEquals(150, drawing.speed);
            assertEquals(150, SurfaceThread.time);
            assertNotSame(old, drawing.getSnake());
            assertEquals(2, drawing.getSnake().parts.size());
        } finally {
            // Ends the loop after its current sleep, so it does not keep drawing after the test.
            drawing.thread.setRunning(false);
        }
    }

    @Test
    public void aTouchDuringPlayDoesNothing() {
        Snake snake = drawing.getSnake();
        SurfaceThread thread = drawing.thread;
        assertFalse(touch());
        assertSame(thread, drawing.thread);
        // The thread from launch was never started, and the touch did not start it.
        assertFalse(thread.isAlive());
        drawing.onDraw(screen);
        assertSame(snake, drawing.getSnake());
    }

    /**
     * Copies each rectangle so the snapshot does not follow later moves.
     */
    private List<Rect> body(Snake snake) {
        List<Rect> spots = new ArrayList<>();
        for (SnakePart part : snake.parts) {
            spots.add(new Rect(part.GetRectangle()));
        }
        return spots;
    }

    @Test
    public void eachDirectionMovesTheHeadOneSegmentGrowsBehindItAndThePartsFollow() throws Exception {
        Snake snake = drawing.getSnake();
        int step = snake.Head.GetRectangle().width();
        // Each turn is at a right angle to the heading before it (Right, Top, Left, Bottom), so
        // none is a reversal.
        Directions[] turns = {Directions.Top, Directions.Left, Directions.Bottom, Directions.Right};
        int[][] moves = {{0, -step}, {-step, 0}, {0, step}, {step, 0}};
        for (int t = 0; t < turns.length; t++) {
            snake.setDirection(turns[t]);
            List<Rect> before = body(snake);
            screen.eat(drawing);
            Rect head = new Rect(before.get(0));
            head.offset(moves[t][0], moves[t][1]);
            assertEquals(head, snake.Head.GetRectangle());
            // Eating: the new part stands where the head was and the rest stays put.
            before.add(0, head);
            assertEquals(before, body(snake));

            drawing.onDraw(screen);
            head = new Rect(head);
            head.offset(moves[t][0], moves[t][1]);
            assertEquals(head, snake.Head.GetRectangle());
            // Moving: each part takes the place its predecessor held.
            before.add(0, head);
            // The tail's old place drops off, so the length stays the same.
            assertEquals(before.subList(0, before.size() - 1), body(snake));
            assertFalse(drawing.Gameover);
        }
    }

    @Test
    public void theOwnBodyEndsTheGameWhilePartsThatOnlyTouchDoNot() throws Exception {
        Snake snake = drawing.getSnake();
        // Three apples give five parts, still heading right.
        for (int i = 0; i < 3; i++) {
            screen.eat(drawing);
        }
        snake.setDirection(Directions.Bottom);
        drawing.onDraw(screen);
        snake.setDirection(Directions.Left);
        drawing.onDraw(screen);
        // After going down and then left, the head sits directly under the fourth part, edge to
        // edge; that contact alone must not end the game.
        assertEquals(snake.Head.GetY(), snake.parts.get(3).GetBottom());
        assertFalse(drawing.Gameover);
        snake.setDirection(Directions.Top);
        drawing.onDraw(screen);
        assertTrue(drawing.Gameover);
    }
}
