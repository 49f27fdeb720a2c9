/*
 * Covers the playlist rules through StaticPlaylistProducer, DirectoryOptions, MovieExtractor,
 * MediaDetector and CascadeProducer. Each test builds folders under a fresh temporary root. The
 * tests check which folders and files enter a playlist, how ids and durations are assigned, and
 * how an empty static playlist falls back to the default folder.
 */
package ru.torteza.disig.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.torteza.disig.player.Movie;
import ru.torteza.disig.utils.MediaDetector;
import ru.torteza.disig.utils.MediaDetector.MediaType;

class PlaylistRulesTest {

    @TempDir
    File root;

    /**
     * Folder with files of 200 bytes and, when options is given, an options.properties of over
     * 100 bytes, so that only its name keeps it out.
     */
    private File dir(String path, String options, String... files) throws Exception {
        File d = new File(root, path);
        d.mkdirs();
        if (options != null) {
            Files.writeString(new File(d, "options.properties").toPath(), options + "\n#" + "-".repeat(120));
        }
        for (String f : files) {
            Files.write(new File(d, f).toPath(), new byte[200]);
        }
        return d;
    }

    @Test
    void staticSkipsDisabledFoldersAndRunsIdsOn() throws Exception {
        // Three folders that must be left out: one disabled, one starting tomorrow and one that
        // ended yesterday.
        dir("static/off", "disable=true", "off.mp4");
        dir("static/later", "begin=" + LocalDate.now().plusDays(1), "later.mp4");
        dir("static/over", "end=" + LocalDate.now().minusDays(1), "over.mp4");
        File a = dir("static/a", "duration=45", "a1.mp4", "a2.jpg");
        // A 100-byte file must be skipped, unlike the 200-byte ones.
        Files.write(new File(a, "tiny.gif").toPath(), new byte[100]);
        dir("static/b", null, "b.swf");

        Map<String, Movie> movies = new HashMap<>();
        for (Movie m : new StaticPlaylistProducer(new File(root, "static")).get().getMovies()) {
            movies.put(m.getFile().getName(), m);
        }
        assertEquals(List.of("a1.mp4", "a2.jpg", "b.swf"), movies.keySet().stream().sorted().toList());
        // Ids run from 1 to 3 across folders rather than restarting in each folder.
        assertEquals(List.of(1, 2, 3), movies.values().stream().map(Movie::getId).sorted().toList());
        // duration=45 is in seconds and becomes 45000 ms for every file in the folder. Folder b
        // has no options and gets the 30-second default.
        assertEquals(45000, movies.get("a1.mp4").getDuration());
        assertEquals(45000, movies.get("a2.jpg").getDuration());
        assertEquals(30000, movies.get("b.swf").getDuration());
    }

    @Test
    void durationBoundsAndFallback() throws Exception {
        // Accepted durations lie strictly between 20 and 120 seconds. The values 20, 120 and -5
        // fall back to 30.
        Map<String, Integer> expected = Map.of("20", 30, "21", 21, "119", 119, "120", 30, "-5", 30);
        for (Map.Entry<String, Integer> e : expected.entrySet()) {
            File d = dir("d" + e.getKey(), "duration=" + e.getKey());
            assertEquals(e.getValue(), new DirectoryOptions(d).getDuration(), e.getKey());
        }
        assertEquals(30, new DirectoryOptions(dir("none", null)).getDuration());
    }

    @Test
    void folderContentRules() throws Exception {
        File site = dir("site", null, "index.html", "clip.mp4");
        // A folder with index.html yields only that file, and the clip beside it is dropped.
        assertEquals(List.of(new File(site, "index.html")), MovieExtractor.processDir(site));
        // One file of an unknown type empties the whole folder.
        assertTrue(MovieExtractor.processDir(dir("mixed", null, "clip.mp4", "notes.txt")).isEmpty());

        assertEquals(MediaType.Video, MediaDetector.getMediaType("a.mpeg"));
        assertEquals(MediaType.Flash, MediaDetector.getMediaType("a.swf"));
        assertEquals(MediaType.Image, MediaDetector.getMediaType("a.bmp"));
        // Extensions match case-sensitively, so an upper-case MP4 is Unknown.
        assertEquals(MediaType.Unknown, MediaDetector.getMediaType("A.MP4"));
    }

    @Test
    void staticFallsBackToDefault() throws Exception {
        dir("static/off", "disable=true", "off.mp4");
        // disable=true is set here, yet the default folder is still used, and its 60 seconds gives
        // 60000 ms.
        File def = dir("default", "disable=true\nduration=60", "def.png");
        CascadeProducer cascade = new CascadeProducer(
                new StaticPlaylistProducer(new File(root, "static")), new DefaultPlaylistProducer(def));
        List<Movie> movies = cascade.get().getMovies();
        assertEquals(1, movies.size());
        assertEquals(new File(def, "def.png"), movies.get(0).getFile());
        assertEquals(60000, movies.get(0).getDuration());
    }
}
