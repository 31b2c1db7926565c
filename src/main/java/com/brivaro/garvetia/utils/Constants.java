package com.brivaro.garvetia.utils;

/**
 * Holds names shared across the library; GARVETIA_LIB is the base name "garvetia".
 */
public class Constants {

	public final static String GARVETIA_LIB = "garvetia";
}
