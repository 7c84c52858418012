package principal;

import unnamed.ActionListener;

/**
 * Index 0 opens the ad's link. Index 1 goes back to the main menu.
 */
final class GameOverListener implements ActionListener {
	private final SnakeCanvas game;
	GameOverListener(SnakeCanvas game) {
		this.game = game;
	}
	public final void actionPerformed(int index) {
		switch(index) {
		case 0:
			game.resultScreen.openAdLink();
			break;
		case 1:
			game.state = game.MENU;
			game.inputHandler = game.menu;
			break;
		default:
			break;
		}
	}
}
