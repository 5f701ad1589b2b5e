/*
 * Holds one level's id, status, star count and score; the constructor copies the four ints and
 * checks none of them.
 */
package app.core;

public final class LevelRecord {
	public int levelId, status, starNumber, score;
	
	/**
	 * One level's row of GAME_HISTORY, stored as given.
	 */
	public LevelRecord(int levelId, int status, int starNumber, int score) {
		this.levelId = levelId;
		this.status = status;
		this.starNumber = starNumber;
		this.score = score;
	}
}
