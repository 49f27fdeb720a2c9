package ru.torteza.disig.impl;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import ru.torteza.disig.utils.MediaDetector;

/**
 * MovieExtractor - генератор файлов
 *
 */
public class MovieExtractor {

    private MovieExtractor() {
    }

    /**
     * Процессор каталога</br>
     *
     * Обрабатывает выбранную папку (без вложенных) и
     * выбирает файлы для преобразования их в плейлист
     *
     * @param file — каталог файлового хранилища
     *
     * @return файл index.html, либо файлы каталога, если все они медиа
     */
    public static List<File> processDir(File file) {
        // No sorting is done, so the order follows listFiles.
        List<File> res = new LinkedList<>();
        if (file.isDirectory()) {
            File index = new File(file, "index.html");
            // A readable, non-empty index.html takes priority and the other files are ignored.
            if (index.canRead() && index.length() > 0) {
                res.add(index);
            } else {
                File[] nested = file.listFiles(new OptionsFilter());
                // All or nothing: one file of Unknown type drops the whole folder and yields an
                // empty list, as does a folder that cannot be listed.
                if (nested != null && isContainOnlyMedia(getTypes(nested))) {
                    res.addAll(Arrays.asList(nested));
                }
            }
        }
        return res;
    }

    /**
     * @param files - файлы
     *
     * @return - множество типов медиа для файлов переданного массива
     */
    private static Set<MediaDetector.MediaType> getTypes(File[] files) {
        Set<MediaDetector.MediaType> res = new TreeSet<>();
        for (File f : files) {
            res.add(MediaDetector.getMediaType(f));
        }
        return res;
    }

    /**
     * @return - true тогда и только тогда, когда
     * в множестве не имеется объекта неизвестного типа
     */
    private static boolean isContainOnlyMedia(Set<MediaDetector.MediaType> set) {
        return !set.contains(MediaDetector.MediaType.Unknown);
    }

}
