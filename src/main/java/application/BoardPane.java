/*
 * Draws the playing board and keeps it laid out: seven column placeholders, four dump placeholders
 * stacked vertically, hidden drop markers, a dump button and all 52 card views. Every position
 * comes from a per-size array indexed by six, where index 3 holds the base layout and calcXY
 * scales it for the smaller sizes. init and resizeBoard read those arrays; adjustCardSpace and
 * spreadCards place cards and record each one's resting position in cX and cY. The class shares
 * state with Game: its column lists, dump lists, deck and flags drive where cards are drawn and
 * which columns are offered as drop targets.
 */
package application;

import java.util.ArrayList;

import javafx.scene.Cursor;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.util.Duration;

public class BoardPane extends Pane {

	MainPane M;
	Game G;
	Texts T;
	
	int six = 3;					// screen size index
	double sf = 1.0;				// scaleFactor
	/**
	 * colY, mdX and spreadX keep their literal values for every size because calcXY never rescales
	 * them; the zero entries in the other arrays are filled by calcXY.
	 */
	double colX[] = { 0, 0, 0, 124 };
	double colY[] = { 30, 40, 50, 60 };
	double dumpX[] = { 0, 0, 0, 1040 };
	double dumpdY[] = { 0, 0, 0, 140 };
	double cardW[] = { 0, 0, 0,75 };
	double cardH[] = { 0, 0, 0,109 };
	double coldX[] = { 0, 0, 0, 110 };	// column spacing
	double placdX[] = { 0, 0, 0, 6 };	// placeholder offset left
	double placdY[] = { 0, 0, 0, 5 };	// placeholder offset up
	double mdX[] = { 22, 25, 29, 33 };	// marker offset right
	double mdY[] = { 0, 0, 0, 50};
	double spreadX[] = { 70, 112, 158, 200 };
	double spreadY[] = { 0, 0, 0, 385 };
	double endcolX[] = { 0, 0, 0, 1120 };
	double btnDX[] = { 700, 780, 860, 955 };
	double btnDY[] = { 0, 0, 0, 110 };

	double defdY[] = { 0, 0, 0, 25 };

	double spdX[] = { 0, 0, 0, 8 };		// game anim dx
	double spdY[] = { 0, 0, 0, 1.8 };	// game anim dy
	
	/**
	 * Holds eight column x positions, one more than the seven columns, because setCoords steps
	 * through all eight slots.
	 */
	double cx[] = new double[8];	// Card X
	/**
	 * Current vertical step between stacked cards in each column; init starts every column at
	 * defdY, and adjustCardSpace shrinks a step when a column gets crowded.
	 */
	double coldY[] = new double[8];	// column card shift
	
	double placeW;					// width of a column placer
	double btnDW;					// width of the dump button
	double bFlipW;					// width of flip button
	double bHeight;					// height of the Board
	double cardSpace;				// height availble for card stacking in columns
	
	ImageView btnDump;
	ImageView[] markers = new ImageView[7];
	ImageView[] cPlacer = new ImageView[7];
	ImageView[] dPlacer = new ImageView[4];
	
	Cursor hand = Cursor.HAND;
	
	/**
	 * setTargets and clearMarkers only ever touch indices 0 to 6, one per column.
	 */
	boolean[] droppable = new boolean[10];

