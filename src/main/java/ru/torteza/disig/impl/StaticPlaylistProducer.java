package ru.torteza.disig.impl;

import java.io.File;
import java.io.FilenameFilter;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import ru.torteza.disig.player.Movie;
import ru.torteza.disig.player.Playlist;

/**
 * Реализация построителя плейлиста</br>
 *
 * Все папки статического размещения обрабатываются совместно</br>
 * Если папка отмечена как запрещенная (DirectoryOptions.isDisabled), она
 * пропускается</br>
 *
 * Папка может иметь файл options.properties</br> со
 * следующими опциями</br> begin — начальная дата, с нее начинается показ</br>
 * end — конечная дата</br> disable — запрет показа</br> duration — длительность
 * показа папки(в секундах),</br> если не указано используется 30
 *
 * @see $BASEDIR/content/static/&lt;prod&gt;/options.properties
 */
public class StaticPlaylistProducer implements Producer<Playlist> {

    private final File baseDir;
    private final Logger log = Logger.getLogger(StaticPlaylistProducer.class);

    public StaticPlaylistProducer(File baseDir) {
        if (baseDir == null) {
            throw new NullPointerException("BasePath is null");
        }
        this.baseDir = baseDir;
    }

    @Override
    public Playlist get() {
        log.debug("----------------------------------------------");
        log.debug("Try to build static list from path " + baseDir.getAbsolutePath());
        List<Movie> movies = new LinkedList<>();
        if (baseDir.isDirectory()) {
            // Movie ids run on across all subfolders, so they stay unique within one playlist.
            int i = 0;
            // Only subdirectories are processed, so files directly in the base folder are ignored.
            for (File f : baseDir.listFiles(new DirFilter())) {
                log.debug("Process " + f.getAbsolutePath());
                // Each subfolder has its own options, so duration and date limits apply per
                // folder.
                DirectoryOptions dro = new DirectoryOptions(f);
                // A disabled folder adds no movies and uses no ids.
                if (dro.isDisabled()) {
                    log.debug("    Directory is disable, skip");
                    continue;
                }
                for (File mov : MovieExtractor.processDir(f)) {
                    log.info("    Add " + mov.getAbsolutePath());
                    // Duration is in milliseconds, e.g. duration=45 gives 45000.
                    movies.add(new Movie(++i, mov, dro.getDuration() * 1000));
                }
            }
        }
        log.debug("--- Done");
        return new Playlist(movies);
    }

    @Override
    public String toString() {
        return "StaticPlaylistProducer{" + '}';
    }

    private class DirFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String name) {
            File f = new File(dir, name);
            return f.isDirectory();
        }

    }

}
