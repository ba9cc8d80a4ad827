/*
 * Each test launches MainActivity through Robolectric and works on its drawing. Tests that need a
 * running loop swap in a SurfaceThread on a Screen's holder, call surfaceCreated, and count frames
 * through the Screen's posted permits. The steering tests register a shadow accelerometer before
 * launch and push readings to its listeners. The lifecycle test drives an ActivityController
 * through pause, resume, stop, restart and destroy, and checks which SurfaceThread exists and
 * whether it is alive. Preferences belong to the application, so a score saved by one launch is
 * read by a later launch in the same test.
 */
package com.us.snako;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The start: MainActivity launched as Android launches it, the game loop set going the way the
 * surface does, steering, the lifecycle and the kept high score.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchStartsTheGameLoopAndTheSnakeMovesByItself() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Drawing drawing = activity.drawing;
        Screen screen = new Screen();
        // Robolectric's own holder gives no canvas, so the Screen's holder is used to get frames
        // drawn.
        drawing.thread = new SurfaceThread(screen.holder(), drawing);
        // Taken before the loop starts, so the elapsed time covers all frames and sleeps.
        long start = System.nanoTime();
        drawing.surfaceCreated(screen.holder());
        try {
            assertTrue(screen.posted.tryAcquire(1, 5, TimeUnit.SECONDS));
            int firstX = drawing.getSnake().Head.GetX();
            // Two more permits make three frames; the starting heading is right, so the head's x
            // must have grown.
            assertTrue(screen.posted.tryAcquire(2, 5, TimeUnit.SECONDS));
            assertTrue(drawing.getSnake().Head.GetX() > firstX);
            // Three frames with a wait of SurfaceThread.time after each of the first two.
            assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(2 * SurfaceThread.time));
            assertTrue(screen.texts.contains("Score = 0 HighScore : 0"));
        } finally {
            // Stops the loop and waits for it, so no thread is left drawing after the test.
            drawing.thread.setRunning(false);
            drawing.thread.join(5000);
        }
    }

    @Test
    public void launchShowsTheDrawingBelowTheActionBarWithNoHighScoreYet() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The drawing is the content view itself, not nested in a layout.
        assertSame(activity.drawing, content.getChildAt(0));
        assertTrue(activity.getActionBar().isShowing());
        // Nothing is saved in a fresh test's preferences, so the high score starts at 0.
        assertEquals(0, activity.drawing.HighScore);
    }

    /**
     * Set by launchWithAccelerometer and used by tilt, so each test calls launchWithAccelerometer
     * before tilting.
     */
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    /** Adds an accelerometer before the launch, so that onResume registers for it. */
    private Drawing launchWithAccelerometer() {
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        return Robolectric.buildActivity(MainActivity.class).setup().get().drawing;
    }

    /**
     * z is 9.8, about gravity on a device lying flat; only x and y steer.
     */
    private void tilt(float x, float y) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {x, y, 9.8f}).setTimestamp(1).build());
    }

    @Test
    public void tiltSteersTheSnakeAndTheFirstMatchingAxisWins() {
        Drawing drawing = launchWithAccelerometer();
        // A reading before the first frame, which makes the snake, steers nothing.
        tilt(0, -3);
        drawing.onDraw(new Screen());
        Snake snake = drawing.getSnake();
        assertEquals(Directions.Right, snake.getDirection());
        tilt(0, -3);
        assertEquals(Directions.Top, snake.getDirection());
        // Heading up, (3, 3) offers Left on x and Bottom on y; Bottom would reverse Top, so the
        // snake turns left.
        tilt(3, 3);
        assertEquals(Directions.Left, snake.getDirection());
        // Heading left, (-3, 3) offers Right on x, a reversal, so y turns it down; from Bottom,
        // (-3, -3) turns it right the same way.
        tilt(-3, 3);
        assertEquals(Directions.Bottom, snake.getDirection());
        tilt(-3, -3);
        assertEquals(Directions.Right, snake.getDirection());
    }

    @Test
    public void smallTiltsAndTurnsStraightBackChangeNothing() {
        Drawing drawing = launchWithAccelerometer();
        drawing.onDraw(new Screen());
        Snake snake = drawing.getSnake();
        // Moving Right a tilt on y would show, moving Top one on x would.
        for (Directions heading : new Directions[] {Directions.Right, Directions.Top}) {
            snake.setDirection(heading);
            // Readings of 1.5 on both axes, in both signs, leave the heading alone, while readings
            // of 3 in the other tests do turn the snake.
            tilt(1.5f, 1.5f);
            tilt(-1.5f, -1.5f);
            assertEquals(heading, snake.getDirection());
        }
        Directions[] headings = {Directions.Right, Directions.Top, Directions.Left, Directions.Bottom};
        // Each row tilts toward the opposite of its heading, for example heading Right with x at
        // 3, which means Left.
        float[][] straightBack = {{3, 0}, {0, 3}, {-3, 0}, {0, -3}};
        for (int i = 0; i < headings.length; i++) {
            snake.setDirection(headings[i]);
            tilt(straightBack[i][0], straightBack[i][1]);
            assertEquals(headings[i], snake.getDirection());
        }
        // A refused axis leaves the next one to act: moving Right, tilting left and down turns down.
        snake.setDirection(Directions.Right);
        tilt(3, 3);
        assertEquals(Directions.Bottom, snake.getDirection());
    }

    @Test
    public void aHighScoreSavedInOneRunIsShownAtTheNextLaunch() throws Exception {
        Drawing first = Robolectric.buildActivity(MainActivity.class).setup().get().drawing;
        Screen screen = new Screen();
        first.onDraw(screen);
        // Eating scores 1, which beats the high score of 0, so 1 is written to the application's
        // preferences.
        screen.eat(first);

        Drawing next = Robolectric.buildActivity(MainActivity.class).setup().get().drawing;
        Screen nextScreen = new Screen();
        next.onDraw(nextScreen);
        assertEquals(1, next.HighScore);
        assertTrue(nextScreen.texts.contains("Score = 0 HighScore : 1"));
    }

    @Test
    public void pauseEndsTheLoopResumeStartsOneOnALiveSurfaceOrTheNextSurfaceDoesAndBackEnds()
            throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Drawing drawing = controller.get().drawing;
        // The view's own holder gives no canvas, so this loop only sleeps, but it is alive.
        drawing.surfaceCreated(drawing.getHolder());
        SurfaceThread first = drawing.thread;
        assertTrue(first.isAlive());
        // Pausing must end the loop; the join covers the sleep still in progress.
        controller.pause();
        first.join(5000);
        assertFalse(first.isAlive());
        // Paused under a dialog, say: the surface stays, so no surfaceCreated comes.
        controller.resume();
        // Resume makes and starts a new thread when the surface is still there.
        SurfaceThread resumed = drawing.thread;
        assertTrue(resumed.isAlive());

        controller.pause().stop();
        // With the surface gone, the thread from resume ends.
        drawing.surfaceDestroyed(drawing.getHolder());
        resumed.join(5000);
        assertFalse(resumed.isAlive());
        // After restart, a different thread object is in place.
        controller.restart();
        SurfaceThread restarted = drawing.thread;
        assertNotSame(resumed, restarted);
        // Resume replaces it again but leaves it unstarted, because no surface exists yet; the
        // next surfaceCreated starts it.
        controller.resume();
        SurfaceThread next = drawing.thread;
        assertNotSame(restarted, next);
        assertFalse(next.isAlive());
        drawing.surfaceCreated(drawing.getHolder());
        assertTrue(next.isAlive());

        // Back makes the activity finish.
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(controller.get().isFinishing());
        // The system then takes the finishing activity through pause, stop and destroy.
        controller.pause().stop().destroy();
        // Going through pause, stop and destroy ends the running loop.
        next.join(5000);
        assertFalse(next.isAlive());
    }
}
