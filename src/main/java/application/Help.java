/*
 * The help window with the rules of the game.
 */
package application;

import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.stage.Stage;

public class Help extends Stage {

	public Help(MainPane M) {
		Label rules = new Label(M.T.get(42));
		rules.setWrapText(true);
		rules.setMaxWidth(460);
		rules.setPadding(new Insets(15));
		setScene(new Scene(rules));
		M.B.changeLang(M.G.lang);
	}
}
