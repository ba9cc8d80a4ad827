/*
 * The four headings a snake moves in; Top decreases y.
 */
package com.us.snako;

public enum Directions {
    Left, Right, Top, Bottom
}
