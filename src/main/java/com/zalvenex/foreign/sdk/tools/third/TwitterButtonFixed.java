/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalvenex.foreign.sdk.tools.third;

public class TwitterButtonFixed {
}
