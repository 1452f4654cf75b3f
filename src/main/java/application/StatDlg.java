/*
 * The statistics window: games played and won, scores, the best game and the total time, each
 * name with its value; the values are read from Game each time it opens.
 */
package application;

import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class StatDlg extends Stage {

	Game G;
	Label lblA = new Label(), lblS = new Label(), lblH = new Label(), lblT = new Label();
	Label a1Label = new Label(), a2Label = new Label();
	Label s1Label = new Label(), s2Label = new Label(), s3Label = new Label();
	Label h1Label = new Label(), h2Label = new Label(), h3Label = new Label();
	Label val[] = new Label[12];
	Button resetBtn = new Button();

	public StatDlg(MainPane M) {
		G = M.G;
		Label names[] = { lblA, a1Label, a2Label, lblS, s1Label, s2Label, s3Label, lblH, h1Label, h2Label, h3Label, lblT };
		GridPane p = new GridPane();
		p.setHgap(20);
		p.setPadding(new Insets(15));
		for (int i = 0; i < 12; i++) {
			val[i] = new Label();
			p.addRow(i, names[i], val[i]);
		}
		p.add(resetBtn, 0, 12);
		resetBtn.setOnAction(e -> {
			G.stat = new int[8];
			refresh();
		});
		setScene(new Scene(p));
	}

	public void refresh() {
		int s[] = G.stat;
		int v[] = { 0, s[0], s[1], 0, s[2], s[3], s[0] > 0 ? s[3] / s[0] : 0, 0, s[4], s[5], s[6], s[7] };
		for (int i = 1; i < 12; i++)	// rows 0, 3 and 7 are headings
			if (i % 4 != 3 || i == 11)
				val[i].setText(Integer.toString(v[i]));
	}
}
