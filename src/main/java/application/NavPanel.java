/*
 * The history buttons: to start, back, set mark, go to mark, forward and resume.
 */
package application;

import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;

public class NavPanel extends HBox {

	ImageView resetBtn, backBtn, markBtn, gomarkBtn, forwardBtn, resumeBtn;

	public NavPanel(MainPane M) {
		super(4);
		resetBtn = M.icon("reset.png", "RESET");
		backBtn = M.icon("back.png", "BACK");
		markBtn = M.icon("mark.png", "MARK");
		gomarkBtn = M.icon("gomark.png", "GOMARK");
		forwardBtn = M.icon("forward.png", "FORWARD");
		resumeBtn = M.icon("resume.png", "RESUME");
		getChildren().addAll(resetBtn, backBtn, markBtn, gomarkBtn, forwardBtn, resumeBtn);
	}
}
