/*
 * An empty final class holding no state and no methods.
 */
package de.jalderel.areader;

public final class PlaceholderSixteen {}
