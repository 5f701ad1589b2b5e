/*
 * Places one level: the ball near the top, six chains in mirrored pairs, three stars, six spinners
 * in two columns and three rows, a bonus and the moving rectangle. Unlike the other layouts, the
 * moving rectangle goes near the top, at y 30 on a 480-high screen.
 */
package app.core;

public final class LevelLayoutK extends LevelLayout {

	@Override
	public final void setPresenter(BallGameView presenter) {
		super.setPresenter(presenter);
		int h = BallGameView.screenHeight;
		// Both sizes come from BallGameView's static fields, so every call below scales from the
		// same values.
		int w = BallGameView.screenWidth;

		// initial ball position
		presenter.setball(w * 160 / 320, 110 * h / 480);

		// initial rubber chains
		presenter.buildChain(-25 * w / 320, 0 * h / 480);

		// Chains come in pairs at x -25 and 25, with y 0, -15 and -30 on a 320x480 screen.
		presenter.buildChain(25 * w / 320, 0 * h / 480);

		// At height 500, -15*500/480 is -15.625 and truncates to -15.
		presenter.buildChain(-25 * w / 320, -15 * h / 480);

		presenter.buildChain(25 * w / 320, -15 * h / 480);

		presenter.buildChain(-25 * w / 320, -30 * h / 480);

		presenter.buildChain(25 * w / 320, -30 * h / 480);

		// position of three stars
		presenter.addStar(160 * w / 320, 230 * h / 480);

		presenter.addStar(160 * w / 320, 310 * h / 480);

		presenter.addStar(70 * w / 320, 340 * h / 480);

		// position of rotating sticks
		presenter.addSpinner(90 * w / 320, 120 * h / 480, 60 * w / 320,
				30 * h / 480, 0);

		// The spinners form columns at x 90 and 210 and rows at y 120, 180 and 240, all with the
		// same scaled 60 and 30 and a last argument of 0.
		presenter.addSpinner(210 * w / 320, 120 * h / 480, 60 * w / 320,
				30 * h / 480, 0);

		presenter.addSpinner(90 * w / 320, 180 * h / 480, 60 * w / 320,
				30 * h / 480, 0);

		presenter.addSpinner(210 * w / 320, 180 * h / 480, 60 * w / 320,
				30 * h / 480, 0);

		presenter.addSpinner(90 * w / 320, 240 * h / 480, 60 * w / 320,
				30 * h / 480, 0);

		presenter.addSpinner(210 * w / 320, 240 * h / 480, 60 * w / 320,
				30 * h / 480, 0);

		// position of bonus
		presenter.addBonus(150 * w / 320, 400 * h / 480);

		// position of the moving stick
		presenter.setMovingRect(160 * w / 320, 30 * h / 480);

	}
}
