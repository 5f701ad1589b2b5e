/*
 * Holds one broad-phase entry: integer start and end bounds on two axes, a minDistance, a state
 * int and extra, which queryFixtures reads as the proxy's Fixture.
 */
package app.core;

public final class Proxy
{
	
	public int[] startPos = new int[2];
  	public int[] endPos = new int[2];
  	/**
  	 * Starts at Integer.MAX_VALUE so the first measured distance is always smaller and replaces
  	 * it.
  	 */
  	public int minDistance = Integer.MAX_VALUE;
  	Object extra;
  	int state;
  	
  	public Proxy()
  	{
  		startPos[0] = startPos[1] = 0;
  		endPos[0] = endPos[1] = 0;
  		// The constructor repeats the field initialisers, so queryFixtures skips a fresh proxy
  		// until its minDistance changes.
  		minDistance  = Integer.MAX_VALUE;
  		
  		state = 0;
  	}
}
