/*
 * Plays whole games from the main menu with sound on. For each difficulty it checks the snake's
 * step delay and which MIDI track starts. It also checks that the result screen shows the score,
 * the percentage and the banner ad, that its first item opens the ad's link, and that the music
 * stops.
 */
package principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import javax.sound.midi.Sequence;

import org.junit.Before;
import org.junit.Test;

public class GameTest {

	@Before
	public void soundOn() throws Exception {
		Phone.toMenu();
		// Sound must be on for a track to start, so the sound item is tapped only when sound is
		// off.
		if (!Phone.game().soundEnabled) {
			Phone.tapItem(1);
			Phone.await("the sound on", () -> Phone.game().soundEnabled);
		}
	}

	/** New game, then the difficulty at that index. */
	static void play(int difficulty) throws Exception {
		// Item 0 of the main menu leads to the difficulty list, whose index is the difficulty.
		Phone.choose(0);
		Phone.await("the difficulties", () -> Phone.game().state == Phone.game().DIFFICULTY);
		Phone.choose(difficulty);
		Phone.await("the game", () -> Phone.game().state == Phone.game().PLAYING);
	}

	@Test
	public void eachDifficultySetsItsSpeedAndPlaysItsTrack() throws Exception {
		// Step delays in milliseconds for difficulty indices 0, 1 and 2, slowest first.
		int[] delays = { 280, 180, 100 };
		for (int level = 0; level < 3; level++) {
			play(level);
			assertEquals(delays[level], Phone.game().delay);
			Phone.await("the track", () -> Phone.track().getState() == Player.STARTED);
			Player track = Phone.track();
			// s1, s2 and s3 last 1, 2 and 3 beats of 96 ticks
			assertEquals(96 * (level + 1), ((Sequence) Phone.field(track, "sequence")).getTickLength());
			Phone.await("the music to stop", () -> track.getState() == Player.CLOSED);
			Phone.backToMenu();
		}
	}

	@Test
	public void theGameOverScreenShowsTheResultAndTheAdAndStopsTheMusic() throws Exception {
		play(2);
		Phone.await("the track", () -> Phone.track().getState() == Player.STARTED);
		Player track = Phone.track();
		Phone.await("the game over", () -> Phone.texts().contains("GAME OVER"));
		// The score must end in 0, so any multiple of ten passes, including "0".
		assertTrue(Phone.texts().get(1).matches("SCORE: \\d*0"));
		assertTrue(Phone.texts().get(2).matches("PERCENTAGE: \\d+\\.\\d%"));
		Phone.await("the banner ad", () -> {
			// The ad image is read from resultScreen's private field, and the test waits until it
			// is loaded and is the exact object the screen drew.
			Object banner = Phone.field(Phone.game().resultScreen, "image");
			return banner != null && Phone.painted().drawn.contains(banner);
		});
		Phone.await("the music to stop", () -> track.getState() == Player.CLOSED);
		// Counts the link messages shown so far, because earlier tests in the same JVM have
		// already added some.
		int links = Phone.said("http://localhost/");
		Phone.tapItem(0);
		Phone.await("the ad's link", () -> Phone.said("http://localhost/") == links + 1);
		Phone.backToMenu();
	}
}
