/*
 * Holds one shared string constant, PREVIEW, and defines no behavior.
 */
package com.cylalix.smartpos.tysmartposapi.scanner;

public class ScannerConfig {

    public static final String PREVIEW = "preview";
}
