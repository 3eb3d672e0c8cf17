/*
 * Accepts file names that start with "main." and end with ".obb". The directory argument is
 * ignored.
 */
package com.yy.webgame.runtime.none;

import java.io.File;
import java.io.FilenameFilter;

public final class ObbFileFilter implements FilenameFilter {
    public ObbFileFilter() {
    }

    public boolean accept(File dir, String name) {
        return name.startsWith("main.") && name.endsWith(".obb");
    }
}
