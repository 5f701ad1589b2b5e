package app.core;

/**
 * Tests two fixtures for a match; DEFAULT is a FixtureFilter instance.
 */
public interface PairChecker {
	public boolean matches(Fixture a, Fixture b);

	PairChecker DEFAULT = new FixtureFilter();
}
