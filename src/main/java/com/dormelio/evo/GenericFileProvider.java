/*
 * Subclasses the support-library FileProvider without adding or overriding anything.
 */
package com.dormelio.evo;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
