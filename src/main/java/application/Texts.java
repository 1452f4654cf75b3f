/*
 * The program's texts in English (0) and Swedish (1), read by index; unused indices hold "".
 */
package application;

public class Texts {

	/**
	 * Picks the row of txt that get reads: 0 English, 1 Swedish. It changes only through setLang.
	 */
	int lang = 0;

	/**
	 * The two rows are parallel: each index must name the same text in both, and the index
	 * comments mark every tenth entry. The empty entries hold their places so later texts keep
	 * their numbers, for example 42 for the rules read by AboutDlg and 45 for "played". Each row
	 * has 97 entries, indices 0 to 96.
	 */
	String txt[][] = { {
		// 0
		"New game", "Give up", "Statistics", "Settings", "About", "Save and exit", "Solitaire", "Language", "Card deck", "Card back",
		// 10
		"Show target markers", "", "", "", "", "", "", "", "", "Cancel",
		// 20
		"", "", "", "", "", "", "", "", "", "",
		// 30
		"", "", "", "Card decks", "", "Choose a card deck", "", "", "", "",
		// 40
		"", "A solitaire card game in JavaFX.", "Seven columns and four dump piles, one for each suit.\n\n"
			+ "Any face-up card may be dragged to another column together with all cards lying on it, "
			+ "when the column's last card is one value higher and of the other colour. "
			+ "Any card may go to an empty column.\n\n"
			+ "The dump piles are built up by suit from the ace. A card goes there by double-click, "
			+ "by dragging, or with the dump button.\n\n"
			+ "A face-down card turns up when it is uncovered. The right mouse button peeks at a face-down card.\n\n"
			+ "The game is won when all 52 cards lie in the dump.",
		"Help", "Games", "played", "won", "Score", "last game", "total",
		// 50
		"average", "Best game", "fewest moves", "shortest time", "highest score", "Total time", "Reset", "", "To start", "Back one move",
		// 60
		"Set mark", "Go to mark", "Forward one move", "Resume", "Moves", "Time", "In dump", "Score", "", "",
		// 70
		"", "", "", "", "", "", "", "", "", "",
		// 80
		"", "", "", "", "", "", "", "", "", "",
		// 90
		"", "", "", "Move all cards that can go to the dump", "", "", "Moves, seconds, cards in the dump and score" }, {
		// 0
		"Nytt spel", "Ge upp", "Statistik", "Inställningar", "Om", "Spara och avsluta", "Patiens", "Språk", "Kortlek", "Kortbaksida",
		// 10
		"Visa målmarkeringar", "", "", "", "", "", "", "", "", "Avbryt",
		// 20
		"", "", "", "", "", "", "", "", "", "",
		// 30
		"", "", "", "Kortlekar", "", "Välj en kortlek", "", "", "", "",
		// 40
		"", "En patiens i JavaFX.", "Sju kolumner och fyra högar, en för varje färg.\n\n"
			+ "Ett uppvänt kort kan dras till en annan kolumn tillsammans med alla kort som ligger på det, "
			+ "när kolumnens sista kort är ett värde högre och av den andra färgen. "
			+ "Vilket kort som helst kan läggas i en tom kolumn.\n\n"
			+ "Högarna byggs upp i färg från esset. Ett kort läggs dit med dubbelklick, "
			+ "genom att dras dit eller med högknappen.\n\n"
			+ "Ett nedvänt kort vänds upp när det blir fritt. Höger musknapp tittar på ett nedvänt kort.\n\n"
			+ "Spelet är vunnet när alla 52 kort ligger i högarna.",
		"Hjälp", "Spel", "spelade", "vunna", "Poäng", "senaste spel", "totalt",
		// 50
		"medel", "Bästa spel", "färst drag", "kortaste tid", "högsta poäng", "Total tid", "Nollställ", "", "Till början", "Ett drag bakåt",
		// 60
		"Sätt markering", "Gå till markering", "Ett drag framåt", "Återuppta", "Drag", "Tid", "I högarna", "Poäng", "", "",
		// 70
		"", "", "", "", "", "", "", "", "", "",
		// 80
		"", "", "", "", "", "", "", "", "", "",
		// 90
		"", "", "", "Flytta alla kort som kan läggas i högarna", "", "", "Drag, sekunder, kort i högarna och poäng" } };

	/**
	 * No bounds check: an index above 96, or a lang outside 0 and 1, throws
	 * ArrayIndexOutOfBoundsException. With lang 1, get(6) gives "Patiens", which Main and
	 * DialogSettings use as the main window title.
	 */
	public String get(int i) {
		return txt[lang][i];
	}

	/**
	 * The value is stored unchecked; a bad one fails at the next get, not here.
	 */
	public void setLang(int l) {
		lang = l;
	}
}
