/*
 * Runs the whole snake game on one GameCanvas. The constructor loads images and sounds. run, on
 * its own thread, builds the menus after a splash pause, then loops once per delay ms: it polls
 * keys for the current state and, while playing, moves the snake and checks food, walls and
 * self-hits. paint draws whatever the state field selects. The listener classes change state,
 * inputHandler, score and delay directly, while pointer events go to inputHandler or, during play,
 * steer the snake. pauseGame and resumeGame work with the loop through wait and notify on the
 * canvas.
 */
package principal;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import unnamed.Menu;
import unnamed.Menu2;
import unnamed.ResultScreen;
import unnamed.ScoresMenu;
import unnamed.SettingsMenu;
import unnamed.TouchMenu;

public final class SnakeCanvas extends GameCanvas implements Runnable {
	
	/**
	 * Cleared by stop so that run leaves its loop after the current pass; volatile so the game
	 * thread sees writes made from other threads.
	 */
	private volatile boolean running = true;
	/**
	 * Set by pauseGame and cleared by resumeGame; the loop waits on the canvas while it is true.
	 */
	private volatile boolean paused = false;
	
	/**
	 * Read before full-screen mode is set and read again at the start of run. maxX, columns, rows
	 * and maxCells come from these first values and are not recomputed.
	 */
	private int screenWidth = getWidth();
	private int screenHeight = getHeight();
	
	private boolean needFood = true;
	/**
	 * Sleep per loop pass in ms. DifficultyListener sets it per level, so it also paces menu
	 * polling.
	 */
	int delay = 180;
	//Minimum and maximum for the x and y axis
	private int minX = 20, maxX = screenWidth - 20;
	/**
	 * Play-area bounds. While playing, paint overwrites maxY with the last background row's y
	 * minus 30.
	 */
	private int minY = 40, maxY = screenHeight - 10;
	/**
	 * Grid size in 10-pixel cells. Example: a 240-wide screen gives maxX 220 and columns
	 * (220-20)/10 = 20.
	 */
	private final int columns = (maxX-minX)/10, rows = (maxY-minY)/10;
	/**
	 * The play area in pixels, rounded down to a multiple of 10. It sizes the snake arrays and is
	 * the base of the percentage in showResult. Example: 200 by 270 pixels gives 54000/10*10 =
	 * 54000.
	 */
	private final int maxCells = (((maxX-minX)* (maxY-minY))/10)*10;
	
	Menu menu;
	TouchMenu helpScreen;
	ScoresMenu aboutScreen;
	SettingsMenu difficultyMenu;
	/**
	 * Starts null, because menu is still null when this initializer runs, and stays null until run
	 * builds the menus; the pointer handlers check for this.
	 */
	Menu2 inputHandler = menu;
	ResultScreen resultScreen;
	
	int score = 0;
	/**
	 * 0 is the splash that paint draws before run switches to MENU; the other states are the
	 * constants below.
	 */
	int state = 0;
	
	private Player eatSound;
	
	// Snake coordinates
	private int[] snakeX = new int[maxCells];
	/**
	 * Index 0 is the head and cells below length form the body. The shift in run also writes index
	 * length.
	 */
	private int[] snakeY = new int[maxCells];
	
	// Snake current length
	private int length;
	
	// Food coordinates
	private int foodX, foodY;
	/**
	 * Snake length as a percent of half of maxCells; reaching 100 ends play.
	 */
	private double percentage;
	
	// Initial movement direction
	private boolean movingLeft = false;
	/**
	 * The code below keeps exactly one of the four direction flags true; a turn is refused when it
	 * would reverse straight back.
	 */
	private boolean movingRight = true;
	private boolean movingUp = false;
	private boolean movingDown = false;
	
	//Audio switch
	boolean soundEnabled = false;
	
	Principal midlet;
	
	//Stream for sounds
	private InputStream soundStream;
	
	// Images
	private Image dotImage;
	private Image pepperImage;
	private Image headImage;
	private Image ivoryImage;
	private Image horizontalWallImage;
	private Image verticalWallImage;
	private Image rockImage;
	private Image scoreImage;
	
	// RNG
	private Random random = new Random();
	
	// States
	final int MENU = 1;
	final int HELP = 5;
	final int ABOUT = 4;
	final int DIFFICULTY = 6;
	final int PLAYING = 2;
	private final int GAMEOVER = 3;
	
