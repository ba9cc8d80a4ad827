/*
 * Hosts the game view, steers the snake from accelerometer tilt and keeps the high score in the
 * "sp" preferences under "score". Lifecycle callbacks stop the drawing thread when the activity
 * pauses, stops or is destroyed. onResume builds a new thread and starts it at once only when the
 * surface already exists; otherwise Drawing.surfaceCreated starts it.
 */
package com.us.snako;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

public class MainActivity extends Activity implements SensorEventListener {

    float x1 = 0, y1 = 0;
    SensorManager sensorManager;
    Drawing drawing;
    SharedPreferences preferences;
    /**
     * Static so Drawing can write the high score; set in onCreate.
     */
    public static SharedPreferences.Editor editor;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the draw loop through the same path the view uses when its surface goes away.
        drawing.surfaceDestroyed(drawing.getHolder());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return handled;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        drawing.thread = new SurfaceThread(drawing.getHolder(), drawing);
        drawing.thread.setRunning(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        drawing.thread.setRunning(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawing = new Drawing(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(drawing);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        preferences = getSharedPreferences("sp", Context.MODE_WORLD_READABLE);
        editor = preferences.edit();
        // A missing value yields "0", so a first run starts at 0; in this code the stored text is
        // only written by Drawing as a whole number.
        drawing.HighScore = Integer.parseInt(getSavedHighScore());
    }

    private String getSavedHighScore() {
        preferences = getSharedPreferences("sp", Context.MODE_WORLD_READABLE);
        return preferences.getString("score", "0");
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_FASTEST);
        // Each resume needs a new thread, because a Java Thread cannot be started a second time.
        drawing.thread = new SurfaceThread(drawing.getHolder(), drawing);
        drawing.thread.setRunning(true);
        // A pause that left the surface alive, e.g. under a dialog, brings no surfaceCreated.
        if (drawing.created)
            drawing.thread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        // onResume makes a new thread rather than restarting this one.
        drawing.thread.setRunning(false);
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings within 1.5 of zero on both axes change nothing, nor do those before the first
        // frame makes the snake. Only the first matching axis acts, in this order, and a turn
        // straight back is refused: tilting for Left while moving Right is ignored.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && drawing.getSnake() != null) {
            float x = event.values[0];
            float y = event.values[1];

            // Example: x = 2.0, y = -3.0 while heading Top picks Left from the first test, and y
            // is never looked at.
            if (x > 1.5 && drawing.getSnake().getDirection() != Directions.Right)
                drawing.getSnake().setDirection(Directions.Left);
            else if (y > 1.5 && drawing.getSnake().getDirection() != Directions.Top)
                drawing.getSnake().setDirection(Directions.Bottom);
            else if (x < -1.5 && drawing.getSnake().getDirection() != Directions.Left)
                drawing.getSnake().setDirection(Directions.Right);
            else if (y < -1.5 && drawing.getSnake().getDirection() != Directions.Bottom)
                drawing.getSnake().setDirection(Directions.Top);
        }
    }

}
