/*
 * Applies the level picked on the difficulty screen to the shared SnakeCanvas. Each handled index
 * writes score, delay and state straight onto the canvas, and the game thread reads them on its
 * next loop pass. If sound is on, it also starts a track through the canvas's MidiPlayer. Audio
 * errors are printed and do not stop the switch into play.
 */
package principal;

import java.io.IOException;

import javax.microedition.media.MediaException;

import unnamed.ActionListener;

/**
 * Each level resets the score and sets the tick delay in ms (280, 180, 100). The track
 * numbers are 0, 2, 1, so they do not follow the menu order.
 */
final class DifficultyListener implements ActionListener {
	private final SnakeCanvas game;
	DifficultyListener(SnakeCanvas game) {
		this.game = game;
	}
	public final void actionPerformed(int i) {
		switch(i) {
		case 0:
			game.score = 0;
			game.delay = 280;
			game.state = game.PLAYING;
			if(game.soundEnabled)
			{
				try {
					game.midiPlayer.playTrack(0);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (MediaException e2) {
					e2.printStackTrace();
				}
			}
			break;
		case 1:
			game.score = 0;
			game.delay = 180;
			game.state = game.PLAYING;
			if(game.soundEnabled)
			{
				try {
					game.midiPlayer.playTrack(2);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (MediaException e2) {
					e2.printStackTrace();
				}
			}
			break;
		case 2:
			game.score = 0;
			game.delay = 100;
			game.state = game.PLAYING;
			if(game.soundEnabled)
			{
				try {
					game.midiPlayer.playTrack(1);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (MediaException e2) {
					e2.printStackTrace();
				}
			}
			break;
		// Any other index leaves the canvas untouched.
		default: return;
		}
	}
}
