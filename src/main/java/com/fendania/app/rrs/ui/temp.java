/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.fendania.app.rrs.ui;

public class temp {
}
