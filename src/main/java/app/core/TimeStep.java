/*
 * A plain holder of public fields: nothing here keeps invDt or dtRatio in step with dt, so whoever
 * fills it sets all three.
 */
package app.core;

/**
 * One time step: its length, its inverse, the ratio to the previous step and the solver settings.
 */
public final class TimeStep {
	public float dt;
	public float invDt;
	public float dtRatio;
	public int iterations;
	public boolean warmStarting;
	public boolean subStepping;
}
