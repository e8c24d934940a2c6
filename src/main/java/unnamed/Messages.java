/*
 * Holds every text the game shows in one static array and hands it out by index, so each caller's
 * number is a position here; Game draws 47 to 53 on the play screen, and GameCanvas passes 9 to 34
 * and 35 to 46 as HelpScreen ranges.
 */
package unnamed;

/**
 * The game's texts: 0-8 menu items and labels, 9-34 help, 35-46 about, 47-53 the play screen's
 * texts, 54 help's left label, 55 the About item. An empty text is a paragraph break in a
 * HelpScreen.
 */
public final class Messages
{
	/**
	 * Inserting or removing an entry shifts every later id, so the numbers in Game and GameCanvas
	 * must move with it; for example, Game shows 50 as the prompt in state 0.
	 */
	private static final String[] messages =
	{
		"New game", "Continue", "Sound on", "Sound off", "Help", "Exit", "Resume", "Select", "Back",

		"HOW TO PLAY", "",
		"Walk the maze with the direction keys.",
		"Every floor cell you walk on turns into trail.", "",
		"When every cell of the ring around a 2x2 block is trail, the block is filled with the next"
			+ " piece and you score.", "",
		"Some pieces do more:",
		"one lets you beat the next enemy you touch,",
		"one keeps new enemies frozen,",
		"one makes the enemies fast",
		"and one brings in a new enemy.", "",
		"ENEMIES", "",
		"Enemies blink while they are frozen.",
		"Then they wander, and chase you when they see you.",
		"Touching one costs a life and sends you back to the start, and the enemies freeze for five"
			+ " seconds.", "",
		"THE EXIT", "",
		"When the level's last piece is placed, the exit opens at the start.",
		"Walk onto it to reach the next level.", "",
		"A soft key opens the menu during play.",
		"Exit saves the game, and Continue brings it back.",

		"ABOUT", "",
		"A maze game for MIDP 2.0 phones.", "",
		"Version 1.0", "",
		"It runs in MicroEmulator.", "",
		"Its pictures and sounds are plain placeholders.", "",
		"Up and down scroll this text.",
		"Fire or the right soft key goes back.",

		"Score", "Lives", "Level", "Press a direction key", "Level complete", "Game over",
		"Press a key",

		"Exit", "About"
	};

	private Messages()
	{
	}

	public static String getMessage(int id)
	{
		// Any id outside 0 to 55 throws ArrayIndexOutOfBoundsException, because nothing checks the
		// range.
		return messages[id];
	}
}
