/*
 * The settings window: language, card deck (a click on its sample opens DeckChooser), card back
 * (a click steps to the next back in res/backs) and the target markers. Changes apply at once.
 */
package application;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class DialogSettings extends Stage {

	/**
	 * G and T are taken from the MainPane once, when this dialog is first built, and MainPane then
	 * keeps and reuses the dialog.
	 */
	MainPane M;
	Game G;
	Texts T;
	Label langLabel = new Label(), deckLabel = new Label(), backLabel = new Label();
	ChoiceBox<String> langBox = new ChoiceBox<String>();
	ImageView deckImg, backImg;
	CheckBox markBox = new CheckBox();

	public DialogSettings(MainPane m) {
		M = m;
		G = M.G;
		T = M.T;
		langBox.getItems().addAll("English", "Svenska");
		// G.lang doubles as the list index: 0 selects "English" and 1 "Svenska", in the order the
		// items were added above.
		langBox.getSelectionModel().select(G.lang);
		langBox.setOnAction(e -> {
			// The selected index is passed to changeLang, and setTexts then relabels this window
			// in the new language.
			M.B.changeLang(langBox.getSelectionModel().getSelectedIndex());
			setTexts();
		});
		// The sample is the S12 image of the current deck, read from res/<deck folder>/S12.png.
		deckImg = new ImageView(new Image("file:" + M.reslib + G.deckName + "/S12.png"));
		deckImg.setCursor(Cursor.HAND);
		deckImg.setOnMousePressed(e -> {
			// showAndWait blocks here until the chooser closes.
			DeckChooser dc = new DeckChooser(this);
			dc.setup();
			dc.showAndWait();
		});
		backImg = new ImageView(G.backside);
		backImg.setCursor(Cursor.HAND);
		backImg.setOnMousePressed(e -> {
			// Every file in res/backs, sorted by name, and the one after the current back is
			// taken, wrapping at the end: with back1.png, back2.png and back3.png and back3.png in
			// use, (2 + 1) % 3 = 0 picks back1.png. A name not in the list gives indexOf -1, so
			// the first file is picked.
			List<String> backs = Arrays.asList(new File(M.reslib + "backs").list());
			Collections.sort(backs);
			M.B.changeBack(backs.get((backs.indexOf(G.backName) + 1) % backs.size()));
			// The sample is read again from G.backside after changeBack has run.
			backImg.setImage(G.backside);
		});
		markBox.setSelected(G.mark1sw);
		// The box writes straight into G.mark1sw, which Game.save stores with the other settings.
		markBox.setOnAction(e -> G.mark1sw = markBox.isSelected());
		GridPane p = new GridPane();
		p.setHgap(20);
		p.setVgap(10);
		p.setPadding(new Insets(15));
		p.addColumn(0, langLabel, deckLabel, backLabel);
		p.addColumn(1, langBox, deckImg, backImg);
		// The checkbox spans both columns on row 3, below the three labelled rows.
		p.add(markBox, 0, 3, 2, 1);
		setScene(new Scene(p));
		// setTexts runs last so every label has text before sizeToScene fits the window to it.
		setTexts();
	}

	void setTexts() {
		setTitle(T.get(3));
		((Stage) M.getScene().getWindow()).setTitle(T.get(6));
		langLabel.setText(T.get(7));
		deckLabel.setText(T.get(8));
		backLabel.setText(T.get(9));
		markBox.setText(T.get(10));
		sizeToScene();
	}
}
