package app.core;

/**
 * Compute the time when two shapes begin to touch or touch at a closer distance.
 */
public class TimeOfImpact {
	
	/**
	 * Compute the upper bound on time before two shapes penetrate.
	 * Time is represented as a sweep, and the sweep is iterated to compute the time of impact.
	 * 
	 * @return the time of impact fraction in [0, 1]
	 * @param f1
	 * 			The fixture 1.
	 * @param sweep1
	 * 			The sweep 1 to be iterated.
	 * @param f2
	 * 			The fixture 2.
	 * @param sweep2
	 * 			The sweep 2 to be iterated.
	 * */
	public static float computeTimeOfImpact(Fixture f1, SweepState sweep1, Fixture f2, SweepState sweep2) {
		float fraction1 = f1.fraction;
		float fraction2 = f2.fraction;

		// Both sweeps must start at the same alpha0, which must lie below 1 by more than float
		// epsilon.
		assert (sweep1.alpha0 == sweep2.alpha0);
		assert (1.0f - sweep1.alpha0 > 1.1920929e-07f);
		
		float alpha0 = sweep1.alpha0;

		final Vec2 localCenter1 = sweep1.center.sub(sweep1.center0);
		final Vec2 localCenter2 = sweep2.center.sub(sweep2.center0);
		final float angularDisplacement1 = sweep1.angle - sweep1.angle0;
		final float angularDisplacement2 = sweep2.angle - sweep2.angle0;

		float alpha = 0f;
		final Vec2 p1 = new Vec2();
		final Vec2 p2 = new Vec2();
		final Vec2 temp = new Vec2(0.0f, 0.0f);

		// Target distance, chosen on the first iteration and kept for the rest.
		float distMin = 0.0f;
		
		int iter = 0;
		while (true) {
			iter++;

			// Maps alpha in [0, 1] onto [alpha0, 1]; alpha0 = 0.5 and alpha = 0.5 give beta =
			// 0.75.
			float beta = (1.0f - alpha) * alpha0 + alpha;
			final Transform xf1 = new Transform();
			final Transform xf2 = new Transform();
			sweep1.getTransform(xf1, beta);
			sweep2.getTransform(xf2, beta);

			float dist = Distance.computeDistance(p1, p2, f1, xf1, f2, xf2);
			// Far shapes aim for 0.06; close ones aim 0.02 nearer but not below 0.002. Distance
			// 0.05 gives target 0.03.
			if (iter == 1) {
				if (dist > 0.08f) {
					distMin = 0.06f;
				} else {
					distMin = Math.max(0.002f, dist - 0.02f);
				}
			}

			// Within 0.002 of the target counts as contact at this alpha.
			if (dist - distMin < 0.002f) {
				return alpha;
			}

			// Estimate a new time of impact along the separating normal.
			Vec2 normal = p2.sub(p1);
			normal.normalize();

			Vec2 localCenter1Speed = localCenter1.sub(localCenter2);
			float p1Projection = Vec2.dot(normal, localCenter1Speed);

			float denom = p1Projection + Math.abs(angularDisplacement1) * fraction1 + Math.abs(angularDisplacement2)
					* fraction2;

			// A near-zero closing rate means no impact in this step, so the full step is returned.
			if (Math.abs(denom) < 1.1920929e-07f) {
				alpha = 1.0f;
				return alpha;
			}

			float alpha1 = alpha + (dist - distMin) / denom;
			// An estimate outside [0, 1] also means no impact within the step.
			if (alpha1 < 0.0f || 1.0f < alpha1) {
				alpha = 1.0f;
				return alpha;
			}

			// Stops when alpha no longer grows by more than about 0.0012 percent.
			if (alpha1 < 1.0000119f * alpha) {
				return alpha;
			}

			alpha = alpha1;

			// Caps the search at 20 iterations.
			if(iter >= 20) {
				return alpha;
			}
		}
	}
}
