/*
 * Keeps readable entries larger than 100 bytes, except options.properties; MovieExtractor applies
 * it when listing a folder's files.
 */
package ru.torteza.disig.impl;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Пропускает читаемые файлы больше 100 байт, кроме options.properties
 */
class OptionsFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        File f = new File(dir, name);
        return !"options.properties".equals(name) && f.canRead() && f.length() > 100;
    }

}
