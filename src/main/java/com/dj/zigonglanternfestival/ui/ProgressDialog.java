/*
 * Declares an empty class with no fields or methods.
 */
package com.dj.zigonglanternfestival.ui;

public class ProgressDialog  {
}
