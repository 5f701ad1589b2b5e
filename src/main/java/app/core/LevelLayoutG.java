/*
 * Places one level: the ball, two mirrored chains, three stars, one moving star and the moving
 * rectangle, each scaled from a 320x480 layout by BallGameView's static screen size.
 */
package app.core;

public final class LevelLayoutG extends LevelLayout {
	@Override
	public void setPresenter(BallGameView presenter) {
		super.setPresenter(presenter);
				
        // Positions are laid out for a 320x480 screen and scaled with integer division. On 640x960
        // the ball lands at (320, 400).
        int h   = BallGameView.screenHeight;
        int w   = BallGameView.screenWidth;
        
		presenter.setball(160*w/320, 200*h/480);
        // 0*h/480 is always 0, so both chains sit at y 0 whatever the height.
        presenter.buildChain(25*w/320, 0*h/480);

        presenter.buildChain(-25*w/320, 0*h/480);

        presenter.addStar(100*w/320, 260*h/480);
        presenter.addStar(25*w/320, 310*h/480);
        presenter.addStar(140*w/320, 360*h/480);

        // The third argument is scaled by width alone; it is 2 at width 320 and truncates to 0
        // below width 160.
        presenter.addMovingStar(100*w/320, 310*h/480,2*w/320);

        presenter.setMovingRect(280*w/320, 440*h/480);
    }
}
