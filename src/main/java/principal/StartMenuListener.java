/*
 * On index 0, leaves the help screen for the main menu, setting both the canvas state and the
 * input handler.
 */
package principal;

import unnamed.ActionListener;

final class StartMenuListener implements ActionListener {
	private final SnakeCanvas game;
	StartMenuListener(SnakeCanvas game) {
		this.game = game;
	}
	public final void actionPerformed(int i) {
		switch(i) {
		case 0:
			game.state = game.MENU;
			game.inputHandler = game.menu;
			break;
		}
	}
}
