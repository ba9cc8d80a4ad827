/*
 * Wraps an android Rect with its width and height kept apart, so SetPoint can move the box without
 * changing its size, and draws a bitmap scaled into it.
 */
package com.us.snako;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Rectangle {

    private Rect rectangle;
    private int width, height;
    Bitmap bitmap;
    boolean bbitmap = false;

    /**
     * Left and top must be set before width and height, because those setters derive right and
     * bottom from them.
     */
    public Rectangle(final int x, final int y, final int Width, final int Height) {
        rectangle = new Rect();
        SetX(x);
        SetY(y);
        SetWidth(Width);
        SetHeight(Height);
    }

    public void setBitmap(Bitmap b) {
        bitmap = b;
        bbitmap = true;

    }

    /**
     * Moves only the left edge; right stays put, so the Rect's width changes while the stored
     * width does not.
     */
    public void SetX(final int x) {
        rectangle.left = x;
    }

    public void SetY(final int y) {
        rectangle.top = y;
    }

    public void SetHeight(final int Height) {
        rectangle.bottom = rectangle.top + Height;
        height = Height;
    }

    public void SetWidth(final int Width) {
        rectangle.right = rectangle.left + Width;
        width = Width;
    }

    public void SetPoint(final int x, final int y) {
        rectangle.left = x;
        rectangle.top = y;
        rectangle.bottom = rectangle.top + height;
        rectangle.right = rectangle.left + width;
    }

    public Rect GetRectangle() {
        return rectangle;
    }

    public int GetX() {
        return rectangle.left;
    }

    public int GetY() {
        return rectangle.top;
    }

    public int GetRight() {
        return rectangle.right;
    }

    public int GetBottom() {
        return rectangle.bottom;
    }

    public void DrawRectangle(final Canvas canvas, final Paint p) {
        canvas.drawRect(GetX(), GetY(), GetRight(), GetBottom(), p);
    }

    public void DrawBitmap(final Canvas canvas) {
        // A null source rect draws the whole bitmap stretched to fill this box; setBitmap must
        // have been called first.
        canvas.drawBitmap(bitmap, null, rectangle, null);
    }
}