	MidiPlayer midiPlayer;
	
	/**
	 * Loads images and the eat sound, swallowing failures, so a failed image load leaves that
	 * image and any later ones null. Then it resets the snake. The menus are built later, in run.
	 */
	public SnakeCanvas(Principal midlet) {
		super(true);
		setFullScreenMode(true);
		try {
			dotImage = Image.createImage("/imagem/dot.png");
			pepperImage = Image.createImage("/imagem/pimenta.png");
			headImage = Image.createImage("/imagem/head.png");
			ivoryImage = Image.createImage("/imagem/marfim.png");
			horizontalWallImage = Image.createImage("/imagem/c3h.png");
			verticalWallImage = Image.createImage("/imagem/c3v.png");
			rockImage = Image.createImage("/imagem/rock.png");
			scoreImage = Image.createImage("/imagem/score.png");
		} catch (IOException e) {//ignored
		}
		soundStream = this.getClass().getResourceAsStream("/snake.wav");
		try {
			// eatSound stays null if the player cannot be made; run and stop check for that before
			// using it.
			eatSound = Manager.createPlayer(soundStream, "audio/x-wav");
		} catch (IOException e) {
		} catch (MediaException e) {
		}
		this.midlet = midlet;
		midiPlayer = new MidiPlayer();
		reset();
	}
	
	
	/**
	 * Puts a three-cell snake on row y 50, with the head at x 50 and the body at 40 and 30, and
	 * asks for new food. Direction and score are reset by run, not here.
	 */
	private void reset() {
		// Snake starting coordinates and length
		length = 3;
		for (int i = 0; i < length; i++) {
			snakeX[i] = 50 - i * 10 ;
			snakeY[i] = 50;
		} 
		needFood = true;
		percentage = 0;
	}
	
	/**
	 * Keeps drawing random cells until both coordinates fall inside the bounds. Example: 20
	 * columns gives foodX from 0 to 190, so any value below minX 20 is drawn again.
	 */
	private void placeFood() {
		while(needFood) {
			foodX = ((int)(random.nextDouble() * columns)) * 10;
			foodY = ((int)(random.nextDouble() * rows)) * 10;
			if((foodX >= minX && foodX <= maxX) && (foodY >= minY && foodY <= maxY))
			{
				needFood = false;
			} else //Insurance
			{
				needFood = true;
			}
		}
	}
	
