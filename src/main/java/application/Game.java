/*
 * Holds the game's state and rules: the deck and its images, the seven columns and four dump
 * piles, dragging and dropping, the animations, the history of positions, score, statistics and
 * the settings kept in .solitaire.properties in the user's home.
 */
package application;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.scene.image.Image;
import javafx.util.Duration;

public class Game {

	MainPane M;
	BoardPane B;

	ArrayList<Image> fronts = new ArrayList<Image>();
	Image backside;
	char cardsuit[] = { 'H', 'D', 'S', 'C' };
	String cardvalue[] = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13" };
	ArrayList<Card> origdeck = new ArrayList<Card>();
	ArrayList<ArrayList<Card>> cols = new ArrayList<ArrayList<Card>>();
	ArrayList<ArrayList<Card>> dump = new ArrayList<ArrayList<Card>>();	// pile d holds suit cardsuit[d]
	ArrayList<Card> draglist = new ArrayList<Card>();
	ArrayList<Card> cardsToMove = new ArrayList<Card>();
	Card mCard;						// card in flight while dealing, null while spreading
	int mCount;						// ticks left of the move
	Timeline moveTimer = new Timeline(new KeyFrame(Duration.millis(15), e -> moveStep()));
	boolean spreadSw, d_clicked, dragging, mark1sw;
	int game_state = 0;				// 0 no game, 1 playing
	char dragHeap;
	int dragCol;
	int lastcv[] = new int[7];		// last card value of each column, 14 when empty
	int lastcc[] = new int[7];		// last card color of each column, 2 when empty
	int lang;
	String deckName, backName;

	ArrayList<int[][]> hist = new ArrayList<int[][]>();	// positions since the deal
	int hix, mark;					// current and marked position
	int seconds;
	Timeline clock = new Timeline(new KeyFrame(Duration.seconds(1), e -> { seconds++; showScore(); }));
	// played, won, last score, total score, fewest moves, shortest time, highest score, total time
	int stat[] = new int[8];
	Properties props = new Properties();
	File propFile = new File(System.getProperty("user.home"), ".solitaire.properties");

	public Game(MainPane m) {
		M = m;
		try (FileReader r = new FileReader(propFile)) {
			props.load(r);
		} catch (IOException e) {
			// first start: defaults
		}
		lang = Integer.parseInt(props.getProperty("lang", "0"));
		deckName = props.getProperty("deck", "deck_1");
		backName = props.getProperty("back", "back1.png");
		M.six = Integer.parseInt(props.getProperty("six", "3"));
		M.sf = M.sfarr[M.six];
		mark1sw = Boolean.parseBoolean(props.getProperty("markers", "true"));
		for (int i = 0; i < 8; i++)
			stat[i] = Integer.parseInt(props.getProperty("stat" + i, "0"));
		for (int i = 0; i < 11; i++)
			(i < 7 ? cols : dump).add(new ArrayList<Card>());
		moveTimer.setCycleCount(Animation.INDEFINITE);
		clock.setCycleCount(Animation.INDEFINITE);
		loadCardImages();
		loadBackImage();
	}

	public void loadCardImages() {
		fronts.clear();
		for (char s : cardsuit)
			for (String v : cardvalue)
				fronts.add(new Image("file:" + M.reslib + deckName + "/" + s + v + ".png"));
	}

	public void loadBackImage() {
		backside = new Image("file:" + M.reslib + "backs/" + backName);
	}

	public void exit() {
		save();
		Platform.exit();
	}

