package app.core;

/**
 * Base class that holds a presenter instance for subclasses to use.
 */
public abstract class PresenterHolder {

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
