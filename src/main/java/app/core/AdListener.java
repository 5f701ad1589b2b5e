package app.core;

/**
 * Listener for ad display events.
 */
public interface AdListener {
	
	/**
	 * Callbacks for an ad being shown, clicked and closed, and for a failed request or page.
	 */
	public abstract void onShown();
	
	public abstract void onClicked();

	public abstract void onClosed();

	public abstract void onFailed();
}
