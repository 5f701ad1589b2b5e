package app.core;

/**
 * Called once a download task finishes, whether or not it succeeded.
 */
interface CompletionListener {

	public void onComplete();

}
