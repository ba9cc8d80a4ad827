/*
 * Holds an x,y position plus a direction; Snake records one per body part before each move so
 * followers can take the spot ahead.
 */
package com.us.snako;

public class Point {
    private int x, y;
    public Directions Direction;

    public Point() {
        x = 0;
        y = 0;
    }

    public Point(final int X, int Y, Directions direction) {
        x = X;
        y = Y;
        Direction = direction;
    }

    /**
     * Counts as present unless both coordinates are zero, so (0,0) reads as absent.
     */
    public boolean Exsit() {
        return (Get_Y() != 0 || Get_X() != 0);
    }

    public void Set(final int x2, final int y2) {
        x = x2;
        y = y2;
    }

    public boolean LessThan(final Point p) {
        return (Get_X() < p.Get_X() && p.Get_Y() == Get_Y() + 10);
    }

    public void Set_X(final int x2) {
        x = x2;
    }

    public void Set_Y(final int y2) {
        y = y2;
    }

    public int Get_X() {
        return x;
    }

    public int Get_Y() {
        return y;
    }

}
