/*
 * Places one level: the ball, three chains, three stars, a spinner and the moving rectangle, each
 * from integer fractions of the view's screen size. The spinner's last argument, ww*1/320, is 1 at
 * width 320 and truncates to 0 on screens narrower than 320.
 */
package app.core;

public final class LevelLayoutC
	extends
	LevelLayout {

	@Override
	public final void setPresenter(BallGameView b) {
		super.setPresenter(b);
		// Positions are integer fractions of the screen, multiplied before dividing. With width
		// 320, the ball's x is 320*5/32 = 50.
		int hh = b.screenHeight, ww = b.screenWidth;

		// ball
		b.setball(ww * 5 / 32, hh * 3 / 8);
		// chains
		b.buildChain(0, hh * 5 / 96);
		// These two chain x values are negated after dividing; at width 320 they give -22 and -44.
		b.buildChain(-(ww * 11 / 160), hh * 5 / 96);
		b.buildChain(-(ww * 11 / 80), hh * 5 / 96);

		// stars
		b.addStar(ww * 9 / 32, hh * 13 / 24);
		b.addStar(ww * 3 / 4, hh * 220 / 480);
		b.addStar(ww * 5 / 8, hh * 390 / 480);

		// spinner
		b.addSpinner(0, hh * 330 / 480, ww * 60 / 320, hh * 40 / 480,
				ww * 1 / 320);
		// The moving rectangle is placed last, after every other object.
		b.setMovingRect(ww * 9 / 16, hh * 15 / 16);
	}
}
