/*
 * Empty marker class whose type alone is the signal; it holds no data.
 */
package com.elrotro.garden.bus;

public class OpenDrawerEvent {}
