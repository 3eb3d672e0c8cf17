/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.yy.webgame.runtime.none;

public class Placeholder {
}
