/*
 * Plays looping MIDI tracks bundled as resources through a single MMAPI Player. The constructor
 * prepares a player for s1.mid without starting it. playTrack closes the current player, builds a
 * new one for the chosen track and starts it, and stopPlayback stops and closes it. Exceptions in
 * the constructor and in stopPlayback are only printed, while playTrack passes them to its caller.
 */
package principal;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MidiPlayer
{
    private InputStream midiStream;
    private Player player;



    public MidiPlayer()
    {
        this.midiStream = this.getClass().getResourceAsStream("/s1.mid");
        try
        {
            this.player = Manager.createPlayer(midiStream, "audio/midi");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (MediaException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Tracks map 0 to s1.mid, 1 to s3.mid and 2 to s2.mid; any other value skips the switch and
     * restarts the existing player.
     */
    public final void playTrack(int track) throws IOException, MediaException
    {
        switch (track)
        {
            case 0:
                player.close();
                midiStream = this.getClass().getResourceAsStream("/s1.mid");
                player = Manager.createPlayer(midiStream, "audio/midi");
                break;
            case 1:
                player.close();
                midiStream = this.getClass().getResourceAsStream("/s3.mid");
                player = Manager.createPlayer(midiStream, "audio/midi");
                break;
            case 2:
                player.close();
                midiStream = this.getClass().getResourceAsStream("/s2.mid");
                player = Manager.createPlayer(midiStream, "audio/midi");
                break;
        }
        player.setLoopCount(10);
        player.start();
    }

    public final void stopPlayback()
    {
        if (player.getState() == Player.STARTED)
        {
            try
            {
                player.stop();
                player.close();
            }
            catch (MediaException e)
            {
                e.printStackTrace();
            }
        }
    }
}