	public BoardPane(MainPane m) {
		M = m;
		G = M.G;
		G.B = this;
		T = M.T;
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * calcXY must run before setCoords, because cx is built from colX and coldX at the current
	 * size index.
	 */
	private void init() throws Exception {
		six = M.six;
		sf = M.sf;
		calcXY();
		setCoords();
		Image picon = new Image(M.glib + "placer2.png");
		placeW = picon.getWidth();
		double pW = placeW * sf;
		// Each column placeholder sits placdX left of and placdY above where that column's first
		// card goes.
		for (int col = 0; col < 7; col++) {
			coldY[col] = defdY[six];
			ImageView m = new ImageView(picon);
			m.setPreserveRatio(true);
			m.setFitWidth(pW);
			m.relocate(cx[col] - placdX[six],colY[six] - placdY[six]);
			getChildren().add(m);
			cPlacer[col] = m;
		}
		double y = colY[six] - placdY[six];
		// The dump placeholders share one x position and move down by dumpdY each, giving a
		// vertical stack of four.
		for (int i = 0; i < 4; i++) {
			ImageView m = new ImageView(picon);
			m.setPreserveRatio(true);
			m.setFitWidth(pW);
			m.relocate(dumpX[six] - placdX[six], y);
			getChildren().add(m);
			dPlacer[i] = m;
			y += dumpdY[six];
		}
		Image mB = new Image(M.glib + "markerB.jpg");
		double x = colX[six] + mdX[six];
		// Markers start hidden; setTargets shows the ones over columns that can take the card
		// being moved.
		for (int col = 0; col < 7; col++) {
			ImageView m = new ImageView(mB);
			m.relocate(x, colY[six]-18);
			m.setVisible(false);
			markers[col] = m;
			getChildren().add(m);
			x += coldX[six];
		}
		Image btnDI = new Image(M.glib + "btndump2.png");
		btnDW = btnDI.getWidth();
		btnDump = new ImageView(btnDI);
		btnDump.setPreserveRatio(true);
		btnDump.setFitWidth(btnDW * sf);
		btnDump.relocate(btnDX[six], btnDY[six]);
		btnDump.setId("DUMP");
		btnDump.setCursor(hand);
		btnDump.setVisible(true);
		// The button's id DUMP lets the shared pressed handler in MainPane tell it apart from
		// other controls.
		btnDump.addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);
		Tooltip.install(btnDump, new Tooltip(T.get(93)));
		getChildren().add(btnDump);
		// Cards are made suit by suit, so nr = suit index * 13 + value index; for example, the
		// fifth value of the third suit gets 2 * 13 + 4 = 30.
		int nr = 0;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 13; j++) {
				Card card = new Card(this, nr, G.cardsuit[i], G.cardvalue[j]);
				card.setPreserveRatio(true);
				card.setFitWidth(cardW[six]);
				G.origdeck.add(card);
				// Each card starts face down at the spread origin, and cX and cY hold that same
				// resting position.
				card.turn(false, true);
				card.cX = spreadX[six];
				card.cY = spreadY[six];
				card.relocate(spreadX[six], spreadY[six]);
				getChildren().add(card);
				nr++;
			}
		}
	}

	/**
	 * Fills sizes 0 to 2 by multiplying each base value at index 3 by the size factor in M.sfarr;
	 * for example, a factor of 0.8 makes cardW 75 * 0.8 = 60.
	 */
	public void calcXY() {
		for (int s = 0; s < 3; s++) {
			double f = M.sfarr[s];
			colX[s] = colX[3] * f;
			dumpX[s] = dumpX[3] * f;
			dumpdY[s] = dumpdY[3] * f;
			cardW[s] = cardW[3] * f;
			cardH[s] = cardH[3] * f;
			coldX[s] = coldX[3] * f;
			spreadY[s] = spreadY[3] * f;
			endcolX[s] = endcolX[3] * f;
			btnDX[s] = btnDX[3] * f;
			btnDY[s] = btnDY[3] * f;
			defdY[s] = defdY[3] * f;
			spdX[s] = spdX[3] * f;
			spdY[s] = spdY[3] * f;
			mdY[s] = mdY[3] * f;
			placdX[s] = placdX[3] * f;
			placdY[s] = placdY[3] * f;
		}
	}

	public void setCoords() { // board size
		double x = colX[six];
		for (int col = 0; col < 8; col++) {
			cx[col] = x;
			x += coldX[six];
		}
		// The board gets whatever scene height is left below the icon bar.
		bHeight = M.sceneH[six] - M.iconsHeight;
		// Vertical room for the tops of a column's cards, so that the last card's bottom still
		// fits on the board.
		cardSpace = bHeight - colY[six] - cardH[six];
	}

	/**
	 * Re-scales every board element to a new size index. While a game is running, it re-stacks the
	 * columns and dump piles. Otherwise it redraws the spread, unless a spread animation is
	 * running.
	 */
	public void resizeBoard(int ws) {
		six = ws;
		sf = M.sfarr[six];
		double pW = placeW * sf;
		setCoords();
		btnDump.setFitWidth(btnDW*sf);	
		btnDump.relocate(btnDX[six], btnDY[six]);
		for (int i = 0; i < 7; i++) {
			cPlacer[i].setFitWidth(pW);
			cPlacer[i].relocate(cx[i] - placdX[six], colY[six] - placdY[six]);
			markers[i].relocate(cx[i] + mdX[six], colY[six]-18);
		}
		double y = colY[six];
		for (int i = 0; i < 4; i++) {
			dPlacer[i].setFitWidth(pW);
			dPlacer[i].relocate(dumpX[six] - placdX[six], y - placdY[six]);
			y += dumpdY[six];
		}
		for (int i = 0; i < G.origdeck.size(); i++) {
			Card c = G.origdeck.get(i);
			c.setFitWidth(cardW[six]);
		}
		if (G.game_state == 1) {
			for (int col = 0; col < 7; col++) {
				ArrayList<Card> al = G.cols.get(col);
				y = colY[six];
				for (int i = 0; i < al.size(); i++) {
					Card c = al.get(i);
					c.cX = cx[col];
					c.cY = y;
					c.relocate(c.cX, c.cY);
					// The step comes from coldY of the card's own column, so a column that was
					// compressed keeps its spacing before adjustCardSpace checks it again.
					y += coldY[c.col];
				}
				// adjustCardSpace returns early when the step is unchanged, so the positions set
				// above stay in place.
				adjustCardSpace(col);
			}
			
			y = colY[six];
			for (int d = 0; d < 4; d++) {
				ArrayList<Card> al = G.dump.get(d);
				// All cards in one dump pile get the same position, so only the top card shows.
				for (int i = 0; i < al.size(); i++) {
					Card c = al.get(i);
					c.cX = dumpX[six];
					c.cY = y;
					c.relocate(c.cX, c.cY);
				}
				y += dumpdY[six];
			}
		} else if (!G.spreadSw)
			spreadCards(false);
	}

	/**
	 * Lays the deck out as an arch. Cards step 10 right each time and rise by 2 up to card 26,
	 * then fall by 2. Card 26 sits 52 above the origin, card 27 sits 50 above it, and card 51 sits
	 * 2 above it and 510 to the right. With sw set, it only fills the target positions and starts
	 * the move timer after a 1000 ms delay; without sw, it places the cards at once.
	 */
	public void spreadCards(boolean sw) {
		double x = spreadX[six];
		double y = spreadY[six];
		double dy = -2.0;
		if (sw) {
			for (int i = 0; i < 52; i++) {
				Card card = G.origdeck.get(i);
				card.turn(false, false);
				card.tX = x;
				card.tY = y;
				card.toFront();
				G.cardsToMove.add(card);
				if (i == 26) dy = 2.0;
				x += 10;
				y += dy;
			}
			// spreadSw marks that the animated spread is in progress, so resizeBoard will not move
			// the cards to their spread spots.
			G.mCard = null;
			G.mCount = 20;
			G.spreadSw = true;
			G.moveTimer.setDelay(Duration.millis(1000));
			G.moveTimer.play();
		} else {
			for (int i = 0; i < 52; i++) {
				Card card = G.origdeck.get(i);
				card.cX = x;
				card.cY = y;
				card.relocate(x,y);
				if (i == 26) dy = 2.0;
				x += 10;
				y += dy;
			}
		}
	}

	public void changeDeck(String newDeck) {
		G.deckName = newDeck;
		G.loadCardImages();
		for (int i = 0; i < 52; i++) {
			Card card = G.origdeck.get(i);
			card.setFront();
			// Only face-up cards need turning again; turn with always set re-applies the new front
			// image even though the state is unchanged.
			if (card.turned)
				card.turn(true, true);
		}
	}

	public void changeBack(String newBack) {
		G.backName = newBack;
		G.loadBackImage();
		for (int i = 0; i < 52; i++) {
			Card card = G.origdeck.get(i);
			// Face-down cards are turned again with always set, so they pick up the newly loaded
			// back image.
			if (!card.turned)
				card.turn(false, true);
		}
	}

	/**
	 * Shows and flags every column that can take the given card, and returns whether there is at
	 * least one. A card from a column never targets its own column.
	 */
	public boolean setTargets(Card card) { // set all possible targets
		boolean candrop = false;
		clearMarkers();
		for (int dcol = 0; dcol < 7; dcol++) {
			if (card.heap == 'C' && dcol == card.col)
				continue;
			// Because && binds tighter than ||, a column whose lastcc is 2 always qualifies. Any
			// other column needs its last value to be exactly one higher and its color to differ;
			// for example, a black 6 can go on a red 7.
			if (G.lastcc[dcol] == 2 || card.value + 1 == G.lastcv[dcol] && card.color != G.lastcc[dcol]) {
				// Markers appear only when mark1sw is set, but droppable is flagged either way.
				if (G.mark1sw) markers[dcol].setVisible(true);
				droppable[dcol] = true;
				candrop = true;
			}
		}
		return candrop;
	}

	public void clearMarkers() { // clear all targets
		for (int col = 0; col < 7; col++) {
			markers[col].setVisible(false);
			droppable[col] = false;
		}
	}

	public void adjustColumns() {
		for (int col = 0; col < 7; col++) 
			adjustCardSpace(col);
	}
	
	/**
	 * Fits a column's cards into cardSpace. The step is cardSpace divided by the card count,
	 * capped at defdY; with cardSpace 500 and defdY 25, ten cards keep 25 and twenty-five cards
	 * get 20.
	 */
	public void adjustCardSpace(int col) {
		ArrayList<Card> al = G.cols.get(col);
		int antal = al.size();
		if (antal == 0) return;
		double dY = cardSpace / antal;
		if (dY > defdY[six]) dY = defdY[six];
		// When the step has not changed, the cards are left alone, which avoids relocating every
		// card on each call.
		if (dY == coldY[col]) return;
		coldY[col] = dY;
		// This x equals cx[col], worked out again from the column index.
		double x = col * coldX[six] + colX[six];
		double y = colY[six];
		for (int i = 0; i < antal; i++) {
			Card card = al.get(i);
			card.cX = x;
			card.cY = y;
			card.relocate(card.cX, card.cY);
			y += dY;
		}
	}
	
	/**
	 * Switches the Texts language and then re-applies every translated tooltip and label on the
	 * main window. The stats, about and help windows are updated only when they are non-null.
	 */
	public void changeLang(int l) {
		
		T.setLang(l);
		G.lang = l;
		M.quitBtn.setImage(M.quitImg[l]);
		
		Tooltip.install(M.newBtn, new Tooltip(T.get(0)));
		Tooltip.install(M.quitBtn, new Tooltip(T.get(1)));
		Tooltip.install(M.statBtn, new Tooltip(T.get(2)));
		Tooltip.install(M.settingsBtn, new Tooltip(T.get(3)));
		Tooltip.install(M.aboutBtn, new Tooltip(T.get(4)));
		Tooltip.install(M.exitBtn, new Tooltip(T.get(5)));
		Tooltip.install(M.navPanel.resetBtn, new Tooltip(T.get(58)));
		Tooltip.install(M.navPanel.backBtn, new Tooltip(T.get(59)));
		Tooltip.install(M.navPanel.markBtn, new Tooltip(T.get(60)));
		Tooltip.install(M.navPanel.gomarkBtn, new Tooltip(T.get(61)));
		Tooltip.install(M.navPanel.forwardBtn, new Tooltip(T.get(62)));
		Tooltip.install(M.navPanel.resumeBtn, new Tooltip(T.get(63)));
		Tooltip.install(M.scorePanel, new Tooltip(T.get(96)));
		M.scorePanel.txt1.setText(T.get(64));
		M.scorePanel.txt2.setText(T.get(65));
		M.scorePanel.txt3.setText(T.get(66));
		M.scorePanel.txt4.setText(T.get(67));
		Tooltip.install(btnDump, new Tooltip(T.get(93)));
		// statDlg
		if (M.statDlg != null) {
			M.statDlg.setTitle(T.get(2));
			M.statDlg.lblA.setText(T.get(44));
			M.statDlg.lblS.setText(T.get(47));
			M.statDlg.lblH.setText(T.get(51));
			M.statDlg.lblT.setText(T.get(55));
			M.statDlg.a1Label.setText(T.get(45));
			M.statDlg.a2Label.setText(T.get(46));
			M.statDlg.s1Label.setText(T.get(48));
			M.statDlg.s2Label.setText(T.get(49));
			M.statDlg.s3Label.setText(T.get(50));
			M.statDlg.h1Label.setText(T.get(52));
			M.statDlg.h2Label.setText(T.get(53));
			M.statDlg.h3Label.setText(T.get(54));
			M.statDlg.resetBtn.setText(T.get(56));
		}
		// aboutDlg
		if (M.aboutDlg != null) {
			M.aboutDlg.label2.setText(T.get(41));
			M.aboutDlg.helpBtn.setText(T.get(43));
		}
		// help
		if (M.help != null) {
			M.help.setTitle("YukonFX " + T.get(43));
		}
	}
}
