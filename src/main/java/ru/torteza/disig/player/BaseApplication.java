/*
 * Keeps the player's status, its listeners and the last playlist sent, and turns them into the
 * message protocol. play serializes a playlist to JSON for the connected player through the
 * subclass's sendMessage. The subclass passes each received text to onIncomingMessage, which
 * parses player events and forwards them to every listener. Start and finish events carry only a
 * movie id, which is looked up in the last playlist passed to play, so play must come before such
 * events can reach listeners.
 */
package ru.torteza.disig.player;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

import ru.torteza.disig.app.DiSigApplication;

/**
 * Основа приложения: хранит слушателей и состояние проигрывателя, разбирает его сообщения
 * (JSON) и отправляет ему плейлист
 */
public abstract class BaseApplication implements DiSigApplication, DiSigPlayer {

    /**
     * Copy-on-write, so event dispatch on another thread iterates a snapshot while listeners are
     * being added.
     */
    private final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    private volatile PlayerStatus status = PlayerStatus.Stopped;
    /**
     * The last playlist given to play. It is null until then, so before that every start or finish
     * event fails the lookup.
     */
    private volatile Playlist playlist;
    private final Logger log = Logger.getLogger(BaseApplication.class);

    @Override
    public DiSigPlayer getPlayer() {
        return this;
    }

    @Override
    public void addPlayerListener(PlayerListener listener) {
        listeners.add(listener);
    }

    protected void notifyPlayerStatus(PlayerStatus status) {
        this.status = status;
        log.info("Player status: " + status);
    }

    /**
     * Sends {"movies":[{"id":1,"file":"/abs/path","duration":30000}, ...]} to the connected player.
     */
    @Override
    public void play(Playlist playlist) throws PlayerException {
        // Status changes only through notifyPlayerStatus, so a subclass must report Connected
        // before any playlist can go out.
        if (status != PlayerStatus.Connected) {
            throw new PlayerException("Player is not connected, status " + status);
        }
        this.playlist = playlist;
        JsonArray movies = new JsonArray();
        for (Movie m : playlist.getMovies()) {
            JsonObject mov = new JsonObject();
            mov.addProperty("id", m.getId());
            mov.addProperty("file", m.getFile().getAbsolutePath());
            mov.addProperty("duration", m.getDuration());
            movies.add(mov);
        }
        JsonObject msg = new JsonObject();
        msg.add("movies", movies);
        sendMessage(msg.toString());
    }

    protected abstract void sendMessage(String json);

    /**
     * Events: {"event":"demand"}, {"event":"start","id":N},
     * {"event":"finish","id":N,"result":R,"duration":D}. A wrong message is logged and ignored.
     */
    protected void onIncomingMessage(String message) {
        log.info("<< " + message);
        try {
            // Malformed JSON, a non-object, a missing field or an unknown id all raise runtime
            // exceptions that are caught below. An exception thrown by a listener is caught too,
            // and the listeners after it are skipped.
            JsonObject msg = JsonParser.parseString(message).getAsJsonObject();
            String event = msg.get("event").getAsString();
            if ("demand".equals(event)) {
                for (PlayerListener l : listeners) {
                    l.onPlaylistDemand();
                }
            } else if ("start".equals(event)) {
                Movie movie = findMovie(msg.get("id").getAsInt());
                for (PlayerListener l : listeners) {
                    l.onStartPlay(movie);
                }
            } else if ("finish".equals(event)) {
                Movie movie = findMovie(msg.get("id").getAsInt());
                int result = msg.get("result").getAsInt();
                int duration = msg.get("duration").getAsInt();
                for (PlayerListener l : listeners) {
                    l.onFinishPlay(movie, result, duration);
                }
            } else {
                log.error("Unknown event: " + message);
            }
        } catch (RuntimeException ex) {
            log.error("Wrong message: " + message, ex);
        }
    }

    private Movie findMovie(int id) {
        // The volatile field is read once, so the whole search uses one playlist even if play
        // replaces it meanwhile.
        Playlist pl = playlist;
        if (pl != null) {
            for (Movie m : pl.getMovies()) {
                if (m.getId() == id) {
                    return m;
                }
            }
        }
        throw new IllegalArgumentException("No movie with id " + id + " in the last playlist");
    }
}
