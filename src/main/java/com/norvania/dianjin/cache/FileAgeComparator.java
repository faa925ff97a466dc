/*
 * Orders files by last-modified time, oldest first, so sorting an array puts the files to delete
 * at the front.
 */
package com.norvania.dianjin.cache;

import java.io.File;
import java.util.Comparator;

final class FileAgeComparator implements Comparator<File> {
    FileAgeComparator() {
    }

    public final int compare(File lhs, File rhs) {
        return lhs.lastModified() > rhs.lastModified() ? 1 : lhs.lastModified() == rhs.lastModified() ? 0 : -1;
    }
}
