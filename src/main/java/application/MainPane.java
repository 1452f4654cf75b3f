/*
 * The main window's content: the icon bar with the nav and score panels on top, the board below.
 * pressedHandler serves every icon and button by its id; a change of width picks the board size.
 */
package application;

import java.io.File;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

public class MainPane extends BorderPane {

	Game G;
	BoardPane B;
	Texts T = new Texts();

	/**
	 * Indexes the four size arrays below; Game's constructor overwrites it and sf from the saved
	 * settings.
	 */
	int six = 3;					// screen size index
	double sf = 1.0;				// scaleFactor
	double sfarr[] = { 0.7, 0.8, 0.9, 1.0 };
	/**
	 * Scene size for each index; Main opens the window at sceneW[six] by sceneH[six].
	 */
	double sceneW[] = { 805, 920, 1035, 1150 };
	double sceneH[] = { 476, 544, 612, 680 };
	double iconsHeight = 50;
	/**
	 * "res" is resolved against the working directory, so the program must be started from the
	 * folder that holds it.
	 */
	String reslib = new File("res").getAbsolutePath() + "/";
	String glib = "file:" + reslib + "graphics/";
	Image quitImg[] = { new Image(glib + "quit0.png"), new Image(glib + "quit1.png") };

	ImageView newBtn, quitBtn, statBtn, settingsBtn, aboutBtn, exitBtn;
	NavPanel navPanel;
	ScorePanel scorePanel = new ScorePanel();
	DialogSettings settDlg;
	StatDlg statDlg;
	AboutDlg aboutDlg;
	Help help;

	public MainPane() {
		// Game is built before BoardPane, so six and sf already hold the saved values when the
		// board is made.
		G = new Game(this);
		B = new BoardPane(this);
		newBtn = icon("new.png", "NEW");
		quitBtn = icon("quit0.png", "QUIT");
		statBtn = icon("stat.png", "STAT");
		settingsBtn = icon("sett.png", "SETT");
		aboutBtn = icon("about.png", "ABOUT");
		exitBtn = icon("exit.png", "EXIT");
		// pressedHandler is a field initializer and so is already set when icon() attaches it,
		// here and in NavPanel.
		navPanel = new NavPanel(this);
		HBox bar = new HBox(10, newBtn, quitBtn, statBtn, settingsBtn, aboutBtn, exitBtn, navPanel, scorePanel);
		bar.setAlignment(Pos.CENTER_LEFT);
		bar.setFillHeight(false);
		bar.setPadding(new Insets(0, 10, 0, 10));
		bar.setPrefHeight(iconsHeight);
		setTop(bar);
		setCenter(B);
		B.changeLang(G.lang);
		// The largest index whose scene width fits the new width is picked, stopping at 0: for
		// 930, 1150 and 1035 are too wide and 920 fits, giving 1; 700 gives 0 though even 805 is
		// wider. The board is resized only when the index changes.
		widthProperty().addListener((o, ov, nv) -> {
			int s = 3;
			while (s > 0 && sceneW[s] > nv.doubleValue()) s--;
			if (s != six) {
				six = s;
				sf = sfarr[s];
				B.resizeBoard(s);
			}
		});
	}

	ImageView icon(String file, String id) {
		ImageView v = new ImageView(new Image(glib + file));
		v.setId(id);
		v.setCursor(Cursor.HAND);
		// As a filter the handler runs while the event travels down to the icon, before any
		// handler on the icon itself.
		v.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		return v;
	}

	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {

		@Override
		public void handle(MouseEvent e) {
			// Each icon is told apart only by the id given in icon(); an id without a case here
			// does nothing.
			switch (((Node) e.getSource()).getId()) {
			case "NEW": G.newGame(); break;
			case "QUIT": G.quit(); break;
			case "STAT":
				// Each dialog is created on first use and reused after; the statistics are
				// refreshed before every showing so they show the current counts.
				if (statDlg == null) statDlg = new StatDlg(MainPane.this);
				B.changeLang(G.lang);
				statDlg.refresh();
				statDlg.show();
				break;
			case "SETT":
				if (settDlg == null) settDlg = new DialogSettings(MainPane.this);
				settDlg.show();
				break;
			case "ABOUT":
				if (aboutDlg == null) aboutDlg = new AboutDlg(MainPane.this);
				aboutDlg.setTitle(T.get(4));
				B.changeLang(G.lang);
				aboutDlg.show();
				break;
			case "EXIT": G.exit(); break;
			case "DUMP": G.dumpAll(); break;
			// RESET goes to the position right after the deal; BACK, FORWARD and RESUME step or
			// jump through hist, and goTo ignores an index out of range or a call with no game
			// running.
			case "RESET": G.goTo(0); break;
			case "BACK": G.goTo(G.hix - 1); break;
			// The mark is only the current history index; GOMARK later passes it to goTo.
			case "MARK": if (G.game_state == 1) G.mark = G.hix; break;
			case "GOMARK": G.goTo(G.mark); break;
			case "FORWARD": G.goTo(G.hix + 1); break;
			case "RESUME": G.goTo(G.hist.size() - 1); break;
			}
		}
	};
}
