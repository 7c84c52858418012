/*
 * On index 0, returns the canvas to the main menu and makes the menu the pointer-input handler.
 */
package principal;

import unnamed.ActionListener;

final class ScoresMenuListener implements ActionListener {
	private final SnakeCanvas game;
	ScoresMenuListener(SnakeCanvas game) {
		this.game = game;
	}
	public final void actionPerformed(int i) {
		switch(i) {
		case 0: // Voltar
			game.state = game.MENU;
			game.inputHandler = game.menu;
			break;
		default: break;
		}
	}
}
