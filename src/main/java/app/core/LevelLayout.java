/*
 * Subclasses override setPresenter, call this base version to store the view, then place their
 * level's objects through it. The presenter is stored as given, null included.
 */
package app.core;

/**
 * Base of the level layouts, each of which places its level in the game it is given.
 */
public abstract class LevelLayout {

	/**
	 * Null until setPresenter is called, so subclasses see null before that.
	 */
	protected BallGameView presenter;

	/**
	 * Sets the presenter instance.
	 * 
	 * @param presenter
	 * 		BallGameView instance.
	 * */
	public void setPresenter(final BallGameView presenter) {
		this.presenter = presenter;
	}

}
