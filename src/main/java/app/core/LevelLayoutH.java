/*
 * Places a level with a ball, four chains, three stars, a spinner, a brick and a bonus, then the
 * moving rectangle. Each value is scaled from a 320x480 layout, with x holding the view's screen
 * width and y its height.
 */
package app.core;

public final class LevelLayoutH extends LevelLayout {
    // Lays out the level, scaled from a 320x480 reference screen.
    @Override
    public
    final void setPresenter(BallGameView game) {
        super.setPresenter(game);
        // Both are final and assigned once below, so every call scales from the same size.
        final int x, y;
        x = BallGameView.screenWidth;
        y = BallGameView.screenHeight;
        // Multiplies before dividing in int math, so a 640-wide screen puts the ball at x 280.
        // Results truncate toward zero, negative offsets included.
        game.setball( x * 140 / 320, y * 100/ 480);
        game.buildChain(x * 20 / 320, y * 0 / 480);
        game.buildChain(x * -20 / 320, y * 0 / 480);
        // These last two chains have negative y values; at 320x480 they are (8, -30) and (-25,
        // -40).
        game.buildChain(x * 8 / 320, y * -30 / 480);
        game.buildChain(x * -25 / 320, y * -40 / 480);
        game.addStar(x * 190 / 320, y * 260/ 480);
        // This star sits near the top: its y is 30 at height 480.
        game.addStar(x * 160 / 320, y * 30/ 480);
        game.addStar(x * 180 / 320, y * 380/ 480);
        // The first four arguments are scaled by width or height, but the last is a constant 0
        // that is not scaled.
        game.addSpinner(x * 35 / 320, y * 150/ 480, x * 60 / 320, y * 30/ 480, 0);
        // The last two values, 30 and 50 on a 320x480 screen, scale the same way as the first two.
        game.addBrick(x * 200 / 320, y * 120/ 480, x * 30 / 320, y * 50/ 480);
        // Placed at the same point as the first star.
        game.addBonus(x * 190 / 320, y * 260/ 480);
        game.setMovingRect(x * 180 / 320, y * 440/ 480);
    }
}
