/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.eldevio.edu.commons.imageloader.loaderUtils;

public class UiImageLoaderUtils {

}
