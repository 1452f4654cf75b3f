/*
 * Starts the program: the main window at the saved size, then the opening spread of the cards.
 */
package application;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class Main extends Application {

	MainPane M;

	@Override
	public void start(Stage stage) {
		M = new MainPane();
		Scene scene = new Scene(M, M.sceneW[M.six], M.sceneH[M.six]);
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		stage.setScene(scene);
		stage.setTitle(M.T.get(6));
		stage.setOnCloseRequest(e -> M.G.exit());
		stage.show();
		M.B.spreadCards(true);
	}

	public static void main(String[] args) {
		launch(args);
	}
}
