package app.core;

/**
 * Binary tree node pairing a Body key with an Joint value; children stay null until linked.
 */
public final class TreeNode {
	public Body key;
	public TreeNode left;
	public TreeNode right;
	public Joint value;
}