	private void showResult() {
		double base = maxCells * 0.5;
		// Example: maxCells 54000 gives base 27000, so 270 cells make one percent and length 27
		// gives 10%.
		percentage = length / (base / 100) * 100;
		if ( percentage >= 100) {
			resultScreen.setLines("CONGRATULATIONS", "SCORE: " + score, "PERCENTAGE: " + Math.floor(percentage) + "%");
		} else {
			resultScreen.setLines("GAME OVER", "SCORE: " + score,"PERCENTAGE: " + Math.floor(percentage) + "%");
		}
	}
	
	
	public final void paint(Graphics g) {
		super.paint(g);
		// Shows the splash image, loaded again on each paint, until run sets MENU.
		if(state == 0) {
			//Sets the background color
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, screenWidth, screenHeight);
			try {
				Image deeImage = Image.createImage("/imagem/dee.png");
				g.drawImage(deeImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else if (state == MENU) {
			menu.paint(g);
		} else if (state == HELP){
			helpScreen.paint(g);
		} else if (state == ABOUT){
			aboutScreen.paint(g);
		} else if (state == DIFFICULTY){
			difficultyMenu.paint(g);
		} else if (state == PLAYING) {
				// Set grid
				g.setColor(255, 255, 255);
				// Tiles the background with 30-pixel squares, one row and column past the edge,
				// and resets maxY from the last row. A height of 320 gives j up to 10 and maxY
				// 270.
				for (int i = 0; i <= screenWidth / 30; i++) {
					for (int j = 0; j <= screenHeight / 30; j++) {
						g.drawImage(ivoryImage, i*30, j*30, 0);
						if(j == screenHeight / 30){
							maxY = j * 30 - 30;
						}
					}
				}
				
				//Draw main obstacle
				g.drawImage(rockImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
				
				//Draw interface
				for (int i = 2; i < (screenWidth / 20)-1; i++) 
				{
					//Horizontal wall, here the points are set hardcoded
					g.drawImage(horizontalWallImage, i*20, minY, Graphics.VCENTER | Graphics.HCENTER);
					g.drawImage(horizontalWallImage, i*20, maxY, Graphics.VCENTER | Graphics.HCENTER);
				}
				// Vertical walls go every 50 pixels from y 50 down to maxY, at minX and maxX.
				for (int i = 1; i <= maxY/50; i++) 
				{
					//Vertical wall, here the points are set hardcoded
					g.drawImage(verticalWallImage, minX, i*50, Graphics.VCENTER | Graphics.HCENTER);
					g.drawImage(verticalWallImage, maxX, i*50, Graphics.VCENTER | Graphics.HCENTER);
				}
				g.setColor(0, 0, 0);
				g.drawImage(scoreImage, 25, 5, 0);
				try {
					Image currentScore;
					// Draws the score from digit images placed 15 pixels apart, starting right
					// after the label; each digit image is loaded on every paint.
					int xpos =	scoreImage.getWidth() + 25;
			   		String str = score +"";
			   		for (int i = 0; i < str.length(); i++) 
					{
				   		switch (str.charAt(i)) 
				   		{
						case '0':
							currentScore = Image.createImage("/imagem/0.png");
							g.drawImage(currentScore, xpos + (i*15), 5, 0);
							break;
						case '1':
							currentScore = Image.createImage("/imagem/1.png");
							g.drawImage(currentScore, xpos + (i*15), 5, 0);
							break;
						case '2':
							currentScore = Image.createImage("/imagem/2.png");
							g.drawImage(currentScore, xpos + (i*15), 5, 0);
							break;
						case '3':
							currentScore = Image.createImage("/imagem/3.png");
							g.drawImage(currentScore, xpos + (i*15), 5, 0);
							break;
						case '4':
							currentScore = Image.createImage("/imagem/4.png");
							g.drawImage(currentScore, xpos + (i*15), 5, 0);
							break;
						case '5':
							currentScore = Image.createImage("/imagem/5.png");
							g.drawImage(currentScore, xpos + (i*15), 5, 0);
							break;
						case '6':
							currentScore = Image.createImage("/imagem/6.png");
							g.drawImage(currentScore, xpos + (i*15), 5, 0);
							break;
						case '7':
							currentScore = Image.createImage("/imagem/7.png");
							g.drawImage(currentScore, xpos + (i*15), 5, 0);
							break;
						case '8':
							currentScore = Image.createImage("/imagem/8.png");
							g.drawImage(currentScore, xpos + (i*15), 5, 0);
							break;
						case '9':
							currentScore = Image.createImage("/imagem/9.png");
							g.drawImage(currentScore, xpos + (i*15), 5, 0);
							break;
				   		}
					}
				} catch (IOException e)
				{
					e.printStackTrace();
				}
				
				// Draw food 
				g.drawImage(pepperImage, foodX, foodY, 0);
				
				// Draw snake
				for (int i = 0; i < length; i++) 
				{
					// The first cell uses the head image and every other cell the dot image.
					if (i == 0) 
					{
						g.drawImage(headImage, snakeX[i], snakeY[i], 0);
					} 
					else 
					{
						g.drawImage(dotImage, snakeX[i], snakeY[i], 0);
					}
				}
			} else if (state == GAMEOVER){
				resultScreen.paint(g);
			}
	}
	
	/**
	 * Synchronized so that the game thread, while the game is paused, can wait on the canvas and
	 * resumeGame can notify it.
	 */
	public synchronized final void run() {
		try {
			setFullScreenMode(true);
			screenWidth = getWidth();
			screenHeight = getHeight();
			// Keeps the splash on screen for two seconds; the first food is placed before the
			// menus exist.
			Thread.sleep(2000);
			placeFood();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Create menus
		menu = new Menu(screenWidth,screenHeight,new MainMenuListener(this));
		// Each menu gets a listener that changes this canvas's state and inputHandler when an item
		// is confirmed.
		helpScreen = new TouchMenu(getWidth(),getHeight(),hasPointerEvents(),new StartMenuListener(this));
		aboutScreen = new ScoresMenu(getWidth(),getHeight(),new ScoresMenuListener(this));
		difficultyMenu = new SettingsMenu(screenWidth,screenHeight,new DifficultyListener(this));
		resultScreen = new ResultScreen(getWidth(),getHeight(),new  GameOverListener(this));
		
		state = MENU;
		inputHandler = menu;
		
		repaint();
		
		// Each pass handles one state, then sleeps for delay ms, waits while paused and repaints.
		while(running) {
			if(state == MENU) {
				int key = getKeyStates();
				if((key & GameCanvas.DOWN_PRESSED) != 0) {
					menu.selectNext();
					try {
						// The half-second sleep after each key action stops a held key from acting
						// again on every pass.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}	else if((key & GameCanvas.UP_PRESSED) != 0) {
					menu.selectPrevious();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}	else if((key & GameCanvas.FIRE_PRESSED) != 0) {
					menu.confirmSelection();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else if (state == HELP){
				int key = getKeyStates();
				if((key & GameCanvas.FIRE_PRESSED) != 0) {
					helpScreen.select(0);
					helpScreen.confirmSelection();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else if (state == ABOUT){
				int key = getKeyStates();
				if((key & GameCanvas.FIRE_PRESSED) != 0) {
					aboutScreen.select(0);
					aboutScreen.confirmSelection();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else if (state == DIFFICULTY){
				int key = getKeyStates();
				if((key & GameCanvas.DOWN_PRESSED) != 0) {
					difficultyMenu.selectNext();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}	else if((key & GameCanvas.UP_PRESSED) != 0) {
					difficultyMenu.selectPrevious();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}	else if((key & GameCanvas.FIRE_PRESSED) != 0) {
					difficultyMenu.confirmSelection();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else if (state == PLAYING) {
				// Checked before input, so a winning length switches straight to GAMEOVER without
				// the result screen being prepared here.
				if(percentage >= 100.0d) {
					state = GAMEOVER;
				} else {
					// Get user input
					int key = getKeyStates();
					
					// Only one turn is taken per pass, checked in the order left, right, down, up.
					if((key & GameCanvas.LEFT_PRESSED) != 0 && !movingRight) {
						// Move left
						movingLeft = true;
						movingUp = false;
						movingDown = false;
					} else if ((key & GameCanvas.RIGHT_PRESSED) != 0 && !movingLeft) {
						// Move right
						movingRight = true;
						movingUp = false;
						movingDown = false;
					} else if ((key & GameCanvas.DOWN_PRESSED) != 0 && !movingUp) {
						// Move down
						movingDown = true;
						movingRight = false;
						movingLeft = false;
					} else if ((key & GameCanvas.UP_PRESSED) != 0 && !movingDown) {
						// Move up
						movingUp = true;
						movingRight = false;
						movingLeft = false;
					}
					
					// Food counts as eaten only when the head sits exactly on it. Both stay on
					// multiples of 10, since food is drawn that way and the head starts at 50 and
					// moves by 10.
					if ((snakeX[0] == foodX) && (snakeY[0] == foodY)) {
						// length grows before the shift below, so this pass's shift fills the new
						// last cell.
						length++;
						
						score += 10;
						
						needFood = true;
						
						placeFood();
						
						try {
						if(soundEnabled && eatSound != null)
						{
							eatSound.stop();
							eatSound.start();
						}
						} catch (MediaException e) { e.printStackTrace(); }
					}
					
					for(int i=this.length-1;i>0;i--) 
					{
						// Cells 1 to 4 are never tested. A hit does not leave the pass, so the
						// wall checks and the move below still run.
						if(i > 4 && (snakeX[0] == snakeX[i]) && (snakeY[0] == snakeY[i])) 
						{
							showResult();
							inputHandler = resultScreen;
							this.state = GAMEOVER;
							resultScreen.loadResources();
							repaint();
						}
					}
					
					
					// The head ends play past maxY - 5 or maxX - 5, or below minY or minX; each
					// hit prepares the result screen and switches to GAMEOVER.
					if(snakeY[0] > maxY - 5) 
					{
						showResult();
						inputHandler = resultScreen;
						this.state = GAMEOVER;
						resultScreen.loadResources();
						repaint();
					}
					if(snakeY[0] < minY) 
					{
						showResult();
						inputHandler = resultScreen;
						this.state = GAMEOVER;
						resultScreen.loadResources();
						repaint();
					}
					if(snakeX[0] > maxX - 5) 
					{
						showResult();
						inputHandler = resultScreen;
						this.state = GAMEOVER;
						resultScreen.loadResources();
						repaint();
					}
					if(snakeX[0] < minX) 
					{
						showResult();
						inputHandler = resultScreen;
						this.state = GAMEOVER;
						resultScreen.loadResources();
						repaint();
					}
					
					
					//Changes snake position (Shifts coordinates)
					for(int i= this.length;i>0;i--) 
					{
						// Runs from length down to 1, so each cell takes its neighbour's old value
						// before that neighbour moves.
						snakeX[i] = snakeX[i-1];
						snakeY[i] = snakeY[i-1];
					}
					
					// 10 is the snake cell width and height
					// Update snake position
					if(movingLeft) 
					{
						// Each step is one 10-pixel cell; only the single true flag applies.
						snakeX[0] -= 10;
					}
					
					if(movingRight) 
					{
						snakeX[0] += 10;
					}
					
					if(movingUp) 
					{
						snakeY[0] -= 10;
					}
					
					if(movingDown) 
					{
						snakeY[0] += 10;
					}
					
				}
			} else if (state == GAMEOVER){
				// Besides menu input, every pass in this state stops the audio and resets snake,
				// direction, food and score, so the next game from the difficulty menu starts
				// fresh.
				int key = getKeyStates();
				if((key & GameCanvas.DOWN_PRESSED) != 0) {
					resultScreen.selectNext();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}	else if((key & GameCanvas.UP_PRESSED) != 0) {
					resultScreen.selectPrevious();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}	else if((key & GameCanvas.FIRE_PRESSED) != 0) {
					resultScreen.confirmSelection();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				//Sound stuff
				midiPlayer.stopPlayback();
				try {
					if (eatSound != null)
						eatSound.stop();
				} catch (MediaException e) { e.printStackTrace(); }
				movingLeft = false;
				movingRight = true;
				movingUp = false;
				movingDown = false;
				// placeFood runs before reset sets needFood, so from the second pass in this state
				// on, each pass draws a new food cell.
				placeFood();
				reset();
				score = 0;
			}	
			
			try {
				// wait releases the canvas lock held by the synchronized run, so resumeGame can
				// take the lock and notify.
				Thread.sleep(delay);
				while (paused)
					this.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		repaint();
		}
	}
	/**
	 * While playing, a tap steers toward its side of the head. Horizontal checks come first: with
	 * the head at x 50 and moving up, a tap at x 60 turns right however far down it is.
	 */
	protected final void pointerPressed(int x, int y) {
		if (state != PLAYING)
		{
			// Before the menus exist (the splash) there is no handler.
			if (inputHandler != null)
				inputHandler.onPointer(0, x, y);
		} else {
			//Click Left
			if(x < snakeX[0] && !movingRight) {
				movingLeft = true;
				movingUp = false;
				movingDown = false;
			//Click Right
			} else if (x > snakeX[0] && !movingLeft) {
				movingRight = true;
				movingUp = false;
				movingDown = false;
			//Click Down
			} else if (y > snakeY[0] && !movingUp) {
				movingDown = true;
				movingRight = false;
				movingLeft = false;
			//Click Up
			} else if (y < snakeY[0] && !movingDown) {
				movingUp = true;
				movingRight = false;
				movingLeft = false;
			}
		}
	}
	
	/**
	 * Sends a release to the handler as event 2, where a press is event 0; it does nothing while
	 * playing.
	 */
	protected final void pointerReleased(int x, int y) {
		if (state != PLAYING && inputHandler != null)
		{
			inputHandler.onPointer(2, x, y);
		}
	}
	
	/**
	 * Called from destroyApp. The loop ends after its current pass, and the audio is stopped and
	 * closed.
	 */
	public final void stop() {
		running = false;
		midiPlayer.stopPlayback();
		if (eatSound != null)
			eatSound.close();
	}
	
	/**
	 * The game thread sees the flag at the end of its tick and waits on the canvas until resumeGame.
	 */
	public final void pauseGame() {
		paused = true;
	}
	
	/**
	 * Synchronized because notify needs the canvas lock, which the waiting run thread gives up
	 * inside wait.
	 */
	public synchronized final void resumeGame() {
		paused = false;
		this.notify();
	}
}
