/*
 * Drives the whole program through its own windows: each test builds a fresh Main on a new stage,
 * finishes the animations by stepping moveStep directly, then fires mouse events at cards and
 * icons and checks piles, history, score, statistics and settings. user.home points to a temporary
 * folder, so the saved properties file belongs to this run and is deleted after each test. deal
 * sets exact pile contents after a real new game, and pile writes a pile back in the same
 * notation, so expectations read like the set-ups. startFx is not intercepted, so it runs on the
 * calling thread, as Platform.startup needs.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

// Every test and set-up runs on the JavaFX thread against the window that Main builds.
@ExtendWith(GameTest.OnFx.class)
class GameTest {

	static Path home;
	Stage stage;
	MainPane M;
	Game G;
	BoardPane B;

	@BeforeAll
	static void startFx() throws Exception {
		// user.home is set before any Game exists, because Game resolves its properties file from
		// it when it is built.
		home = Files.createTempDirectory("home");
		System.setProperty("user.home", home.toString());
		Platform.startup(() -> {});
		// Without this, closing the only stage in close() would stop the JavaFX runtime and the
		// next test could not run.
		Platform.setImplicitExit(false);
	}

	@BeforeEach
	void start() {
		// start is called directly instead of launch, so every test gets a new MainPane, Game and
		// BoardPane; start ends by spreading the cards, which settle then finishes.
		Main main = new Main();
		stage = new Stage();
		main.start(stage);
		M = main.M;
		G = M.G;
		B = M.B;
		settle();
	}

	@AfterEach
	void close() throws Exception {
		stage.close();
		// Removing the file lets the next test start from the defaults; only
		// settingsAndStatisticsAreKept reads back a save, within one test.
		Files.deleteIfExists(home.resolve(".solitaire.properties"));
	}

	void settle() {
		// The timer is stopped so that only this loop steps the animation; each moveStep call is
		// one tick, and the loop ends when moveStep clears spreadSw after the last card.
		G.moveTimer.stop();
		while (G.spreadSw) G.moveStep();
	}

	static void mouse(Node n, EventType<MouseEvent> t, Point2D p, MouseButton b, int clicks) {
		// Points are passed in scene coordinates, so callers convert with localToScene; the
		// button-down flag matches b, and the event is fired at n directly, whatever lies under
		// the point.
		Event.fireEvent(n, new MouseEvent(t, p.getX(), p.getY(), 0, 0, b, clicks, false, false, false, false,
				b == MouseButton.PRIMARY, false, b == MouseButton.SECONDARY, false, false, false, null));
	}

	static void click(Node n) {
		// A press alone is enough for the icons, which act on MOUSE_PRESSED.
		mouse(n, MouseEvent.MOUSE_PRESSED, Point2D.ZERO, MouseButton.PRIMARY, 1);
	}

	// Drags the card so that its top left lands on x, y of the board.
	void drag(Card c, double x, double y) {
		// Pressed 5 pixels inside the card and released 5 pixels past x, y, so the grab offset is
		// kept and the card's left edge meets x, the value dropCards rounds to a column.
		mouse(c, MouseEvent.MOUSE_PRESSED, c.localToScene(5, 5), MouseButton.PRIMARY, 1);
		Point2D p = B.localToScene(x + 5, y + 5);
		mouse(c, MouseEvent.MOUSE_DRAGGED, p, MouseButton.PRIMARY, 1);
		mouse(c, MouseEvent.MOUSE_RELEASED, p, MouseButton.PRIMARY, 1);
	}

	void doubleClick(Card c) {
		// The second press and release carry click count 2.
		for (int n = 1; n <= 2; n++) {
			mouse(c, MouseEvent.MOUSE_PRESSED, c.localToScene(5, 5), MouseButton.PRIMARY, n);
			mouse(c, MouseEvent.MOUSE_RELEASED, c.localToScene(5, 5), MouseButton.PRIMARY, n);
		}
	}

	Card card(String n) {
		// Assumes origdeck holds H, D, S, C in that order with values 1 to 13 each: "S4" gives 2 *
		// 13 + 4 - 1 = 29.
		return G.origdeck.get("HDSC".indexOf(n.charAt(0)) * 13 + Integer.parseInt(n.substring(1)) - 1);
	}

	// A new game, then the piles (columns, then dump piles) set to the given cards; * marks face down.
	void deal(String... piles) {
		// A real new game first, so game_state is 1 and the clock runs; every pile is then emptied
		// and rebuilt.
		click(M.newBtn);
		settle();
		for (int p = 0; p < 11; p++) {
			G.pile(p).clear();
			// Piles past the given strings stay empty, and an empty string or doubled space adds
			// nothing.
			if (p < piles.length)
				for (String n : piles[p].split(" "))
					if (!n.isEmpty()) {
						Card c = card(n.replace("*", ""));
						c.turn(!n.startsWith("*"), false);
						G.put(c, p);
					}
		}
		// With the history emptied and hix at -1, checkAll stores the set position as index 0.
		G.hist.clear();
		G.hix = -1;
		G.checkAll();
	}

	/**
	 * A face-down card gets a leading "*"; an empty pile gives "".
	 */
	String pile(int p) {
		String s = "";
		for (Card c : G.pile(p))
			s += (s.isEmpty() ? "" : " ") + (c.turned ? "" : "*") + c.cval;
		return s;
	}

	@Test
	void startShowsBoardAndSpreadsCards() {
		assertTrue(B.getChildren().containsAll(java.util.List.of(B.btnDump, B.cPlacer[6], B.dPlacer[3], G.origdeck.get(51))));
		Card last = G.origdeck.get(51);
		assertEquals(B.spreadX[3] + 510, last.getLayoutX());
		assertEquals(B.spreadY[3] - 2, last.getLayoutY());
		assertEquals(B.spreadY[3] - 52, G.origdeck.get(26).getLayoutY());
	}

	@Test
	void newGameDeals() {
		deal();
		click(M.newBtn);
		settle();
		assertEquals(1, G.game_state);
		assertEquals(1, G.stat[0], "a running game ends as lost");
		for (int col = 0; col < 7; col++) {
			// Sizes 1, 6, 7, 8, 9, 10, 11 add up to 52, and column c has exactly c face-down
			// cards.
			assertEquals(col == 0 ? 1 : col + 5, G.cols.get(col).size());
			for (int i = 0; i < G.cols.get(col).size(); i++)
				assertEquals(i >= col, G.cols.get(col).get(i).turned);
		}
		assertEquals(B.colY[3] + 25, G.cols.get(6).get(1).getLayoutY());
	}

	@Test
	void dragMovesStackAndTurnsUncoveredCard() {
		// H5 goes onto C6 with S4 on top, and the uncovered D7 turns up; hix 1 means the deal at 0
		// and the move at 1, and S4 as third card lies 50 below the column top.
		deal("*D7 H5 S4", "C6");
		drag(card("H5"), B.cx[1], B.colY[3] + 30);
		assertEquals("D7", pile(0));
		assertEquals("C6 H5 S4", pile(1));
		assertEquals(B.colY[3] + 50, card("S4").getLayoutY());
		assertEquals(1, G.hix);
	}

	@Test
	void dropsOnWrongCardsReturnAndFaceDownCardsStay() {
		// Column 1 ends in a red card, column 2 in a card two higher and column 3 in S8, so only
		// the empty column 4 is marked; a drop 30 right of column 3 still rounds to column 3, and
		// each failed drop sends H5 back to column 0.
		deal("H5", "D6", "C7", "*S9 S8", "");
		mouse(card("H5"), MouseEvent.MOUSE_PRESSED, card("H5").localToScene(5, 5), MouseButton.PRIMARY, 1);
		assertFalse(B.markers[1].isVisible() || B.markers[2].isVisible() || B.markers[3].isVisible());
		assertTrue(B.markers[4].isVisible(), "an empty column takes any card");
		drag(card("H5"), B.cx[1], B.colY[3]);
		drag(card("H5"), B.cx[2], B.colY[3]);
		drag(card("H5"), B.cx[3] + 30, B.colY[3] + 200);
		assertEquals(B.cx[0], card("H5").getLayoutX());
		assertEquals("H5", pile(0));
		// A face-down card gives an empty drag list, so it does not move and no position is
		// recorded.
		drag(card("S9"), B.cx[0], B.colY[3]);
		assertEquals(B.cx[3], card("S9").getLayoutX());
		assertEquals("*S9 S8", pile(3));
		assertEquals(0, G.hix);
	}

	@Test
	void cardsGoToTheDump() {
		// S2 is refused before S1, S1 while C1 covers it; C1 dragged right of the columns lands in
		// the clubs pile, 7 + 3 = 10.
		deal("*H2 H1", "D1", "S2", "S1 C1");
		doubleClick(card("S2"));
		assertEquals("S2", pile(2), "out of order");
		doubleClick(card("S1"));
		assertEquals("S1 C1", pile(3), "covered");
		drag(card("C1"), B.dumpX[3], B.colY[3]);
		assertEquals("C1", pile(10));
		doubleClick(card("S1"));
		assertEquals("S1", pile(9));
		// dumpAll repeats its pass until nothing moves: H1 goes first, then the uncovered H2 is
		// turned and follows on a later pass.
		click(B.btnDump);
		assertEquals("H1 H2", pile(7));
		assertEquals("D1", pile(8));
		assertEquals("S1 S2", pile(9));
		assertEquals(0, G.cols.get(0).size());
	}

	@Test
	void allCardsInDumpWinAndCount() {
		// Score is 52 * 10 + (600 - 100) = 1020; fewest moves is hix 1, the deal plus the
		// double-click; all 52 cards in the dump end the game and start the spread.
		deal("C13", "", "", "", "", "", "", "H1 H2 H3 H4 H5 H6 H7 H8 H9 H10 H11 H12 H13",
				"D1 D2 D3 D4 D5 D6 D7 D8 D9 D10 D11 D12 D13", "S1 S2 S3 S4 S5 S6 S7 S8 S9 S10 S11 S12 S13",
				"C1 C2 C3 C4 C5 C6 C7 C8 C9 C10 C11 C12");
		G.seconds = 100;
		doubleClick(card("C13"));
		assertEquals(0, G.game_state);
		assertTrue(G.spreadSw);
		assertArrayEquals(new int[] { 1, 1, 1020, 1020, 1, 100, 1020, 100 }, G.stat);
	}

	@Test
	void rightButtonPeeks() {
		deal("*D7 H5");
		// The secondary press shows the face and the release turns it back.
		mouse(card("D7"), MouseEvent.MOUSE_PRESSED, Point2D.ZERO, MouseButton.SECONDARY, 1);
		assertTrue(card("D7").turned);
		mouse(card("D7"), MouseEvent.MOUSE_RELEASED, Point2D.ZERO, MouseButton.SECONDARY, 1);
		assertFalse(card("D7").turned);
	}

	@Test
	void historyGoesBackAndForward() {
		// Positions: 0 deal, 1 S1 dumped, 2 H1 dumped, 3 H5 moved with D7 turned; two steps back
		// reach 1 with D7 face down again.
		deal("*D7 H5", "C6", "S1", "H1");
		doubleClick(card("S1"));
		doubleClick(card("H1"));
		drag(card("H5"), B.cx[1], B.colY[3]);
		click(M.navPanel.backBtn);
		click(M.navPanel.backBtn);
		assertEquals(1, G.hix);
		assertEquals("", pile(2));
		assertEquals("H1", pile(3));
		assertEquals("*D7 H5", pile(0));
		click(M.navPanel.forwardBtn);
		assertEquals("", pile(3));
		click(M.navPanel.resumeBtn);
		assertEquals("D7", pile(0));
		click(M.navPanel.resetBtn);
		assertEquals("S1", pile(2));
		// The move counter shows hix, 0 at the deal.
		assertEquals("0", M.scorePanel.val[0].getText());
	}

	@Test
	void markIsReturnedTo() {
		deal("*D7 H5", "C6", "S1", "H1");
		doubleClick(card("S1"));
		// The mark holds index 1, taken after S1 was dumped.
		click(M.navPanel.markBtn);
		doubleClick(card("H1"));
		drag(card("H5"), B.cx[1], B.colY[3]);
		click(M.navPanel.gomarkBtn);
		assertEquals(1, G.hix);
		assertEquals("H1", pile(3));
		assertEquals("C6", pile(1));
	}

	@Test
	void moveAfterGoingBackDropsPositionsAhead() {
		deal("*D7 H5", "C6", "S1", "H1");
		doubleClick(card("S1"));
		doubleClick(card("H1"));
		click(M.navPanel.backBtn);
		// Moving at hix 1 drops position 2 ahead and appends the new one, leaving 3 positions, so
		// forward has nothing to reach and hix stays 2.
		drag(card("H5"), B.cx[1], B.colY[3]);
		assertEquals(3, G.hist.size());
		assertEquals("H1", pile(3));
		click(M.navPanel.forwardBtn);
		assertEquals(2, G.hix);
	}

	@Test
	void scorePanelCounts() {
		deal("S1");
		doubleClick(card("S1"));
		// Runs the clock's handler once instead of waiting: moves 1, seconds 1, one card in the
		// dump, score 10.
		G.clock.getKeyFrames().get(0).getOnFinished().handle(null);
		assertEquals("1 1 1 10", M.scorePanel.val[0].getText() + " " + M.scorePanel.val[1].getText() + " "
				+ M.scorePanel.val[2].getText() + " " + M.scorePanel.val[3].getText());
	}

	@Test
	void giveUpCountsLostGame() {
		deal("S1");
		doubleClick(card("S1"));
		click(M.quitBtn);
		assertEquals(0, G.game_state);
		assertTrue(G.spreadSw);
		// A lost game: seconds stay 0 because the clock never ticked, so fewest moves and shortest
		// time are untouched.
		assertArrayEquals(new int[] { 1, 0, 10, 10, 0, 0, 10, 0 }, G.stat);
		settle();
		assertEquals(B.spreadX[3] + 510, G.origdeck.get(51).getLayoutX());
	}

	@Test
	void statisticsShowAndReset() {
		G.stat = new int[] { 4, 1, 30, 100, 60, 300, 700, 900 };
		click(M.statBtn);
		assertTrue(M.statDlg.isShowing());
		assertEquals("played", M.statDlg.a1Label.getText());
		// The average row shows 100 / 4 = 25.
		assertEquals("25", M.statDlg.val[6].getText());
		M.statDlg.resetBtn.fire();
		assertEquals("0", M.statDlg.val[11].getText());
		assertEquals(0, G.stat[7]);
	}

	@Test
	void settingsChangeLanguageBackAndMarkers() {
		click(M.settingsBtn);
		// Selecting in the ChoiceBox fires its onAction, so the language applies with no further
		// event.
		M.settDlg.langBox.getSelectionModel().select(1);
		assertEquals("Drag", M.scorePanel.txt1.getText());
		assertSame(M.quitImg[1], M.quitBtn.getImage());
		assertEquals("Kortlek", M.settDlg.deckLabel.getText());
		mouse(M.settDlg.backImg, MouseEvent.MOUSE_PRESSED, Point2D.ZERO, MouseButton.PRIMARY, 1);
		// With back1.png in use, the sorted list steps to back2.png.
		assertEquals("back2.png", G.backName);
		assertSame(G.backside, G.origdeck.get(0).getImage());
		M.settDlg.markBox.fire();
		assertFalse(G.mark1sw);
	}

	@Test
	void deckChooserAppliesOnOkOnly() {
		click(M.settingsBtn);
		// The option is found by an id equal to its index in dirnames; cancel keeps deck_1, OK
		// applies deck_2.
		for (String button : new String[] { "cancel", "OK" }) {
			DeckChooser dc = new DeckChooser(M.settDlg);
			String ix = Integer.toString(java.util.Arrays.asList(dc.dirnames).indexOf("deck_2"));
			click(dc.pane.getChildren().filtered(n -> ix.equals(n.getId())).get(0));
			click(button.equals("OK") ? dc.OKBtn : dc.cancelBtn);
			assertEquals(button.equals("OK") ? "deck_2" : "deck_1", G.deckName);
		}
		assertTrue(M.settDlg.deckImg.getImage().getUrl().endsWith("deck_2/S12.png"));
		assertTrue(G.fronts.get(0).getUrl().endsWith("deck_2/H1.png"));
	}

	@Test
	void aboutOpensHelp() {
		click(M.aboutBtn);
		assertEquals(M.T.get(41), M.aboutDlg.label2.getText());
		M.aboutDlg.helpBtn.fire();
		assertTrue(M.help.isShowing());
		assertTrue(M.help.getTitle().endsWith("Help"));
		assertEquals(M.T.get(42), M.help.rules.getText());
	}

	@Test
	void narrowerWindowPicksSmallerSize() {
		// 930 fits sceneW[1] = 920 but not 1035, giving index 1; 700 is below every width and
		// falls to 0.
		M.resize(930, 600);
		assertEquals(1, B.six);
		assertEquals(60, G.origdeck.get(0).getFitWidth(), 0.001);
		M.resize(700, 600);
		assertEquals(0, M.six);
	}

	@Test
	void settingsAndStatisticsAreKept() {
		B.changeLang(1);
		B.changeDeck("deck_2");
		G.mark1sw = false;
		G.stat[0] = 7;
		// 1000 lies between 920 and 1035, so index 1 is saved, and the second start opens the
		// scene at sceneW[1].
		M.resize(1000, 600);
		G.save();
		start();
		assertEquals("Drag", M.scorePanel.txt1.getText());
		assertEquals("deck_2", G.deckName);
		assertFalse(G.mark1sw);
		assertEquals(7, G.stat[0]);
		assertEquals(1, M.six);
		assertEquals(M.sceneW[1], stage.getScene().getWidth());
	}

	static class OnFx implements InvocationInterceptor {

		void onFx(Invocation<Void> inv) throws Throwable {
			// The invocation runs through runLater and this thread waits up to 20 seconds; the
			// cause is rethrown, so a failed assertion is reported as itself.
			CompletableFuture<Void> f = new CompletableFuture<Void>();
			Platform.runLater(() -> {
				try {
					inv.proceed();
					f.complete(null);
				} catch (Throwable t) {
					f.completeExceptionally(t);
				}
			});
			try {
				f.get(20, TimeUnit.SECONDS);
			} catch (java.util.concurrent.ExecutionException e) {
				throw e.getCause();
			}
		}

		@Override
		public void interceptTestMethod(Invocation<Void> inv, ReflectiveInvocationContext<Method> c, ExtensionContext e) throws Throwable {
			onFx(inv);
		}

		@Override
		public void interceptBeforeEachMethod(Invocation<Void> inv, ReflectiveInvocationContext<Method> c, ExtensionContext e) throws Throwable {
			onFx(inv);
		}

		@Override
		public void interceptAfterEachMethod(Invocation<Void> inv, ReflectiveInvocationContext<Method> c, ExtensionContext e) throws Throwable {
			onFx(inv);
		}
	}
}
