package principal;

import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.ActionListener;

/**
 * Handles the main menu. The actions that change screens return early; case 1 and a failed exit
 * fall through to the last line, which flips the sound toggle.
 */
final class MainMenuListener implements ActionListener {
	private final SnakeCanvas game;
	MainMenuListener(SnakeCanvas game) {
		this.game = game;
	}
	public final void actionPerformed(int index) {
		switch(index) {
		case 0: // Início
			game.state = game.DIFFICULTY;
			game.inputHandler = game.difficultyMenu;
			return;
		case 1:
			break;
		case 2:
			game.state = game.HELP;
			game.inputHandler = game.helpScreen;
			return;
		case 3: // Pontuações
			game.state = game.ABOUT;
			game.inputHandler = game.aboutScreen;
			return;
		case 4: // Sair
			try {
				// On success notifyDestroyed has already been called, so the handler returns at
				// once.
				game.midlet.destroyApp(true);
				return;
			} catch (MIDletStateChangeException e) {
				e.printStackTrace();
			}
			break;
		default:
			return;
		}
		// Reached only from case 1 or a failed exit. The toggle's new state switches the sound.
		game.soundEnabled = game.menu.toggleSound();
	}
}
