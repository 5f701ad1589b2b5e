package app.core;

public final class FixtureFilter implements PairChecker {
	@Override
	public final boolean matches(Fixture f1, Fixture f2) {
		Filter a = f1.filter;
		Filter b = f2.filter;

		// a pair of same group index
		if (a.groupIndex == b.groupIndex && a.groupIndex != 0) {
			// positive groups always collide, negative never
			return (a.groupIndex > 0);
		}

		// Each side's category must be in the other's mask.
		return (
				(a.categoryBits & b.maskBits) != 0) && (
				(a.maskBits & b.categoryBits) != 0);
	}
}
