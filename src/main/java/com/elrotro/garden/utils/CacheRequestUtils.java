/*
 * Holds an empty utility class with no fields or methods.
 */
package com.elrotro.garden.utils;

public class CacheRequestUtils {
}
