/*
 * Rectangle with a heading, which picks its sprite and passes down the body.
 */
package com.us.snako;

public class SnakePart extends Rectangle {
    Directions Direction;

    public SnakePart(final int x, final int y, final int Width, final int Height, final Directions direction) {
        super(x, y, Width, Height);
        Direction = direction;
    }
}