	void save() {
		props.setProperty("lang", Integer.toString(lang));
		props.setProperty("deck", deckName);
		props.setProperty("back", backName);
		props.setProperty("six", Integer.toString(M.six));
		props.setProperty("markers", Boolean.toString(mark1sw));
		for (int i = 0; i < 8; i++)
			props.setProperty("stat" + i, Integer.toString(stat[i]));
		try (FileWriter w = new FileWriter(propFile)) {
			props.store(w, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Piles 0-6 are the columns, 7-10 the dump piles.
	ArrayList<Card> pile(int p) {
		return p < 7 ? cols.get(p) : dump.get(p - 7);
	}

	ArrayList<Card> pile(Card c) {
		return c.heap == 'C' ? cols.get(c.col) : dump.get(c.col);
	}

	void put(Card c, int p) {
		pile(p).add(c);
		c.heap = p < 7 ? 'C' : 'D';
		c.col = p % 7;
	}

	void move(List<Card> al, int p) {
		for (Card c : al) {
			pile(c).remove(c);
			put(c, p);
		}
	}

	int inDump() {
		int n = 0;
		for (ArrayList<Card> al : dump)
			n += al.size();
		return n;
	}

	int score() {
		return inDump() * 10 + (inDump() == 52 ? Math.max(0, 600 - seconds) : 0);
	}

	void showScore() {
		M.scorePanel.setValues(hix, seconds, inDump(), score());
	}

	public void newGame() {
		if (spreadSw) return;
		if (game_state == 1) endGame();
		ArrayList<Card> deck = new ArrayList<Card>(origdeck);
		Collections.shuffle(deck);
		// Column c gets c face-down cards, then 1 (column 0) or 5 face-up cards; moveStep turns them.
		for (int col = 0; col < 7; col++)
			for (int i = 0; i < (col == 0 ? 1 : col + 5); i++) {
				Card c = deck.remove(0);
				put(c, col);
				c.turn(false, false);
				c.tX = B.cx[col];
				c.tY = B.colY[B.six] + i * B.defdY[B.six];
				cardsToMove.add(c);
			}
		mCard = cardsToMove.remove(0);
		mCount = 4;
		spreadSw = true;
		moveTimer.setDelay(Duration.ZERO);
		moveTimer.play();
	}

	void moveStep() {
		List<Card> al = mCard == null ? cardsToMove : List.of(mCard);
		for (Card c : al) {
			c.toFront();
			c.relocate(c.getLayoutX() + (c.tX - c.getLayoutX()) / mCount, c.getLayoutY() + (c.tY - c.getLayoutY()) / mCount);
			c.cX = c.getLayoutX();
			c.cY = c.getLayoutY();
		}
		if (--mCount > 0) return;
		if (mCard != null) {
			if (cols.get(mCard.col).indexOf(mCard) >= mCard.col)
				mCard.turn(true, false);
			if (cardsToMove.size() > 0) {
				mCard = cardsToMove.remove(0);
				mCount = 4;
				return;
			}
			mCard = null;
			game_state = 1;
			seconds = 0;
			hist.clear();
			hix = -1;
			mark = 0;
			checkAll();
			clock.playFromStart();
		}
		cardsToMove.clear();
		moveTimer.stop();
		spreadSw = false;
	}

	public void quit() {
		if (game_state != 1) return;
		endGame();
		B.spreadCards(true);
	}

	// Counts the game in the statistics, won when all cards lie in the dump, and empties the piles.
	void endGame() {
		clock.stop();
		game_state = 0;
		int sc = score();
		stat[0]++;
		stat[2] = sc;
		stat[3] += sc;
		stat[6] = Math.max(stat[6], sc);
		stat[7] += seconds;
		if (inDump() == 52) {
			stat[1]++;
			if (stat[4] == 0 || hix < stat[4]) stat[4] = hix;
			if (stat[5] == 0 || seconds < stat[5]) stat[5] = seconds;
		}
		for (int p = 0; p < 11; p++)
			pile(p).clear();
		for (Card c : origdeck)
			c.heap = '_';
		B.clearMarkers();
	}

	public void createDragList(Card card) {
		draglist.clear();
		ArrayList<Card> al = pile(card);
		int i = al.indexOf(card);
		if (card.heap == 'C' && card.turned)
			draglist.addAll(al.subList(i, al.size()));
		else if (card.heap == 'D' && i == al.size() - 1)
			draglist.add(card);
		for (Card c : draglist)
			c.toFront();
	}

	// x is the dragged card's left edge: the nearest column takes it where flagged, right of the
	// columns the dump.
	public boolean dropCards(double x, double y) {
		int col = (int) Math.round((x - B.colX[B.six]) / B.coldX[B.six]);
		boolean ok = col > 6 ? dropInDump() : col >= 0 && B.droppable[col];
		if (!ok)
			returnCards();
		else if (col < 7)
			move(draglist, col);
		B.clearMarkers();
		return ok;
	}

	public boolean dropInDump() {
		if (draglist.size() != 1) return false;
		Card c = draglist.get(0);
		if (c.value != dump.get(c.si).size() + 1) return false;
		move(draglist, c.si + 7);
		return true;
	}

	public void returnCards() {
		B.clearMarkers();
		if (draglist.isEmpty()) return;
		draglist.get(0).cX = draglist.get(0).sX;
		draglist.get(0).cY = draglist.get(0).sY;
		for (Card c : draglist)
			c.relocate(c.cX, c.cY);
	}

	public void dumpAll() {
		if (game_state != 1) return;
		boolean moved = true;
		while (moved) {
			moved = false;
			for (ArrayList<Card> al : cols) {
				if (al.isEmpty()) continue;
				draglist.clear();
				draglist.add(al.get(al.size() - 1));
				draglist.get(0).turn(true, false);
				moved |= dropInDump();
			}
		}
		checkAll();
	}

	// Turns up uncovered cards, lays the piles out, records a changed position and ends a won game.
	public void checkAll() {
		for (int col = 0; col < 7; col++) {
			ArrayList<Card> al = cols.get(col);
			lastcv[col] = 14;
			lastcc[col] = 2;
			if (al.isEmpty()) continue;
			Card c = al.get(al.size() - 1);
			c.turn(true, false);
			lastcv[col] = c.value;
			lastcc[col] = c.color;
		}
		int pos[][] = new int[11][];
		for (int p = 0; p < 11; p++) {
			ArrayList<Card> al = pile(p);
			pos[p] = new int[al.size()];
			for (int i = 0; i < al.size(); i++) {
				Card c = al.get(i);
				c.toFront();
				c.moveable = c.turned;
				pos[p][i] = c.nr * 2 + (c.turned ? 1 : 0);
			}
		}
		B.clearMarkers();
		B.resizeBoard(B.six);
		if (hix < 0 || !Arrays.deepEquals(pos, hist.get(hix))) {
			hist.subList(++hix, hist.size()).clear();
			hist.add(pos);
		}
		showScore();
		if (inDump() == 52) {
			endGame();
			B.spreadCards(true);
		}
	}

	public void goTo(int h) {
		if (game_state != 1 || h < 0 || h >= hist.size()) return;
		hix = h;
		for (int p = 0; p < 11; p++)
			pile(p).clear();
		for (int p = 0; p < 11; p++)
			for (int v : hist.get(h)[p]) {
				Card c = origdeck.get(v / 2);
				c.turn(v % 2 == 1, false);
				put(c, p);
			}
		checkAll();
	}
}
