/*
 * Callback Snake fires when its head reaches the food; Drawing implements it.
 */
package com.us.snako;

public interface FoodListener {
    void genrateFood();
}
