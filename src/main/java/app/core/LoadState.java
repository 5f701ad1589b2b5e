package app.core;

/**
 * Integer constants 1 to 7 for the load and display stages of an ad, stored by holders as plain
 * ints.
 */
public final class LoadState {

	protected LoadState() {
		super();
	}

	public static final int IDLE = 1;
	public static final int LOADING = 2;
	public static final int LOADED = 3;
	public static final int SHOWING = 4;
	public static final int CLOSED = 5;
	public static final int ERROR = 6;
	public static final int DISMISSED = 7;

	private static final int[] VALUES = {IDLE, LOADING, LOADED, SHOWING, CLOSED, ERROR, DISMISSED};

}
