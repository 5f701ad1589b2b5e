package app.core;

public final class Rect2 {
	public int left, top, right, bottom;
	
	/**
	 * Edges are stored as given, with no check that left <= right or top <= bottom.
	 */
	public Rect2(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
