/*
 * Declares an empty class with no fields or methods.
 */
package com.zalberen.family.treemaker;

public class BackgroundFontAdapter {
}
