/*
 * Moves, time, cards in the dump and score, each name followed by its value.
 */
package application;

import javafx.geometry.Pos;
import javafx.scene.layout.HBox;
import javafx.scene.text.Text;

public class ScorePanel extends HBox {

	Text txt1 = new Text(), txt2 = new Text(), txt3 = new Text(), txt4 = new Text();
	Text val[] = { new Text("0"), new Text("0"), new Text("0"), new Text("0") };

	public ScorePanel() {
		super(6);
		getChildren().addAll(txt1, val[0], txt2, val[1], txt3, val[2], txt4, val[3]);
		setAlignment(Pos.CENTER_LEFT);
	}

	public void setValues(int... v) {
		for (int i = 0; i < 4; i++)
			val[i].setText(Integer.toString(v[i]));
	}
}
