/*
 * Shows a modal picker that previews every deck folder in the resource library by its S12.png
 * image. A click on a preview moves the frame marker to it and remembers its index. OK then
 * applies that deck through BoardPane.changeDeck and updates the settings dialog's sample image.
 * setup must be called before showing, to place the window relative to the settings dialog and put
 * the marker on the current deck.
 */
package application;

import java.awt.Dimension;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class DeckChooser extends Stage {

	MainPane M;
	Game G;
	Texts T;
	String deckLib;
	Stage stage;
	Pane pane = new Pane();
	Dimension wSize = new Dimension(400,210);
	DialogSettings settdlg;

	Text header;
	Button OKBtn = new Button("OK");
	Button cancelBtn = new Button();
	ImageView marker;

	Font comic12 = Font.font("Comic Sans MS", FontWeight.NORMAL, 12);
	Font comic16 = Font.font("Comic Sans MS", FontWeight.NORMAL, 16);
	Font comic26 = Font.font("Comic Sans MS", FontWeight.NORMAL, 26);

	Cursor hand = Cursor.HAND;

	String dirnames[];
	String filenames[];

	ArrayList<Image> cards = new ArrayList<Image>();

	/**
	 * Index of the chosen deck in dirnames; getDecks starts it at the deck in use, and it stays 0
	 * when no name matches.
	 */
	int cardix;

	public DeckChooser(DialogSettings dlg) {
		super(StageStyle.UTILITY);
		settdlg = dlg;
		M = dlg.M;
		G = dlg.G;
		T = M.T;
		stage = this;
		try {
			Init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void Init() {
		setTitle(T.get(33));

		Scene scene = new Scene(pane, wSize.width, wSize.height);
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		setScene(scene);
		setResizable(false);
		// Application-modal, so the settings dialog below cannot be used while this window is
		// open.
		initModality(Modality.APPLICATION_MODAL);

		deckLib = M.reslib;

		header = new Text(T.get(35));
		header.setFont(comic26);
		header.relocate(80, 5);
		pane.getChildren().add(header);
		// The frame is added before the previews, so the previews are drawn over it.
		marker = new ImageView(new Image(M.glib + "frame.png"));
		pane.getChildren().add(marker);
		getDecks();
		OKBtn.setPrefWidth(55);
		OKBtn.relocate(125, 170);
		OKBtn.setCursor(hand);
		OKBtn.setId("OK");
		OKBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(OKBtn);

		cancelBtn.setText(T.get(19));
		cancelBtn.setPrefWidth(55);
		cancelBtn.relocate(195, 170);
		cancelBtn.setCursor(hand);
		cancelBtn.setId("cancel");
		cancelBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(cancelBtn);
	}

	public void setup() {
		setX(settdlg.getX()+85);
		setY(settdlg.getY()+165);
		// The marker frame sits 5 left of and 6 above the preview at the same index, since
		// previews start at x = i * 70 + 15 and y = 60.
		int x = cardix * 70 + 10;
		int y = 54;
		marker.relocate(x, y);
	}

	private void getDecks() {
		File dir = new File(deckLib);
		// The filter's regex matches any name that begins with deck; the images are then loaded
		// with a file: URL from each of those folders.
		dirnames = dir.list(new DeckFilter());
		for (int i = 0; i < dirnames.length; i++) {
			String s = "file:" + deckLib + dirnames[i] + "/S12.png";
			Image image = new Image(s);
			ImageView view = new ImageView();
			view.setPreserveRatio(true);
			view.setFitHeight(82);
			view.setImage(image);
			view.setCursor(hand);
			// A preview's id is its index, which the pressed handler parses to know which deck was
			// clicked.
			if (dirnames[i].compareTo(G.deckName) == 0)
				cardix = i;
			view.setId(Integer.toString(i));
			view.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
			int x = i * 70 + 15;
			view.relocate(x, 60);
			pane.getChildren().add(view);
			cards.add(image);
		}
	}

	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {

		@Override
		public void handle(MouseEvent e) {

			Node source = (Node) e.getSource();
			String id = source.getId();

			// OK has no break, so it falls through to cancel and the window hides in both cases.
			switch (id) {
			case "OK": // Ok
				// The deck is reloaded only when the chosen folder differs from the deck already
				// in use.
				if (dirnames[cardix].compareTo(G.deckName) != 0) {
					settdlg.deckImg.setImage(cards.get(cardix));
					M.B.changeDeck(dirnames[cardix]);
				}
			case "cancel": // cancel
				stage.hide();
				break;
			default:
				// Any id other than OK or cancel is a preview index; the choice is only remembered
				// here until OK is pressed.
				cardix = Integer.parseInt(id);
				marker.relocate(cardix * 70 + 10, 54);
				break;
			}
		}
	};

	public class DeckFilter implements FilenameFilter {

		@Override
		public boolean accept(File dir, String name) {
			return name.matches("deck_*.*");
		}
	}
}
