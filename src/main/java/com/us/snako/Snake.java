/*
 * Moves a snake of parts the head's size one cell per Move call: parts holds the head at index 0,
 * the tail last and body parts between. Move snapshots every part's position, advances the head,
 * then either grows by inserting a part behind the head when it reaches the food, or shifts each
 * other part into the spot of the one ahead. It ends the game through Drawing.Gameover when the
 * head hits a wall or a part past the neck.
 */
package com.us.snako;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class Snake {
    List<SnakePart> parts = new ArrayList<SnakePart>();
    List<Point> preLocation = new ArrayList<Point>();
    SnakePart Head, tail;
    Rectangle left, right, top, bottom;
    FoodListener foodListener;
    Context context;
    List<Integer> integers = new ArrayList<Integer>();

    /**
     * Places the tail one head width to the left of the head; neither joins parts until Setbounds.
     */
    public Snake(final int x, final int y, final int Width, final int Height, final Context con, final Directions D) {
        context = con;
        Head = new SnakePart(x, y, Width, Height, D);
        Head.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.snakehead_right));
        tail = new SnakePart(Head.GetX() - Head.GetRectangle().width(), y, Width, Height, D);
        tail.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.snaktail_right));
    }

    /**
     * Must run before Move or DrawSnake: it is the only place head and tail enter parts, so
     * calling it twice would list them twice.
     */
    public void Setbounds(final Rectangle leftb, final Rectangle rightb, final Rectangle topb, final Rectangle bottomb) {
        left = leftb;
        right = rightb;
        top = topb;
        bottom = bottomb;
        parts.add(Head);
        parts.add(tail);

    }

    public Directions getDirection() {
        return Head.Direction;
    }

    public void setDirection(final Directions d) {
        Head.Direction = d;
    }

    public void DrawSnake(final Canvas c) {
        for (SnakePart sp : parts) {
            sp.DrawBitmap(c);
        }
    }

    /**
     * Steps exactly one cell, the head's own width or height; Top lowers y because canvas y grows
     * downward.
     */
    private void UpdateHead() {
        if (Head.Direction == Directions.Right) {
            Head.SetPoint(Head.GetX() + Head.GetRectangle().width(), Head.GetY());
            Head.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.snakehead_right));
        } else if (Head.Direction == Directions.Left) {
            Head.SetPoint(Head.GetX() - Head.GetRectangle().width(), Head.GetY());
            Head.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.snakehead_left));
        } else if (Head.Direction == Directions.Top) {
            Head.SetPoint(Head.GetX(), Head.GetY() - Head.GetRectangle().height());
            Head.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.snakehead_top));
        } else if (Head.Direction == Directions.Bottom) {
            Head.SetPoint(Head.GetX(), Head.GetY() + Head.GetRectangle().height());
            Head.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.snakehead_bottom));
        }
    }

    /**
     * Part i moves to where part i-1 was, so the body follows the head's trail. Needs preLocation
     * filled for this step; with only head and tail the loop is skipped and the tail takes the
     * head's old spot.
     */
    private void UpdateAll() {
        for (int i = 1; i < parts.size() - 1; i++) {
            Point p = preLocation.get(i - 1);
            SnakePart s = parts.get(i);
            s.SetPoint(p.Get_X(), p.Get_Y());
            s.Direction = p.Direction;
            SetImage(s);
        }
        // For the tail at index size-1 this is the same i-1 rule, kept apart only to use the tail
        // sprite.
        Point p = preLocation.get(preLocation.size() - 2);
        SnakePart s = parts.get(parts.size() - 1);
        s.SetPoint(p.Get_X(), p.Get_Y());
        s.Direction = p.Direction;
        SetTailImage(s);
    }

    private void SetTailImage(final SnakePart s) {
        switch (s.Direction) {
            case Left:
                s.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.snaktail_left));
                break;
            case Right:
                s.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.snaktail_right));
                break;
            case Top:
                s.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.snaktail_top));
                break;
            case Bottom:
                s.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.snaktail_bottom));
                break;
        }
    }

    private void SetImage(final SnakePart s) {
        switch (s.Direction) {
            case Left:
                s.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.snakpart_left));
                break;
            case Right:
                s.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.snakpart_right));
                break;
            case Top:
                s.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.snakpart_top));
                break;
            case Bottom:
                s.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.snakpart_bottom));
                break;
        }
    }

    private boolean checkItselfCollion() {
        // Starts at 2, so the part right behind the head is never tested. Rect.intersect also
        // shrinks the head's Rect to the overlap when it returns true, which happens only on a
        // frame that ends the game.
        for (int i = 2; i < parts.size(); i++) {
            SnakePart s = parts.get(i);
            if (Head.GetRectangle().intersect(s.GetRectangle()))
                return true;
        }
        return false;
    }

    public void Move(final Drawing drawing) {
        preLocation.clear();
        for (SnakePart sp : parts) {
            preLocation.add(new Point(sp.GetX(), sp.GetY(), sp.Direction));
        }
        UpdateHead();
        foodListener = drawing;
        // On a hit Rect.intersect shrinks the food's Rect to the overlap; genrateFood's SetPoint
        // later restores its size from the stored width and height.
        if (drawing.SnakeFood.GetRectangle().intersect(Head.GetRectangle())) {
            foodListener.genrateFood();
            // The new part goes one cell behind the head's new position, i.e. where the head just
            // was, and no other part moves, so the snake gains one part. Example: a 76-pixel head
            // at x 216 moving Right reaches 292, and the new part sits at 216.
            switch (Head.Direction) {
                case Left:
                    parts.add(
                            1,
                            new SnakePart(Head.GetRight(), Head.GetY(), Head.GetRectangle().width(), Head.GetRectangle()
                                    .height(), Head.Direction));
                    break;
                case Right:
                    parts.add(
                            1,
                            new SnakePart(Head.GetX() - Head.GetRectangle().width(), Head.GetY(), Head.GetRectangle()
                                    .width(), Head.GetRectangle().height(), Head.Direction));
                    break;
                case Top:
                    parts.add(
                            1,
                            new SnakePart(Head.GetX(), Head.GetBottom(), Head.GetRectangle().width(), Head.GetRectangle()
                                    .height(), Head.Direction));
                    break;
                case Bottom:
                    parts.add(
                            1,
                            new SnakePart(Head.GetX(), Head.GetY() - Head.GetRectangle().height(), Head.GetRectangle()
                                    .width(), Head.GetRectangle().height(), Head.Direction));
                    break;
            }
            SetImage(parts.get(1));
        } else {
            UpdateAll();
        }
        // Any overlap of the head with a wall counts; edges that only touch do not, as
        // Rect.intersect needs an overlap of positive area.
        if (Head.GetRectangle().intersect(left.GetRectangle()) || Head.GetRectangle().intersect(right.GetRectangle())
                || Head.GetRectangle().intersect(top.GetRectangle()) || Head.GetRectangle().intersect(bottom.GetRectangle()) || checkItselfCollion())
            drawing.Gameover = true;
    }
}
