/*
 * Acts as the MIDlet entry point. The first startApp builds the SnakeCanvas and its thread and
 * starts ads; later calls only resume the game. The game thread starts only when the ad callback
 * reports a skip, which also puts the canvas on screen. A failed ad shows an alert and ends the
 * app. The static instance lets Exit reach destroyApp, which stops the canvas before
 * notifyDestroyed.
 */
package principal;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AdListener;
import unnamed.AdsInitializer;

public class Principal extends MIDlet implements AdListener {
	
	private SnakeCanvas game;
	private Thread gameThread;
	private Display display;
	public int STATUS;
	
	public static Principal instance;
	
	public Principal(){
		super();
		instance = this;
	}
	
	
	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		game.stop();
		notifyDestroyed();
	}
	
	public static void Exit() {
		try {
			instance.destroyApp(true);
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}
	
	protected void pauseApp() {
		game.pauseGame();
	}
	
	
	protected void startApp() {
		if(game == null){
			game = new SnakeCanvas(this);
			gameThread = new Thread(game);
			display = Display.getDisplay(this);
			AdsInitializer.startAds(instance,instance);
		}else{
			game.resumeGame();
		}
	}
	
	
	
	public void inneractiveOnReceiveAd() {}
	
	public void inneractiveOnFailedToReceiveAd() {
		try {
			Alert alert = new Alert("Offline mode","Offline mode not supported", null, AlertType.ERROR);
			display.setCurrent(alert);
			destroyApp(true);
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}
	
	public void inneractiveOnClickAd() {}
	
	public void inneractiveOnSkipAd() {
		display.setCurrent(game);
		// A Thread may be started only once, so a repeated skip while the thread runs just shows
		// the canvas again.
		if(!gameThread.isAlive())
			gameThread.start();
	}
	
	public void inneractiveOnReceiveDefaultAd() {}
	
}
