/*
 * Places one level: the ball, two chains, two moving stars, a spinner, three stars, a bonus and
 * the moving rectangle. The second moving star's third argument is 0*w/320, so it is 0 on every
 * screen, and the bonus shares the second star's position.
 */
package app.core;

public final class LevelLayoutJ extends LevelLayout {
	@Override
	public final void setPresenter(BallGameView presenter) {
		super.setPresenter(presenter);

		// This uses the same 320x480 grid as the other layouts. The moving-star third argument is
		// also scaled by width, so -3 at w=640 becomes -6.
		int h = BallGameView.screenHeight;
		// Both sizes come from BallGameView's static fields, so every call below scales from the
		// same values.
		int w = BallGameView.screenWidth;

		// ball position
		presenter.setball(w * 260 / 320, 190 * h / 480);

		// initial chains
		presenter.buildChain(w * 0 / 320, h * 15 / 480);

		// At width 320 this chain is at (20, 7); at height 240 its y truncates to 3.
		presenter.buildChain(w * 20 / 320, h * 7 / 480);

		// position of first moving star
		presenter.addMovingStar(100 * w / 320, 190 * h / 480, -3 * w / 320);

		// position of second moving star
		presenter.addMovingStar(100 * w / 320, 50 * h / 480, 0 * w / 320);

		// position of rotating stick
		presenter.addSpinner(17 * w / 320, 300 * h / 480, 60 * w / 320,
				30 * h / 480, 0);

		// position of three stars
		presenter.addStar(130 * w / 320, 240 * h / 480);

		// The bonus below is placed at this star's position, (100, 320) on the reference screen.
		presenter.addStar(100 * w / 320, 320 * h / 480);

		// This star shares x 100 with both moving stars on the reference screen.
		presenter.addStar(100 * w / 320, 150 * h / 480);

		// position of bonus
		presenter.addBonus(100 * w / 320, 320 * h / 480);

		// position of the moving stick
		presenter.setMovingRect(210 * w / 320, 400 * h / 480);

	}
}
