package app.core;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Simple audio player that plays the sound file loaded by its task. */
public final class AudioPlayer implements CompletionListener {
    /**
     * Does nothing for a null or empty URL; otherwise the file is named after the text past the
     * last '/', e.g. 'x/y/a.mp3' gives 'a.mp3'.
     */
    public final void play(final AdActivity activity, final String urlString) {

        if (urlString != null && urlString.length() > 0) {
            final String filename = urlString.substring(urlString.lastIndexOf('/') + 1);
            loadTask = new FileDownloadTask(activity, urlString, filename, this);
            loadTask.execute();
        }
    }

    @Override
    public final void onComplete() {

        // Runs once loadTask finishes; a failed load plays nothing, and on an I/O error the player
        // is released and the error only logged.
        if (loadTask.succeeded) {
            player = new MediaPlayer();

            final File file = loadTask.file;

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                         @Override
                        public final void onCompletion(MediaPlayer mediaPlayer) {
                    player.release();
                }
            });

            try (FileInputStream fis = new FileInputStream(file)) {
                player.setDataSource(fis.getFD());
                player.prepare();
                player.start();
            } catch (IOException e) {

                Log.d("[RevMob]", e.toString());
                player.release();

            }

        }
    }

    private FileDownloadTask loadTask;
    MediaPlayer player;
}
