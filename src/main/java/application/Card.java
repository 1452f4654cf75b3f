/*
 * Represents one playing card as an image view: its suit, value and color, which pile it lies in,
 * and whether it is face up. Mouse filters on the card drive play while Game.game_state is 1. A
 * right press peeks at a face-down column card until release. A left press builds Game's drag list
 * and marks targets, dragging moves the whole list, and release asks Game to drop, send to the
 * dump, or return the cards.
 */
package application;

import javafx.event.EventHandler;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class Card extends ImageView {

	MainPane M;
	Game G;
	BoardPane B;
	Image icon;
	/**
	 * Self-reference so that the anonymous handlers below can pass this card to Game and
	 * BoardPane.
	 */
	Card card = this;
	int nr;	// Card number 0-51
	char suit;		// Card suit H D S C
	int si;		// suit index 0 - 3
	int color = 0;	// Card color black = 0 red = 1
	int value;	// Card value 1 - 13
	String cval;	// Card
	int col;
	char heap;  //  _ = original deck  C = columns  D = dump
	boolean turned;
	boolean moveable = true;
	boolean sneaking = false;

	double cX, cY;	// Card screen X Y
	/**
	 * sX and sY keep the position where a drag began; oX and oY keep the mouse offset inside the
	 * card at that press.
	 */
	double sX, sY;
	double oX, oY;
	double tX, tY;	// Card target X Y

	public Card(BoardPane b,int nr, char cs, String cv) { // construtor
		
		B = b;
		G = B.G;
		M = B.M;
		this.nr = nr;
		suit = cs;
		si = 0;
		while (si < 4 && suit != G.cardsuit[si]) si++;
		if (suit == 'H' || suit == 'D') color = 1;
		value = Integer.parseInt(cv);
		cval = cs + cv;
		setFront();
		heap = '_';
		// Every new card starts face down; always forces the back image to be set even though
		// turned is already false.
		turn(false, true);
		addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		addEventFilter(MouseEvent.MOUSE_DRAGGED, draggedHandler);
		addEventFilter(MouseEvent.MOUSE_RELEASED, releasedHandler);
	}

	public void setFront() {
		// G.fronts is ordered suit by suit, 13 cards each, so a suit index of 2 and value 12 gives
		// index 37.
		icon = G.fronts.get(si * 13 + value - 1);
	}
	
	public void turn(boolean up, boolean always) {
		// Asking for the current face is a no-op unless always is set, which is how image changes
		// are forced.
		if (up == turned && !always) return;
		if (up) {
			setImage(icon);
			turned = true;
		} else {
			setImage(G.backside);
			turned = false;
		}
	}

	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {

		@Override
		public void handle(MouseEvent e) {
			if (G.game_state != 1) return;
			// A right press only peeks: it turns a face-down column card up and sets sneaking, so
			// that release turns it back.
			if (e.getButton() == MouseButton.SECONDARY) {
				if (heap == 'C' && !turned) {
					sneaking = true;
					card.turn(true, true);
				}
				return;
			}
			if (!moveable) return;
			// A double-click only sets d_clicked; the release handler then tries to send the card
			// to the dump.
			if (e.getClickCount() == 2 && !e.isConsumed()) {
				e.consume();
				G.d_clicked = true;
			} else {
				G.d_clicked = false;
				cX = getLayoutX();
				cY = getLayoutY();
				sX = cX;
				sY = cY;
				oX = e.getX();
				oY = e.getY();
				G.dragHeap = heap;
				G.dragCol = col;
				G.createDragList(card);
				if (G.draglist.size() > 0)
					B.setTargets(card);
			}
		}
	};


	EventHandler<MouseEvent> draggedHandler = new EventHandler<MouseEvent>() {

		@Override
		public void handle(MouseEvent e) {
			if (e.getButton() == MouseButton.SECONDARY) return;
			if (G.game_state != 1) return;
			if (!moveable) return;
			if (!G.dragging) G.dragging = true;
			// The mouse position is relative to the card, which has already moved, so the change
			// from the press offset is the step to add.
			cX += e.getX() - oX;
			cY += e.getY() - oY;
			relocate(cX, cY);
			// Cards below the grabbed one follow it, spaced by the step of the column the drag
			// started from.
			for (int i = 1; i < G.draglist.size(); i++) {
				Card dc = G.draglist.get(i);
				dc.relocate(cX, cY + i*B.coldY[G.dragCol]);
			}
		}
	};
	
	EventHandler<MouseEvent> releasedHandler = new EventHandler<MouseEvent>() {

		@Override
		public void handle(MouseEvent e) {
			if (G.game_state != 1) return;
			if (e.getButton() == MouseButton.SECONDARY) {
				if (sneaking) {
					sneaking = false;
					card.turn(false, false);
				}
				return;
			}
			if (!moveable) return;
			// After a drag, checkAll runs only when there are cards to drop and dropCards accepts
			// them.
			if (G.dragging) {
				G.dragging = false;
				if (G.draglist.size() > 0 && G.dropCards(cX, cY))
					G.checkAll();
			} else if (G.d_clicked) {
				if (G.dropInDump())
					G.checkAll();
				else
					G.returnCards();
				G.d_clicked = false;
			} else 	G.checkAll();
		}
	};
}
