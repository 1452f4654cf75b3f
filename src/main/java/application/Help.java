/*
 * The help window with the rules of the game.
 */
package application;

import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.stage.Stage;

public class Help extends Stage {

	Label rules = new Label();

	public Help() {
		rules.setWrapText(true);
		rules.setMaxWidth(460);
		rules.setPadding(new Insets(15));
		setScene(new Scene(rules));
	}
}
