/*
 * The about window; its help button opens the Help window.
 */
package application;

import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Neither label2 nor helpBtn gets its text here; MainPane calls B.changeLang after it first
 * creates this window and before each showing.
 */
public class AboutDlg extends Stage {

	Label label2 = new Label();
	Button helpBtn = new Button();

	public AboutDlg(MainPane M) {
		helpBtn.setOnAction(e -> {
			// The help window is made on the first press only and kept in MainPane, so later
			// presses reuse it.
			if (M.help == null) M.help = new Help();
			// The rules are set on every press, so they follow the current language.
			M.help.rules.setText(M.T.get(42));
			M.B.changeLang(M.G.lang);
			M.help.show();
		});
		VBox p = new VBox(15, label2, helpBtn);
		p.setPadding(new Insets(15));
		setScene(new Scene(p));
	}
}
